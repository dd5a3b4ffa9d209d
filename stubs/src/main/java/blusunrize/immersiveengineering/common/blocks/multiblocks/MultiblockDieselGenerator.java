// Stand-in for Immersive Engineering's DieselGenerator multiblock (its unique name only; formation is not rebuilt).
package blusunrize.immersiveengineering.common.blocks.multiblocks;

import blusunrize.immersiveengineering.api.MultiblockHandler.IMultiblock;

public class MultiblockDieselGenerator implements IMultiblock {
    public static final MultiblockDieselGenerator instance = new MultiblockDieselGenerator();

    @Override
    public String getUniqueName() {
        return "IE:DieselGenerator";
    }
}
