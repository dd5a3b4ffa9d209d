// Stand-in host helper: a plain machine tile of the pack's other mods, an inventory of slots with stored energy; it processes nothing.
package standin;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class MachineTile extends EnergyTile implements IInventory {
    protected final NonNullList<ItemStack> inventory;

    public MachineTile(int slots, double maxEnergy, double perFe) {
        super(maxEnergy, perFe);
        inventory = NonNullList.func_191197_a(slots, ItemStack.field_190927_a);
    }

    public int func_70302_i_() { return inventory.size(); }
    public ItemStack func_70301_a(int slot) { return inventory.get(slot); }
    public void func_70299_a(int slot, ItemStack stack) { inventory.set(slot, stack); }
}
