// Stand-in for Minecraft 1.12.2 ShapelessRecipes: each ingredient takes one distinct non-empty slot.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class ShapelessRecipes extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {
    private final ItemStack field_77580_a;
    public final NonNullList<Ingredient> field_77579_b;
    private final String field_194138_c;

    public ShapelessRecipes(String group, ItemStack output, NonNullList<Ingredient> ingredients) {
        field_194138_c = group;
        field_77580_a = output;
        field_77579_b = ingredients;
    }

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

    @Override public boolean func_77569_a(InventoryCrafting inv, World world) { return matches(inv, field_77579_b); }
    @Override public ItemStack func_77572_b(InventoryCrafting inv) { return field_77580_a.func_77946_l(); }
    @Override public ItemStack func_77571_b() { return field_77580_a; }
    @Override public NonNullList<Ingredient> func_192400_c() { return field_77579_b; }
    @Override public boolean func_194133_a(int width, int height) { return width * height >= field_77579_b.size(); }
    @Override public String func_193358_e() { return field_194138_c; }
}
