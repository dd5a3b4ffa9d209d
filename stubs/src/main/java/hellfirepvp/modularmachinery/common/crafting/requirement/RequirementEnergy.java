// Stand-in for Modular Machinery's energy-per-tick requirement.
package hellfirepvp.modularmachinery.common.crafting.requirement;

import hellfirepvp.modularmachinery.common.crafting.ComponentRequirement;
import hellfirepvp.modularmachinery.common.machine.IOType;

public class RequirementEnergy extends ComponentRequirement {
    private final long perTick;

    public RequirementEnergy(IOType type, long perTick) {
        super(type);
        this.perTick = perTick;
    }

    public long getRequiredEnergyPerTick() { return perTick; }
}
