// Stand-in for Minecraft 1.12.2 CraftingManager: lookups over Forge's recipe registry.
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class CraftingManager {
    public static IRecipe func_192413_b(InventoryCrafting inv, World world) {
        for (IRecipe r : ForgeRegistries.RECIPES) if (r.func_77569_a(inv, world)) return r;
        return null;
    }

    public static ItemStack func_82787_a(InventoryCrafting inv, World world) {
        IRecipe r = func_192413_b(inv, world);
        return r == null ? ItemStack.field_190927_a : r.func_77572_b(inv);
    }

    public static NonNullList<ItemStack> func_180303_b(InventoryCrafting inv, World world) {
        IRecipe r = func_192413_b(inv, world);
        if (r != null) return r.func_179532_b(inv);
        NonNullList<ItemStack> out = NonNullList.func_191197_a(inv.func_70302_i_(), ItemStack.field_190927_a);
        for (int i = 0; i < out.size(); i++) out.set(i, inv.func_70301_a(i));
        return out;
    }
}
