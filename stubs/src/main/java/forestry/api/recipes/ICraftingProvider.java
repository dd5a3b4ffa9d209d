// Stand-in for Forestry's machine recipe manager API.
package forestry.api.recipes;

import java.util.Collection;

public interface ICraftingProvider<T extends IForestryRecipe> {
    boolean addRecipe(T recipe);

    boolean removeRecipe(T recipe);

    Collection<T> recipes();
}
