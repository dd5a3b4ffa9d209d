// Stand-in for IC2's machine recipe manager API.
package ic2.api.recipe;

public interface IMachineRecipeManager<I, O, R> {
    boolean addRecipe(I input, O output);

    MachineRecipeResult<I, O, R> apply(R input, boolean acceptTest);

    Iterable<MachineRecipe<I, O>> getRecipes();
}
