// Stand-in for Immersive Engineering's BucketWheel multiblock (its unique name only; formation is not rebuilt).
package blusunrize.immersiveengineering.common.blocks.multiblocks;

import blusunrize.immersiveengineering.api.MultiblockHandler.IMultiblock;

public class MultiblockBucketWheel implements IMultiblock {
    public static final MultiblockBucketWheel instance = new MultiblockBucketWheel();

    @Override
    public String getUniqueName() {
        return "IE:BucketWheel";
    }
}
