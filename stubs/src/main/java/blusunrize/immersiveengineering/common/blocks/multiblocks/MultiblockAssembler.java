// Stand-in for Immersive Engineering's Assembler multiblock (its unique name only; formation is not rebuilt).
package blusunrize.immersiveengineering.common.blocks.multiblocks;

import blusunrize.immersiveengineering.api.MultiblockHandler.IMultiblock;

public class MultiblockAssembler implements IMultiblock {
    public static final MultiblockAssembler instance = new MultiblockAssembler();

    @Override
    public String getUniqueName() {
        return "IE:Assembler";
    }
}
