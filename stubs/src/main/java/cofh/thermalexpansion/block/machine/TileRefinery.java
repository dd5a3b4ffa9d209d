// Stand-in for Thermal Expansion's fractionating still tile (plain: slots, RF and two tanks).
package cofh.thermalexpansion.block.machine;

import net.minecraftforge.fluids.FluidTank;

public class TileRefinery extends TileMachineBase {
    public FluidTank inputTank = new FluidTank(10000);
    public FluidTank outputTank = new FluidTank(10000);

    public TileRefinery() { super(2, 20000); }
}
