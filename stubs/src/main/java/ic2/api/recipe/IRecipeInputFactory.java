// Stand-in for IC2's recipe input factory API.
package ic2.api.recipe;

import net.minecraft.item.ItemStack;

public interface IRecipeInputFactory {
    IRecipeInput forStack(ItemStack stack, int amount);

    IRecipeInput forExactStack(ItemStack stack, int amount);

    IRecipeInput forOreDict(String name, int amount);
}
