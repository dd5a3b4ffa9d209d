// Stand-in for IC2's replicator tile (state only; its tick replicates nothing).
package ic2.core.block.machine.tileentity;

import ic2.core.block.TileEntityBlock;
import ic2.core.block.comp.Energy;
import ic2.core.block.invslot.InvSlot;
import net.minecraft.item.ItemStack;

public class TileEntityReplicator extends TileEntityBlock {
    protected final Energy energy = addComponent(new Energy());
    public final InvSlot outputSlot = new InvSlot(1);
    private ItemStack pattern = ItemStack.field_190927_a;
    private double patternUu, extraUuStored;
    private Mode mode = Mode.STOPPED;

    /**
     * Empty here; IC2's server tick spends UU-matter replicating the pattern.
     */
    protected void updateEntityServer() {
    }

    public enum Mode { STOPPED, SINGLE, CONTINUOUS }
}
