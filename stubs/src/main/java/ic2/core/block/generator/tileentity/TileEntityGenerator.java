// Stand-in for IC2's fuel generator tile (state only; it generates and emits nothing).
package ic2.core.block.generator.tileentity;

import ic2.core.block.TileEntityBlock;
import ic2.core.block.comp.Energy;

public class TileEntityGenerator extends TileEntityBlock {
    protected final Energy energy = addComponent(new Energy());
}
