// Stand-in for Thermal Expansion's induction smelter tile (plain).
package cofh.thermalexpansion.block.machine;

public class TileSmelter extends TileMachineBase {
    public TileSmelter() { super(5, 20000); }
}
