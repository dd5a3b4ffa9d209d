// Stand-in for BuildCraft's combustion engine tile (plain).
package buildcraft.energy.tile;

import buildcraft.lib.engine.TileEngineBase_BC8;

public class TileEngineIron_BC8 extends TileEngineBase_BC8 {
    public TileEngineIron_BC8() { super(false); }
}
