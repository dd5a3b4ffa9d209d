// Stand-in for Modular Machinery's item bus tile: a slot inventory of its size.
package hellfirepvp.modularmachinery.common.tiles;

import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

public class TileItemBus extends TileEntity {
    private final ItemStackHandler inventory;

    public TileItemBus(int slots) { inventory = new ItemStackHandler(slots); }

    public IItemHandlerModifiable getInventory() { return inventory; }
}
