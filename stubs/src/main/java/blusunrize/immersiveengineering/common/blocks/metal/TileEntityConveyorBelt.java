// Stand-in for Immersive Engineering's conveyor tile: facing only, nothing is moved.
package blusunrize.immersiveengineering.common.blocks.metal;

import blusunrize.immersiveengineering.api.tool.ConveyorHandler.IConveyorBelt;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;

public class TileEntityConveyorBelt extends TileEntity {
    public EnumFacing facing = EnumFacing.NORTH;

    public void setFacing(EnumFacing facing) {
        this.facing = facing;
    }

    /**
     * Empty here; Immersive Engineering stores the subtype on the tile.
     */
    public void setConveyorSubtype(IConveyorBelt subtype) {
    }
}
