// Stand-in for Forestry's carpenter recipe: its crafting grid.
package forestry.factory.recipes;

import forestry.api.recipes.ICarpenterRecipe;
import forestry.api.recipes.IDescriptiveRecipe;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public class CarpenterRecipe implements ICarpenterRecipe {
    private final IDescriptiveRecipe internal;

    /**
     * Packaging time, fluid and box are ignored here, whereas Forestry's recipe keeps them.
     */
    public CarpenterRecipe(int packagingTime, FluidStack liquid, ItemStack box, IDescriptiveRecipe internal) {
        this.internal = internal;
    }

    @Override
    public IDescriptiveRecipe getCraftingGridRecipe() {
        return internal;
    }
}
