// Stand-in for Forestry's described crafting grid (output and grid ingredients).
package forestry.core.recipes;

import forestry.api.recipes.IDescriptiveRecipe;

import net.minecraft.item.ItemStack;

public class ShapedRecipeCustom implements IDescriptiveRecipe {
    private final ItemStack output;
    private final Object[] ingredients;

    public ShapedRecipeCustom(ItemStack output, Object... ingredients) {
        this.output = output;
        this.ingredients = ingredients;
    }

    @Override
    public ItemStack getOutput() {
        return output;
    }
}
