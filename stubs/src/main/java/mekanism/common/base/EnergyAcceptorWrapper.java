// Stand-in for Mekanism's energy acceptor lookup: wraps a neighbour that takes Forge Energy.
package mekanism.common.base;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Only Forge Energy is wrapped here; Mekanism also wraps several other energy interfaces.
 */
public class EnergyAcceptorWrapper {
    public final IEnergyStorage acceptor;

    EnergyAcceptorWrapper(IEnergyStorage acceptor) { this.acceptor = acceptor; }

    public static EnergyAcceptorWrapper get(TileEntity tile, EnumFacing side) {
        if (tile == null || !tile.hasCapability(CapabilityEnergy.ENERGY, side)) return null;
        IEnergyStorage storage = tile.getCapability(CapabilityEnergy.ENERGY, side);
        return storage != null && storage.canReceive() ? new EnergyAcceptorWrapper(storage) : null;
    }
}
