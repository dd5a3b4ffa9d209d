// Stand-in for Minecraft 1.12.2 ShapedRecipes: a pattern that may sit anywhere in the grid, mirrored or not.
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class ShapedRecipes extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {
    public final int field_77576_b;
    public final int field_77577_c;
    public final NonNullList<Ingredient> field_77574_d;
    private final ItemStack field_77575_e;
    private final String field_194137_e;

    public ShapedRecipes(String group, int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
        field_194137_e = group;
        field_77576_b = width;
        field_77577_c = height;
        field_77574_d = ingredients;
        field_77575_e = result;
    }

    public static boolean matches(InventoryCrafting inv, int width, int height, NonNullList<Ingredient> input, boolean mirror) {
        for (int x0 = 0; x0 <= inv.func_174922_i() - width; x0++)
            for (int y0 = 0; y0 <= inv.func_174923_h() - height; y0++)
                for (int m = 0; m <= (mirror ? 1 : 0); m++) if (at(inv, width, height, input, x0, y0, m == 1)) return true;
        return false;
    }

    private static boolean at(InventoryCrafting inv, int width, int height, NonNullList<Ingredient> input, int x0, int y0, boolean mirrored) {
        for (int x = 0; x < inv.func_174922_i(); x++)
            for (int y = 0; y < inv.func_174923_h(); y++) {
                int dx = x - x0, dy = y - y0;
                Ingredient want = Ingredient.field_193370_a;
                if (dx >= 0 && dy >= 0 && dx < width && dy < height) want = input.get((mirrored ? width - 1 - dx : dx) + dy * width);
                if (!want.apply(inv.func_70463_b(x, y))) return false;
            }
        return true;
    }

    @Override public boolean func_77569_a(InventoryCrafting inv, World world) { return matches(inv, field_77576_b, field_77577_c, field_77574_d, true); }
    @Override public ItemStack func_77572_b(InventoryCrafting inv) { return field_77575_e.func_77946_l(); }
    @Override public ItemStack func_77571_b() { return field_77575_e; }
    @Override public NonNullList<Ingredient> func_192400_c() { return field_77574_d; }
    @Override public boolean func_194133_a(int width, int height) { return width >= field_77576_b && height >= field_77577_c; }
    @Override public String func_193358_e() { return field_194137_e; }
}
