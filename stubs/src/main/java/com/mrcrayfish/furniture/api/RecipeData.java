// Stand-in for MrCrayfish Furniture's appliance/shop recipe entry.
package com.mrcrayfish.furniture.api;

import net.minecraft.item.ItemStack;

public class RecipeData {
    private final ItemStack input;

    public RecipeData(ItemStack input) {
        this.input = input;
    }

    public ItemStack getInput() {
        return input;
    }
}
