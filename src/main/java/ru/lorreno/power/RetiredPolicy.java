/*
 * Enforces a manifest of retired and alias item roles, read once from retired-items.json and
 * indexed by registry id. retired, retiredItem and hiddenAlias answer per-stack queries against
 * that index, and two interaction handlers cancel right-clicks with two kit items. apply() runs
 * once: it checks that every manifest id is registered, swaps IC2 cable ingredients for tiered
 * Mekanism transmitters, and strips retired outputs from furnace and mod machine tables through
 * reflection. It then removes crafting recipes whose mandatory inputs are all retired and re-scans
 * to prove nothing retired survived. Removal counts and replacement rows stay in static state,
 * which the package accessors expose read-only.
 */
package ru.lorreno.power;

import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.registries.ForgeRegistry;

import org.apache.logging.log4j.LogManager;

public final class RetiredPolicy {
    /**
     * Loaded in the static initializer, so a bad or missing manifest fails class initialization
     * and every later use of the class fails too.
     */
    private static final List<JsonObject> ENTRIES = readEntries();
    /**
     * Must be declared after ENTRIES, because index() reads ENTRIES during static initialization;
     * in the other order it would see null.
     */
    private static final Map<String, List<JsonObject>> BY_ID = index();
    /**
     * Set only at the end of a fully successful apply(), so a run that throws leaves it false and
     * a later call runs every step again.
     */
    private static boolean applied;
    /**
     * Counts of removed recipes keyed by scan group such as "furnace" or "ic2.macerator", plus
     * "crafting.mandatoryRetiredInputs".
     */
    private static final Map<String, Integer> REMOVED = new LinkedHashMap<String, Integer>();
    private static final List<Map<String, Object>> CABLE_REPLACEMENTS = new ArrayList<Map<String, Object>>();
    private static final List<Map<String, Object>> MANDATORY_INPUT_REMOVALS = new ArrayList<Map<String, Object>>();
    /**
     * Names of static fields on ic2.api.recipe.Recipes; scan() fails if any one of them is null.
     */
    private static final String[] IC2_MANAGERS = {"macerator", "extractor", "compressor", "centrifuge", "blastfurnace", "blockcutter", "metalformerCutting", "metalformerExtruding", "metalformerRolling", "oreWashing"};
    private static final String[] THERMAL_MANAGERS = {"BrewerManager", "CentrifugeManager", "ChargerManager", "CompactorManager", "CrucibleManager", "EnchanterManager", "ExtruderManager", "FurnaceManager", "InsolatorManager", "PrecipitatorManager", "PulverizerManager", "RefineryManager", "SawmillManager", "SmelterManager", "TransposerManager"};
    private static final String[] IE_RECIPES = {"ArcFurnaceRecipe", "BlastFurnaceRecipe", "CokeOvenRecipe", "CrusherRecipe", "MetalPressRecipe", "AlloyRecipe", "BottlingMachineRecipe"};

    private static List<JsonObject> readEntries() {
        // requireNonNull turns a missing resource into an exception, which the catch below wraps
        // like any parse or validation failure.
        try (Reader in = new InputStreamReader(Objects.requireNonNull(RetiredPolicy.class.getResourceAsStream("/retired-items.json")), "UTF-8")) {
            JsonObject document = new JsonParser().parse(in).getAsJsonObject();
            if (document.get("schemaVersion").getAsInt() != 1) throw new IllegalStateException("Unsupported retired manifest schema");
            List<JsonObject> result = new ArrayList<JsonObject>();
            for (JsonElement value : document.getAsJsonArray("entries")) {
                JsonObject entry = value.getAsJsonObject();
                // disposition must be exactly "retired" or "alias"; a missing disposition key
                // makes get return null, and the resulting exception is wrapped by the catch.
                if (!entry.has("id") || !entry.has("damage") || !Arrays.asList("retired", "alias").contains(entry.get("disposition").getAsString())) {
                    throw new IllegalStateException("Incomplete retired entry " + entry);
                }
                result.add(entry);
            }
            // An empty entries array is rejected, so ENTRIES always holds at least one row.
            if (result.isEmpty()) throw new IllegalStateException("Empty retired policy");
            return Collections.unmodifiableList(result);
        } catch (Exception error) {
            throw new IllegalStateException("Cannot read retired role policy", error);
        }
    }

    /**
     * Groups rows by id in manifest order; one id can carry several rows, for example different
     * damage values or tags, and callers test each row in turn.
     */
    private static Map<String, List<JsonObject>> index() {
        Map<String, List<JsonObject>> result = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject row : ENTRIES) {
            result.computeIfAbsent(row.get("id").getAsString(), k -> new ArrayList<JsonObject>()).add(row);
        }
        return result;
    }

    static List<JsonObject> entries() { return ENTRIES; }

    /**
     * The accessors return read-only views of the live collections, so callers see entries added
     * later by apply().
     */
    static Map<String, Integer> removals() { return Collections.unmodifiableMap(REMOVED); }

    static List<Map<String, Object>> cableReplacements() {
        return Collections.unmodifiableList(CABLE_REPLACEMENTS);
    }

    static List<Map<String, Object>> mandatoryInputRemovals() {
        return Collections.unmodifiableList(MANDATORY_INPUT_REMOVALS);
    }

    public static int entryCount() { return ENTRIES.size(); }

    /**
     * The damage string "*" matches any damage; any other value is parsed as an int and must equal
     * the stack's damage exactly, and a non-numeric string throws here.
     */
    private static boolean matches(ItemStack stack, JsonObject row) {
        String damage = row.get("damage").getAsString();
        if (!"*".equals(damage) && stack.func_77960_j() != Integer.parseInt(damage)) return false;
        // A row without "tag" matches on id and damage alone; otherwise every tag key must match,
        // and extra keys on the stack are ignored.
        if (!row.has("tag")) return true;
        NBTTagCompound actual = stack.func_77978_p();
        // Row {"tag":{"mode":1},"missingTagDefaults":{"mode":1}} matches a stack with no tag or no
        // mode key, because the default is taken as the stored value; without that default the
        // same stack fails.
        JsonObject defaults = row.has("missingTagDefaults") ? row.getAsJsonObject("missingTagDefaults") : new JsonObject();
        for (Map.Entry<String, JsonElement> field : row.getAsJsonObject("tag").entrySet()) {
            JsonElement expected = field.getValue();
            // A key absent from the stack matches only if the defaults hold a value equal to the
            // expected one; a stack value is never compared with the default.
            if (actual == null || !actual.func_74764_b(field.getKey())) {
                if (!defaults.has(field.getKey()) || !defaults.get(field.getKey()).equals(expected)) return false;
            } else if (expected.isJsonPrimitive() && expected.getAsJsonPrimitive().isNumber()) {
                // 99 accepts any numeric NBT type
                if (!actual.func_150297_b(field.getKey(), 99) || actual.func_74769_h(field.getKey()) != expected.getAsDouble()) return false;
            } else if (expected.isJsonPrimitive() && expected.getAsJsonPrimitive().isString()) {
                // String values must be stored under the tag type id checked and equal the
                // expected string exactly.
                if (!actual.func_150297_b(field.getKey(), 8) || !actual.func_74779_i(field.getKey()).equals(expected.getAsString())) return false;
            } else throw new IllegalStateException("Unsupported typed retirement tag " + row);
        }
        // Reached only after every tag key passed; a JSON value that is neither number nor string
        // throws instead of failing the match.
        return true;
    }

    /**
     * Only rows whose disposition is "retired" count; alias rows never make a stack retired. Null,
     * empty or unregistered stacks are never retired.
     */
    public static boolean retired(ItemStack stack) {
        if (stack == null || stack.func_190926_b() || stack.func_77973_b().getRegistryName() == null) return false;
        for (JsonObject row : BY_ID.getOrDefault(stack.func_77973_b().getRegistryName().toString(), Collections.<JsonObject>emptyList())) {
            if ("retired".equals(row.get("disposition").getAsString()) && matches(stack, row)) return true;
        }
        return false;
    }

    /**
     * Answers for an item without a stack: a retired row with wildcard damage and no tag retires
     * the whole item.
     */
    public static boolean retiredItem(Item item) {
        if (item == null || item.getRegistryName() == null) return false;
        for (JsonObject row : BY_ID.getOrDefault(item.getRegistryName().toString(), Collections.<JsonObject>emptyList())) {
            if ("retired".equals(row.get("disposition").getAsString()) && !row.has("tag") && "*".equals(row.get("damage").getAsString())) return true;
        }
        // Otherwise, when the item flag tested here is false, a single damage-0 stack stands in
        // for the item; when it is true, the answer is false unless the wildcard case above
        // applied.
        return !item.func_77614_k() && retired(new ItemStack(item, 1, 0));
    }

    /**
     * Matches exactly two registry ids and ignores damage and tag.
     */
    private static boolean retiredKit(ItemStack stack) {
        if (stack.func_190926_b() || stack.func_77973_b().getRegistryName() == null) return false;
        String id = stack.func_77973_b().getRegistryName().toString();
        return id.equals("forestry:kit_pickaxe") || id.equals("forestry:kit_shovel");
    }

    private static void refuseKit(PlayerInteractEvent event) {
        // Canceled events, events failing the world or player flag checks, and stacks other than
        // the two kits pass through untouched.
        if (event.isCanceled() || event.getWorld().field_72995_K || event.getEntityPlayer().func_184812_l_() || !retiredKit(event.getItemStack())) return;
        event.setCanceled(true);
        // FAIL is set as the cancellation result as well as canceling, and the player gets a
        // translated message.
        event.setCancellationResult(EnumActionResult.FAIL);
        event.getEntityPlayer().func_145747_a(new TextComponentTranslation("projectpower.retired.use_disabled"));
    }

    /**
     * Both handlers are instance methods, so an instance must be registered on the event bus;
     * HIGHEST priority lets them cancel before handlers at lower priority see the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void useItem(PlayerInteractEvent.RightClickItem event) { refuseKit(event); }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void useBlock(PlayerInteractEvent.RightClickBlock event) { refuseKit(event); }

    /**
     * True for stacks that a manifest alias row matches, or that carry an ore name mapped by
     * TradePolicy.resources() but do not match that name's canonical stack. Chisel, LittleTiles
     * and BiblioCraft items are never hidden.
     */
    public static boolean hiddenAlias(ItemStack stack) {
        if (stack == null || stack.func_190926_b() || stack.func_77973_b().getRegistryName() == null) return false;
        String id = stack.func_77973_b().getRegistryName().toString();
        if (id.startsWith("chisel:") || id.startsWith("littletiles:") || id.startsWith("bibliocraft:")) return false;
        for (JsonObject row : BY_ID.getOrDefault(id, Collections.<JsonObject>emptyList())) {
            if ("alias".equals(row.get("disposition").getAsString()) && matches(stack, row)) return true;
        }
        boolean material = false;
        // Example: a stack whose ore name maps to a canonical id hides only if it fails the
        // canonical match for every mapped ore name; one passing match returns false at once.
        for (int ore : OreDictionary.getOreIDs(stack)) {
            String form = OreDictionary.getOreName(ore);
            String canonical = TradePolicy.resources().get(form);
            if (canonical != null) {
                material = true;
                // itemMatches with strict false lets wildcard damage on the canonical stack match
                // any damage of this stack.
                if (OreDictionary.itemMatches(PlatePolicy.stack(canonical), stack, false)) return false;
            }
        }
        // Stacks with no mapped ore name return false.
        return material;
    }

    /**
     * synchronized together with the applied flag makes concurrent or repeated calls run the
     * enforcement at most once successfully.
     */
    public static synchronized void apply() {
        if (applied) return;
        try {
            for (JsonObject row : ENTRIES) {
                // Every manifest id must resolve in the item registry before anything is changed.
                if (Item.field_150901_e.func_82594_a(new ResourceLocation(row.get("id").getAsString())) == null) throw new IllegalStateException("Missing retired manifest item " + row);
            }
            // Runs before the scans; it rewrites only recipes whose output is not retired.
            replaceOpaqueCableInputs();
            // The removing pass throws on a retired crafting output instead of removing it, so
            // crafting outputs must already be gone before apply() runs.
            Scan scanned = scan(true);
            // A second, read-only pass proves the removals took effect; the first eight violations
            // are shown in the error.
            Scan after = scan(false);
            if (!after.violations.isEmpty()) {
                throw new IllegalStateException("Retired outputs survived policy " + after.violations.subList(0, Math.min(8, after.violations.size())));
            }
            // Counts are recorded only after the verification pass succeeds.
            REMOVED.putAll(scanned.removed);
            // Works from the post-removal scan so that only recipes still registered are
            // considered.
            removeMandatoryRetiredInputRecipes(after);
            // A fresh scan after the crafting removals must report no mandatory all-retired input
            // cells, or apply() fails.
            Map<String, Object> inputs = RetiredAudit.nativeInputs(scan(false));
            if (!((List<?>) inputs.get("mandatoryAllRetiredInputCells")).isEmpty()) {
                throw new IllegalStateException("Mandatory retired input survived policy " + inputs.get("mandatoryAllRetiredInputCells"));
            }
            applied = true;
            LogManager.getLogger("projectpower").info("Retired roles " + ENTRIES.size() + "; native recipes removed " + REMOVED + "; opaque cable inputs replaced " + CABLE_REPLACEMENTS.size());
        } catch (Exception error) {
            // Every failure, including reflection errors from absent mod classes, is wrapped;
            // changes already made to recipe tables stay in place.
            throw new IllegalStateException("Cannot enforce retired roles", error);
        }
    }

    /**
     * Removes from the Forge crafting registry each recipe that RetiredAudit.nativeInputs lists
     * under "mandatoryAllRetiredInputCells".
     */
    private static void removeMandatoryRetiredInputRecipes(Scan scan) throws Exception {
        Map<String, Object> inputs = RetiredAudit.nativeInputs(scan);
        List<Map<String, Object>> dead = (List<Map<String, Object>>) inputs.get("mandatoryAllRetiredInputCells");
        if (dead.isEmpty()) return;
        // Duplicate recipe names collapse here, so the removal count grows once per distinct
        // recipe while every dead row is still recorded in MANDATORY_INPUT_REMOVALS.
        Set<ResourceLocation> names = new LinkedHashSet<ResourceLocation>();
        for (Map<String, Object> row : dead) names.add(new ResourceLocation((String) row.get("recipe")));
        // Removal needs the concrete ForgeRegistry API, so any other registry implementation is
        // rejected before anything changes.
        if (!(ForgeRegistries.RECIPES instanceof ForgeRegistry)) throw new IllegalStateException("Unsupported native crafting registry");
        ForgeRegistry<IRecipe> registry = (ForgeRegistry<IRecipe>) ForgeRegistries.RECIPES;
        // The registry is unfrozen for removal and re-frozen in finally only if it was locked
        // before, so an exception still restores the lock.
        boolean locked = registry.isLocked();
        registry.unfreeze();
        try {
            for (ResourceLocation name : names) {
                // A name that is already gone throws, since every listed recipe came from a scan
                // of the live registry.
                if (registry.remove(name) == null) throw new IllegalStateException("Confirmed retired-input recipe vanished " + name);
                REMOVED.put("crafting.mandatoryRetiredInputs", REMOVED.getOrDefault("crafting.mandatoryRetiredInputs", 0) + 1);
            }
        } finally {
            if (locked) registry.freeze();
        }
        MANDATORY_INPUT_REMOVALS.addAll(dead);
    }

    // Maps a native IC2 cable type to a Mekanism transmitter tier
    private static int cableTier(ItemStack stack) {
        // The type comes from an integer "type" tag when present, otherwise from the damage value;
        // for example type 2 gives tier 1, and types 0 to 6 give tiers 0 to 3, with anything else
        // throwing.
        int type = stack.func_77942_o() && stack.func_77978_p().func_150297_b("type", 99) ? stack.func_77978_p().func_74762_e("type") : stack.func_77960_j();
        switch (type) {
            case 0: case 4: return 0;
            case 2: return 1;
            case 1: case 3: return 2;
            case 5: case 6: return 3;
            default: throw new IllegalStateException("Unknown native IC2 cable type " + type);
        }
    }

    /**
     * Walks IC2 shaped and shapeless recipes and replaces each ingredient slot whose alternatives
     * are all IC2 cables with an exact Mekanism transmitter ingredient tagged with the highest
     * cable tier found. IC2 API and recipe classes are loaded by name, so a missing class throws.
     */
    private static void replaceOpaqueCableInputs() throws ReflectiveOperationException {
        Class<?> inputApi = Class.forName("ic2.api.recipe.IRecipeInput");
        Class<?> factoryApi = Class.forName("ic2.api.recipe.IRecipeInputFactory");
        Object factory = Class.forName("ic2.api.recipe.Recipes").getField("inputFactory").get(null);
        Method inputs = inputApi.getMethod("getInputs");
        Method amount = inputApi.getMethod("getAmount");
        Method make = factoryApi.getMethod("forExactStack", ItemStack.class, int.class);
        Class<?> shaped = Class.forName("ic2.core.recipe.AdvRecipe");
        Class<?> shapeless = Class.forName("ic2.core.recipe.AdvShapelessRecipe");
        // Identity set of arrays already handled, so an array instance reached through a second
        // field or recipe is not rewritten twice.
        Set<Object> arrays = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (IRecipe recipe : ForgeRegistries.RECIPES) {
            // Recipes with a retired output are skipped; scan() removes those instead of rewriting
            // them.
            if (retired(recipe.func_77571_b()) || !(shaped.isInstance(recipe) || shapeless.isInstance(recipe))) continue;
            // Shaped recipes carry a mirrored input array as well, and both arrays must be
            // rewritten for mirrored placement to accept the new ingredient.
            for (String fieldName : shaped.isInstance(recipe) ? new String[] {"input", "inputMirrored"} : new String[] {"input"}) {
                Object array = recipe.getClass().getField(fieldName).get(recipe);
                if (array == null || !arrays.add(array)) continue;
                for (int index = 0; index < Array.getLength(array); index++) {
                    Object old = Array.get(array, index);
                    if (old == null) continue;
                    List<?> candidates = (List<?>) inputs.invoke(old);
                    int tier = -1;
                    for (Object value : candidates) {
                        ItemStack stack = (ItemStack) value;
                        if (!stack.func_190926_b() && "ic2:cable".equals(String.valueOf(stack.func_77973_b().getRegistryName()))) {
                            // Example: alternatives of cable type 0 and type 2 give tiers 0 and 1,
                            // so the slot gets tier 1.
                            tier = Math.max(tier, cableTier(stack));
                        }
                    }
                    // Slots with no cable alternative keep their original ingredient.
                    if (tier < 0) continue;
                    // Any non-empty alternative that is not an IC2 cable makes the recipe throw,
                    // since a single transmitter ingredient cannot express it.
                    for (Object value : candidates) {
                        if (!((ItemStack) value).func_190926_b() && !"ic2:cable".equals(String.valueOf(((ItemStack) value).func_77973_b().getRegistryName()))) {
                            throw new IllegalStateException("Mixed IC2 cable alternatives " + recipe.getRegistryName());
                        }
                    }
                    // The original slot amount is kept on the replacement.
                    int count = (Integer) amount.invoke(old);
                    ItemStack cable = PlatePolicy.stack("mekanism:transmitter");
                    NBTTagCompound tag = new NBTTagCompound();
                    tag.func_74768_a("tier", tier);
                    cable.func_77982_d(tag);
                    // The replacement is built from the exact stack including its tier tag, then
                    // written into the live array.
                    Object replacement = make.invoke(factory, cable, count);
                    Array.set(array, index, replacement);
                    // Checks that the new ingredient accepts the transmitter stack it was built
                    // from.
                    if (!(Boolean) inputApi.getMethod("matches", ItemStack.class).invoke(replacement, cable)) {
                        throw new IllegalStateException("New native cable ingredient rejected " + recipe.getRegistryName());
                    }
                    // Tiers 0 to 3 cover every result of cableTier; each other tier, on a copy of
                    // the cable, must be rejected.
                    for (int wrongTier = 0; wrongTier < 4; wrongTier++) {
                        if (wrongTier == tier) continue;
                        ItemStack wrong = cable.func_77946_l();
                        wrong.func_77978_p().func_74768_a("tier", wrongTier);
                        if ((Boolean) inputApi.getMethod("matches", ItemStack.class).invoke(replacement, wrong)) {
                            throw new IllegalStateException("Wrong cable tier accepted " + recipe.getRegistryName());
                        }
                    }
                    // One row per replaced slot, recorded only after both checks pass.
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("recipe", String.valueOf(recipe.getRegistryName()));
                    row.put("field", fieldName);
                    row.put("slot", index);
                    row.put("tier", tier);
                    row.put("amount", count);
                    row.put("matchesReplacement", true);
                    row.put("rejectsOtherTiers", true);
                    CABLE_REPLACEMENTS.add(row);
                }
            }
        }
    }

    /**
     * Collected state from one pass of scan(): recipes seen per group, output rows, violation
     * strings for retired outputs and removal counts per group.
     */
    static final class Scan {
        final Map<String, Integer> groups = new LinkedHashMap<String, Integer>();
        final Map<String, Integer> removed = new LinkedHashMap<String, Integer>();
        final List<Map<String, Object>> outputs = new ArrayList<Map<String, Object>>();
        final List<String> violations = new ArrayList<String>();
        /**
         * Counts one recipe per call even when it has no output stacks; null and empty stacks
         * produce no row.
         */
        void recipe(String group, List<ItemStack> stacks) {
            groups.put(group, groups.getOrDefault(group, 0) + 1);
            for (ItemStack stack : stacks) {
                if (stack == null || stack.func_190926_b()) continue;
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("group", group);
                row.put("id", String.valueOf(stack.func_77973_b().getRegistryName()));
                row.put("damage", stack.func_77960_j());
                row.put("count", stack.func_190916_E());
                if (stack.func_77942_o()) row.put("nbt", stack.func_77978_p().toString());
                outputs.add(row);
                // Violations are recorded whether or not the pass removes the recipe, so the
                // verifying pass is the one whose violations matter.
                if (retired(stack)) violations.add(group + " " + row);
            }
        }
        void removed(String group) { removed.put(group, removed.getOrDefault(group, 0) + 1); }
    }

    /**
     * Visits crafting, furnace, IC2, Mekanism, Thermal Expansion, Immersive Engineering, Railcraft
     * and Forestry tables in that order, recording every output. With remove true it deletes
     * recipes with a retired output, except crafting, which throws instead.
     */
    static Scan scan(boolean remove) throws ReflectiveOperationException {
        Scan result = new Scan();
        for (IRecipe recipe : ForgeRegistries.RECIPES) {
            ItemStack output = recipe.func_77571_b();
            result.recipe("crafting", Collections.singletonList(output));
            if (remove && retired(output)) throw new IllegalStateException("33_retired_roles.zs did not remove crafting output " + recipe.getRegistryName());
        }
        Map<ItemStack, ItemStack> furnace = FurnaceRecipes.func_77602_a().func_77599_b();
        // Iterates a copy of the entries so removing from the live furnace map does not disturb
        // the loop.
        for (Map.Entry<ItemStack, ItemStack> row : new ArrayList<Map.Entry<ItemStack, ItemStack>>(furnace.entrySet())) {
            result.recipe("furnace", Collections.singletonList(row.getValue()));
            if (remove && retired(row.getValue())) {
                furnace.remove(row.getKey());
                result.removed("furnace");
            }
        }
        Class<?> ic2 = Class.forName("ic2.api.recipe.Recipes");
        Class<?> managerApi = Class.forName("ic2.api.recipe.IMachineRecipeManager");
        Class<?> inputApi = Class.forName("ic2.api.recipe.IRecipeInput");
        for (String name : IC2_MANAGERS) {
            Object manager = ic2.getField(name).get(null);
            if (manager == null) throw new IllegalStateException("Missing IC2 manager " + name);
            List<Object> recipes = new ArrayList<Object>();
            // The manager's recipes are copied before any removal is made through the manager.
            for (Object recipe : (Iterable<?>) managerApi.getMethod("getRecipes").invoke(manager)) recipes.add(recipe);
            for (Object recipe : recipes) {
                Collection<?> outputs = (Collection<?>) recipe.getClass().getMethod("getOutput").invoke(recipe);
                List<ItemStack> stacks = items(outputs);
                result.recipe("ic2." + name, stacks);
                if (remove && anyRetired(stacks)) {
                    Object input = recipe.getClass().getMethod("getInput").invoke(recipe);
                    // The recipe is removed once per alternative input stack, each with the full
                    // output collection, but counted once for the group.
                    for (ItemStack alias : (List<ItemStack>) inputApi.getMethod("getInputs").invoke(input)) {
                        manager.getClass().getMethod("removeRecipe", ItemStack.class, Collection.class).invoke(manager, alias, outputs);
                    }
                    result.removed("ic2." + name);
                }
            }
        }
        Class<?> mek = Class.forName("mekanism.common.recipe.RecipeHandler$Recipe");
        // Each value of the recipe type gives one map table, and its group name comes from
        // getRecipeName.
        for (Object kind : (Iterable<?>) mek.getMethod("values").invoke(null)) {
            String group = "mekanism." + mek.getMethod("getRecipeName").invoke(kind);
            Object table = mek.getMethod("get").invoke(kind);
            if (!(table instanceof Map)) throw new IllegalStateException("Unknown Mekanism recipe table " + group);
            Map<?, ?> map = (Map<?, ?>) table;
            for (Map.Entry<?, ?> row : new ArrayList<Map.Entry<?, ?>>(map.entrySet())) {
                List<ItemStack> stacks = outputs(row.getValue());
                result.recipe(group, stacks);
                if (remove && anyRetired(stacks)) {
                    map.remove(row.getKey());
                    result.removed(group);
                }
            }
        }
        for (String name : THERMAL_MANAGERS) thermal(result, name, remove);
        for (String name : IE_RECIPES) {
            Class<?> type = Class.forName("blusunrize.immersiveengineering.api.crafting." + name);
            Object table = type.getField("recipeList").get(null);
            // recipeList may be a Multimap, whose values view removes from the multimap itself, or
            // a plain collection.
            Collection<?> recipes = table instanceof Multimap ? ((Multimap<?, ?>) table).values() : (Collection<?>) table;
            for (Object recipe : new ArrayList<Object>(recipes)) {
                List<ItemStack> stacks = outputs(recipe);
                result.recipe("immersive." + name, stacks);
                if (remove && anyRetired(stacks)) {
                    recipes.remove(recipe);
                    result.removed("immersive." + name);
                }
            }
        }
        for (String name : new String[] {"RollingMachineCrafter", "BlastFurnaceCrafter", "CokeOvenCrafter"}) {
            Class<?> type = Class.forName("mods.railcraft.common.util.crafting." + name);
            Object instance = type.getField("INSTANCE").get(null);
            List<?> recipes = (List<?>) type.getMethod("getRecipes").invoke(instance);
            for (Object recipe : new ArrayList<Object>(recipes)) {
                // Railcraft entries that are crafting recipes give their single output directly;
                // other kinds go through reflective output discovery.
                List<ItemStack> stacks = recipe instanceof IRecipe ? Collections.singletonList(((IRecipe) recipe).func_77571_b()) : outputs(recipe);
                result.recipe("railcraft." + name, stacks);
                if (remove && anyRetired(stacks)) {
                    recipes.remove(recipe);
                    result.removed("railcraft." + name);
                }
            }
        }
        Class<?> forestry = Class.forName("forestry.api.recipes.RecipeManagers");
        Class<?> provider = Class.forName("forestry.api.recipes.ICraftingProvider");
        Class<?> recipeApi = Class.forName("forestry.api.recipes.IForestryRecipe");
        // Every static field of RecipeManagers holding a crafting provider is scanned; null fields
        // and other types are skipped.
        for (Field field : forestry.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            Object manager = field.get(null);
            if (manager == null || !provider.isInstance(manager)) continue;
            for (Object recipe : new ArrayList<Object>((Collection<?>) provider.getMethod("recipes").invoke(manager))) {
                List<ItemStack> stacks = outputs(recipe);
                result.recipe("forestry." + field.getName(), stacks);
                if (remove && anyRetired(stacks)) {
                    // A removal the manager reports as rejected throws rather than counting.
                    if (!(Boolean) provider.getMethod("removeRecipe", recipeApi).invoke(manager, recipe)) throw new IllegalStateException("Forestry recipe removal rejected " + field.getName());
                    result.removed("forestry." + field.getName());
                }
            }
        }
        return result;
    }

    /**
     * Scans every static field of a Thermal Expansion manager whose name starts with "recipeMap",
     * reading private ones through setAccessible; a manager with no such map throws.
     */
    private static void thermal(Scan scan, String name, boolean remove) throws ReflectiveOperationException {
        Class<?> type = Class.forName("cofh.thermalexpansion.util.managers.machine." + name);
        int maps = 0;
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || !field.getName().startsWith("recipeMap")) continue;
            field.setAccessible(true);
            Object table = field.get(null);
            if (!(table instanceof Map)) throw new IllegalStateException("Unknown Thermal map " + name + "." + field.getName());
            maps++;
            for (Object recipe : new ArrayList<Object>(((Map<?, ?>) table).values())) {
                List<ItemStack> stacks = outputs(recipe);
                // The group name includes the field, because one manager can hold several maps
                // that need different removers.
                String group = "thermal." + name + "." + field.getName();
                scan.recipe(group, stacks);
                if (remove && anyRetired(stacks)) {
                    removeThermal(type, field.getName(), recipe);
                    scan.removed(group);
                }
            }
        }
        if (maps == 0) throw new IllegalStateException("No Thermal recipe maps " + name);
    }

    /**
     * Calls a public no-argument method by name and returns its result.
     */
    private static Object getter(Object recipe, String name) throws ReflectiveOperationException {
        return recipe.getClass().getMethod(name).invoke(recipe);
    }

    /**
     * Chooses the static remover by manager name and map field name, rebuilding the remover's key
     * arguments from the recipe's getters.
     */
    private static void removeThermal(Class<?> manager, String map, Object recipe) throws ReflectiveOperationException {
        String name = manager.getSimpleName();
        if (name.equals("CompactorManager")) {
            Class<?> mode = Class.forName(manager.getName() + "$Mode");
            // Map field "recipeMapStorage", for example, gives mode name "STORAGE", which must
            // equal an enum constant's toString.
            String modeName = map.substring("recipeMap".length()).toUpperCase(Locale.ROOT);
            Object value = null;
            for (Object option : mode.getEnumConstants()) {
                if (option.toString().equals(modeName)) value = option;
            }
            if (value == null) throw new IllegalStateException("Unknown Compactor mode " + map);
            manager.getMethod("removeRecipe", ItemStack.class, mode).invoke(null, getter(recipe, "getInput"), value);
        } else if (Arrays.asList("SmelterManager", "InsolatorManager", "EnchanterManager").contains(name)) {
            manager.getMethod("removeRecipe", ItemStack.class, ItemStack.class).invoke(null, getter(recipe, "getPrimaryInput"), getter(recipe, "getSecondaryInput"));
        } else if (name.equals("RefineryManager")) {
            manager.getMethod(map.endsWith("Potion") ? "removeRecipePotion" : "removeRecipe", FluidStack.class).invoke(null, getter(recipe, "getInput"));
        } else if (name.equals("TransposerManager")) {
            if (map.endsWith("Fill")) manager.getMethod("removeFillRecipe", ItemStack.class, FluidStack.class).invoke(null, getter(recipe, "getInput"), getter(recipe, "getFluid"));
            else manager.getMethod("removeExtractRecipe", ItemStack.class).invoke(null, getter(recipe, "getInput"));
        } else if (name.equals("BrewerManager")) {
            manager.getMethod("removeRecipe", ItemStack.class, FluidStack.class).invoke(null, getter(recipe, "getInput"), getter(recipe, "getInputFluid"));
        } else if (name.equals("ExtruderManager") || name.equals("PrecipitatorManager")) {
            // These two managers have no remover handled here, so a retired output in them stops
            // apply().
            throw new IllegalStateException("Retired output in native manager without public remover " + name);
        } else {
            // Pyrolysis maps on FurnaceManager and mob maps on CentrifugeManager have their own
            // removers; every other manager uses removeRecipe keyed by the single input stack.
            String method = name.equals("FurnaceManager") && map.endsWith("Pyrolysis") ? "removeRecipePyrolysis"
                    : name.equals("CentrifugeManager") && map.endsWith("Mobs") ? "removeRecipeMob" : "removeRecipe";
            manager.getMethod(method, ItemStack.class).invoke(null, getter(recipe, "getInput"));
        }
    }

    /**
     * True as soon as any stack in the list is retired.
     */
    private static boolean anyRetired(List<ItemStack> stacks) {
        for (ItemStack stack : stacks) if (retired(stack)) return true;
        return false;
    }

    /**
     * Flattens an arbitrary value into the item stacks reachable from it.
     */
    private static List<ItemStack> items(Object value) throws ReflectiveOperationException {
        List<ItemStack> result = new ArrayList<ItemStack>();
        collect(value, result, 0, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
        return result;
    }

    /**
     * Depth is capped at 5. Stacks are added before the identity check, so one stack reached twice
     * is added twice, while any other object is visited once to stop cycles.
     */
    private static void collect(Object value, List<ItemStack> result, int depth, Set<Object> seen) throws ReflectiveOperationException {
        if (value == null || depth > 5) return;
        if (value instanceof ItemStack) { result.add(((ItemStack) value).func_77946_l()); return; }
        if (!seen.add(value)) return;
        if (value instanceof Map) {
            // Only map keys are walked, not values.
            for (Object entry : ((Map<?, ?>) value).keySet()) collect(entry, result, depth + 1, seen);
            return;
        }
        if (value instanceof Iterable) {
            for (Object entry : (Iterable<?>) value) collect(entry, result, depth + 1, seen);
            return;
        }
        if (value.getClass().isArray()) {
            for (int index = 0; index < Array.getLength(value); index++) collect(Array.get(value, index), result, depth + 1, seen);
            return;
        }
        // Mekanism output wrappers are read through their public instance fields whose names
        // contain "output"; objects of other classes add nothing.
        if (value.getClass().getName().startsWith("mekanism.common.recipe.outputs.")) {
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && field.getName().toLowerCase(Locale.ROOT).contains("output")) {
                    collect(field.get(value), result, depth + 1, seen);
                }
            }
        }
    }

    /**
     * Discovers outputs by naming convention: public no-argument getters with "output" in the name
     * or one of the listed names, the output of a crafting-grid recipe, and public instance fields
     * with "output" in the name.
     */
    private static List<ItemStack> outputs(Object recipe) throws ReflectiveOperationException {
        List<ItemStack> result = new ArrayList<ItemStack>();
        // One identity set is shared by every getter and field, so a container they share is
        // walked once, while a stack they share directly is still added twice.
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (Method method : recipe.getClass().getMethods()) {
            String name = method.getName().toLowerCase(Locale.ROOT);
            if (method.getParameterTypes().length != 0 || !name.startsWith("get")) continue;
            if (name.contains("output") || name.equals("getallproducts") || name.equals("getremnants") || name.equals("getproduct")) {
                method.setAccessible(true);
                collect(method.invoke(recipe), result, 0, seen);
            } else if (name.equals("getcraftinggridrecipe")) {
                // The grid recipe may be absent; when present its own getOutput is collected.
                Object grid = method.invoke(recipe);
                if (grid != null) collect(getter(grid, "getOutput"), result, 0, seen);
            }
        }
        for (Field field : recipe.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.getName().toLowerCase(Locale.ROOT).contains("output")) {
                collect(field.get(recipe), result, 0, seen);
            }
        }
        // An empty list means no output was found, which never counts as retired.
        return result;
    }
}
