// Stand-in for BuildCraft's pump tile (plain: an MJ battery and meter, no Forge Energy, pumps nothing).
package buildcraft.factory.tile;

import buildcraft.api.mj.MjAPI;
import buildcraft.lib.mj.MjBatteryTile;

public class TilePump extends MjBatteryTile {
    public TilePump() { super(100 * MjAPI.MJ); }
}
