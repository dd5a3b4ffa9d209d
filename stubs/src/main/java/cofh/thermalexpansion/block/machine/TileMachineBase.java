// Stand-in for Thermal Expansion's machine tile base (plain: slots and stored RF, 1 RF per FE; it processes nothing).
package cofh.thermalexpansion.block.machine;

import standin.MachineTile;

public class TileMachineBase extends MachineTile {
    public TileMachineBase(int slots, int maxEnergy) { super(slots, maxEnergy, 1); }

    public int getInfoEnergyStored() { return (int) energy; }
    public void setEnergyStored(int value) { store(value); }
}
