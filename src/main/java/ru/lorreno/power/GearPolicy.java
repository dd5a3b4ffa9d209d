/*
 * Holds a gear policy of 24 families and rewrites gear and duct recipes in several machine mods to
 * match it. canonical() reads a JSON map from family name to item id once and caches it. family()
 * maps an item to a policy family through its gear ore names, and isMetal() counts a family as
 * metal when the plate policy also lists it. apply() uses reflection to strip existing gear
 * recipes from the Thermal compactor, Immersive Engineering press, rolling list and Forestry
 * carpenter, then adds 12-ingot compactor and press recipes for metal families and removes
 * ThermalDynamics duct fill recipes.
 */
package ru.lorreno.power;

import com.google.common.collect.Multimap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;

public final class GearPolicy {
    /**
     * Set on the first successful canonical() call and never reset. A failed load leaves it null,
     * so the next call reads the file again.
     */
    private static Map<String, ItemStack> cached;
    public static Map<String, ItemStack> canonical() {
        if (cached != null) return cached;
        // A missing resource fails requireNonNull with a NullPointerException, which the
        // IOException catch does not cover.
        try (Reader r = new InputStreamReader(Objects.requireNonNull(GearPolicy.class.getResourceAsStream("/gears-policy.json")), "UTF-8")) {
            // A LinkedHashMap keeps the JSON key order, so every loop over canonical() visits
            // families in file order.
            Map<String, String> ids = new Gson().fromJson(r, new TypeToken<LinkedHashMap<String, String>>(){}.getType());
            Map<String, ItemStack> items = new LinkedHashMap<String, ItemStack>();
            for (Map.Entry<String, String> e : ids.entrySet()) items.put(e.getKey(), PlatePolicy.stack(e.getValue()));
            // Anything other than exactly 24 entries aborts before the cache is set, so a partial
            // policy is never kept.
            if (items.size() != 24) throw new IllegalStateException("Incomplete gear policy");
            cached = Collections.unmodifiableMap(items); return cached;
        } catch (IOException e) { throw new IllegalStateException(e); }
    }
    public static String family(ItemStack stack) {
        // A null or empty stack has no family.
        if (stack == null || stack.func_190926_b()) return null;
        // Returns the suffix of the first ore name that starts with "gear" and whose remainder is
        // a policy key. For example, "gearFoo" yields "Foo" only when canonical() has a key "Foo",
        // and gear names outside the policy are skipped.
        for (int id : OreDictionary.getOreIDs(stack)) {
            String name = OreDictionary.getOreName(id);
            if (name.startsWith("gear") && canonical().containsKey(name.substring(4))) return name.substring(4);
        }
        return null;
    }
    public static boolean isMetal(String family) { return PlatePolicy.canonical().containsKey(family); }
    public static void apply() {
        // Reflection and runtime failures from any pass are rethrown as one IllegalStateException,
        // and passes that already ran stay applied.
        try {
            Class<?> compactor = Class.forName("cofh.thermalexpansion.util.managers.machine.CompactorManager");
            Class<?> modeType = Class.forName("cofh.thermalexpansion.util.managers.machine.CompactorManager$Mode");
            int removed = 0, added = 0;
            // In the first pass, every compactor recipe in every mode whose output is a policy
            // gear is removed by its input and mode. Later lookups then see only recipes that
            // survived this pass.
            for (Object mode : modeType.getEnumConstants()) for (Object recipe : (Object[])compactor.getMethod("getRecipeList", modeType).invoke(null, mode)) {
                ItemStack out = (ItemStack)recipe.getClass().getMethod("getOutput").invoke(recipe);
                if (family(out) != null) { ItemStack in = (ItemStack)recipe.getClass().getMethod("getInput").invoke(recipe); compactor.getMethod("removeRecipe", ItemStack.class, modeType).invoke(null, in, mode); removed++; }
            }
            Object gearMode = modeType.getField("GEAR").get(null);
            for (Map.Entry<String, ItemStack> e : canonical().entrySet()) {
                if (!isMetal(e.getKey())) continue;
                for (ItemStack ingot : OreDictionary.getOres("ingot" + e.getKey())) {
                    // Empty or wildcard-damage aliases are refused before any recipe is added for
                    // them.
                    if (ingot.func_190926_b() || ingot.func_77960_j() == OreDictionary.WILDCARD_VALUE) throw new IllegalStateException("Unsafe gear ingot alias");
                    ItemStack in = ingot.func_77946_l(); in.func_190920_e(12);
                    // A GEAR-mode recipe still present for this 12-item input is accepted only if
                    // it already gives the canonical gear from 12 items, and is otherwise an
                    // error. Either way no second recipe is added.
                    Object old = compactor.getMethod("getRecipe", ItemStack.class, modeType).invoke(null, in, gearMode);
                    if (old != null) { ItemStack out = (ItemStack)old.getClass().getMethod("getOutput").invoke(old); ItemStack oldIn = (ItemStack)old.getClass().getMethod("getInput").invoke(old); if (!OreDictionary.itemMatches(out, e.getValue(), false) || oldIn.func_190916_E() != 12) throw new IllegalStateException("Conflicting gear recipe"); continue; }
                    // Passes 24000 as the leading int, then input, a copy of the canonical gear,
                    // and GEAR mode. A null return means the compactor refused the recipe.
                    Object recipe = compactor.getMethod("addRecipe", int.class, ItemStack.class, ItemStack.class, modeType).invoke(null, 24000, in, e.getValue().func_77946_l(), gearMode);
                    if (recipe == null) throw new IllegalStateException("Cannot register gear forming " + e.getKey()); added++;
                }
            }
            Class<?> press = Class.forName("blusunrize.immersiveengineering.api.crafting.MetalPressRecipe");
            Multimap<?, ?> pressRecipes = (Multimap<?, ?>)press.getField("recipeList").get(null);
            Field output = press.getField("output");
            // Removing through the value view drops gear recipes under every key. The lambda
            // cannot throw a checked exception, so access failures are rethrown unchecked.
            pressRecipes.values().removeIf(old -> {
                try {
                    return family((ItemStack)output.get(old)) != null;
                } catch (IllegalAccessException x) {
                    throw new IllegalStateException(x);
                }
            });
            Class<?> ingredients = Class.forName("blusunrize.immersiveengineering.api.crafting.IngredientStack");
            for (Map.Entry<String, ItemStack> e : canonical().entrySet()) if (isMetal(e.getKey())) {
                // Creates one press recipe per metal family, keyed by ore name with size 12, so
                // all ingot aliases share a single entry. It uses the mold stack as the third
                // argument and 24000 as the last.
                Object input = ingredients.getConstructor(String.class, int.class).newInstance("ingot" + e.getKey(), 12);
                press.getMethod("addRecipe", ItemStack.class, Object.class, ItemStack.class, int.class).invoke(null, e.getValue().func_77946_l(), input, PlatePolicy.stack("immersiveengineering:mold:1"), 24000);
            }
            List<?> rails = PlatePolicy.railRecipes();
            // The size is taken before removal so the log can report how many rolling recipes were
            // dropped.
            int beforeRolling = rails.size();
            rails.removeIf(old -> family(((IRecipe)old).func_77571_b()) != null);
            Class<?> provider = Class.forName("forestry.api.recipes.ICraftingProvider");
            Object carpenter = Class.forName("forestry.api.recipes.RecipeManagers").getField("carpenterManager").get(null);
            Collection<?> carpenterRecipes = (Collection<?>)provider.getMethod("recipes").invoke(carpenter);
            int removedCarpenter = 0;
            // Iterates a copy so that removeRecipe changing the live collection cannot disturb the
            // loop.
            for (Object old : new ArrayList<Object>(carpenterRecipes)) {
                Object grid = Class.forName("forestry.api.recipes.ICarpenterRecipe").getMethod("getCraftingGridRecipe").invoke(old);
                ItemStack out = (ItemStack)Class.forName("forestry.api.recipes.IDescriptiveRecipe").getMethod("getOutput").invoke(grid);
                if (family(out) != null) { provider.getMethod("removeRecipe", Class.forName("forestry.api.recipes.IForestryRecipe")).invoke(carpenter, old); removedCarpenter++; }
            }
            // Drop transposer fill recipes that produce ThermalDynamics ducts.
            Class<?> transposer = Class.forName("cofh.thermalexpansion.util.managers.machine.TransposerManager");
            int removedDuctFills = 0;
            for (Object recipe : (Object[])transposer.getMethod("getFillRecipeList").invoke(null)) {
                ItemStack out = (ItemStack)recipe.getClass().getMethod("getOutput").invoke(recipe);
                if (out.func_77973_b().getRegistryName().func_110624_b().equals("thermaldynamics")
                        && out.func_77973_b().getRegistryName().func_110623_a().startsWith("duct_")) {
                    ItemStack in = (ItemStack)recipe.getClass().getMethod("getInput").invoke(recipe);
                    Object fluid = recipe.getClass().getMethod("getFluid").invoke(recipe);
                    // Removal is keyed by the recipe's own input stack and fluid, both read back
                    // from the recipe.
                    transposer.getMethod("removeFillRecipe", ItemStack.class, Class.forName("net.minecraftforge.fluids.FluidStack")).invoke(null, in, fluid);
                    removedDuctFills++;
                }
            }
            // The press figure is a fixed literal, while the other figures come from the counters
            // and sizes above.
            LogManager.getLogger("projectpower").info("Gear/duct policy: Thermal removed=" + removed + " added=" + added + ", press=20, rolling removed=" + (beforeRolling - rails.size()) + ", carpenter removed=" + removedCarpenter + ", old duct fills removed=" + removedDuctFills);
        } catch (ReflectiveOperationException | RuntimeException e) { throw new IllegalStateException("Cannot enforce gear/duct economics", e); }
    }
}
