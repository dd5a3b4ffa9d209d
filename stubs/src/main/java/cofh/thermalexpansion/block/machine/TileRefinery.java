// Stand-in for Thermal Expansion's fractionating still tile (plain: slots, RF and two tanks).
package cofh.thermalexpansion.block.machine;

import cofh.core.fluid.FluidTankCore;

public class TileRefinery extends TileMachineBase {
    private FluidTankCore inputTank = new FluidTankCore(10000);
    private FluidTankCore outputTank = new FluidTankCore(10000);

    public TileRefinery() { super(2, 20000); }
}
