// Stand-in for Forge 1.12.2 ForgeHooks (container items of a crafting grid).
package net.minecraftforge.common;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class ForgeHooks {
    public static ItemStack getContainerItem(ItemStack stack) {
        if (stack.func_190926_b() || !stack.func_77973_b().hasContainerItem(stack)) return ItemStack.field_190927_a;
        ItemStack left = stack.func_77973_b().getContainerItem(stack);
        // A container item worn past its maximum damage becomes empty without the destroy-item
        // event that Forge fires.
        return !left.func_190926_b() && left.func_77984_f() && left.func_77960_j() > left.func_77958_k() ? ItemStack.field_190927_a : left;
    }

    public static NonNullList<ItemStack> defaultRecipeGetRemainingItems(InventoryCrafting inv) {
        NonNullList<ItemStack> out = NonNullList.func_191197_a(inv.func_70302_i_(), ItemStack.field_190927_a);
        for (int i = 0; i < out.size(); i++) out.set(i, getContainerItem(inv.func_70301_a(i)));
        return out;
    }
}
