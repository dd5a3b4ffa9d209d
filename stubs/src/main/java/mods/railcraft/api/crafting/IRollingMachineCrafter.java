// Stand-in for Railcraft's rolling machine crafter API.
package mods.railcraft.api.crafting;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;

public interface IRollingMachineCrafter {
    IRollingMachineRecipeBuilder newRecipe(ItemStack output);

    List<IRecipe> getRecipes();

    /**
     * Lacks Railcraft's shaped method, offering only shapeless.
     */
    interface IRollingMachineRecipeBuilder extends IRecipeBuilder<IRollingMachineRecipeBuilder> {
        void shapeless(Object... ingredients);
    }
}
