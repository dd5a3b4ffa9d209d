// Stand-in for Immersive Engineering's AutoWorkbench multiblock (its unique name only; formation is not rebuilt).
package blusunrize.immersiveengineering.common.blocks.multiblocks;

import blusunrize.immersiveengineering.api.MultiblockHandler.IMultiblock;

public class MultiblockAutoWorkbench implements IMultiblock {
    public static final MultiblockAutoWorkbench instance = new MultiblockAutoWorkbench();

    @Override
    public String getUniqueName() {
        return "IE:AutoWorkbench";
    }
}
