// Stand-in for Mekanism's gas tank: holds one gas stack up to its capacity.
package mekanism.api.gas;

public class GasTank {
    private GasStack stored;
    private final int maxGas;

    public GasTank(int max) { maxGas = max; }

    public void setGas(GasStack stack) {
        stored = stack == null || stack.amount <= 0 ? null : new GasStack(stack.getGas(), Math.min(stack.amount, maxGas));
    }

    public int getStored() { return stored == null ? 0 : stored.amount; }
}
