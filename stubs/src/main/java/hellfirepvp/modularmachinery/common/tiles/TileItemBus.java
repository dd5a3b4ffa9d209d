// Stand-in for Modular Machinery's item bus tile: a slot inventory of its size.
package hellfirepvp.modularmachinery.common.tiles;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.NonNullList;
import net.minecraftforge.items.IItemHandlerModifiable;

public class TileItemBus extends TileEntity {
    private final Slots inventory;

    public TileItemBus(int slots) { inventory = new Slots(slots); }

    public IItemHandlerModifiable getInventory() { return inventory; }

    static class Slots implements IItemHandlerModifiable {
        private final NonNullList<ItemStack> stacks;

        Slots(int size) { stacks = NonNullList.func_191197_a(size, ItemStack.field_190927_a); }

        public int getSlots() { return stacks.size(); }
        public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
        public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); }
    }
}
