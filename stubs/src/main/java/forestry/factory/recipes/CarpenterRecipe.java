// Stand-in for Forestry's carpenter recipe: packaging time, fluid, box and a crafting grid.
package forestry.factory.recipes;

import forestry.api.recipes.ICarpenterRecipe;
import forestry.api.recipes.IDescriptiveRecipe;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public class CarpenterRecipe implements ICarpenterRecipe {
    private final int packagingTime;
    private final FluidStack liquid;
    private final ItemStack box;
    private final IDescriptiveRecipe internal;

    public CarpenterRecipe(int packagingTime, FluidStack liquid, ItemStack box, IDescriptiveRecipe internal) {
        this.packagingTime = packagingTime;
        this.liquid = liquid;
        this.box = box;
        this.internal = internal;
    }

    @Override
    public IDescriptiveRecipe getCraftingGridRecipe() {
        return internal;
    }
}
