// Stand-in for Thermal Expansion's pulverizer recipe manager.
package cofh.thermalexpansion.util.managers.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class PulverizerManager {
    private static final Map<String, PulverizerRecipe> recipeMap = new LinkedHashMap<String, PulverizerRecipe>();

    public static PulverizerRecipe getRecipe(ItemStack input) {
        return recipeMap.get(RecipeKey.of(input));
    }

    public static PulverizerRecipe[] getRecipeList() {
        return recipeMap.values().toArray(new PulverizerRecipe[0]);
    }

    public static PulverizerRecipe addRecipe(int energy, ItemStack input, ItemStack primary) {
        return addRecipe(energy, input, primary, ItemStack.field_190927_a);
    }

    /**
     * Only a duplicate input is refused here; Thermal Expansion also returns null for an empty
     * input or primary output or for energy of zero or less.
     */
    public static PulverizerRecipe addRecipe(int energy, ItemStack input, ItemStack primary, ItemStack secondary) {
        if (recipeMap.containsKey(RecipeKey.of(input))) return null;
        PulverizerRecipe recipe = new PulverizerRecipe(input, primary, secondary, energy);
        recipeMap.put(RecipeKey.of(input), recipe);
        return recipe;
    }

    public static PulverizerRecipe removeRecipe(ItemStack input) {
        return recipeMap.remove(RecipeKey.of(input));
    }

    public static class PulverizerRecipe {
        final ItemStack input, primaryOutput, secondaryOutput;
        final int energy;

        PulverizerRecipe(ItemStack input, ItemStack primary, ItemStack secondary, int energy) {
            this.input = RecipeKey.copy(input); primaryOutput = RecipeKey.copy(primary);
            secondaryOutput = RecipeKey.copy(secondary); this.energy = energy;
        }

        public ItemStack getInput() { return input; }
        public ItemStack getPrimaryOutput() { return primaryOutput; }
        public ItemStack getSecondaryOutput() { return secondaryOutput; }
        public int getEnergy() { return energy; }
    }
}
