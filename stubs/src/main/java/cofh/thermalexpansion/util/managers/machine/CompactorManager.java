// Stand-in for Thermal Expansion's compactor recipe manager (one map per mode).
package cofh.thermalexpansion.util.managers.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class CompactorManager {
    private static final Map<String, CompactorRecipe> recipeMapAll = new LinkedHashMap<String, CompactorRecipe>();
    private static final Map<String, CompactorRecipe> recipeMapPlate = new LinkedHashMap<String, CompactorRecipe>();
    private static final Map<String, CompactorRecipe> recipeMapCoin = new LinkedHashMap<String, CompactorRecipe>();
    private static final Map<String, CompactorRecipe> recipeMapGear = new LinkedHashMap<String, CompactorRecipe>();

    public enum Mode { ALL, PLATE, COIN, GEAR }

    static Map<String, CompactorRecipe> map(Mode mode) {
        switch (mode) {
            case PLATE: return recipeMapPlate;
            case COIN: return recipeMapCoin;
            case GEAR: return recipeMapGear;
            default: return recipeMapAll;
        }
    }

    public static CompactorRecipe getRecipe(ItemStack input, Mode mode) {
        return map(mode).get(RecipeKey.of(input));
    }

    public static CompactorRecipe[] getRecipeList(Mode mode) {
        return map(mode).values().toArray(new CompactorRecipe[0]);
    }

    /**
     * Only empty or duplicate inputs are refused here; Thermal Expansion also returns null for an
     * empty output or for energy of zero or less.
     */
    public static CompactorRecipe addRecipe(int energy, ItemStack input, ItemStack output, Mode mode) {
        if (input == null || input.func_190926_b() || map(mode).containsKey(RecipeKey.of(input))) return null;
        CompactorRecipe recipe = new CompactorRecipe(input, output, energy);
        map(mode).put(RecipeKey.of(input), recipe);
        return recipe;
    }

    public static CompactorRecipe removeRecipe(ItemStack input, Mode mode) {
        return map(mode).remove(RecipeKey.of(input));
    }

    public static class CompactorRecipe {
        final ItemStack input, output;
        final int energy;

        CompactorRecipe(ItemStack input, ItemStack output, int energy) {
            this.input = RecipeKey.copy(input); this.output = RecipeKey.copy(output); this.energy = energy;
        }

        public ItemStack getInput() { return input; }
        public ItemStack getOutput() { return output; }
        public int getEnergy() { return energy; }
    }
}
