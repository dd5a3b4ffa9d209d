// Stand-in for Forge 1.12.2 ShapedOreRecipe: rows of characters, then character/input pairs.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class ShapedOreRecipe extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {
    protected ItemStack output;
    protected NonNullList<Ingredient> input;
    protected int width, height;
    protected boolean mirrored = true;

    /**
     * The group is ignored here; Forge keeps it and returns it from getGroup.
     */
    public ShapedOreRecipe(ResourceLocation group, ItemStack result, Object... recipe) {
        output = result.func_77946_l();
        int i = 0;
        if (recipe[i] instanceof Boolean) mirrored = (Boolean) recipe[i++];
        List<String> rows = new ArrayList<String>();
        while (i < recipe.length && (recipe[i] instanceof String || recipe[i] instanceof String[])) {
            if (recipe[i] instanceof String[]) for (String r : (String[]) recipe[i++]) rows.add(r);
            else rows.add((String) recipe[i++]);
        }
        Map<Character, Ingredient> keys = new HashMap<Character, Ingredient>();
        keys.put(' ', Ingredient.field_193370_a);
        for (; i + 1 < recipe.length; i += 2) keys.put((Character) recipe[i], CraftingHelper.getIngredient(recipe[i + 1]));
        height = rows.size();
        width = rows.isEmpty() ? 0 : rows.get(0).length();
        input = NonNullList.func_191197_a(width * height, Ingredient.field_193370_a);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                Ingredient in = keys.get(rows.get(y).charAt(x));
                if (in == null) throw new IllegalArgumentException("Pattern references symbol '" + rows.get(y).charAt(x) + "' but it's not defined in the key");
                input.set(x + y * width, in);
            }
    }

    @Override public boolean func_77569_a(InventoryCrafting inv, World world) { return ShapedRecipes.matches(inv, width, height, input, mirrored); }
    @Override public ItemStack func_77572_b(InventoryCrafting inv) { return output.func_77946_l(); }
    @Override public ItemStack func_77571_b() { return output; }
    @Override public NonNullList<Ingredient> func_192400_c() { return input; }
}
