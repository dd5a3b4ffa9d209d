// Stand-in for Immersive Engineering's engineer's workbench (blueprint) recipe table.
package blusunrize.immersiveengineering.api.crafting;

import com.google.common.collect.ArrayListMultimap;

import net.minecraft.item.ItemStack;

public class BlueprintCraftingRecipe {
    public static final ArrayListMultimap<String, BlueprintCraftingRecipe> recipeList = ArrayListMultimap.create();
    public String blueprintCategory;
    public ItemStack output;
    public IngredientStack[] inputs;

    public BlueprintCraftingRecipe(String blueprintCategory, ItemStack output, Object[] inputs) {
        this.blueprintCategory = blueprintCategory;
        this.output = output;
        this.inputs = new IngredientStack[inputs.length];
        for (int i = 0; i < inputs.length; i++) this.inputs[i] = IngredientStack.of(inputs[i]);
    }

    public static void addRecipe(String blueprintCategory, ItemStack output, Object... inputs) {
        recipeList.put(blueprintCategory, new BlueprintCraftingRecipe(blueprintCategory, output, inputs));
    }
}
