// Stand-in for Thermal Expansion's sawmill recipe manager.
package cofh.thermalexpansion.util.managers.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class SawmillManager {
    private static final Map<String, SawmillRecipe> recipeMap = new LinkedHashMap<String, SawmillRecipe>();

    public static SawmillRecipe[] getRecipeList() {
        return recipeMap.values().toArray(new SawmillRecipe[0]);
    }

    /**
     * Refuses only a duplicate input here; Thermal Expansion also rejects empty stacks and energy
     * of zero or less.
     */
    public static SawmillRecipe addRecipe(int energy, ItemStack input, ItemStack primary, ItemStack secondary) {
        if (recipeMap.containsKey(RecipeKey.of(input))) return null;
        SawmillRecipe recipe = new SawmillRecipe(input, primary, secondary, energy);
        recipeMap.put(RecipeKey.of(input), recipe);
        return recipe;
    }

    public static SawmillRecipe removeRecipe(ItemStack input) {
        return recipeMap.remove(RecipeKey.of(input));
    }

    public static class SawmillRecipe {
        final ItemStack input, primaryOutput, secondaryOutput;
        final int energy;

        SawmillRecipe(ItemStack input, ItemStack primary, ItemStack secondary, int energy) {
            this.input = RecipeKey.copy(input); primaryOutput = RecipeKey.copy(primary);
            secondaryOutput = RecipeKey.copy(secondary); this.energy = energy;
        }

        public ItemStack getInput() { return input; }
        public ItemStack getPrimaryOutput() { return primaryOutput; }
        public ItemStack getSecondaryOutput() { return secondaryOutput; }
    }
}
