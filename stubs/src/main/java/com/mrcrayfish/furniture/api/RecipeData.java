// Stand-in for MrCrayfish Furniture's appliance/shop recipe entry.
package com.mrcrayfish.furniture.api;

import net.minecraft.item.ItemStack;

public class RecipeData {
    private final ItemStack input;
    private final ItemStack currency;

    public RecipeData(ItemStack input, ItemStack currency) {
        this.input = input;
        this.currency = currency;
    }

    public ItemStack getInput() {
        return input;
    }
}
