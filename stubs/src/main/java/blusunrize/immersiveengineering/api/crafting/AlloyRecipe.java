// Stand-in for Immersive Engineering's alloy kiln recipe list.
package blusunrize.immersiveengineering.api.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class AlloyRecipe {
    public static final List<AlloyRecipe> recipeList = new ArrayList<AlloyRecipe>();
    public ItemStack output;
    public IngredientStack input0;
    public IngredientStack input1;
    public int time;

    public AlloyRecipe(ItemStack output, Object input0, Object input1, int time) {
        this.output = output;
        this.input0 = IngredientStack.of(input0);
        this.input1 = IngredientStack.of(input1);
        this.time = time;
    }

    public static AlloyRecipe addRecipe(ItemStack output, Object input0, Object input1, int time) {
        AlloyRecipe recipe = new AlloyRecipe(output, input0, input1, time);
        recipeList.add(recipe);
        return recipe;
    }
}
