// Stand-in for Mekanism's metallurgic infuser tile (plain: slots and energy).
package mekanism.common.tile;

public class TileEntityMetallurgicInfuser extends TileEntityElectricBlock {
    public TileEntityMetallurgicInfuser() { super(5, 20000, 2.5); }
}
