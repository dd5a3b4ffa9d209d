// Stand-in for Thermal Expansion's fluid transposer recipe manager (fill and extract maps).
package cofh.thermalexpansion.util.managers.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import standin.RecipeKey;

public class TransposerManager {
    private static final Map<String, TransposerRecipe> recipeMapFill = new LinkedHashMap<String, TransposerRecipe>();
    private static final Map<String, TransposerRecipe> recipeMapExtract = new LinkedHashMap<String, TransposerRecipe>();

    static String key(ItemStack input, FluidStack fluid) {
        return RecipeKey.of(input) + "+" + RecipeKey.of(fluid);
    }

    public static TransposerRecipe getFillRecipe(ItemStack input, FluidStack fluid) {
        return recipeMapFill.get(key(input, fluid));
    }

    public static TransposerRecipe[] getFillRecipeList() {
        return recipeMapFill.values().toArray(new TransposerRecipe[0]);
    }

    public static TransposerRecipe addFillRecipe(int energy, ItemStack input, ItemStack output, FluidStack fluid) {
        // Only a null fluid or a key already present is refused here, whereas Thermal Expansion
        // also refuses empty stacks, a fluid amount of zero or less and energy of zero or less.
        if (fluid == null || recipeMapFill.containsKey(key(input, fluid))) return null;
        TransposerRecipe recipe = new TransposerRecipe(input, output, fluid, energy);
        recipeMapFill.put(key(input, fluid), recipe);
        return recipe;
    }

    public static TransposerRecipe removeFillRecipe(ItemStack input, FluidStack fluid) {
        return recipeMapFill.remove(key(input, fluid));
    }

    /**
     * Nothing adds to the extract map in this stub, so this always returns null, whereas Thermal
     * Expansion has extract recipes that can be removed.
     */
    public static TransposerRecipe removeExtractRecipe(ItemStack input) {
        return recipeMapExtract.remove(RecipeKey.of(input));
    }

    public static class TransposerRecipe {
        final ItemStack input, output;
        final FluidStack fluid;
        final int energy;

        TransposerRecipe(ItemStack input, ItemStack output, FluidStack fluid, int energy) {
            this.input = RecipeKey.copy(input); this.output = RecipeKey.copy(output);
            this.fluid = fluid.copy(); this.energy = energy;
        }

        public ItemStack getInput() { return input; }
        public ItemStack getOutput() { return output; }
        public FluidStack getFluid() { return fluid; }
    }
}
