// Stand-in for Minecraft 1.12.2 FurnaceRecipes: a live map keyed by ItemStack identity.
package net.minecraft.item.crafting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

public class FurnaceRecipes {
    private static final FurnaceRecipes INSTANCE = new FurnaceRecipes();
    private final Map<ItemStack, ItemStack> field_77604_b = new HashMap<ItemStack, ItemStack>();
    private final Map<ItemStack, Float> field_77605_c = new HashMap<ItemStack, Float>();

    public static FurnaceRecipes func_77602_a() { return INSTANCE; }
    public Map<ItemStack, ItemStack> func_77599_b() { return field_77604_b; }

    /**
     * A repeated input overwrites the earlier recipe here, while Forge's FurnaceRecipes logs and
     * ignores a conflicting one.
     */
    public void func_151394_a(ItemStack input, ItemStack output, float xp) {
        field_77604_b.put(input, output);
        field_77605_c.put(output, xp);
    }

    public ItemStack func_151395_a(ItemStack stack) {
        for (Map.Entry<ItemStack, ItemStack> e : field_77604_b.entrySet()) {
            ItemStack key = e.getKey();
            if (key.func_77973_b() == stack.func_77973_b() && (key.func_77960_j() == 32767 || key.func_77960_j() == stack.func_77960_j())) return e.getValue();
        }
        return ItemStack.field_190927_a;
    }
}
