// Stand-in for Forestry's described crafting grid (its output).
package forestry.core.recipes;

import forestry.api.recipes.IDescriptiveRecipe;

import net.minecraft.item.ItemStack;

public class ShapedRecipeCustom implements IDescriptiveRecipe {
    private final ItemStack output;

    /**
     * The ingredients are ignored here, whereas Forestry's recipe keeps and matches them.
     */
    public ShapedRecipeCustom(ItemStack output, Object... ingredients) {
        this.output = output;
    }

    @Override
    public ItemStack getOutput() {
        return output;
    }
}
