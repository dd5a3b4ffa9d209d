// Stand-in for Thermal Expansion's centrifugal separator recipe manager (its maps, list and removers).
package cofh.thermalexpansion.util.managers.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class CentrifugeManager {
    private static final Map<String, Object> recipeMap = new LinkedHashMap<String, Object>();
    private static final Map<String, Object> recipeMapMobs = new LinkedHashMap<String, Object>();

    public static Object[] getRecipeList() {
        return recipeMap.values().toArray();
    }

    public static Object removeRecipe(ItemStack input) {
        return recipeMap.remove(RecipeKey.of(input));
    }

    public static Object removeRecipeMob(ItemStack input) {
        return recipeMapMobs.remove(RecipeKey.of(input));
    }
}
