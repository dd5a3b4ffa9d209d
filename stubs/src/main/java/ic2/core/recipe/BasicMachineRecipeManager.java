// Stand-in for IC2's basic machine recipe manager (one input, a collection of output stacks).
package ic2.core.recipe;

import java.util.Collection;
import java.util.Iterator;

import ic2.api.recipe.IRecipeInput;
import ic2.api.recipe.MachineRecipe;
import net.minecraft.item.ItemStack;

public class BasicMachineRecipeManager extends MachineRecipeHelper<IRecipeInput, Collection<ItemStack>> {
    protected IRecipeInput input(IRecipeInput input) { return input; }

    public boolean removeRecipe(ItemStack input, Collection<ItemStack> output) {
        for (MachineRecipe<IRecipeInput, Collection<ItemStack>> recipe : recipes.values())
            if (recipe.getInput().matches(input) && same(recipe.getOutput(), output)) return remove(recipe);
        return false;
    }

    private static boolean same(Collection<ItemStack> a, Collection<ItemStack> b) {
        if (a.size() != b.size()) return false;
        Iterator<ItemStack> other = b.iterator();
        for (ItemStack stack : a) if (!ItemStack.func_77989_b(stack, other.next())) return false;
        return true;
    }
}
