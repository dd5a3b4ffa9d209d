// Stand-in for Mekanism's universal cable tile (plain: no energy network).
package mekanism.common.tile.transmitter;

public class TileEntityUniversalCable extends TileEntitySidedPipe {
}
