// Stand-in for Minecraft 1.12.2 ShapelessRecipes: each ingredient takes one distinct non-empty slot.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;

public class ShapelessRecipes {
    /**
     * Minecraft's class has no such static method; its instance check counts items through a
     * recipe item helper rather than backtracking.
     */
    public static boolean matches(InventoryCrafting inv, List<Ingredient> input) {
        List<ItemStack> stacks = new ArrayList<ItemStack>();
        for (int i = 0; i < inv.func_70302_i_(); i++) if (!inv.func_70301_a(i).func_190926_b()) stacks.add(inv.func_70301_a(i));
        return stacks.size() == input.size() && assign(input, 0, stacks, new boolean[stacks.size()]);
    }

    private static boolean assign(List<Ingredient> input, int i, List<ItemStack> stacks, boolean[] used) {
        if (i == input.size()) return true;
        for (int s = 0; s < stacks.size(); s++) {
            if (used[s] || !input.get(i).apply(stacks.get(s))) continue;
            used[s] = true;
            if (assign(input, i + 1, stacks, used)) return true;
            used[s] = false;
        }
        return false;
    }
}
