// Stand-in for Immersive Engineering's arc furnace recipe list.
package blusunrize.immersiveengineering.api.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class ArcFurnaceRecipe {
    public static final List<ArcFurnaceRecipe> recipeList = new ArrayList<ArcFurnaceRecipe>();
    public ItemStack output;
    public IngredientStack input;
    public IngredientStack[] additives;
    public ItemStack slag;
    public int time;
    public int energyPerTick;
    public String specialRecipeType;

    public ArcFurnaceRecipe(ItemStack output, Object input, ItemStack slag, int time, int energyPerTick, Object... additives) {
        this.output = output;
        this.input = IngredientStack.of(input);
        this.slag = slag;
        this.time = time;
        this.energyPerTick = energyPerTick;
        this.additives = new IngredientStack[additives.length];
        for (int i = 0; i < additives.length; i++) this.additives[i] = IngredientStack.of(additives[i]);
    }

    public static ArcFurnaceRecipe addRecipe(ItemStack output, Object input, ItemStack slag, int time, int energyPerTick, Object... additives) {
        ArcFurnaceRecipe recipe = new ArcFurnaceRecipe(output, input, slag, time, energyPerTick, additives);
        recipeList.add(recipe);
        return recipe;
    }

    public ArcFurnaceRecipe setSpecialRecipeType(String type) {
        specialRecipeType = type;
        return this;
    }
}
