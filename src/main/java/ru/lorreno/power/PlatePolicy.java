/*
 * Makes plates come from two ingots by rewriting plate recipes in the Thermal compactor and the
 * Railcraft rolling machine. A bundled JSON maps each metal name to the item id of its canonical
 * plate. canonical() loads and caches that map, and metal() recognises a plate output by its
 * "plate<Metal>" ore name checked against the map's keys. apply() runs the compactor rewrite first
 * and then replaces the rolling-machine recipes, both through reflection. The map resolves items
 * from the registry, so none of this can work before items are registered.
 */
package ru.lorreno.power;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;

public final class PlatePolicy {
    /**
     * Null until the first successful load, then the unmodifiable map returned by every later
     * call; a failed load leaves it null, so the next call tries again.
     */
    private static Map<String, ItemStack> cached;

    public static Map<String, ItemStack> canonical() {
        if (cached != null) return cached;
        // The resource is read as UTF-8 from the classpath root; if the file is absent,
        // requireNonNull throws NullPointerException, which the IOException handler below does not
        // wrap.
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(PlatePolicy.class.getResourceAsStream("/plates-policy.json")), "UTF-8")) {
            // LinkedHashMap keeps the JSON key order, which also fixes the order in which apply()
            // adds rolling recipes.
            Map<String, String> ids = new Gson().fromJson(reader, new TypeToken<LinkedHashMap<String, String>>() {}.getType());
            Map<String, ItemStack> result = new LinkedHashMap<String, ItemStack>();
            for (Map.Entry<String, String> entry : ids.entrySet()) result.put(entry.getKey(), stack(entry.getValue()));
            // The file must list exactly 22 metals; any other count fails here before anything is
            // cached.
            if (result.size() != 22) throw new IllegalStateException("Incomplete plate policy");
            cached = Collections.unmodifiableMap(result);
            return cached;
        } catch (IOException error) {
            throw new IllegalStateException(error);
        }
    }

    // Parses "modid:name" or "modid:name:meta" into a single-item stack.
    public static ItemStack stack(String id) {
        // Example: "modid:plate:3" splits into three parts and gives metadata 3, and "modid:plate"
        // gives metadata 0; an id without a colon fails at parts[1], and any fourth part is
        // ignored.
        String[] parts = id.split(":");
        Item item = Item.field_150901_e.func_82594_a(new ResourceLocation(parts[0], parts[1]));
        // An unregistered id stops the whole policy load, since canonical() calls this for every
        // entry.
        if (item == null) throw new IllegalStateException("Missing plate policy item " + id);
        return new ItemStack(item, 1, parts.length == 3 ? Integer.parseInt(parts[2]) : 0);
    }

    // Returns the policy metal whose "plate<Metal>" ore name the stack carries, or null.
    public static String metal(ItemStack output) {
        if (output == null || output.func_190926_b()) return null;
        Set<String> metals = canonical().keySet();
        // The first matching ore name wins; for example "plateCopper" yields "Copper" after
        // dropping the five letters of "plate", but only if "Copper" is a policy key.
        for (int id : OreDictionary.getOreIDs(output)) {
            String ore = OreDictionary.getOreName(id);
            if (ore.startsWith("plate") && metals.contains(ore.substring(5))) return ore.substring(5);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static List<?> railRecipes() throws ReflectiveOperationException {
        Class<?> type = Class.forName("mods.railcraft.common.util.crafting.RollingMachineCrafter");
        return (List<?>) type.getMethod("getRecipes").invoke(type.getField("INSTANCE").get(null));
    }

    public static void apply() {
        try {
            normalizeThermal();
            List<?> recipes = railRecipes();
            int before = recipes.size();
            // Removes every rolling recipe whose output carries a policy plate ore name, whatever
            // its inputs; the cast assumes each entry is an IRecipe.
            recipes.removeIf(recipe -> metal(((net.minecraft.item.crafting.IRecipe) recipe).func_77571_b()) != null);
            int removed = before - recipes.size();
            // Removing nothing counts as a failure, so the new recipes are never added on top of
            // an untouched recipe set.
            if (removed == 0) throw new IllegalStateException("No Railcraft plate recipes found to replace");
            Class<?> type = Class.forName("mods.railcraft.common.util.crafting.RollingMachineCrafter");
            Object crafter = type.getField("INSTANCE").get(null);
            Class<?> builderType = Class.forName("mods.railcraft.api.crafting.IRollingMachineCrafter$IRollingMachineRecipeBuilder");
            Class<?> recipeBuilderType = Class.forName("mods.railcraft.api.crafting.IRecipeBuilder");
            for (Map.Entry<String, ItemStack> entry : canonical().entrySet()) {
                // Steel gets no rolling recipe: its old ones are removed above, but none is added
                // back.
                if (entry.getKey().equals("Steel")) continue;
                // A copy of the cached stack is passed, so the recipe never holds the shared
                // canonical instance.
                Object builder = type.getMethod("newRecipe", ItemStack.class).invoke(crafter, entry.getValue().func_77946_l());
                // The name follows the key, e.g. "Copper" gives
                // projectpower:plate_copper_two_ingots; Locale.ROOT keeps lowercasing independent
                // of the system language.
                recipeBuilderType.getMethod("name", ResourceLocation.class).invoke(builder, new ResourceLocation("projectpower", "plate_" + entry.getKey().toLowerCase(java.util.Locale.ROOT) + "_two_ingots"));
                // The outer array is invoke's argument list and the inner array is the single
                // Object[] vararg, so the recipe gets two ore-name ingredients such as
                // "ingotCopper".
                builderType.getMethod("shapeless", Object[].class).invoke(builder, new Object[]{new Object[]{"ingot" + entry.getKey(), "ingot" + entry.getKey()}});
            }
            LogManager.getLogger("projectpower").info("Plate policy: replaced " + removed + " Railcraft recipes with 21 canonical 2:1 recipes; steel plates stay on IC2/IE");
        } catch (ReflectiveOperationException | RuntimeException error) {
            // Missing classes, missing methods and recipe errors all surface as one
            // IllegalStateException to the caller.
            throw new IllegalStateException("Cannot enforce Railcraft plate economics", error);
        }
    }

    // Rewrites Thermal compactor plate recipes to 2 ingots -> 1 canonical plate and drops non-ingot inputs.
    private static void normalizeThermal() throws ReflectiveOperationException {
        Class<?> manager = Class.forName("cofh.thermalexpansion.util.managers.machine.CompactorManager");
        Class<?> mode = Class.forName("cofh.thermalexpansion.util.managers.machine.CompactorManager$Mode");
        java.lang.reflect.Method list = manager.getMethod("getRecipeList", mode);
        java.lang.reflect.Method remove = manager.getMethod("removeRecipe", ItemStack.class, mode);
        java.lang.reflect.Method add = manager.getMethod("addRecipe", int.class, ItemStack.class, ItemStack.class, mode);
        int changed = 0;
        int shortcuts = 0;
        // Every compactor mode is scanned, and only recipes whose output metal() recognises are
        // touched.
        for (Object value : mode.getEnumConstants()) for (Object recipe : (Object[]) list.invoke(null, value)) {
            ItemStack output = (ItemStack) recipe.getClass().getMethod("getOutput").invoke(recipe);
            String metal = metal(output);
            if (metal == null) continue;
            ItemStack input = (ItemStack) recipe.getClass().getMethod("getInput").invoke(recipe);
            // The input counts as an ingot if it matches any ore-dictionary entry for
            // "ingot<Metal>"; non-strict matching lets wildcard-metadata entries match any
            // metadata.
            boolean ingot = OreDictionary.getOres("ingot" + metal).stream().anyMatch(s -> OreDictionary.itemMatches(s, input, false));
            ItemStack expected = canonical().get(metal);
            // Recipes already in canonical form, exactly 2 ingots to 1 policy plate, are left as
            // they are.
            if (ingot && input.func_190916_E() == 2 && output.func_190916_E() == 1 && OreDictionary.itemMatches(expected, output, false)) continue;
            remove.invoke(null, input, value);
            // Non-ingot inputs are removed without replacement and counted as shortcuts.
            if (!ingot) {
                shortcuts++;
                LogManager.getLogger("projectpower").info("Removed Thermal plate shortcut: " + input + " -> " + output);
                continue;
            }
            // Example: a 1-ingot recipe that yields a different plate item is removed and added
            // back as 2 of the same ingot with the same energy, yielding a copy of the canonical
            // plate.
            ItemStack two = input.func_77946_l();
            two.func_190920_e(2);
            int energy = (Integer) recipe.getClass().getMethod("getEnergy").invoke(recipe);
            // A null result from addRecipe is treated as a rejected recipe and aborts the whole
            // policy.
            if (add.invoke(null, energy, two, expected.func_77946_l(), value) == null) {
                throw new IllegalStateException("Cannot replace Thermal plate recipe " + metal + " " + value);
            }
            changed++;
        }
        LogManager.getLogger("projectpower").info("Plate policy Thermal: normalized " + changed + " recipes, removed " + shortcuts + " non-ingot shortcuts");
    }
}
