// Stand-in for Railcraft's blast furnace recipe list.
package mods.railcraft.common.util.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class BlastFurnaceCrafter {
    public static final BlastFurnaceCrafter INSTANCE = new BlastFurnaceCrafter();
    private final List<Recipe> recipes = new ArrayList<Recipe>();

    public List<Recipe> getRecipes() {
        return recipes;
    }

    public static final class Recipe {
        public final Object input;
        public final ItemStack output;
        public final int tickTime;

        public Recipe(Object input, ItemStack output, int tickTime) {
            this.input = input;
            this.output = output;
            this.tickTime = tickTime;
        }
    }
}
