// Stand-in for Modular Machinery's fluid-or-gas amount (fluids only here).
package hellfirepvp.modularmachinery.common.util;

import net.minecraftforge.fluids.FluidStack;

public class HybridFluid {
    private final FluidStack fluid;

    public HybridFluid(FluidStack fluid) { this.fluid = fluid; }

    public FluidStack asFluidStack() { return fluid == null ? null : fluid.copy(); }
}
