// Stand-in for Thermal Expansion's steam dynamo tile (plain).
package cofh.thermalexpansion.block.dynamo;

public class TileDynamoSteam extends TileDynamoBase {
}
