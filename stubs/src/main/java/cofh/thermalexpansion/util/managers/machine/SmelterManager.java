// Stand-in for Thermal Expansion's induction smelter recipe manager.
package cofh.thermalexpansion.util.managers.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class SmelterManager {
    private static final Map<String, SmelterRecipe> recipeMap = new LinkedHashMap<String, SmelterRecipe>();

    static String key(ItemStack primary, ItemStack secondary) {
        return RecipeKey.of(primary) + "+" + RecipeKey.of(secondary);
    }

    public static SmelterRecipe getRecipe(ItemStack primary, ItemStack secondary) {
        SmelterRecipe recipe = recipeMap.get(key(primary, secondary));
        return recipe != null ? recipe : recipeMap.get(key(secondary, primary));
    }

    public static SmelterRecipe[] getRecipeList() {
        return recipeMap.values().toArray(new SmelterRecipe[0]);
    }

    public static SmelterRecipe addRecipe(int energy, ItemStack primary, ItemStack secondary, ItemStack output) {
        return addRecipe(energy, primary, secondary, output, ItemStack.field_190927_a);
    }

    /**
     * Refuses only a pair already present in either order here; Thermal Expansion also returns
     * null for empty inputs or output or for energy of zero or less.
     */
    public static SmelterRecipe addRecipe(int energy, ItemStack primary, ItemStack secondary, ItemStack output, ItemStack extra) {
        if (getRecipe(primary, secondary) != null) return null;
        SmelterRecipe recipe = new SmelterRecipe(primary, secondary, output, extra, energy);
        recipeMap.put(key(primary, secondary), recipe);
        return recipe;
    }

    public static SmelterRecipe removeRecipe(ItemStack primary, ItemStack secondary) {
        SmelterRecipe recipe = recipeMap.remove(key(primary, secondary));
        return recipe != null ? recipe : recipeMap.remove(key(secondary, primary));
    }

    public static class SmelterRecipe {
        final ItemStack primaryInput, secondaryInput, primaryOutput, secondaryOutput;
        final int energy;

        SmelterRecipe(ItemStack primary, ItemStack secondary, ItemStack output, ItemStack extra, int energy) {
            primaryInput = RecipeKey.copy(primary); secondaryInput = RecipeKey.copy(secondary);
            primaryOutput = RecipeKey.copy(output); secondaryOutput = RecipeKey.copy(extra); this.energy = energy;
        }

        public ItemStack getPrimaryInput() { return primaryInput; }
        public ItemStack getSecondaryInput() { return secondaryInput; }
        public ItemStack getPrimaryOutput() { return primaryOutput; }
        public ItemStack getSecondaryOutput() { return secondaryOutput; }
        public int getEnergy() { return energy; }
    }
}
