// Stand-in for IC2's tile energy buffer component (state only; no energy net).
package ic2.core.block.comp;

public class Energy {
    private double storage;

    public double getEnergy() { return storage; }

    public void forceAddEnergy(double amount) { storage += amount; }
}
