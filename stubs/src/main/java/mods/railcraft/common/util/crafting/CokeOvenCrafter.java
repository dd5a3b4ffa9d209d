// Stand-in for Railcraft's coke oven recipe list.
package mods.railcraft.common.util.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class CokeOvenCrafter {
    public static final CokeOvenCrafter INSTANCE = new CokeOvenCrafter();
    private final List<Recipe> recipes = new ArrayList<Recipe>();

    public List<Recipe> getRecipes() {
        return recipes;
    }

    public static final class Recipe {
        public final Object input;
        public final ItemStack output;
        public final int creosote;
        public final int tickTime;

        public Recipe(Object input, ItemStack output, int creosote, int tickTime) {
            this.input = input;
            this.output = output;
            this.creosote = creosote;
            this.tickTime = tickTime;
        }
    }
}
