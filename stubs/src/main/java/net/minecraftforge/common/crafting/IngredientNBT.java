// Stand-in for Forge 1.12.2 IngredientNBT: item, meta and NBT must all match.
package net.minecraftforge.common.crafting;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;

public class IngredientNBT extends Ingredient {
    private final ItemStack stack;

    public IngredientNBT(ItemStack stack) {
        super(stack);
        this.stack = stack;
    }

    @Override
    public boolean apply(ItemStack input) {
        return input != null && stack.func_77973_b() == input.func_77973_b() && stack.func_77960_j() == input.func_77960_j()
                && ItemStack.func_77970_a(stack, input);
    }
}
