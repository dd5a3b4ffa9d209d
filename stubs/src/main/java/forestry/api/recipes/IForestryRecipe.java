// Stand-in for Forestry's recipe marker interface.
package forestry.api.recipes;

public interface IForestryRecipe {
}
