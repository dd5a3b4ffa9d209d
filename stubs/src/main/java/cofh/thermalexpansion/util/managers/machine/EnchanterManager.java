// Stand-in for Thermal Expansion's arcane ensorcellator recipe manager (its maps and removers).
package cofh.thermalexpansion.util.managers.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class EnchanterManager {
    private static final Map<String, Object> recipeMap = new LinkedHashMap<String, Object>();

    public static Object removeRecipe(ItemStack primary, ItemStack secondary) {
        return recipeMap.remove(RecipeKey.of(primary) + "+" + RecipeKey.of(secondary));
    }
}
