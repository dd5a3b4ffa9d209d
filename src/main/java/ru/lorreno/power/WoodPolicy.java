/*
 * Makes each log-to-plank conversion it finds yield two planks per log, in crafting recipes and in
 * three machine recipe lists reached by reflection. apply walks the crafting registry directly,
 * then the thermal.sawmill, mekanism.sawmill and ic2.blockcutter recipe lists, passing each input
 * and primary output to normalize. Items are classified by their ore dictionary names, logWood and
 * plankWood. Each rewritten output raises a per-source counter in changed, and apply logs those
 * counters at the end.
 */
package ru.lorreno.power;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;

public final class WoodPolicy {
    /**
     * Counts of rewritten outputs keyed by source label. Insertion order is kept, so the log lists
     * sources in the order they first changed. The map is static and never cleared, so counts
     * accumulate across calls.
     */
    static final Map<String, Integer> changed = new LinkedHashMap<String, Integer>();

    /**
     * True only when a non-empty stack carries the given ore dictionary name among its ore IDs;
     * null and empty stacks are never wood.
     */
    static boolean wood(ItemStack stack, String form) {
        if (stack == null || stack.func_190926_b()) return false;
        for (int id : OreDictionary.getOreIDs(stack))
            if (OreDictionary.getOreName(id).equals(form)) return true;
        return false;
    }
    /**
     * Sets the output count to twice the input count, only for a log input and a plank output.
     * Example: 3 logs with an output of 4 planks gives amount 6, so the output becomes 6 and the
     * table's counter rises by one; an output already at 6 is left alone and not counted. If 6
     * exceeded the output's func_77976_d limit the method would throw, and apply turns that into
     * its own failure.
     */
    static void normalize(ItemStack input, ItemStack output, String table) {
        if (!wood(input, "logWood") || !wood(output, "plankWood")) return;
        int amount = input.func_190916_E() * 2;
        if (amount > output.func_77976_d())
            throw new IllegalStateException("Oversized wood batch " + table);
        if (output.func_190916_E() != amount) {
            output.func_190920_e(amount); changed.put(table, changed.getOrDefault(table, 0) + 1);
        }
    }
    public static void apply() {
        try {
            // Crafting recipes made only of logs yield two planks per log
            for (IRecipe recipe : ForgeRegistries.RECIPES) {
                ItemStack output = recipe.func_77571_b();
                if (!wood(output, "plankWood")) continue;
                // logs counts ingredient slots, not item counts; valid drops to false as soon as a
                // non-empty slot accepts no log.
                int logs = 0;
                boolean valid = true;
                for (Ingredient ingredient : recipe.func_192400_c()) {
                    ItemStack[] stacks = ingredient.func_193365_a();
                    // An ingredient with no matching stacks is an empty grid slot, so it neither
                    // counts as a log nor invalidates the recipe.
                    if (stacks.length == 0) continue;
                    boolean log = false;
                    for (ItemStack stack : stacks) log |= wood(stack, "logWood");
                    if (log) logs++; else valid = false;
                }
                // Example: a recipe with one log slot gets 2 planks and one with two log slots
                // gets 4, while a log plus a stick fails valid and is left unchanged.
                if (logs > 0 && valid && output.func_190916_E() != logs * 2) {
                    output.func_190920_e(logs * 2);
                    changed.put("crafting", changed.getOrDefault("crafting", 0) + 1);
                }
            }
            // Each reflective lookup throws if its class, field or method is absent, and the catch
            // turns that into a failure of the whole apply, so all three machine sources must be
            // present.
            Class<?> sawmill = Class.forName("cofh.thermalexpansion.util.managers.machine.SawmillManager");
            for (Object recipe : (Object[]) sawmill.getMethod("getRecipeList").invoke(null))
                normalize((ItemStack) IridiumPolicy.call(recipe, "getInput"), (ItemStack) IridiumPolicy.call(recipe, "getPrimaryOutput"), "thermal.sawmill");
            Class<?> machine = Class.forName("mekanism.common.recipe.RecipeHandler$Recipe");
            Object type = machine.getField("PRECISION_SAWMILL").get(null);
            Map<?, ?> recipes = (Map<?, ?>) machine.getMethod("get").invoke(type);
            for (Object recipe : recipes.values()) {
                // The input item is read from the input object's ingredient field and the main
                // product from the outputs' primaryOutput field.
                ItemStack input = (ItemStack) IridiumPolicy.get(IridiumPolicy.call(recipe, "getInput"), "ingredient");
                Object outputs = IridiumPolicy.call(recipe, "getOutput");
                normalize(input, (ItemStack) IridiumPolicy.get(outputs, "primaryOutput"), "mekanism.sawmill");
            }
            Object cutter = Class.forName("ic2.api.recipe.Recipes").getField("blockcutter").get(null);
            for (Object recipe : (Iterable<?>) Class.forName("ic2.api.recipe.IMachineRecipeManager").getMethod("getRecipes").invoke(cutter)) {
                Object input = IridiumPolicy.call(recipe, "getInput");
                // One input can stand for several items; the first candidate serves as the
                // representative, and inputs with no candidates are skipped.
                int amount = (Integer) Class.forName("ic2.api.recipe.IRecipeInput").getMethod("getAmount").invoke(input);
                List<ItemStack> stacks = IridiumPolicy.candidates(input);
                if (stacks.isEmpty()) continue;
                // The count is set on the stack returned by func_77946_l, not on the candidate,
                // and is sized to the recipe amount so normalize doubles that amount for every
                // output in the collection.
                ItemStack source = stacks.get(0).func_77946_l(); source.func_190920_e(amount);
                for (ItemStack out : (Collection<ItemStack>) IridiumPolicy.call(recipe, "getOutput"))
                    normalize(source, out, "ic2.blockcutter");
            }
            // Logged once, after all four sources are processed.
            LogManager.getLogger("projectpower").info("Wood policy: one log / two matching planks " + changed);
        } catch (Exception error) { throw new IllegalStateException("Cannot enforce wood outputs", error); }
    }
}
