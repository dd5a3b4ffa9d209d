// Stand-in for Forestry's carpenter recipe manager API.
package forestry.api.recipes;

public interface ICarpenterManager extends ICraftingProvider<ICarpenterRecipe> {
}
