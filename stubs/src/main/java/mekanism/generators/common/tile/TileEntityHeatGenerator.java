// Stand-in for Mekanism's heat generator tile (plain: facing and stored joules, no output).
package mekanism.generators.common.tile;

import mekanism.common.tile.TileEntityElectricBlock;

public class TileEntityHeatGenerator extends TileEntityElectricBlock {
    public TileEntityHeatGenerator() { super(2, 160000, 0); }
}
