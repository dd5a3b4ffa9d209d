// Stand-in for IC2's recipe input API.
package ic2.api.recipe;

import java.util.List;

import net.minecraft.item.ItemStack;

public interface IRecipeInput {
    boolean matches(ItemStack stack);

    int getAmount();

    List<ItemStack> getInputs();
}
