// Stand-in for Mekanism's gas amount.
package mekanism.api.gas;

public class GasStack {
    private final Gas type;
    public int amount;

    public GasStack(Gas type, int amount) { this.type = type; this.amount = amount; }

    public Gas getGas() { return type; }
}
