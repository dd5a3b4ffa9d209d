// Stand-in for Immersive Engineering's blast furnace recipes and blast fuels.
package blusunrize.immersiveengineering.api.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class BlastFurnaceRecipe {
    public static final List<BlastFurnaceRecipe> recipeList = new ArrayList<BlastFurnaceRecipe>();
    public static final List<BlastFurnaceFuel> blastFuels = new ArrayList<BlastFurnaceFuel>();
    public ItemStack output;
    public Object input;
    public int time;
    public ItemStack slag;

    public BlastFurnaceRecipe(ItemStack output, Object input, int time, ItemStack slag) {
        this.output = output;
        this.input = input;
        this.time = time;
        this.slag = slag;
    }

    public static BlastFurnaceRecipe addRecipe(ItemStack output, Object input, int time, ItemStack slag) {
        BlastFurnaceRecipe recipe = new BlastFurnaceRecipe(output, input, time, slag);
        recipeList.add(recipe);
        return recipe;
    }

    public static void addBlastFuel(Object input, int time) {
        blastFuels.add(new BlastFurnaceFuel(IngredientStack.of(input), time));
    }

    public static int getBlastFuelTime(ItemStack stack) {
        for (BlastFurnaceFuel fuel : blastFuels) if (fuel.input.matchesIgnoringSize(stack)) return fuel.burnTime;
        return 0;
    }

    public static class BlastFurnaceFuel {
        public final IngredientStack input;
        public final int burnTime;

        public BlastFurnaceFuel(IngredientStack input, int burnTime) {
            this.input = input;
            this.burnTime = burnTime;
        }
    }
}
