// Stand-in for Forge 1.12.2 IFluidTank.
package net.minecraftforge.fluids;

/**
 * Forge's IFluidTank also declares getInfo and drain; this stub has only these four.
 */
public interface IFluidTank {
    FluidStack getFluid();
    int getFluidAmount();
    int getCapacity();
    int fill(FluidStack resource, boolean doFill);
}
