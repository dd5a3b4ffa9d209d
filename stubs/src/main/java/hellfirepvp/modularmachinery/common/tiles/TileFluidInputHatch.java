// Stand-in for Modular Machinery's fluid input hatch tile: one tank of its size.
package hellfirepvp.modularmachinery.common.tiles;

import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.fluids.FluidTank;

public class TileFluidInputHatch extends TileEntity {
    private final FluidTank tank;

    public TileFluidInputHatch(int capacity) { tank = new FluidTank(capacity); }

    public FluidTank getTank() { return tank; }
}
