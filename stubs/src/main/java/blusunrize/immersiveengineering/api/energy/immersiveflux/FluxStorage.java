// Stand-in for Immersive Engineering's internal energy buffer.
package blusunrize.immersiveengineering.api.energy.immersiveflux;

public class FluxStorage {
    private final int capacity;
    private int energy;

    public FluxStorage(int capacity) {
        this.capacity = capacity;
    }

    public void setEnergy(int energy) {
        this.energy = Math.max(0, Math.min(capacity, energy));
    }

    public int getEnergyStored() {
        return energy;
    }
}
