// Stand-in for Immersive Engineering's crusher recipe list with chance by-products.
package blusunrize.immersiveengineering.api.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.item.ItemStack;

public class CrusherRecipe {
    public static final List<CrusherRecipe> recipeList = new ArrayList<CrusherRecipe>();
    public ItemStack output;
    public IngredientStack input;
    public int energy;
    public ItemStack[] secondaryOutput = new ItemStack[0];
    public float[] secondaryChance = new float[0];
    private List<ItemStack> outputList;

    public CrusherRecipe(ItemStack output, Object input, int energy) {
        this.output = output;
        this.input = IngredientStack.of(input);
        this.energy = energy;
        setupJEI();
    }

    public static CrusherRecipe addRecipe(ItemStack output, Object input, int energy) {
        CrusherRecipe recipe = new CrusherRecipe(output, input, energy);
        recipeList.add(recipe);
        return recipe;
    }

    // Appends by-products as (ItemStack, chance) pairs.
    public CrusherRecipe addToSecondaryOutput(Object... pairs) {
        int old = secondaryOutput.length;
        secondaryOutput = Arrays.copyOf(secondaryOutput, old + pairs.length / 2);
        secondaryChance = Arrays.copyOf(secondaryChance, old + pairs.length / 2);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // Each by-product is cast to ItemStack, so an ore-name string throws here, unlike
            // Immersive Engineering, which also accepts ore names as by-products.
            secondaryOutput[old + i / 2] = (ItemStack) pairs[i];
            secondaryChance[old + i / 2] = ((Number) pairs[i + 1]).floatValue();
        }
        setupJEI();
        return this;
    }

    public List<ItemStack> getItemOutputs() {
        return outputList;
    }

    // Rebuilds the displayed output list from the primary output and the non-empty by-products.
    public void setupJEI() {
        outputList = new ArrayList<ItemStack>();
        outputList.add(output);
        for (ItemStack stack : secondaryOutput) if (stack != null && !stack.func_190926_b()) outputList.add(stack);
    }
}
