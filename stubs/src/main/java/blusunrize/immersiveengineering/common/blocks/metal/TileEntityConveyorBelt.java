// Stand-in for Immersive Engineering's conveyor tile: facing and subtype only, nothing is moved.
package blusunrize.immersiveengineering.common.blocks.metal;

import blusunrize.immersiveengineering.api.tool.ConveyorHandler.IConveyorBelt;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;

public class TileEntityConveyorBelt extends TileEntity {
    public EnumFacing facing = EnumFacing.NORTH;
    private IConveyorBelt conveyorBeltSubtype;

    public void setFacing(EnumFacing facing) {
        this.facing = facing;
    }

    public void setConveyorSubtype(IConveyorBelt subtype) {
        conveyorBeltSubtype = subtype;
    }
}
