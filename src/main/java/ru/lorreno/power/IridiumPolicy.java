/*
 * Removes machine recipes that turn non-iridium inputs into iridium, and marks iridium and
 * everything derived from it as non-replicable in the UU cost graph. apply() edits the static
 * recipe maps of several machine managers through reflection and records one count per manager in
 * removed. excludeReplicationCosts() fills replicationDenied, which replicationBlocked() reads, so
 * denyMachine() only rejects derived items after that method has run. Every reflective failure is
 * rethrown as IllegalStateException, and removals made before the failure stay in place.
 */
package ru.lorreno.power;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;

public final class IridiumPolicy {
    /**
     * Number of recipes removed per manager name, in the order apply() processed them; it is only
     * logged after the run.
     */
    static final Map<String, Integer> removed = new LinkedHashMap<String, Integer>();
    /**
     * Recipes that apply() removed and then re-added with just their non-iridium primary output,
     * one record for each re-added recipe.
     */
    static final List<PreservedProcessing> preservedProcessing = new ArrayList<PreservedProcessing>();

    /**
     * Snapshot of one re-added recipe: the manager name, both inputs, the kept primary output and
     * the energy cost; each stack is passed through func_77946_l before it is stored.
     */
    static final class PreservedProcessing {
        final String manager;
        final ItemStack first;
        final ItemStack second;
        final ItemStack primary;
        final int energy;

        PreservedProcessing(String manager, ItemStack first, ItemStack second, ItemStack primary, int energy) {
            this.manager = manager;
            this.first = first.func_77946_l();
            this.second = second.func_77946_l();
            this.primary = primary.func_77946_l();
            this.energy = energy;
        }
    }

    /**
     * Keys in the form registry-name@metadata for iridium stacks and for outputs derived from
     * them; it is cleared and rebuilt by each excludeReplicationCosts() call.
     */
    private static final Set<String> replicationDenied = new HashSet<String>();

    /**
     * Number of UU graph nodes whose value the last excludeReplicationCosts() set to infinity.
     */
    static int replicationCostNodes;

    /**
     * Returns a sorted, read-only snapshot, so keys added later do not show up in a result that
     * was already returned.
     */
    static Set<String> deniedOutputs() {
        return Collections.unmodifiableSet(new TreeSet<String>(replicationDenied));
    }

    /**
     * Builds the key used by replicationDenied, for example an item named ic2:crafting at metadata
     * 4 gives ic2:crafting@4.
     */
    static String key(ItemStack stack) {
        return stack.func_77973_b().getRegistryName() + "@" + stack.func_77960_j();
    }

    static boolean replicationBlocked(ItemStack stack) {
        return iridium(stack) || stack != null && !stack.func_190926_b()
                && (replicationDenied.contains(key(stack)) || replicationDenied.contains(stack.func_77973_b().getRegistryName() + "@32767"));
    }

    /**
     * Matches two fixed registry-name and metadata pairs, then falls back to any ore dictionary
     * name that contains "iridium" in any letter case.
     */
    public static boolean iridium(ItemStack stack) {
        if (stack == null || stack.func_190926_b()) {
            return false;
        }
        String id = String.valueOf(stack.func_77973_b().getRegistryName());
        int meta = stack.func_77960_j();
        if (id.equals("ic2:misc_resource") && meta == 1 || id.equals("ic2:crafting") && meta == 4) {
            return true;
        }
        // Catches iridium items from other mods through their ore names, for example an item
        // registered as oreIridium.
        for (int ore : OreDictionary.getOreIDs(stack)) {
            if (OreDictionary.getOreName(ore).toLowerCase(Locale.ROOT).contains("iridium")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks from the runtime class up through its superclasses and returns the first declared
     * field with that name, made accessible, so a subclass field hides a superclass field of the
     * same name.
     */
    static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(type + "." + name);
    }

    static Object get(Object target, String name) throws ReflectiveOperationException {
        return field(target.getClass(), name).get(target);
    }

    /**
     * Calls a public method with no arguments, found on the runtime class or inherited.
     */
    static Object call(Object target, String name) throws ReflectiveOperationException {
        return target.getClass().getMethod(name).invoke(target);
    }

    static boolean any(Collection<ItemStack> stacks) {
        for (ItemStack s : stacks) {
            if (iridium(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists every concrete stack that a recipe input can stand for: a stack gives itself, an ore
     * name gives its ores, and an IRecipeInput gives its getInputs() list. A molecular transformer
     * input wrapper is unwrapped through its input field and resolved again, a blusunrize.* input
     * gives its getStackList(), and anything else, including null, gives an empty list.
     */
    static List<ItemStack> candidates(Object input) throws ReflectiveOperationException {
        if (input instanceof ItemStack) {
            return Collections.singletonList((ItemStack) input);
        }
        if (input instanceof String) {
            return OreDictionary.getOres((String) input);
        }
        Class<?> api = Class.forName("ic2.api.recipe.IRecipeInput");
        if (api.isInstance(input)) {
            return (List<ItemStack>) api.getMethod("getInputs").invoke(input);
        }
        // Recursion ends because the wrapped value is resolved as a stack, an ore name or another
        // input type.
        if (input != null && input.getClass().getName().contains("IMolecularTransformerRecipeManager$Input")) {
            return candidates(get(input, "input"));
        }
        if (input != null && input.getClass().getName().startsWith("blusunrize.")) {
            return (List<ItemStack>) call(input, "getStackList");
        }
        return Collections.emptyList();
    }

    public static void apply() {
        try {
            // Molecular transformer: removes every recipe whose output is iridium, whatever its
            // input is.
            Object manager = Class.forName("com.chocohead.advsolar.IMolecularTransformerRecipeManager").getField("RECIPES").get(null);
            Map<?, ?> recipes = (Map<?, ?>) get(manager, "recipes");
            int solar = 0;

            Method clear = Class.forName("ic2.core.recipe.MachineRecipeHelper").getDeclaredMethod("removeCachedRecipes", Object.class);
            clear.setAccessible(true);
            // Iterates over a copy because entries are removed from the live map inside the loop.
            for (Map.Entry<?, ?> row : new ArrayList<Map.Entry<?, ?>>(recipes.entrySet())) {
                if (iridium((ItemStack) call(row.getValue(), "getOutput"))) {
                    // Clears the cached lookup for this key before the map entry is removed.
                    clear.invoke(manager, row.getKey());
                    recipes.remove(row.getKey());
                    solar++;
                }
            }
            removed.put("solarTransformer", solar);

            // FurnaceManager needs the getRecipeList(boolean) overload and the other three use the
            // no-argument one; SmelterManager recipes have two inputs, and the other three use a
            // single input.
            for (String name : new String[]{"PulverizerManager", "FurnaceManager", "CentrifugeManager", "SmelterManager"}) {
                Class<?> type = Class.forName("cofh.thermalexpansion.util.managers.machine." + name);
                int count = 0;
                Object[] nativeRows = name.equals("FurnaceManager")
                        ? (Object[]) type.getMethod("getRecipeList", boolean.class).invoke(null, false)
                        : (Object[]) type.getMethod("getRecipeList").invoke(null);
                for (Object recipe : nativeRows) {
                    boolean pair = name.equals("SmelterManager");
                    ItemStack first = (ItemStack) call(recipe, pair ? "getPrimaryInput" : "getInput");
                    ItemStack second = pair ? (ItemStack) call(recipe, "getSecondaryInput") : ItemStack.field_190927_a;
                    // Recipes that already consume iridium are left alone; only recipes that
                    // create iridium from other inputs are treated.
                    if (iridium(first) || iridium(second)) {
                        continue;
                    }
                    // Centrifuge outputs are a list, so any iridium entry removes the whole recipe
                    // and nothing is re-added.
                    if (name.equals("CentrifugeManager")) {
                        if (any((List<ItemStack>) call(recipe, "getOutput"))) {
                            type.getMethod("removeRecipe", ItemStack.class).invoke(null, first);
                            ++count;
                        }
                        continue;
                    }
                    ItemStack primary = (ItemStack) call(recipe, name.equals("FurnaceManager") ? "getOutput" : "getPrimaryOutput");
                    ItemStack secondary = name.equals("FurnaceManager") ? ItemStack.field_190927_a : (ItemStack) call(recipe, "getSecondaryOutput");
                    if (iridium(primary) || iridium(secondary)) {
                        // A smelter recipe whose iridium was only the secondary output comes back
                        // with the same inputs and energy and with just its primary output.
                        if (pair) {
                            type.getMethod("removeRecipe", ItemStack.class, ItemStack.class).invoke(null, first, second);
                            if (!iridium(primary)) {
                                int energy = (Integer) call(recipe, "getEnergy");
                                type.getMethod("addRecipe", int.class, ItemStack.class, ItemStack.class, ItemStack.class)
                                        .invoke(null, energy, first, second, primary);
                                preservedProcessing.add(new PreservedProcessing(name, first, second, primary, energy));
                            }
                        } else {
                            type.getMethod("removeRecipe", ItemStack.class).invoke(null, first);
                            // Only the pulverizer keeps its non-iridium primary output; a furnace
                            // recipe with an iridium output is removed and not re-added.
                            if (name.equals("PulverizerManager") && !iridium(primary)) {
                                int energy = (Integer) call(recipe, "getEnergy");
                                type.getMethod("addRecipe", int.class, ItemStack.class, ItemStack.class)
                                        .invoke(null, energy, first, primary);
                                preservedProcessing.add(new PreservedProcessing(name, first, second, primary, energy));
                            }
                        }
                        // Counts the recipe once, whether or not it was re-added.
                        ++count;
                    }
                }
                removed.put(name, count);
            }

            Class<?> api = Class.forName("ic2.api.recipe.IMachineRecipeManager");
            String[] managerFields = new String[]{"macerator", "extractor", "compressor", "centrifuge", "blastfurnace",
                "blockcutter", "metalformerCutting", "metalformerExtruding", "metalformerRolling", "oreWashing"};
            // For each IC2 manager listed in managerFields, read from the static fields of
            // ic2.api.recipe.Recipes, removes recipes whose outputs include iridium while no input
            // alias is iridium.
            for (String name : managerFields) {
                Object nativeManager = Class.forName("ic2.api.recipe.Recipes").getField(name).get(null);
                int count = 0;
                // The recipes are copied first so that removeRecipe calls do not change the
                // collection being iterated.
                List<Object> rows = new ArrayList<Object>();
                for (Object recipe : (Iterable<?>) api.getMethod("getRecipes").invoke(nativeManager)) {
                    rows.add(recipe);
                }
                for (Object recipe : rows) {
                    Collection<ItemStack> outputs = (Collection<ItemStack>) call(recipe, "getOutput");
                    Object input = call(recipe, "getInput");
                    if (any(outputs) && !any(candidates(input))) {
                        // Removal runs once per concrete alias of the input, for example once per
                        // ore in an ore-name input, but the recipe counts only once.
                        for (ItemStack alias : candidates(input)) {
                            nativeManager.getClass().getMethod("removeRecipe", ItemStack.class, Collection.class)
                                    .invoke(nativeManager, alias, outputs);
                        }
                        ++count;
                    }
                }
                removed.put("ic2." + name, count);
            }
        } catch (Exception error) {
            throw new IllegalStateException("Iridium production policy failed", error);
        }
        LogManager.getLogger("projectpower").info("Iridium source policy " + removed);
    }

    /**
     * Returns true when the tile was stopped. A class name ending in TileEntityScanner is reset if
     * either its first input slot or its pattern is blocked; any other tile is treated as having a
     * pattern, patternUu and mode, and a blocked pattern makes its UU cost infinite and sets mode
     * to the STOPPED constant.
     */
    public static boolean denyMachine(Object tile) {
        try {
            if (tile.getClass().getName().endsWith("TileEntityScanner")) {
                Object slot = get(tile, "inputSlot");
                ItemStack input = (ItemStack) slot.getClass().getMethod("get", int.class).invoke(slot, 0);
                if (replicationBlocked(input) || replicationBlocked((ItemStack) get(tile, "pattern"))) {
                    tile.getClass().getMethod("reset").invoke(tile);
                    return true;
                }
                return false;
            }
            // A null pattern counts as not blocked, so the tile keeps running.
            if (!replicationBlocked((ItemStack) get(tile, "pattern"))) {
                return false;
            }
            field(tile.getClass(), "patternUu").setDouble(tile, Double.POSITIVE_INFINITY);
            Field mode = field(tile.getClass(), "mode");
            // If the enum has no STOPPED constant, mode is left as it was, but the method still
            // returns true because patternUu is already infinite.
            for (Object value : mode.getType().getEnumConstants()) {
                if (((Enum<?>) value).name().equals("STOPPED")) {
                    mode.set(tile, value);
                }
            }
            return true;
        } catch (Exception error) {
            throw new IllegalStateException("Cannot reject iridium replication", error);
        }
    }

    /**
     * Builds replicationDenied from the UU graph and recipe transformations, then sets the value
     * of every blocked node to positive infinity. It must run before denyMachine() to reject
     * derived outputs, because until then only direct iridium stacks are blocked.
     */
    public static void excludeReplicationCosts() {
        try {
            Class<?> graph = Class.forName("ic2.core.uu.UuGraph");
            // Calls UuGraph.get once with a stone stack before reading the static nodes field, and
            // discards the result.
            graph.getMethod("get", ItemStack.class).invoke(null, PlatePolicy.stack("minecraft:stone"));
            Map<?, ?> nodes = (Map<?, ?>) field(graph, "nodes").get(null);
            // Seeds the set with every graph node whose stack is iridium; the closure below grows
            // from these keys.
            replicationDenied.clear();
            for (Object node : nodes.values()) {
                ItemStack stack = leanStack(get(node, "stack"));
                if (iridium(stack)) {
                    replicationDenied.add(key(stack));
                }
            }

            Object index = Class.forName("ic2.core.uu.UuIndex").getField("instance").get(null);
            Class<?> api = Class.forName("ic2.core.uu.IRecipeResolver");
            List<Object> transforms = new ArrayList<Object>();
            for (Object resolver : (List<?>) get(index, "resolvers")) {
                transforms.addAll((List<?>) api.getMethod("getTransformations").invoke(resolver));
            }
            // Propagate the denial to every output that can only be made from denied inputs
            boolean changed;
            // Repeats until a full pass adds no key; the set only grows and is limited by the
            // outputs of the transformations, so the loop ends.
            do {
                changed = false;
                for (Object transform : transforms) {
                    boolean needs = false;
                    for (List<?> alternatives : (List<List<?>>) get(transform, "inputs")) {
                        // An input slot counts as needing denied material only if it has
                        // alternatives and all of them are blocked; one such slot is enough to
                        // deny the outputs, for example inputs [[iridium], [stone, cobblestone]].
                        boolean all = !alternatives.isEmpty();
                        for (Object alternative : alternatives) {
                            all &= replicationBlocked(leanStack(alternative));
                        }
                        needs |= all;
                    }
                    if (!needs) {
                        continue;
                    }
                    for (Object output : (List<?>) get(transform, "outputs")) {
                        ItemStack stack = leanStack(output);
                        // A non-iridium output with an ore name that is a key of
                        // TradePolicy.resources() is skipped and never denied.
                        boolean independent = false;
                        for (int ore : OreDictionary.getOreIDs(stack)) {
                            independent |= TradePolicy.resources().containsKey(OreDictionary.getOreName(ore));
                        }
                        if (independent && !iridium(stack)) {
                            continue;
                        }
                        // add returns false for a key that is already present, so only new keys
                        // cause another pass.
                        changed |= replicationDenied.add(key(stack));
                    }
                }
            } while (changed);

            // Also matches nodes through their @32767 keys and through the direct iridium test in
            // replicationBlocked.
            int denied = 0;
            for (Object node : nodes.values()) {
                ItemStack stack = leanStack(get(node, "stack"));
                if (!replicationBlocked(stack)) {
                    continue;
                }
                field(node.getClass(), "value").setDouble(node, Double.POSITIVE_INFINITY);
                ++denied;
            }
            replicationCostNodes = denied;
            LogManager.getLogger("projectpower").info("Iridium UU closure excluded " + denied + " cost nodes, output families=" + replicationDenied.size());
        } catch (Exception error) {
            throw new IllegalStateException("Cannot exclude iridium UU values", error);
        }
    }

    /**
     * Converts a UU graph stack object through its public toMcStack(); setAccessible lets the call
     * work even when the declaring class is not public.
     */
    static ItemStack leanStack(Object lean) throws ReflectiveOperationException {
        Method toMcStack = lean.getClass().getMethod("toMcStack");
        toMcStack.setAccessible(true);
        return (ItemStack) toMcStack.invoke(lean);
    }
}
