// Stand-in for Forestry's static recipe manager holder.
package forestry.api.recipes;

import forestry.factory.recipes.CarpenterRecipeManager;

public class RecipeManagers {
    public static ICarpenterManager carpenterManager = new CarpenterRecipeManager();
}
