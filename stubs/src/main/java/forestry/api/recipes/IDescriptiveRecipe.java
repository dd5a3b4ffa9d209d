// Stand-in for Forestry's crafting grid recipe description.
package forestry.api.recipes;

import net.minecraft.item.ItemStack;

public interface IDescriptiveRecipe {
    ItemStack getOutput();
}
