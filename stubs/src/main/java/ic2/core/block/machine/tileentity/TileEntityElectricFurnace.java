// Stand-in for IC2's electric furnace tile (state only; it draws and smelts nothing).
package ic2.core.block.machine.tileentity;

import ic2.core.block.TileEntityBlock;
import ic2.core.block.comp.Energy;
import ic2.core.block.invslot.InvSlot;

public class TileEntityElectricFurnace extends TileEntityBlock {
    protected final Energy energy = addComponent(new Energy());
    public final InvSlot dischargeSlot = new InvSlot(1);
}
