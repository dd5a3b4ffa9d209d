// Stand-in for Immersive Engineering's bottling machine recipe list.
package blusunrize.immersiveengineering.api.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public class BottlingMachineRecipe {
    public static final List<BottlingMachineRecipe> recipeList = new ArrayList<BottlingMachineRecipe>();
    public ItemStack output;
    public IngredientStack input;
    public FluidStack fluidInput;

    public BottlingMachineRecipe(ItemStack output, Object input, FluidStack fluidInput) {
        this.output = output;
        this.input = IngredientStack.of(input);
        this.fluidInput = fluidInput;
    }

    public static BottlingMachineRecipe addRecipe(ItemStack output, Object input, FluidStack fluidInput) {
        BottlingMachineRecipe recipe = new BottlingMachineRecipe(output, input, fluidInput);
        recipeList.add(recipe);
        return recipe;
    }
}
