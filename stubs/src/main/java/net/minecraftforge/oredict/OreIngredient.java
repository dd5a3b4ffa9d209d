// Stand-in for Forge 1.12.2 OreIngredient: any stack registered under the ore name.
package net.minecraftforge.oredict;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;

public class OreIngredient extends Ingredient {
    private final List<ItemStack> ores;

    public OreIngredient(String ore) {
        super();
        ores = OreDictionary.getOres(ore);
    }

    /**
     * Wildcard-meta stacks are returned as they are; Forge expands them into the item's subtypes.
     */
    @Override public ItemStack[] func_193365_a() { return ores.toArray(new ItemStack[0]); }

    @Override
    public boolean apply(ItemStack input) {
        if (input == null) return false;
        for (ItemStack target : ores) if (OreDictionary.itemMatches(target, input, false)) return true;
        return false;
    }
}
