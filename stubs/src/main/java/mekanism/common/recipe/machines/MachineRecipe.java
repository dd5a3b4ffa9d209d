// Stand-in for Mekanism's machine recipe: an input wrapper and an output wrapper.
package mekanism.common.recipe.machines;

import mekanism.common.recipe.inputs.MachineInput;

/**
 * Concrete and untyped here; Mekanism's is abstract and generic.
 */
public class MachineRecipe {
    public MachineInput recipeInput;
    public Object recipeOutput;

    public MachineRecipe(MachineInput input, Object output) {
        recipeInput = input; recipeOutput = output;
    }

    public MachineInput getInput() { return recipeInput; }
    public Object getOutput() { return recipeOutput; }
}
