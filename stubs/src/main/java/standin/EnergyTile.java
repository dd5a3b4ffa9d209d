// Stand-in host helper: a plain tile of the pack's other mods holding stored energy, optionally behind a Forge Energy face; it moves nothing.
package standin;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

public class EnergyTile extends TileEntity {
    protected double energy;
    protected final double maxEnergy;
    // Stored units per Forge Energy unit; 0 means no Forge Energy face.
    protected final double perFe;

    public EnergyTile(double maxEnergy, double perFe) { this.maxEnergy = maxEnergy; this.perFe = perFe; }

    protected void store(double value) { energy = Math.max(0, Math.min(value, maxEnergy)); }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing side) {
        if (capability == CapabilityEnergy.ENERGY && perFe > 0) return CapabilityEnergy.ENERGY.cast(new Fe());
        return super.getCapability(capability, side);
    }

    class Fe implements IEnergyStorage {
        public int receiveEnergy(int max, boolean simulate) {
            int accepted = (int) Math.max(0, Math.min(max, Math.floor((maxEnergy - energy) / perFe)));
            if (!simulate) store(energy + accepted * perFe);
            return accepted;
        }

        public int getEnergyStored() { return (int) (energy / perFe); }
        public int getMaxEnergyStored() { return (int) (maxEnergy / perFe); }
        public boolean canReceive() { return true; }
    }
}
