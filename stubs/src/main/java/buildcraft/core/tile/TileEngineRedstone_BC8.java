// Stand-in for BuildCraft's redstone engine tile (plain).
package buildcraft.core.tile;

import buildcraft.lib.engine.TileEngineBase_BC8;

public class TileEngineRedstone_BC8 extends TileEngineBase_BC8 {
    public TileEngineRedstone_BC8() { super(true); }
}
