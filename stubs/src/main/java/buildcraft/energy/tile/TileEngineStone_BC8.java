// Stand-in for BuildCraft's stirling engine tile (plain).
package buildcraft.energy.tile;

import buildcraft.lib.engine.TileEngineBase_BC8;

public class TileEngineStone_BC8 extends TileEngineBase_BC8 {
    public TileEngineStone_BC8() { super(false); }
}
