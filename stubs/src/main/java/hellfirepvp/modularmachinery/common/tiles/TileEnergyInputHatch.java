// Stand-in for Modular Machinery's energy input hatch tile: a Forge Energy buffer of its grade.
package hellfirepvp.modularmachinery.common.tiles;

import standin.EnergyTile;

public class TileEnergyInputHatch extends EnergyTile {
    public TileEnergyInputHatch(int capacity) { super(capacity, 1); }
}
