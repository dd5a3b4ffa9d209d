// Stand-in for Thermal Expansion's fractionating still recipe manager (its maps and removers).
package cofh.thermalexpansion.util.managers.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.fluids.FluidStack;
import standin.RecipeKey;

public class RefineryManager {
    private static final Map<String, Object> recipeMap = new LinkedHashMap<String, Object>();
    private static final Map<String, Object> recipeMapPotion = new LinkedHashMap<String, Object>();

    public static Object removeRecipe(FluidStack input) {
        return recipeMap.remove(RecipeKey.of(input));
    }

    public static Object removeRecipePotion(FluidStack input) {
        return recipeMapPotion.remove(RecipeKey.of(input));
    }
}
