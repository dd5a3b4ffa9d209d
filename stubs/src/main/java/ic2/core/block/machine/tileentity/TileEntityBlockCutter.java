// Stand-in for IC2's block cutter tile (state only; it processes nothing).
package ic2.core.block.machine.tileentity;

import ic2.core.block.TileEntityBlock;
import ic2.core.block.invslot.InvSlot;

public class TileEntityBlockCutter extends TileEntityBlock {
    public final InvSlot upgradeSlot = new InvSlot(4);
    public final InvSlot cutterSlot = new InvSlot(1);
}
