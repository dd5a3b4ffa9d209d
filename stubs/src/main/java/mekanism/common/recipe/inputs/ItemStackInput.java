// Stand-in for Mekanism's single-item recipe input.
package mekanism.common.recipe.inputs;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class ItemStackInput extends MachineInput {
    public ItemStack ingredient;

    public ItemStackInput(ItemStack ingredient) { this.ingredient = RecipeKey.copy(ingredient); }

    protected String key() { return RecipeKey.of(ingredient); }
}
