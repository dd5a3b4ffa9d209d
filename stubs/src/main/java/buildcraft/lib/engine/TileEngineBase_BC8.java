// Stand-in for BuildCraft's engine tile base (plain: its MJ connector, produces nothing).
package buildcraft.lib.engine;

import net.minecraft.tileentity.TileEntity;

public class TileEngineBase_BC8 extends TileEntity {
    protected final EngineConnector mjConnector;

    protected TileEngineBase_BC8(boolean redstoneOnly) { mjConnector = new EngineConnector(redstoneOnly); }
}
