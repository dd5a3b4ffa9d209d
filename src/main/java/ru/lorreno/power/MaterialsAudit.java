/*
 * Checks that recipe outputs from vanilla crafting and furnace tables, IC2, Mekanism, Thermal
 * Expansion, Immersive Engineering and Railcraft all yield the one canonical item for each
 * ore-dictionary name. Each entry point builds a fresh instance, fills the canonical map from the
 * built-in ingot policy, the plate policy or a JSON resource, and then calls tables. tables walks
 * every recipe table by reflection and passes each output stack to check. check counts every
 * inspected stack, tallies matches per group and records an error whenever a stack carries a
 * canonical ore name but is a different item. Each entry point then compares errors and counts
 * against its own thresholds and reports through the sender or a CommandException.
 */
package ru.lorreno.power;

import com.google.common.collect.Multimap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;

/** Runtime proof that live formulas for every configured material produce its shared ingot. */
public final class MaterialsAudit {
    /**
     * Each entry has the form Material=namespace:path with an optional :meta, and is keyed as the
     * ore name "ingot" plus Material.
     */
    private static final String[] POLICY = {
        "Iron=minecraft:iron_ingot", "Gold=minecraft:gold_ingot", "Copper=mekanism:ingot:5",
        "Tin=mekanism:ingot:6", "Osmium=mekanism:ingot:1", "Bronze=mekanism:ingot:2", "Steel=mekanism:ingot:4",
        "RefinedObsidian=mekanism:ingot:0", "RefinedGlowstone=mekanism:ingot:3",
        "Silver=thermalfoundation:material:130", "Lead=thermalfoundation:material:131",
        "Aluminum=thermalfoundation:material:132", "Nickel=thermalfoundation:material:133",
        "Platinum=thermalfoundation:material:134", "Iridium=thermalfoundation:material:135",
        "Mithril=thermalfoundation:material:136", "Electrum=thermalfoundation:material:161",
        "Invar=thermalfoundation:material:162", "Constantan=thermalfoundation:material:164",
        "Signalum=thermalfoundation:material:165", "Lumium=thermalfoundation:material:166",
        "Enderium=thermalfoundation:material:167", "Zinc=railcraft:ingot:8", "Brass=railcraft:ingot:9"
    };
    /**
     * Maps an ore name to its expected stack, kept in insertion order.
     */
    private final Map<String, ItemStack> canonical = new LinkedHashMap<>();
    /**
     * Identity-based, so one recipe instance reached from several tables is inspected once, while
     * equal but distinct instances are each inspected.
     */
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Maps a group to the number of stacks that carried a canonical ore name, in first-seen order.
     */
    private final Map<String, Integer> counts = new LinkedHashMap<>();
    private final List<String> errors = new ArrayList<>();
    /**
     * Counts every non-empty stack inspected.
     */
    private int outputs;
    /**
     * Counts stacks matching any canonical key, so in the plate and resource audits it counts
     * plates and other names too.
     */
    private int ingots;
    /**
     * Names the table being walked, so run can report where a failure was thrown.
     */
    private String tableContext = "initialization";
    /**
     * When true, tables skips crafting recipes whose registry namespace is chisel.
     */
    private boolean resources;

    /**
     * Trace: "Copper=mekanism:ingot:5" splits into the key ingotCopper and the id mekanism:ingot
     * with meta 5, while "Iron=minecraft:iron_ingot" has two id parts and gets meta 0.
     */
    private MaterialsAudit() {
        for (String entry : POLICY) {
            String[] pair = entry.split("=");
            String[] id = pair[1].split(":");
            Item item = Item.field_150901_e.func_82594_a(new ResourceLocation(id[0], id[1]));
            // A null registry lookup takes the fallback constant instead of building a stack.
            ItemStack expected = item == null ? ItemStack.field_190927_a
                : new ItemStack(item, 1, id.length == 3 ? Integer.parseInt(id[2]) : 0);
            if (expected.func_190926_b()) errors.add("Missing canonical item " + entry);
            else if (!OreDictionary.getOres("ingot" + pair[0]).stream()
                .anyMatch(s -> OreDictionary.itemMatches(expected, s, false)))
                errors.add("Missing canonical OreDictionary entry " + entry);
            // The entry is stored even after an error, so later outputs still compare against it.
            canonical.put("ingot" + pair[0], expected);
        }
    }

    /**
     * Starts from the ingot constructor but replaces canonical with plate names, each of which
     * must already be in the ore dictionary or the audit stops at once.
     */
    public static void runPlates(ICommandSender sender) throws ReflectiveOperationException {
        MaterialsAudit audit = new MaterialsAudit();
        audit.canonical.clear();
        for (Map.Entry<String, ItemStack> entry : PlatePolicy.canonical().entrySet()) {
            if (!OreDictionary.getOres("plate" + entry.getKey()).stream()
                    .anyMatch(s -> OreDictionary.itemMatches(entry.getValue(), s, false)))
                throw new IllegalStateException("Missing canonical plate OreDict entry " + entry.getKey());
            audit.canonical.put("plate" + entry.getKey(), entry.getValue());
        }
        audit.tables();
        if (!audit.errors.isEmpty()) throw new IllegalStateException(String.join("; ", audit.errors));
        // Every group needs at least 22 matched plates, except railcraft, which needs 21; for
        // example, thermal with 21 fails.
        for (String group : new String[] {"crafting", "ic2", "thermal", "immersive", "railcraft"})
            if (audit.counts.getOrDefault(group, 0) < (group.equals("railcraft") ? 21 : 22))
                throw new IllegalStateException("Incomplete canonical plate outputs " + group + " " + audit.counts);
        sender.func_145747_a(new TextComponentString("[packaudit] plate outputs PASS inspected="
            + audit.outputs + " plates=" + audit.ingots + " groups=" + audit.counts));
    }

    public static void runResources(ICommandSender sender) throws CommandException {
        MaterialsAudit audit = new MaterialsAudit();
        // The resources flag makes tables skip chisel crafting recipes.
        audit.canonical.clear(); audit.resources = true;
        // A missing resource makes requireNonNull throw, and the catch below reports it as FAILED.
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(
                MaterialsAudit.class.getResourceAsStream("/materials-policy.json")), "UTF-8")) {
            // Reads a JSON object that maps ore name to item id string; LinkedHashMap keeps the
            // file's order.
            Map<String, String> ids = new Gson().fromJson(reader, new TypeToken<LinkedHashMap<String, String>>() {}.getType());
            for (Map.Entry<String, String> row : ids.entrySet()) {
                ItemStack stack = PlatePolicy.stack(row.getValue());
                if (!OreDictionary.getOres(row.getKey()).stream()
                        .anyMatch(s -> OreDictionary.itemMatches(s, stack, false)))
                    throw new IllegalStateException("Missing canonical OreDict entry " + row);
                audit.canonical.put(row.getKey(), stack);
            }
            audit.tables();
            // At most the first 16 errors are joined into the message.
            if (!audit.errors.isEmpty()) throw new IllegalStateException(
                String.join("; ", audit.errors.subList(0, Math.min(16, audit.errors.size()))));
            // Requires exactly 174 canonical names and at least 500 matched outputs.
            if (audit.canonical.size() != 174 || audit.ingots < 500)
                throw new IllegalStateException("Incomplete material audit " + audit.ingots);
            sender.func_145747_a(new TextComponentString("[packaudit] resources PASS canonical="
                + audit.canonical.size() + " inspected=" + audit.outputs + " matched=" + audit.ingots
                + " groups=" + audit.counts));
        } catch (Exception error) {
            throw new CommandException("[packaudit] resources FAILED: " + error);
        }
    }

    /**
     * Uses the ingot policy exactly as the constructor built it.
     */
    public static void run(ICommandSender sender) throws CommandException {
        MaterialsAudit audit = new MaterialsAudit();
        // tableContext still holds the last table entered, so a null IC2 macerator manager reports
        // table=ic2.macerator.
        try { audit.tables(); }
        catch (ReflectiveOperationException | LinkageError | RuntimeException error) {
            LogManager.getLogger("projectpower").error(
                "Materials audit table " + audit.tableContext, error);
            throw new CommandException("[packaudit] materials FAILED table=" + audit.tableContext
                + ": " + error.toString());
        }
        // Group counts are sent before the error checks, so coverage is visible even when the
        // audit fails.
        for (Map.Entry<String, Integer> group : audit.counts.entrySet())
            sender.func_145747_a(new TextComponentString("[packaudit] materials group=" + group.getKey()
                + " ingotOutputs=" + group.getValue()));
        if (!audit.errors.isEmpty()) throw new CommandException("[packaudit] materials FAILED: "
            + String.join("; ", audit.errors.subList(0, Math.min(16, audit.errors.size()))));
        // Requires at least 100 matches and a nonzero count for furnace, ic2, mekanism, thermal
        // and immersive; crafting and railcraft counts are not required here.
        if (audit.ingots < 100 || audit.counts.getOrDefault("furnace", 0) == 0
            || audit.counts.getOrDefault("ic2", 0) == 0 || audit.counts.getOrDefault("mekanism", 0) == 0
            || audit.counts.getOrDefault("thermal", 0) == 0 || audit.counts.getOrDefault("immersive", 0) == 0)
            throw new CommandException("[packaudit] materials FAILED: incomplete live recipe coverage "
                + audit.counts);
        sender.func_145747_a(new TextComponentString("[packaudit] materials PASS canonical="
            + audit.canonical.size() + " registeredOutputs=" + audit.outputs
            + " ingotOutputs=" + audit.ingots + " groups=" + audit.counts.size()));
    }

    /**
     * Walks the tables in a fixed order, setting tableContext before each one so that failures
     * name the table.
     */
    private void tables() throws ReflectiveOperationException {
        tableContext = "crafting";
        for (IRecipe recipe : ForgeRegistries.RECIPES) {
            if (resources && recipe.getRegistryName() != null
                    && recipe.getRegistryName().func_110624_b().equals("chisel")) continue;
            check("crafting", recipe.func_77571_b());
        }
        tableContext = "furnace";
        // Checks the result stacks of the smelting map.
        for (ItemStack output : FurnaceRecipes.func_77602_a().func_77599_b().values()) check("furnace", output);
        Class<?> ic2 = Class.forName("ic2.api.recipe.Recipes");
        for (String name : new String[] {"macerator", "extractor", "compressor", "centrifuge", "blastfurnace",
                "blockcutter", "metalformerCutting", "metalformerExtruding", "metalformerRolling", "oreWashing"}) {
            tableContext = "ic2." + name;
            // Each IC2 manager is a public static field on Recipes; a null value fails the audit.
            Object manager = ic2.getField(name).get(null);
            if (manager == null) throw new IllegalStateException("Missing IC2 recipe manager " + name);
            Method recipes = Class.forName("ic2.api.recipe.IMachineRecipeManager").getMethod("getRecipes");
            // IC2 and Mekanism outputs bypass recipeOutputs, so seen does not deduplicate them.
            for (Object recipe : (Iterable<?>) recipes.invoke(manager))
                output("ic2", recipe.getClass().getMethod("getOutput").invoke(recipe), 0);
        }
        Class<?> mek = Class.forName("mekanism.common.recipe.RecipeHandler$Recipe");
        Method get = mek.getMethod("get");
        // Each value of the Mekanism recipe type yields its map through get(), and each recipe's
        // recipeOutput field is unwrapped by output.
        for (Object kind : (Iterable<?>) mek.getMethod("values").invoke(null)) {
            tableContext = "mekanism." + mek.getMethod("getRecipeName").invoke(kind);
            Object table = get.invoke(kind);
            if (!(table instanceof Map)) throw new IllegalStateException("Missing native Mekanism recipe map");
            for (Object recipe : ((Map<?, ?>) table).values())
                output("mekanism", recipe.getClass().getField("recipeOutput").get(recipe), 0);
        }
        for (String name : new String[] {"FurnaceManager", "PulverizerManager", "SmelterManager",
                "CompactorManager", "RefineryManager"}) {
            Class<?> manager = Class.forName("cofh.thermalexpansion.util.managers.machine." + name);
            int maps = 0;
            // Reads every static field whose name starts with recipeMap, including private ones
            // via setAccessible; a manager with no such field fails.
            for (Field field : manager.getDeclaredFields())
                if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("recipeMap")) {
                    tableContext = "thermal." + name + "." + field.getName();
                    field.setAccessible(true); Object table = field.get(null);
                    if (!(table instanceof Map)) throw new IllegalStateException("Unknown Thermal table "
                        + name + "." + field.getName());
                    maps++;
                    for (Object recipe : ((Map<?, ?>) table).values()) recipeOutputs("thermal", recipe);
                }
            if (maps == 0) throw new IllegalStateException("No Thermal tables found " + name);
        }
        for (String name : new String[] {"ArcFurnaceRecipe", "BlastFurnaceRecipe", "CrusherRecipe",
                "MetalPressRecipe", "AlloyRecipe"}) {
            tableContext = "immersive." + name;
            Object list = Class.forName("blusunrize.immersiveengineering.api.crafting." + name)
                .getField("recipeList").get(null);
            // recipeList may be a Multimap, whose values are walked, or any Iterable; any other
            // type fails.
            Iterable<?> entries = list instanceof Multimap ? ((Multimap<?, ?>) list).values()
                : list instanceof Iterable ? (Iterable<?>) list : null;
            if (entries == null) throw new IllegalStateException("Unsupported IE recipe table " + list);
            for (Object recipe : entries) recipeOutputs("immersive", recipe);
        }
        tableContext = "railcraft.rolling";
        // Railcraft rolling recipes come from PlatePolicy and are treated as crafting recipes.
        for (Object recipe : PlatePolicy.railRecipes()) check("railcraft", ((IRecipe) recipe).func_77571_b());
    }

    /**
     * Each recipe is read once per identity: first through every public no-argument getter whose
     * name starts with get and contains output, and only if none exists, through public instance
     * fields containing output.
     */
    private void recipeOutputs(String group, Object recipe) throws ReflectiveOperationException {
        if (recipe == null || !seen.add(recipe)) return;
        boolean found = false;
        for (Method method : recipe.getClass().getMethods()) {
            String name = method.getName().toLowerCase(Locale.ROOT);
            // A getter such as getOutputChance also matches, but output ignores values that are
            // not stacks, collections, arrays or Mekanism output objects.
            if (method.getParameterTypes().length == 0 && name.startsWith("get")
                    && name.contains("output")) { method.setAccessible(true);
                output(group, method.invoke(recipe), 0); found = true; }
        }
        if (!found) for (Field field : recipe.getClass().getFields())
            if (!Modifier.isStatic(field.getModifiers())
                    && field.getName().toLowerCase(Locale.ROOT).contains("output")) {
                output(group, field.get(recipe), 0); found = true;
            }
        // A recipe with neither kind of member fails the whole audit.
        if (!found) throw new IllegalStateException("Cannot read recipe outputs " + recipe.getClass().getName());
    }

    /**
     * Unwraps a value into stacks. The top call has depth 0, and each nesting level adds 1, so a
     * stack inside four nested lists reaches depth 4 and is dropped.
     */
    private void output(String group, Object value, int depth) throws ReflectiveOperationException {
        if (value == null || depth > 3) return;
        if (value instanceof ItemStack) { check(group, (ItemStack) value); return; }
        if (value instanceof Iterable) { for (Object entry : (Iterable<?>) value) output(group, entry, depth + 1); return; }
        if (value.getClass().isArray()) { for (int i = 0; i < Array.getLength(value); i++) output(group, Array.get(value, i), depth + 1); return; }
        // Any other type, such as a fluid, is skipped silently.
        if (!value.getClass().getName().startsWith("mekanism.common.recipe.outputs.")) return;
        // For Mekanism output wrappers, both the output fields and getItemOutput are followed.
        for (Field field : value.getClass().getFields())
            if (!Modifier.isStatic(field.getModifiers())
                    && field.getName().toLowerCase(Locale.ROOT).contains("output"))
                output(group, field.get(value), depth + 1);
        for (Method method : value.getClass().getMethods())
            if (method.getParameterTypes().length == 0 && method.getName().equals("getItemOutput"))
                output(group, method.invoke(value), depth + 1);
    }

    /**
     * Empty stacks are neither counted nor checked.
     */
    private void check(String group, ItemStack stack) {
        if (stack == null || stack.func_190926_b()) return;
        outputs++; boolean ingot = false;
        // Every ore name on the stack is checked and each mismatch adds an error, but the stack
        // counts once toward ingots however many canonical names it carries.
        for (int id : OreDictionary.getOreIDs(stack)) {
            String ore = OreDictionary.getOreName(id); ItemStack expected = canonical.get(ore);
            if (expected == null) continue; ingot = true;
            // Non-strict matching with the expected stack as target, so a wildcard-meta expected
            // stack accepts any damage value. A stack tagged ingotCopper that is not
            // mekanism:ingot:5 gives "crafting ingotCopper produced … expected mekanism:ingot:5".
            if (!OreDictionary.itemMatches(expected, stack, false))
                errors.add(group + " " + ore + " produced " + stack.func_77973_b().getRegistryName()
                    + ":" + stack.func_77960_j() + " expected "
                    + expected.func_77973_b().getRegistryName() + ":" + expected.func_77960_j());
        }
        if (ingot) { ingots++; counts.put(group, counts.getOrDefault(group, 0) + 1); }
    }
}
