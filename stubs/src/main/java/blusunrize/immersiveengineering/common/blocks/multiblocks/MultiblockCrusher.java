// Stand-in for Immersive Engineering's Crusher multiblock (its unique name only; formation is not rebuilt).
package blusunrize.immersiveengineering.common.blocks.multiblocks;

import blusunrize.immersiveengineering.api.MultiblockHandler.IMultiblock;

public class MultiblockCrusher implements IMultiblock {
    public static final MultiblockCrusher instance = new MultiblockCrusher();

    @Override
    public String getUniqueName() {
        return "IE:Crusher";
    }
}
