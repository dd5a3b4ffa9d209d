// Stand-in for Forestry's carpenter recipe manager.
package forestry.factory.recipes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import forestry.api.recipes.ICarpenterManager;
import forestry.api.recipes.ICarpenterRecipe;

public class CarpenterRecipeManager implements ICarpenterManager {
    private final List<ICarpenterRecipe> recipes = new ArrayList<ICarpenterRecipe>();

    @Override
    public boolean addRecipe(ICarpenterRecipe recipe) {
        return recipes.add(recipe);
    }

    @Override
    public boolean removeRecipe(ICarpenterRecipe recipe) {
        return recipes.remove(recipe);
    }

    @Override
    public Collection<ICarpenterRecipe> recipes() {
        return recipes;
    }
}
