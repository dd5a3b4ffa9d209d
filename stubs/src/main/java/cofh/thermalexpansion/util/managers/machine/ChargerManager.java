// Stand-in for Thermal Expansion's energetic infuser recipe manager (its maps and removers).
package cofh.thermalexpansion.util.managers.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class ChargerManager {
    private static final Map<String, Object> recipeMap = new LinkedHashMap<String, Object>();

    public static Object removeRecipe(ItemStack input) {
        return recipeMap.remove(RecipeKey.of(input));
    }
}
