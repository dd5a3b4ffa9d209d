// Stand-in for Immersive Engineering's metal press recipe table, keyed by mould.
package blusunrize.immersiveengineering.api.crafting;

import com.google.common.collect.ArrayListMultimap;

import net.minecraft.item.ItemStack;

public class MetalPressRecipe {
    public static final ArrayListMultimap<String, MetalPressRecipe> recipeList = ArrayListMultimap.create();
    public ItemStack output;
    public IngredientStack input;
    public ItemStack mold;
    private final int totalProcessEnergy;
    private final int totalProcessTime = 120;

    public MetalPressRecipe(ItemStack output, Object input, ItemStack mold, int energy) {
        this.output = output;
        this.input = IngredientStack.of(input);
        this.mold = mold;
        this.totalProcessEnergy = energy;
    }

    public int getTotalProcessEnergy() {
        return totalProcessEnergy;
    }

    public int getTotalProcessTime() {
        return totalProcessTime;
    }

    private static String key(ItemStack mold) {
        return mold.func_77973_b().getRegistryName() + "@" + mold.func_77960_j();
    }

    public static MetalPressRecipe addRecipe(ItemStack output, Object input, ItemStack mold, int energy) {
        MetalPressRecipe recipe = new MetalPressRecipe(output, input, mold, energy);
        recipeList.put(key(mold), recipe);
        return recipe;
    }

    public static MetalPressRecipe findRecipe(ItemStack mold, ItemStack input) {
        if (mold.func_190926_b() || input.func_190926_b()) return null;
        for (MetalPressRecipe recipe : recipeList.get(key(mold))) if (recipe.input.matchesIgnoringSize(input)) return recipe;
        return null;
    }
}
