// Stand-in for Forestry's carpenter recipe API.
package forestry.api.recipes;

public interface ICarpenterRecipe extends IForestryRecipe {
    IDescriptiveRecipe getCraftingGridRecipe();
}
