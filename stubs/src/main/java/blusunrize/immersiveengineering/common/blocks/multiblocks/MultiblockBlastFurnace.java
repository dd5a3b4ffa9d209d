// Stand-in for Immersive Engineering's BlastFurnace multiblock (its unique name only; formation is not rebuilt).
package blusunrize.immersiveengineering.common.blocks.multiblocks;

import blusunrize.immersiveengineering.api.MultiblockHandler.IMultiblock;

public class MultiblockBlastFurnace implements IMultiblock {
    public static final MultiblockBlastFurnace instance = new MultiblockBlastFurnace();

    @Override
    public String getUniqueName() {
        return "IE:BlastFurnace";
    }
}
