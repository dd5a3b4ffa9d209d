// Stand-in for IC2's machine recipe manager base: recipes keyed by input, with a per-item lookup cache.
package ic2.core.recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ic2.api.recipe.IMachineRecipeManager;
import ic2.api.recipe.IRecipeInput;
import ic2.api.recipe.MachineRecipe;
import ic2.api.recipe.MachineRecipeResult;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public abstract class MachineRecipeHelper<I, O> implements IMachineRecipeManager<I, O, ItemStack> {
    protected final Map<I, MachineRecipe<I, O>> recipes = new LinkedHashMap<I, MachineRecipe<I, O>>();
    private final Map<Item, List<MachineRecipe<I, O>>> cache = new HashMap<Item, List<MachineRecipe<I, O>>>();

    protected abstract IRecipeInput input(I input);

    /**
     * IC2's addRecipe also takes metadata and a replace flag; this stub takes neither, so an input
     * already present is just refused with false.
     */
    public boolean addRecipe(I input, O output) {
        if (recipes.containsKey(input)) return false;
        recipes.put(input, new MachineRecipe<I, O>(input, output));
        removeCachedRecipes(input);
        return true;
    }

    public Iterable<MachineRecipe<I, O>> getRecipes() {
        return Collections.unmodifiableCollection(recipes.values());
    }

    public MachineRecipeResult<I, O, ItemStack> apply(ItemStack stack, boolean acceptTest) {
        if (stack == null || stack.func_190926_b()) return null;
        List<MachineRecipe<I, O>> found = cache.get(stack.func_77973_b());
        if (found == null) {
            found = new ArrayList<MachineRecipe<I, O>>();
            for (MachineRecipe<I, O> recipe : recipes.values())
                for (ItemStack alias : input(recipe.getInput()).getInputs())
                    if (alias.func_77973_b() == stack.func_77973_b()) { found.add(recipe); break; }
            cache.put(stack.func_77973_b(), found);
        }
        for (MachineRecipe<I, O> recipe : found) {
            IRecipeInput input = input(recipe.getInput());
            if (input.matches(stack) && (acceptTest || stack.func_190916_E() >= input.getAmount()))
                return new MachineRecipeResult<I, O, ItemStack>(recipe);
        }
        return null;
    }

    protected boolean remove(MachineRecipe<I, O> recipe) {
        for (Iterator<MachineRecipe<I, O>> it = recipes.values().iterator(); it.hasNext();) {
            if (it.next() != recipe) continue;
            it.remove();
            removeCachedRecipes(recipe.getInput());
            return true;
        }
        return false;
    }

    protected void removeCachedRecipes(I input) {
        for (ItemStack alias : input(input).getInputs()) cache.remove(alias.func_77973_b());
    }
}
