// Stand-in for Immersive Engineering's coke oven recipe list.
package blusunrize.immersiveengineering.api.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class CokeOvenRecipe {
    public static final List<CokeOvenRecipe> recipeList = new ArrayList<CokeOvenRecipe>();
    public ItemStack output;
    public IngredientStack input;
    public int time;
    public int creosote;

    public CokeOvenRecipe(ItemStack output, Object input, int time, int creosote) {
        this.output = output;
        this.input = IngredientStack.of(input);
        this.time = time;
        this.creosote = creosote;
    }

    public static CokeOvenRecipe addRecipe(ItemStack output, Object input, int time, int creosote) {
        CokeOvenRecipe recipe = new CokeOvenRecipe(output, input, time, creosote);
        recipeList.add(recipe);
        return recipe;
    }
}
