// Stand-in for Thermal Expansion's centrifugal separator recipe manager.
package cofh.thermalexpansion.util.managers.machine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class CentrifugeManager {
    private static final Map<String, CentrifugeRecipe> recipeMap = new LinkedHashMap<String, CentrifugeRecipe>();
    private static final Map<String, CentrifugeRecipe> recipeMapMobs = new LinkedHashMap<String, CentrifugeRecipe>();

    public static CentrifugeRecipe[] getRecipeList() {
        return recipeMap.values().toArray(new CentrifugeRecipe[0]);
    }

    public static CentrifugeRecipe addRecipe(int energy, ItemStack input, List<ItemStack> output) {
        if (recipeMap.containsKey(RecipeKey.of(input))) return null;
        CentrifugeRecipe recipe = new CentrifugeRecipe(input, output, energy);
        recipeMap.put(RecipeKey.of(input), recipe);
        return recipe;
    }

    public static CentrifugeRecipe removeRecipe(ItemStack input) {
        return recipeMap.remove(RecipeKey.of(input));
    }

    public static CentrifugeRecipe removeRecipeMob(ItemStack input) {
        return recipeMapMobs.remove(RecipeKey.of(input));
    }

    public static class CentrifugeRecipe {
        final ItemStack input;
        final List<ItemStack> output = new ArrayList<ItemStack>();
        final int energy;

        CentrifugeRecipe(ItemStack input, List<ItemStack> output, int energy) {
            this.input = RecipeKey.copy(input); this.energy = energy;
            for (ItemStack stack : output) this.output.add(RecipeKey.copy(stack));
        }

        public ItemStack getInput() { return input; }
        public List<ItemStack> getOutput() { return output; }
    }
}
