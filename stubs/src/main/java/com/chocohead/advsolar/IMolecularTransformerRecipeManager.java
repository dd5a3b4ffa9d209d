// Stand-in for Advanced Solar Panels' molecular transformer recipe API and its manager.
package com.chocohead.advsolar;

import ic2.api.recipe.IMachineRecipeManager;
import ic2.api.recipe.IRecipeInput;
import ic2.core.recipe.MachineRecipeHelper;
import net.minecraft.item.ItemStack;

public interface IMolecularTransformerRecipeManager extends IMachineRecipeManager<IMolecularTransformerRecipeManager.Input, ItemStack, ItemStack> {
    IMolecularTransformerRecipeManager RECIPES = new Manager();

    class Input {
        public final IRecipeInput input;

        public Input(IRecipeInput input) { this.input = input; }
    }

    class Manager extends MachineRecipeHelper<Input, ItemStack> implements IMolecularTransformerRecipeManager {
        protected IRecipeInput input(Input input) { return input.input; }
    }
}
