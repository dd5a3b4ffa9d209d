// Stand-in for CoFH Core's fluid tank: a Forge IFluidTank that holds one fluid up to its capacity.
package cofh.core.fluid;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidTank;

public class FluidTankCore implements IFluidTank {
    protected FluidStack fluid;
    protected int capacity;

    public FluidTankCore(int capacity) { this.capacity = capacity; }

    @Override public FluidStack getFluid() { return fluid; }
    @Override public int getFluidAmount() { return fluid == null ? 0 : fluid.amount; }
    @Override public int getCapacity() { return capacity; }

    @Override
    public int fill(FluidStack resource, boolean doFill) {
        if (resource == null || resource.amount <= 0 || fluid != null && !fluid.isFluidEqual(resource)) return 0;
        int filled = Math.min(capacity - getFluidAmount(), resource.amount);
        if (doFill && filled > 0) {
            if (fluid == null) fluid = new FluidStack(resource, filled);
            else fluid.amount += filled;
        }
        return filled;
    }
}
