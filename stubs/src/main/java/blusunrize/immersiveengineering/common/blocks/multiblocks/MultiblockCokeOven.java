// Stand-in for Immersive Engineering's CokeOven multiblock (its unique name only; formation is not rebuilt).
package blusunrize.immersiveengineering.common.blocks.multiblocks;

import blusunrize.immersiveengineering.api.MultiblockHandler.IMultiblock;

public class MultiblockCokeOven implements IMultiblock {
    public static final MultiblockCokeOven instance = new MultiblockCokeOven();

    @Override
    public String getUniqueName() {
        return "IE:CokeOven";
    }
}
