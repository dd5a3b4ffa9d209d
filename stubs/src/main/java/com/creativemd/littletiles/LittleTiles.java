// Stand-in for LittleTiles' main class: the block ingredient item.
package com.creativemd.littletiles;

import net.minecraft.item.Item;

public class LittleTiles {
    public static Item blockIngredient;
}
