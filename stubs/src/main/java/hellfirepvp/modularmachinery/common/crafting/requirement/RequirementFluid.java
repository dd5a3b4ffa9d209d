// Stand-in for Modular Machinery's fluid requirement.
package hellfirepvp.modularmachinery.common.crafting.requirement;

import hellfirepvp.modularmachinery.common.crafting.ComponentRequirement;
import hellfirepvp.modularmachinery.common.machine.IOType;
import hellfirepvp.modularmachinery.common.util.HybridFluid;
import net.minecraftforge.fluids.FluidStack;

public class RequirementFluid extends ComponentRequirement {
    public HybridFluid required;
    public float chance = 1F;

    public RequirementFluid(IOType type, FluidStack fluid) {
        super(type);
        required = new HybridFluid(fluid);
    }
}
