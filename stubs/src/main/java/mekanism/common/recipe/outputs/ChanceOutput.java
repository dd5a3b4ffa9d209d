// Stand-in for Mekanism's primary-plus-chance output (sawmill).
package mekanism.common.recipe.outputs;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class ChanceOutput {
    public ItemStack primaryOutput;
    public ItemStack secondaryOutput;
    public double secondaryChance;

    public ChanceOutput(ItemStack primary, ItemStack secondary, double chance) {
        primaryOutput = RecipeKey.copy(primary); secondaryOutput = RecipeKey.copy(secondary); secondaryChance = chance;
    }
}
