// Stand-in for IC2's machine recipe lookup result.
package ic2.api.recipe;

public class MachineRecipeResult<I, O, R> {
    private final MachineRecipe<I, O> recipe;

    public MachineRecipeResult(MachineRecipe<I, O> recipe) {
        this.recipe = recipe;
    }

    public O getOutput() { return recipe.getOutput(); }
}
