// Stand-in for IC2's UU scanner tile (state only; its tick scans nothing).
package ic2.core.block.machine.tileentity;

import ic2.core.block.TileEntityBlock;
import ic2.core.block.comp.Energy;
import ic2.core.block.invslot.InvSlot;
import net.minecraft.item.ItemStack;

public class TileEntityScanner extends TileEntityBlock {
    protected final Energy energy = addComponent(new Energy());
    public final InvSlot inputSlot = new InvSlot(1);
    private ItemStack pattern = ItemStack.field_190927_a;
    public int progress;

    protected void updateEntityServer() {
    }
}
