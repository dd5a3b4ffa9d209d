// Stand-in for Mekanism's powered machine tile: facing, joules and slots; it processes nothing.
package mekanism.common.tile;

import net.minecraft.util.EnumFacing;
import standin.MachineTile;

public class TileEntityElectricBlock extends MachineTile {
    public EnumFacing facing = EnumFacing.NORTH;

    public TileEntityElectricBlock(int slots, double maxEnergy, double perFe) { super(slots, maxEnergy, perFe); }

    public double getEnergy() { return energy; }
    public void setEnergy(double value) { store(value); }
}
