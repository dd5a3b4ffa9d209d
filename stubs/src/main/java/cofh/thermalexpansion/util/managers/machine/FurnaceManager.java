// Stand-in for Thermal Expansion's redstone furnace recipe manager.
package cofh.thermalexpansion.util.managers.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class FurnaceManager {
    private static final Map<String, FurnaceRecipe> recipeMap = new LinkedHashMap<String, FurnaceRecipe>();
    private static final Map<String, FurnaceRecipe> recipeMapPyrolysis = new LinkedHashMap<String, FurnaceRecipe>();

    public static FurnaceRecipe[] getRecipeList(boolean pyrolysis) {
        return (pyrolysis ? recipeMapPyrolysis : recipeMap).values().toArray(new FurnaceRecipe[0]);
    }

    /**
     * Only a duplicate input is refused here; Thermal Expansion also returns null for an empty
     * input or output or for energy of zero or less.
     */
    public static FurnaceRecipe addRecipe(int energy, ItemStack input, ItemStack output) {
        if (recipeMap.containsKey(RecipeKey.of(input))) return null;
        FurnaceRecipe recipe = new FurnaceRecipe(input, output, energy);
        recipeMap.put(RecipeKey.of(input), recipe);
        return recipe;
    }

    public static FurnaceRecipe removeRecipe(ItemStack input) {
        return recipeMap.remove(RecipeKey.of(input));
    }

    public static FurnaceRecipe removeRecipePyrolysis(ItemStack input) {
        return recipeMapPyrolysis.remove(RecipeKey.of(input));
    }

    public static class FurnaceRecipe {
        final ItemStack input, output;
        final int energy;

        FurnaceRecipe(ItemStack input, ItemStack output, int energy) {
            this.input = RecipeKey.copy(input); this.output = RecipeKey.copy(output); this.energy = energy;
        }

        public ItemStack getInput() { return input; }
        public ItemStack getOutput() { return output; }
    }
}
