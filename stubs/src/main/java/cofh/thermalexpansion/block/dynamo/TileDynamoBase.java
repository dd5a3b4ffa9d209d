// Stand-in for Thermal Expansion's dynamo tile base (plain: facing index and stored RF; it generates nothing).
package cofh.thermalexpansion.block.dynamo;

import standin.EnergyTile;

public class TileDynamoBase extends EnergyTile {
    public byte facing = 1;

    public TileDynamoBase() { super(40000, 0); }

    public void setEnergyStored(int value) { store(value); }
}
