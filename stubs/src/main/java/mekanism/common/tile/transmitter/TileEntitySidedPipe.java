// Stand-in for Mekanism's transmitter tile: per-side connection modes only; it moves nothing.
package mekanism.common.tile.transmitter;

import java.util.Arrays;

import net.minecraft.tileentity.TileEntity;

public abstract class TileEntitySidedPipe extends TileEntity {
    public ConnectionType[] connectionTypes = new ConnectionType[6];
    public boolean forceUpdate;

    protected TileEntitySidedPipe() { Arrays.fill(connectionTypes, ConnectionType.NORMAL); }

    public enum ConnectionType { NORMAL, PUSH, PULL, NONE }
}
