// Stand-in for Mekanism's single-item recipe output.
package mekanism.common.recipe.outputs;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class ItemStackOutput {
    public ItemStack output;

    public ItemStackOutput(ItemStack output) { this.output = RecipeKey.copy(output); }
}
