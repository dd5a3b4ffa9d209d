// Stand-in for Immersive Engineering's Excavator multiblock (its unique name only; formation is not rebuilt).
package blusunrize.immersiveengineering.common.blocks.multiblocks;

import blusunrize.immersiveengineering.api.MultiblockHandler.IMultiblock;

public class MultiblockExcavator implements IMultiblock {
    public static final MultiblockExcavator instance = new MultiblockExcavator();

    @Override
    public String getUniqueName() {
        return "IE:Excavator";
    }
}
