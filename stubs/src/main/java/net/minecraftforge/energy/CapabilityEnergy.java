// Stand-in for Forge 1.12.2 CapabilityEnergy.
package net.minecraftforge.energy;

import net.minecraftforge.common.capabilities.Capability;

public class CapabilityEnergy {
    /**
     * Forge injects this field at startup; here it is fixed.
     */
    public static final Capability<IEnergyStorage> ENERGY = new Capability<IEnergyStorage>(IEnergyStorage.class.getName());
}
