// Stand-in for LittleTiles' ingredient helpers.
package com.creativemd.littletiles.common.util.ingredient;

import net.minecraft.block.Block;

public class IngredientUtils {
    public static BlockIngredientEntry create(Block block, int meta, double value) {
        return new BlockIngredientEntry(block, meta, value);
    }
}
