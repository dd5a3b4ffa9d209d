// Stand-in for Minecraft 1.12.2 Ingredient: matches by item, and by meta unless the meta is 32767.
package net.minecraft.item.crafting;

import com.google.common.base.Predicate;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient field_193370_a = new Ingredient() {
        @Override public boolean apply(ItemStack stack) { return stack == null || stack.func_190926_b(); }
    };
    private final ItemStack[] field_193371_b;

    protected Ingredient(ItemStack... stacks) { field_193371_b = stacks; }

    public static Ingredient func_193367_a(Item item) { return func_193369_a(new ItemStack(item, 1, 32767)); }

    public static Ingredient func_193369_a(ItemStack... stacks) {
        for (ItemStack s : stacks) if (!s.func_190926_b()) return new Ingredient(stacks);
        return field_193370_a;
    }

    public ItemStack[] func_193365_a() { return field_193371_b; }

    @Override
    public boolean apply(ItemStack input) {
        if (input == null) return false;
        for (ItemStack s : field_193371_b)
            if (s.func_77973_b() == input.func_77973_b() && (s.func_77960_j() == 32767 || s.func_77960_j() == input.func_77960_j())) return true;
        return false;
    }
}
