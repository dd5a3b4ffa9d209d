// Stand-in for Thermal Expansion's alchemical imbuer recipe manager (its maps and removers).
package cofh.thermalexpansion.util.managers.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import standin.RecipeKey;

public class BrewerManager {
    private static final Map<String, Object> recipeMap = new LinkedHashMap<String, Object>();

    public static Object removeRecipe(ItemStack input, FluidStack fluid) {
        return recipeMap.remove(RecipeKey.of(input) + "+" + RecipeKey.of(fluid));
    }
}
