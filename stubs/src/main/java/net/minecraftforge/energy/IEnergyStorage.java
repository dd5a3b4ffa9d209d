// Stand-in for Forge 1.12.2 IEnergyStorage.
package net.minecraftforge.energy;

/**
 * This stub lacks Forge's extractEnergy and canExtract.
 */
public interface IEnergyStorage {
    int receiveEnergy(int maxReceive, boolean simulate);
    int getEnergyStored();
    int getMaxEnergyStored();
    boolean canReceive();
}
