// Stand-in for BuildCraft's laser tile (plain: an MJ battery, fires at nothing).
package buildcraft.silicon.tile;

import buildcraft.api.mj.MjAPI;
import buildcraft.lib.mj.MjBatteryTile;

public class TileLaser extends MjBatteryTile {
    public TileLaser() { super(1000 * MjAPI.MJ); }
}
