// Stand-in for Minecraft 1.12.2 ShapedRecipes: a pattern that may sit anywhere in the grid, mirrored or not.
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.util.NonNullList;

public class ShapedRecipes {
    /**
     * Minecraft's ShapedRecipes has no such static method, and its instance check always tries the
     * mirrored pattern too; here that happens only when mirror is true.
     */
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
}
