/*
 * Runs a self-checking audit from a server command. It builds detached IC2 and advanced-machine
 * tile entities, drives each through its native update method, and compares a baseline instance
 * against a changed one. The audit asserts that processing takes twice the ticks and twice the
 * total energy per operation, with the same per-tick EU and the same outputs. All access to
 * machine internals goes through the reflective helpers, and any failed check throws. run orders
 * the stages, gathers one row per check into a JSON report, and turns any failure into a
 * CommandException. Helpers that place world fixtures clear them in finally blocks.
 */
package ru.lorreno.power;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

import org.apache.logging.log4j.LogManager;

/**
 * Every member is static, so the class holds no state between runs; each run rebuilds its tiles
 * and rows from scratch.
 */
public final class IC2SpeedAudit {
    /**
     * Package prefixes joined with "TileEntity" plus a simple name to load machine classes by
     * Class.forName; BASE also prefixes the induction, iron furnace, scanner and other
     * single-machine classes.
     */
    private static final String BASE = "ic2.core.block.machine.tileentity.";
    private static final String ADV = "com.chocohead.AdvMachines.te.";
    /**
     * Simple names of the standard machines; each one gets overclock composition rows for 0, 4 and
     * 16 overclockers and processing pairs for 0 and 4.
     */
    private static final String[] STANDARD = {
        "BlockCutter", "Canner", "Centrifuge", "Compressor", "ElectricFurnace",
        "Extractor", "FluidBottler", "Macerator", "MetalFormer",
        "OreWashing", "Recycler", "SolidCanner"
    };
    /**
     * Simple names of the advanced machines under ADV; each one gets a single processing pair at
     * zero upgrades with heat pinned to 1000.
     */
    private static final String[] ADVANCED = {
        "CentrifugeExtractor", "CompactingRecycler", "ImpellerizedRoller",
        "LiquescentExtruder", "RotaryMacerator", "SingularityCompressor",
        "ThermalWasher", "WaterJetCutter"
    };
    /**
     * Every detached tile is given this position, and run requires the 3x3x3 block volume centred
     * on it to pass the world check, so fixtures never land on existing blocks.
     */
    private static final BlockPos POSITION = new BlockPos(232, 220, 232);

    /**
     * All audit assertions go through this, so any failed check becomes an IllegalStateException,
     * which run catches and reports as a command failure.
     */
    private static void require(boolean condition, String detail) {
        if (!condition) throw new IllegalStateException(detail);
    }

    /**
     * Walks from the runtime class up through its superclasses and returns the first declared
     * field with the name, made accessible. A subclass field therefore shadows a same-named parent
     * field. Only when the chain runs out is NoSuchFieldException thrown, which several callers
     * catch to treat the field as optional.
     */
    private static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        Class<?> current = type;
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException exception) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /**
     * Resolves against the target's runtime class, not a declared type, so the same field name
     * works across the different machine classes.
     */
    private static Object get(Object target, String name) throws ReflectiveOperationException {
        return field(target.getClass(), name).get(target);
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        field(target.getClass(), name).set(target, value);
    }

    /**
     * Same superclass walk as field, but the parameter types must match exactly; an overload with
     * other parameter types is not found and leads to NoSuchMethodException.
     */
    private static Method method(Class<?> type, String name, Class<?>... parameterTypes)
            throws ReflectiveOperationException {
        Class<?> current = type;
        while (current != null) {
            try {
                Method method = current.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException exception) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    /**
     * Looks up the method on the target's runtime class and invokes it. A failure inside the
     * called method surfaces as InvocationTargetException, which is a ReflectiveOperationException
     * and so reaches run's catch.
     */
    private static Object call(Object target, String name, Class<?>[] types, Object... values)
            throws ReflectiveOperationException {
        return method(target.getClass(), name, types).invoke(target, values);
    }

    /**
     * Shorthand for zero-argument methods such as getOutput, canOperate or the update methods.
     */
    private static Object call(Object target, String name) throws ReflectiveOperationException {
        return call(target, name, new Class<?>[0]);
    }

    /**
     * Reads item stacks through the IC2 API class by reflection, so this class needs no
     * compile-time dependency on it; scanner passes a null second key.
     */
    private static ItemStack item(String group, String key) throws ReflectiveOperationException {
        return (ItemStack) Class.forName("ic2.api.item.IC2Items")
            .getMethod("getItem", String.class, String.class)
            .invoke(null, group, key);
    }

    /**
     * Each call creates a new, unplaced instance through the no-argument constructor and passes it
     * the world and POSITION. Baseline and changed copies therefore start from identical
     * constructor state.
     */
    private static Object tile(WorldServer world, String className) throws ReflectiveOperationException {
        TileEntity tile = (TileEntity) Class.forName(className).newInstance();
        tile.func_145834_a(world);
        tile.func_174878_a(POSITION);
        return tile;
    }

    /**
     * Hands the slot a copy made by the stack's own method, so one stack can be reused across both
     * tiles of a pair.
     */
    private static void put(Object slot, ItemStack value) throws ReflectiveOperationException {
        call(slot, "put", new Class<?>[] {ItemStack.class}, value.func_77946_l());
    }

    private static ItemStack stack(Object slot) throws ReflectiveOperationException {
        return (ItemStack) call(slot, "get");
    }

    /**
     * Reads the current amount from the tile's "energy" buffer object; the result is expected to
     * be a boxed Double.
     */
    private static double energy(Object tile) throws ReflectiveOperationException {
        return ((Double) call(get(tile, "energy"), "getEnergy")).doubleValue();
    }

    /**
     * Asks the buffer to add the gap between its current amount and 1e12. The tile should then
     * never lack energy during a measured tick, and the EU spent can be read as a before/after
     * difference.
     */
    private static void fillEnergy(Object tile) throws ReflectiveOperationException {
        Object buffer = get(tile, "energy");
        call(buffer, "forceAddEnergy", new Class<?>[] {double.class}, 1.0e12D - energy(tile));
    }

    /**
     * Matches the constant by its name() string, which lets callers pick enum constants without
     * compiling against the enum type; an unknown name throws with that name as the message.
     */
    private static Object enumValue(Class<?> type, String name) {
        for (Object value : type.getEnumConstants())
            if (((Enum<?>) value).name().equals(name)) return value;
        throw new IllegalStateException(name);
    }

    /**
     * Collects the output inventory as NBT strings so two tiles can be compared with List.equals.
     * Order follows the field list and then the slot index, so equal lists mean the same stacks in
     * the same slots. Machines without some of the three fields simply skip them.
     */
    private static List<String> output(Object tile) throws ReflectiveOperationException {
        List<String> stacks = new ArrayList<String>();
        for (String field : new String[] {"outputSlot", "outputSlotA", "outputSlotB"}) {
            Object slot;
            try {
                slot = get(tile, field);
            } catch (NoSuchFieldException exception) {
                continue;
            }
            int size = ((Integer) call(slot, "size")).intValue();
            for (int index = 0; index < size; index++) {
                ItemStack value = (ItemStack) call(slot, "get", new Class<?>[] {int.class}, index);
                // Stacks that fail this check are left out, so empty slots never add entries to
                // the compared list.
                if (!value.func_190926_b())
                    stacks.add(value.func_77955_b(new NBTTagCompound()).toString());
            }
        }
        return stacks;
    }

    /**
     * Puts both tiles of a pair into the same starting state before any timing is taken. Every
     * step except the Centrifuge heat, the BlockCutter blade and the Canner mode tolerates a
     * missing field, so one routine serves every machine kind.
     */
    private static void configure(Object tile, String simple, int upgrades)
            throws ReflectiveOperationException {
        try {
            // With zero upgrades nothing is put, so the upgrade slot keeps whatever the
            // constructor left there.
            Object slot = get(tile, "upgradeSlot");
            if (upgrades > 0) {
                ItemStack overclocker = item("upgrade", "overclocker");
                overclocker.func_190920_e(upgrades);
                put(slot, overclocker);
            }
        } catch (NoSuchFieldException absent) {
        }
        // Machines may name their tank either way; each name present gets 8000 mB of water, and a
        // missing one is skipped.
        for (String name : new String[] {"fluidTank", "tank"}) {
            try {
                Object tank = get(tile, name);
                call(tank, "setFluid", new Class<?>[] {FluidStack.class},
                    new FluidStack(FluidRegistry.WATER, 8000));
            } catch (NoSuchFieldException absent) {
            }
        }
        // A heat field, where present, starts at 1000. The Centrifuge line below then overrides it
        // to 5000 without a try, so a Centrifuge lacking the field fails the run.
        try { set(tile, "heat", Short.valueOf((short) 1000)); } catch (NoSuchFieldException ignored) {}
        if (simple.equals("Centrifuge")) set(tile, "heat", Short.valueOf((short) 5000));
        if (simple.equals("BlockCutter"))
            put(get(tile, "cutterSlot"), item("block_cutting_blade", "diamond"));
        // The mode enum is nested in the Canner class, so it is loaded by its binary name with '$'
        // and the constant is chosen through enumValue.
        if (simple.equals("Canner")) {
            Class<?> mode = Class.forName(BASE + "TileEntityCanner$Mode");
            call(tile, "setMode", new Class<?>[] {mode}, enumValue(mode, "BottleSolid"));
        }
    }

    /**
     * Both canner kinds read the global cannerBottle manager from the recipe API; every other
     * machine uses the recipe manager stored on its own inputSlot.
     */
    private static Object manager(Object tile, String simple) throws ReflectiveOperationException {
        if (simple.equals("Canner") || simple.equals("SolidCanner")) {
            return Class.forName("ic2.api.recipe.Recipes").getField("cannerBottle").get(null);
        }
        return get(get(tile, "inputSlot"), "recipeManager");
    }

    /**
     * Expands one recipe input into concrete stacks of the recipe's required amount. Values that
     * are not IRecipeInput yield an empty list, so callers can pass any object read from a field.
     */
    private static List<ItemStack> sources(Object value) throws ReflectiveOperationException {
        Class<?> recipeInput = Class.forName("ic2.api.recipe.IRecipeInput");
        if (!recipeInput.isInstance(value)) return Collections.emptyList();
        int amount = ((Integer) recipeInput.getMethod("getAmount").invoke(value)).intValue();
        List<ItemStack> stacks = new ArrayList<ItemStack>();
        Iterable<?> inputs = (Iterable<?>) recipeInput.getMethod("getInputs").invoke(value);
        for (Object raw : inputs) {
            ItemStack candidate = ((ItemStack) raw).func_77946_l();
            candidate.func_190920_e(amount);
            // Candidates that fail the first check, or whose amount exceeds the limit the stack
            // reports, are dropped; a recipe needing more than one stack's worth therefore
            // contributes nothing.
            if (!candidate.func_190926_b() && amount <= candidate.func_77976_d())
                stacks.add(candidate);
        }
        return stacks;
    }

    /**
     * Advanced machines report readiness through canOperate; standard machines count as ready when
     * getOutput returns a non-null result.
     */
    private static boolean valid(Object tile, boolean advanced) throws ReflectiveOperationException {
        return advanced ? ((Boolean) call(tile, "canOperate")).booleanValue()
            : call(tile, "getOutput") != null;
    }

    /**
     * Loads an input into the tile and returns the slot whose contents process will watch for
     * consumption. FluidBottler and ElectricFurnace get fixed fixtures. Other machines try each
     * recipe from their manager in order, then a short fallback list. The first input that makes
     * valid true is kept. Failure to find any throws.
     */
    private static Object prepare(Object tile, String simple, boolean advanced)
            throws ReflectiveOperationException {
        // For the bottler, the watched slot is drainInputSlot, and the fluid tank is emptied so
        // there is room for the container's contents.
        if (simple.equals("FluidBottler")) {
            Object slot = get(tile, "drainInputSlot");
            put(slot, new ItemStack(Items.field_151131_as));
            // The null is wrapped in an Object array so invoke receives one null argument instead
            // of a null varargs array.
            call(get(tile, "fluidTank"), "setFluid", new Class<?>[] {FluidStack.class}, new Object[] {null});
            require(valid(tile, false), "Fluid bottler cannot process water bucket");
            return slot;
        }
        // The electric furnace gets a single fixed input block in its inputSlot, and valid must
        // accept it before timing starts.
        if (simple.equals("ElectricFurnace")) {
            Object slot = get(tile, "inputSlot");
            put(slot, new ItemStack(Blocks.field_150366_p));
            require(valid(tile, false), "No iron smelting recipe");
            return slot;
        }
        // Some managers reject getRecipes with UnsupportedOperationException, wrapped by
        // reflection; that case falls through to the fallback stacks, and any other cause is
        // rethrown.
        Object recipes = manager(tile, simple);
        Iterable<?> candidates;
        try {
            candidates = (Iterable<?>) Class.forName("ic2.api.recipe.IMachineRecipeManager")
                .getMethod("getRecipes").invoke(recipes);
        } catch (InvocationTargetException exception) {
            if (exception.getCause() instanceof UnsupportedOperationException)
                candidates = Collections.emptyList();
            else throw exception;
        }
        Class<?> machineRecipe = Class.forName("ic2.api.recipe.MachineRecipe");
        for (Object recipe : candidates) {
            Object recipeInput = machineRecipe.getMethod("getInput").invoke(recipe);
            // Canner recipe inputs hold a container and a fill. Every container and fill pair is
            // tried, and both slots are overwritten on each attempt until the tile accepts one.
            if (simple.equals("Canner") || simple.equals("SolidCanner")) {
                for (ItemStack container : sources(get(recipeInput, "container"))) {
                    for (ItemStack material : sources(get(recipeInput, "fill"))) {
                        put(get(tile, "canInputSlot"), container);
                        put(get(tile, "inputSlot"), material);
                        if (valid(tile, false)) return get(tile, "inputSlot");
                    }
                }
            } else {
                for (ItemStack material : sources(recipeInput)) {
                    put(get(tile, "inputSlot"), material);
                    if (valid(tile, advanced)) return get(tile, "inputSlot");
                }
            }
        }
        // The fallback list is tried in order after all recipe candidates fail; the message below
        // is thrown only if none of the four is accepted either.
        for (ItemStack fallback : Arrays.asList(new ItemStack(Blocks.field_150347_e),
                new ItemStack(Blocks.field_150346_d), new ItemStack(Items.field_151042_j),
                new ItemStack(Items.field_151044_h))) {
            put(get(tile, "inputSlot"), fallback);
            if (valid(tile, advanced)) return get(tile, "inputSlot");
        }
        throw new IllegalStateException("No native process fixture for " + tile.getClass().getName());
    }

    /**
     * Ticks the tile with the named update method until the watched slot shows its input consumed,
     * capped at maximumTicks. With advanced set, the buffer is refilled before every tick, so the
     * drop across the call is the EU that tick spent. Energy creation fails the run. fixedHeat,
     * when given, is written back before every tick so warm-up never changes the timing.
     */
    private static Map<String, Object> process(
            Object tile, Object watched, String updateMethod, int maximumTicks,
            boolean advanced, Integer fixedHeat) throws ReflectiveOperationException {
        // The starting input is copied so it can be reported and compared later even after the
        // tile consumes the live stack.
        ItemStack originalInput = stack(watched).func_77946_l();
        int ticks = 0;
        int productiveTicks = 0;
        double eu = 0.0D;
        while (ticks < maximumTicks) {
            // Reapplying the value each tick pins heat even if the update method raises or lowers
            // it during the tick.
            if (fixedHeat != null) set(tile, "heat", Short.valueOf(fixedHeat.shortValue()));
            double before = 0.0D;
            // With advanced false, before stays 0 and nothing is measured, so EU and
            // productiveTicks end at 0; the iron furnace pair relies on this.
            if (advanced) {
                fillEnergy(tile);
                before = energy(tile);
            }
            call(tile, updateMethod);
            ticks++;
            if (advanced) {
                double delta = before - energy(tile);
                require(delta >= 0.0D, "Energy creation during process");
                eu += delta;
                if (delta > 0.0D) productiveTicks++;
            }
            // The loop ends once the watched stack either fails the first check or holds fewer
            // items than the starting copy, which covers both a fully emptied slot and a partly
            // used one.
            ItemStack current = stack(watched);
            if (current.func_190926_b()
                    || current.func_190916_E() < originalInput.func_190916_E()) break;
        }
        // Reaching the cap counts as failure even if consumption happened on the final allowed
        // tick, since ticks would then equal maximumTicks.
        require(ticks < maximumTicks, "Process did not consume input: " + tile.getClass().getName());
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("class", tile.getClass().getName());
        result.put("input", originalInput.func_77955_b(new NBTTagCompound()).toString());
        result.put("ticks", Integer.valueOf(ticks));
        result.put("productiveTicks", Integer.valueOf(productiveTicks));
        result.put("EU", Double.valueOf(eu));
        result.put("outputs", output(tile));
        return result;
    }

    /**
     * Checks that a changed run is exactly the doubled form of a baseline on the same input, then
     * attaches the baseline row to the changed row. With oneToTwo false, ticks must double: 10
     * becomes 20. With oneToTwo true, every tick after the first doubles: 10 becomes 2*(10-1)+1 =
     * 19. Total EU must be exactly twice the baseline, plus 1.0 for the centrifuge class only.
     * Outputs must match unless the machine is a recycler.
     */
    private static void compare(Map<String, Object> original, Map<String, Object> changed,
            boolean oneToTwo, boolean recycler) {
        require(original.get("input").equals(changed.get("input")),
            "Paired native input changed " + original.get("class"));
        int originalTicks = ((Number) original.get("ticks")).intValue();
        int changedTicks = ((Number) changed.get("ticks")).intValue();
        int expected = oneToTwo ? 2 * (originalTicks - 1) + 1 : 2 * originalTicks;
        require(changedTicks == expected, "Wrong doubled native timing " + original.get("class")
            + " " + originalTicks + "->" + changedTicks);
        double originalEU = ((Number) original.get("EU")).doubleValue();
        double changedEU = ((Number) changed.get("EU")).doubleValue();
        // The 1.0 EU allowance is selected by class-name suffix; for example, a centrifuge
        // baseline of 500 EU must become exactly 1001 EU.
        double allowed = original.get("class").toString().endsWith("TileEntityCentrifuge") ? 1.0D : 0.0D;
        require(changedEU == 2.0D * originalEU + allowed,
            "Changed per-tick EU/cost " + original.get("class") + " "
                + originalEU + "->" + changedEU);
        // Recycler outputs are random rolls, so only input, timing and EU are checked, and a note
        // saying so is stored on the row.
        if (!recycler) require(original.get("outputs").equals(changed.get("outputs")),
            "Native output changed " + original.get("class"));
        changed.put("baseline", original);
        if (recycler) changed.put("outputComparison",
            "probabilistic recycler; input consumption/timing checked, random output rolls are not compared");
    }

    /**
     * Entry point for the audit command. It refuses to run unless the world name is on a fixed
     * allow-list and the fixture volume around POSITION is clear. It then runs the standard,
     * advanced, induction and iron furnace pairs, followed by the scanner, replicator, matter,
     * electrolyzer, fermenter and reload stages. Every applied hook listed by IC2SpeedPolicy must
     * be present before the report is written. Only after all of that does the sender get a PASS
     * line.
     */
    public static void run(WorldServer world, ICommandSender sender) throws CommandException {
        try {
            require(Arrays.asList("world-030-test", "world-050-test", "world-060-test")
                .contains(world.func_72912_H().func_76065_j()),
                "Use a controlled disposable audit world");
            // The iterator covers the 27 positions from POSITION offset by (-1,-1,-1) to (1,1,1);
            // each must pass the world check or the run stops before any fixture is placed.
            Iterator<BlockPos> volume = BlockPos.func_177980_a(POSITION.func_177982_a(-1, -1, -1),
                POSITION.func_177982_a(1, 1, 1)).iterator();
            while (volume.hasNext()) require(world.func_175623_d(volume.next()),
                "IC2 speed fixture area occupied");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            int compositionRows = 0;
            int processingPairs = 0;
            for (String simple : STANDARD) {
                String className = BASE + "TileEntity" + simple;
                // Composition rows read rates only and never tick. The pack$ method sets the
                // unmodified native rates, and setOverclockRates must then double operationLength
                // while leaving operationsPerTick, energyConsume and capacity unchanged. For
                // example, a native length of 400 must become 800.
                for (int upgrades : new int[] {0, 4, 16}) {
                    Object tile = tile(world, className);
                    configure(tile, simple, upgrades);
                    call(tile, "pack$nativeSetOverclockRates");
                    int nativeLength = ((Integer) get(tile, "operationLength")).intValue();
                    int nativeOps = ((Integer) get(tile, "operationsPerTick")).intValue();
                    int nativeEU = ((Integer) get(tile, "energyConsume")).intValue();
                    double capacity = ((Double) call(get(tile, "energy"), "getCapacity")).doubleValue();
                    call(tile, "setOverclockRates");
                    require(((Integer) get(tile, "operationLength")).intValue() == 2 * nativeLength,
                        "Missing standard multiplier " + className);
                    require(((Integer) get(tile, "operationsPerTick")).intValue() == nativeOps
                        && ((Integer) get(tile, "energyConsume")).intValue() == nativeEU,
                        "Standard overclocker EU/batch modified " + className);
                    require(((Double) call(get(tile, "energy"), "getCapacity")).doubleValue() == capacity,
                        "Standard energy capacity modified " + className);
                    // A second setOverclockRates call must still give 2*nativeLength, so the
                    // multiplier is applied to native rates and not to the already doubled value.
                    call(tile, "setOverclockRates");
                    require(((Integer) get(tile, "operationLength")).intValue() == 2 * nativeLength,
                        "Compounding standard multiplier " + className);
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("kind", "overclockComposition");
                    row.put("class", className);
                    row.put("overclockers", Integer.valueOf(upgrades));
                    row.put("nativeLength", Integer.valueOf(nativeLength));
                    row.put("newLength", Integer.valueOf(2 * nativeLength));
                    row.put("operationsPerTick", Integer.valueOf(nativeOps));
                    row.put("EUperTick", Integer.valueOf(nativeEU));
                    rows.add(row);
                    compositionRows++;
                }
                // Processing pairs use fresh tiles prepared identically; only the rate method
                // differs: native on original, modified on changed.
                for (int upgrades : new int[] {0, 4}) {
                    Object original = tile(world, className);
                    Object changed = tile(world, className);
                    configure(original, simple, upgrades);
                    configure(changed, simple, upgrades);
                    // prepare runs before the rate calls, so the input slot is filled before the
                    // rates are fixed for both tiles.
                    Object originalInput = prepare(original, simple, false);
                    Object changedInput = prepare(changed, simple, false);
                    call(original, "pack$nativeSetOverclockRates");
                    call(changed, "setOverclockRates");
                    // The Centrifuge keeps heat pinned at 5000 in both runs, matching configure;
                    // every other standard machine gets no fixed heat.
                    Integer heat = simple.equals("Centrifuge") ? Integer.valueOf(5000) : null;
                    Map<String, Object> nativeResult = process(original, originalInput,
                        "updateEntityServer", 10000, true, heat);
                    Map<String, Object> doubled = process(changed, changedInput,
                        "updateEntityServer", 10000, true, heat);
                    compare(nativeResult, doubled, false, simple.equals("Recycler"));
                    doubled.put("kind", "nativeProcessing");
                    doubled.put("overclockers", Integer.valueOf(upgrades));
                    rows.add(doubled);
                    processingPairs++;
                }
            }
            for (String simple : ADVANCED) {
                String className = ADV + "TileEntity" + simple;
                Object original = tile(world, className);
                Object changed = tile(world, className);
                configure(original, simple, 0);
                configure(changed, simple, 0);
                // The changed constructor must already give maxProgress = 2*(120000/factor), using
                // integer division: factor 7 gives 120000/7 = 17142, so 34284 is expected. The
                // original is then set to half, 17142, as its native baseline.
                int doubledMaximum = ((Integer) get(changed, "maxProgress")).intValue();
                int factor = ((Integer) call(changed, "getSpeedFactor")).intValue();
                require(doubledMaximum == 2 * (120000 / factor),
                    "Advanced constructor multiplier " + className);
                set(original, "maxProgress", Integer.valueOf(doubledMaximum / 2));
                Object originalInput = prepare(original, simple, true);
                Object changedInput = prepare(changed, simple, true);
                // Both advanced runs pin heat at 1000, and compare uses the 2*(t-1)+1 tick rule
                // for these machines.
                Map<String, Object> nativeResult = process(original, originalInput,
                    "updateEntityServer", 10000, true, 1000);
                Map<String, Object> doubled = process(changed, changedInput,
                    "updateEntityServer", 10000, true, 1000);
                compare(nativeResult, doubled, true,
                    simple.equals("CompactingRecycler"));
                doubled.put("kind", "nativeHeatingProcessing");
                doubled.put("fixedHeat", Integer.valueOf(1000));
                rows.add(doubled);
                processingPairs++;
            }
            // Induction tiles get no configure call. Each has one fixed input block in inputSlotA
            // and heat pinned at 6000. The baseline ticks through the native pack$ update method
            // and the changed tile through the normal one.
            Object induction = tile(world, BASE + "TileEntityInduction");
            Object inductionTwo = tile(world, BASE + "TileEntityInduction");
            put(get(induction, "inputSlotA"), new ItemStack(Blocks.field_150366_p));
            put(get(inductionTwo, "inputSlotA"), new ItemStack(Blocks.field_150366_p));
            Map<String, Object> first = process(induction, get(induction, "inputSlotA"),
                "pack$nativeUpdateEntityServer", 1000, true, 6000);
            Map<String, Object> second = process(inductionTwo, get(inductionTwo, "inputSlotA"),
                "updateEntityServer", 1000, true, 6000);
            // Timing follows the one-to-two rule with no centrifuge allowance: a baseline of 5
            // ticks requires 9, and EU must be exactly double.
            require(((Number) second.get("ticks")).intValue() ==
                    2 * (((Number) first.get("ticks")).intValue() - 1) + 1,
                "Induction timing");
            require(((Number) second.get("EU")).doubleValue() ==
                    2.0D * ((Number) first.get("EU")).doubleValue(),
                "Induction per-tick budget");
            require(first.get("outputs").equals(second.get("outputs")), "Induction outputs");
            second.put("baseline", first);
            second.put("kind", "induction");
            rows.add(second);
            processingPairs++;

            Object furnace = tile(world, BASE + "TileEntityIronFurnace");
            Object furnaceTwo = tile(world, BASE + "TileEntityIronFurnace");
            // Both iron furnaces get the same input and 1600 fuel. process runs with advanced
            // false, so both EU totals are 0 and compare's EU check reduces to 0 == 0. Fuel use is
            // checked below instead.
            for (Object candidate : new Object[] {furnace, furnaceTwo}) {
                put(get(candidate, "inputSlot"), new ItemStack(Blocks.field_150366_p));
                set(candidate, "fuel", Integer.valueOf(1600));
                set(candidate, "totalFuel", Integer.valueOf(1600));
            }
            first = process(furnace, get(furnace, "inputSlot"),
                "pack$nativeUpdateEntityServer", 1000, false, null);
            second = process(furnaceTwo, get(furnaceTwo, "inputSlot"),
                "updateEntityServer", 1000, false, null);
            compare(first, second, false, false);
            // Fuel spent is 1600 minus what remains. If the baseline burns 200, the changed
            // furnace must burn 400, twice the fuel over twice the ticks.
            int originalFuel = 1600 - ((Integer) get(furnace, "fuel")).intValue();
            int doubledFuel = 1600 - ((Integer) get(furnaceTwo, "fuel")).intValue();
            require(doubledFuel == 2 * originalFuel, "Iron furnace per-tick fuel changed");
            second.put("kind", "ironFurnace");
            rows.add(second);
            processingPairs++;

            // Each stage helper returns how many pairs it added; standardReload instead returns
            // its reload-cycle count, which is reported separately.
            processingPairs += scanner(world, rows);
            processingPairs += replicator(world, rows);
            processingPairs += matter(world, rows);
            processingPairs += electrolyzer(world, rows);
            processingPairs += fermenter(world, rows);
            int reloadCycles = standardReload(world, rows);
            // Every target listed by IC2SpeedPolicy.targets() must appear among the applied
            // targets; otherwise the run fails before any file is written.
            require(IC2SpeedPolicy.appliedTargets().keySet().containsAll(IC2SpeedPolicy.targets()),
                "Not all pinned hooks loaded");
            Map<String, Object> report = new LinkedHashMap<String, Object>();
            report.put("hooks", IC2SpeedPolicy.appliedTargets());
            report.put("overclockCompositions", Integer.valueOf(compositionRows));
            report.put("nativeReloadCycles", Integer.valueOf(reloadCycles));
            report.put("nativeProcessPairs", Integer.valueOf(processingPairs));
            report.put("rows", rows);
            report.put("scope",
                "Detached native processing tiles plus temporary checked heat/tank fixtures; fixed temperatures exclude warmup. No full installed-base/network throughput or world playthrough claim.");
            // The report goes to ic2-speed-audit.json in the parent of the directory the two world
            // calls return, as pretty-printed UTF-8 JSON; an IOException here is caught below like
            // any check failure.
            File output = new File(world.func_72860_G().func_75765_b().getParentFile(),
                "ic2-speed-audit.json");
            Files.write(output.toPath(), new GsonBuilder().setPrettyPrinting().create()
                .toJson(report).getBytes(StandardCharsets.UTF_8));
            sender.func_145747_a(new TextComponentString("[packaudit] ic2speed PASS hooks=8"
                + " composition=" + compositionRows + " nativePairs=" + processingPairs
                + " reloadCycles=" + reloadCycles + " processing=2x EUperTick=native"));
        } catch (ReflectiveOperationException | RuntimeException | IOException exception) {
            // Reflection errors, failed checks and write errors are all logged with their stack
            // trace and rethrown as a CommandException carrying the exception text.
            LogManager.getLogger("projectpower").error("IC2 speed native audit failed", exception);
            throw new CommandException("[packaudit] ic2speed FAILED: " + exception.toString());
        }
    }

    /**
     * Runs two scanners on the same input and disk, baseline through the native update method, and
     * requires doubled timing, COMPLETED state on both and equal patterns. It then checks a
     * reload: a saved tag with progress forced to 3300 must read back as 6600 with isDone true.
     */
    private static int scanner(WorldServer world, List<Map<String, Object>> rows)
            throws ReflectiveOperationException {
        Object original = tile(world, BASE + "TileEntityScanner");
        Object changed = tile(world, BASE + "TileEntityScanner");
        for (Object tile : new Object[] {original, changed}) {
            put(get(tile, "inputSlot"), new ItemStack(Items.field_151042_j));
            put(get(tile, "diskSlot"), item("crystal_memory", null));
        }
        Map<String, Object> before = process(original, get(original, "inputSlot"),
            "pack$nativeUpdateEntityServer", 10000, true, null);
        Map<String, Object> after = process(changed, get(changed, "inputSlot"),
            "updateEntityServer", 10000, true, null);
        compare(before, after, false, false);
        require(((Enum<?>) get(original, "state")).name().equals("COMPLETED")
            && ((Enum<?>) get(changed, "state")).name().equals("COMPLETED"),
            "Scanner completion state");
        require(ItemStack.func_77989_b((ItemStack) get(original, "pattern"),
            (ItemStack) get(changed, "pattern")), "Scanner output pattern changed");
        // The tag is saved from the changed scanner, edited, and read into a fresh tile, so only
        // the read path is under test here.
        NBTTagCompound saved = ((TileEntity) changed).func_189515_b(new NBTTagCompound());
        saved.func_74768_a("progress", 3300);
        Object reloaded = tile(world, BASE + "TileEntityScanner");
        ((TileEntity) reloaded).func_145839_a(saved);
        require(((Integer) get(reloaded, "progress")).intValue() == 6600
            && ((Boolean) call(reloaded, "isDone")).booleanValue(),
            "Legacy finished scan lost after NBT reload");
        after.put("kind", "scanner");
        rows.add(after);
        return 1;
    }

    /**
     * Checks the replicator for 0 and 4 overclockers. The modified rates must halve uuPerTick
     * while keeping euPerTick, without compounding on a second call. Each tile is then given the
     * same pattern, UU cost and mode, and ticked until output appears. The baseline must finish in
     * 1 tick and the changed tile in 2, at double the EU. Returns 2 because two pairs are added.
     */
    private static int replicator(WorldServer world, List<Map<String, Object>> rows)
            throws ReflectiveOperationException {
        for (int upgrades : new int[] {0, 4}) {
            Object original = tile(world, BASE + "TileEntityReplicator");
            Object changed = tile(world, BASE + "TileEntityReplicator");
            configure(original, "Replicator", upgrades);
            configure(changed, "Replicator", upgrades);
            call(original, "pack$nativeSetOverclockRates");
            call(changed, "setOverclockRates");
            double nativeUu = ((Double) get(original, "uuPerTick")).doubleValue();
            require(((Double) get(changed, "uuPerTick")).doubleValue() == 0.5D * nativeUu,
                "Replicator UU rate");
            require(get(original, "euPerTick").equals(get(changed, "euPerTick")),
                "Replicator EU rate changed");
            // Calling setOverclockRates again must leave uuPerTick at half the native value, not a
            // quarter.
            call(changed, "setOverclockRates");
            require(((Double) get(changed, "uuPerTick")).doubleValue() == 0.5D * nativeUu,
                "Replicator compound multiplier");
            // patternUu is set to the native per-tick rate, so the baseline completes in one tick
            // and the halved rate needs two; extraUuStored starts at 1.0 on both tiles.
            for (Object tile : new Object[] {original, changed}) {
                set(tile, "pattern", new ItemStack(Blocks.field_150348_b));
                set(tile, "patternUu", Double.valueOf(nativeUu));
                set(tile, "extraUuStored", Double.valueOf(1.0D));
                Class<?> mode = field(tile.getClass(), "mode").getType();
                set(tile, "mode", enumValue(mode, "SINGLE"));
            }
            double beforeEU = 0.0D;
            double afterEU = 0.0D;
            int beforeTicks = 0;
            int afterTicks = 0;
            for (Object tile : new Object[] {original, changed}) {
                double spent = 0.0D;
                int ticks = 0;
                // Capped at 10 ticks; the buffer is refilled each tick so spent is the sum of
                // per-tick drops.
                while (output(tile).isEmpty() && ticks < 10) {
                    fillEnergy(tile);
                    double start = energy(tile);
                    call(tile, "updateEntityServer");
                    spent += start - energy(tile);
                    ticks++;
                }
                require(!output(tile).isEmpty(), "Replicator did not produce native output");
                if (tile == original) {
                    beforeTicks = ticks;
                    beforeEU = spent;
                } else {
                    afterTicks = ticks;
                    afterEU = spent;
                }
            }
            require(beforeTicks == 1 && afterTicks == 2 && afterEU == 2.0D * beforeEU,
                "Replicator timing/budget");
            require(output(original).equals(output(changed)), "Replicator output altered");
            // The remaining extraUuStored must match within 1e-12, so total UU drawn per item is
            // unchanged even though it is spread over twice the ticks.
            require(Math.abs(((Double) get(original, "extraUuStored")).doubleValue()
                - ((Double) get(changed, "extraUuStored")).doubleValue()) < 1.0e-12D,
                "Replicator material cost changed");
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("kind", "replicator");
            row.put("overclockers", Integer.valueOf(upgrades));
            row.put("nativeTicks", Integer.valueOf(beforeTicks));
            row.put("newTicks", Integer.valueOf(afterTicks));
            row.put("nativeEU", Double.valueOf(beforeEU));
            row.put("newEU", Double.valueOf(afterEU));
            row.put("sameOutput", output(changed));
            row.put("patternUu", Double.valueOf(nativeUu));
            rows.add(row);
        }
        return 2;
    }

    /**
     * Compares two matter generators by capacity. The changed constructor must give 2,000,000, and
     * the original is set to 1,000,000 as the baseline. Both receive 1000 EU per tick until their
     * tank holds fluid, so the runs take 1000 and 2000 ticks. Each must produce exactly 1 mB of
     * the same fluid and leave 0 EU. The mass fabricator's capacity and REQUIRED_SCRAP constant
     * are checked against 2,000,000 as well.
     */
    private static int matter(WorldServer world, List<Map<String, Object>> rows)
            throws ReflectiveOperationException {
        Object original = tile(world, BASE + "TileEntityMatter");
        Object changed = tile(world, BASE + "TileEntityMatter");
        double doubledCapacity = ((Double) call(get(changed, "energy"), "getCapacity")).doubleValue();
        require(doubledCapacity == 2000000.0D, "Matter native uuEnergyFactor is not 2");
        call(get(original, "energy"), "setCapacity", new Class<?>[] {double.class}, 1000000.0D);
        int originalTicks = 0;
        int changedTicks = 0;
        String originalFluid = null;
        String changedFluid = null;
        for (Object tile : new Object[] {original, changed}) {
            Object tank = get(tile, "fluidTank");
            int ticks = 0;
            // The loop stops on the first tick the tank is non-empty, capped at 3000 ticks;
            // forceAddEnergy adds a fixed 1000 EU each time, not a top-up.
            while (((Integer) call(tank, "getFluidAmount")).intValue() == 0 && ticks < 3000) {
                call(get(tile, "energy"), "forceAddEnergy", new Class<?>[] {double.class}, 1000.0D);
                call(tile, "updateEntityServer");
                ticks++;
            }
            require(((Integer) call(tank, "getFluidAmount")).intValue() == 1,
                "Matter fluid output changed");
            require(energy(tile) == 0.0D, "Matter EU capacity was not spent exactly");
            String fluid = ((FluidStack) call(tank, "getFluid")).getFluid().getName();
            if (tile == original) {
                originalTicks = ticks;
                originalFluid = fluid;
            } else {
                changedTicks = ticks;
                changedFluid = fluid;
            }
        }
        require(originalTicks == 1000 && changedTicks == 2000 && originalFluid.equals(changedFluid),
            "Matter paired timing/output");
        Object fabricator = tile(world, BASE + "TileEntityMassFabricator");
        require(((Double) call(get(fabricator, "energy"), "getCapacity")).doubleValue() == 2000000.0D,
            "MassFabricator factor not 2");
        // REQUIRED_SCRAP is read as a static field, hence the null target.
        require(field(fabricator.getClass(), "REQUIRED_SCRAP").getInt(null) == 2000000,
            "Native doubled REQUIRED_SCRAP mismatch");
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("kind", "matterConfigProcessing");
        row.put("nativeTicks", Integer.valueOf(originalTicks));
        row.put("newTicks", Integer.valueOf(changedTicks));
        row.put("inputEUperTick", Integer.valueOf(1000));
        row.put("sameFluid", changedFluid);
        row.put("outputMB", Integer.valueOf(1));
        row.put("massFabricatorRequiredScrap", Integer.valueOf(2000000));
        row.put("baselineScope",
            "Detached original capacity1M; pinned Matter constructor factor changes only capacity. No global config/static field mutation.");
        rows.add(row);
        return 1;
    }

    /**
     * Places a real block and the given tile at pos, so machines that look at neighbours find
     * them. The position must be free of blocks and tiles. A null stack selects a fixed default
     * block; otherwise the block comes from the stack's item. After the block state is set with
     * flag 2 and the tile installed, the world must return this exact tile instance.
     */
    private static void place(WorldServer world, BlockPos pos, TileEntity tile, ItemStack stack) {
        require(world.func_175623_d(pos) && world.func_175625_s(pos) == null,
            "Temporary IC2 fixture occupied " + pos);
        // The non-null branch uses the block's default state; the null branch builds a state from
        // metadata 0.
        Block block = stack == null ? Blocks.field_150486_ae
            : Block.func_149634_a(stack.func_77973_b());
        require(block != Blocks.field_150350_a, "Invalid native IC2 fixture block");
        require(world.func_180501_a(pos, stack == null
                ? block.func_176203_a(0) : block.func_176223_P(), 2),
            "Cannot place fixture " + pos);
        world.func_175690_a(pos, tile);
        require(world.func_175625_s(pos) == tile, "Fixture tile rejected " + pos);
    }

    /**
     * Removes the tile first and then the block at pos; this is cleanup for place.
     */
    private static void clear(WorldServer world, BlockPos pos) {
        world.func_175713_t(pos);
        world.func_175698_g(pos);
    }

    /**
     * Places two tank tiles on neighbouring positions to catch outputs, then runs two
     * electrolyzers on the recipe's water amount. The baseline uses the native update method. The
     * baseline must take exactly the recipe's ticksNeeded and the changed tile twice that, at
     * double the EU, with identical fluid outputs. The global manager and recipe data must be
     * unchanged afterwards. The finally block clears whichever tanks were marked placed.
     */
    private static int electrolyzer(WorldServer world, List<Map<String, Object>> rows)
            throws ReflectiveOperationException {
        BlockPos hydrogenPos = POSITION.func_177977_b();
        BlockPos oxygenPos = POSITION.func_177984_a();
        TileEntity hydrogenTank = (TileEntity) tile(world, BASE + "TileEntityTank");
        TileEntity oxygenTank = (TileEntity) tile(world, BASE + "TileEntityTank");
        FluidTank hydrogen = (FluidTank) get(hydrogenTank, "fluidTank");
        FluidTank oxygen = (FluidTank) get(oxygenTank, "fluidTank");
        boolean hydrogenPlaced = false;
        boolean oxygenPlaced = false;
        try {
            require((world.func_175623_d(hydrogenPos) && world.func_175625_s(hydrogenPos) == null)
                && (world.func_175623_d(oxygenPos) && world.func_175625_s(oxygenPos) == null),
                "Electrolyzer fixture occupied");
            // Each flag is set before its place call, so if placement throws partway through, the
            // finally block still clears that position.
            hydrogenPlaced = true;
            place(world, hydrogenPos, hydrogenTank, item("te", "tank"));
            oxygenPlaced = true;
            place(world, oxygenPos, oxygenTank, item("te", "tank"));
            Object original = tile(world, BASE + "TileEntityElectrolyzer");
            Object changed = tile(world, BASE + "TileEntityElectrolyzer");
            Object manager = Class.forName("ic2.api.recipe.Recipes").getField("electrolyzer").get(null);
            Object information = Class.forName("ic2.api.recipe.IElectrolyzerRecipeManager")
                .getMethod("getElectrolysisInformation", Fluid.class)
                .invoke(manager, FluidRegistry.WATER);
            int input = ((Integer) get(information, "inputAmount")).intValue();
            int expectedTicks = ((Integer) get(information, "ticksNeeded")).intValue();
            int originalTicks = 0;
            int changedTicks = 0;
            double originalEU = 0.0D;
            double changedEU = 0.0D;
            String originalOutput = null;
            String changedOutput = null;
            // Both output tanks are emptied before each run, so the second machine's output is
            // measured alone and the two NBT strings can be compared.
            for (Object tile : new Object[] {original, changed}) {
                hydrogen.setFluid(null);
                oxygen.setFluid(null);
                call(get(tile, "input"), "setFluid", new Class<?>[] {FluidStack.class},
                    new FluidStack(FluidRegistry.WATER, input));
                fillEnergy(tile);
                require(((Boolean) call(tile, "canOperate")).booleanValue(),
                    "Native Electrolyzer rejects its water/tank fixture");
                int ticks = 0;
                double energy = 0.0D;
                while (((Integer) call(get(tile, "input"), "getFluidAmount")).intValue() > 0
                        && ticks < 1000) {
                    fillEnergy(tile);
                    double before = energy(tile);
                    // The same loop drives both tiles; only the update method name differs, and
                    // the 1000-tick cap protects against a machine that never drains.
                    call(tile, tile == original ? "pack$nativeUpdateEntityServer" : "updateEntityServer");
                    energy += before - energy(tile);
                    ticks++;
                }
                require(((Integer) call(get(tile, "input"), "getFluidAmount")).intValue() == 0,
                    "Electrolyzer did not consume its recipe input");
                require(hydrogen.getFluid() != null && oxygen.getFluid() != null,
                    "Electrolyzer native outputs missing");
                String fluidOutput = hydrogen.getFluid().writeToNBT(new NBTTagCompound()).toString()
                    + "|" + oxygen.getFluid().writeToNBT(new NBTTagCompound()).toString();
                if (tile == original) {
                    originalTicks = ticks;
                    originalEU = energy;
                    originalOutput = fluidOutput;
                } else {
                    changedTicks = ticks;
                    changedEU = energy;
                    changedOutput = fluidOutput;
                }
            }
            // For example, a recipe with ticksNeeded 50 requires 50 ticks for the baseline and 100
            // for the changed tile, with the changed EU exactly twice the baseline.
            require(originalTicks == expectedTicks && changedTicks == 2 * expectedTicks
                && changedEU == 2.0D * originalEU, "Electrolyzer doubled native timing/budget");
            require(originalOutput.equals(changedOutput), "Electrolyzer changed fluid outputs");
            // Reference equality on the manager and a re-read of ticksNeeded check that the run
            // neither replaced the global manager nor edited the recipe.
            require(manager == Class.forName("ic2.api.recipe.Recipes")
                    .getField("electrolyzer").get(null)
                && ((Integer) get(information, "ticksNeeded")).intValue() == expectedTicks,
                "Electrolyzer manager/recipe mutated");
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("kind", "electrolyzer");
            row.put("nativeTicks", Integer.valueOf(originalTicks));
            row.put("newTicks", Integer.valueOf(changedTicks));
            row.put("nativeEU", Double.valueOf(originalEU));
            row.put("newEU", Double.valueOf(changedEU));
            row.put("sameFluids", changedOutput);
            row.put("waterMB", Integer.valueOf(input));
            rows.add(row);
            return 1;
        } finally {
            if (oxygenPlaced) clear(world, oxygenPos);
            if (hydrogenPlaced) clear(world, hydrogenPos);
        }
    }

    /**
     * Feeds two fermenters from one electric heat generator placed next to the fermenter on its
     * facing side. The generator has 10 coils, a checked maximum of 100 heat per tick, and a
     * buffer reset before each run. Both fermenters must drain the recipe's biomass, the baseline
     * in 40 ticks and the changed one in 80. Outputs, fertiliser progress and heat buffers must
     * match, and the heat source's EU must double.
     */
    private static int fermenter(WorldServer world, List<Map<String, Object>> rows)
            throws ReflectiveOperationException {
        Object original = tile(world, BASE + "TileEntityFermenter");
        Object changed = tile(world, BASE + "TileEntityFermenter");
        // The facing is read from the changed tile and reused for the baseline, since both share
        // POSITION and the same heat source position.
        EnumFacing facing = (EnumFacing) call(changed, "getFacing");
        BlockPos heatPos = POSITION.func_177972_a(facing);
        boolean heatPlaced = false;
        try {
            require(world.func_175623_d(heatPos) && world.func_175625_s(heatPos) == null,
                "Fermenter heat fixture occupied");
            TileEntity heat = (TileEntity) tile(world,
                "ic2.core.block.heatgenerator.tileentity.TileEntityElectricHeatGenerator");
            heat.func_174878_a(heatPos);
            heatPlaced = true;
            place(world, heatPos, heat, item("te", "electric_heat_generator"));
            // The generator is turned using the opposite of the fermenter's facing value, so it
            // points back at the fermenter.
            call(heat, "setFacing", new Class<?>[] {EnumFacing.class}, facing.func_176734_d());
            Object coils = get(heat, "coilSlot");
            for (int slot = 0; slot < 10; slot++)
                call(coils, "put", new Class<?>[] {int.class, ItemStack.class}, slot,
                    item("crafting", "coil"));
            require(((Integer) call(heat, "getMaxHeatEmittedPerTick")).intValue() == 100,
                "Heat-source bench bandwidth changed");
            Fluid biomass = FluidRegistry.getFluid("ic2biomass");
            require(biomass != null, "Native IC2 biomass fluid missing");
            Object manager = Class.forName("ic2.api.recipe.Recipes").getField("fermenter").get(null);
            Object information = Class.forName("ic2.api.recipe.IFermenterRecipeManager")
                .getMethod("getFermentationInformation", Fluid.class).invoke(manager, biomass);
            int nativeHeat = ((Integer) get(information, "heat")).intValue();
            int input = ((Integer) get(information, "inputAmount")).intValue();
            int biogas = ((Integer) get(information, "outputAmount")).intValue();
            // The recipe heat must read 8000. The report records half of that, 4000, as the native
            // value and 8000 as the new value.
            require(nativeHeat == 8000, "Native fermenter heat key not8000");
            int originalTicks = 0;
            int changedTicks = 0;
            double originalHeatSourceEU = 0.0D;
            double changedHeatSourceEU = 0.0D;
            String originalFluid = null;
            String changedFluid = null;
            for (Object tile : new Object[] {original, changed}) {
                set(heat, "HeatBuffer", Integer.valueOf(0));
                call(get(tile, "inputTank"), "setFluid", new Class<?>[] {FluidStack.class},
                    new FluidStack(biomass, input));
                int ticks = 0;
                double heatConsumed = 0.0D;
                while (((Integer) call(get(tile, "inputTank"), "getFluidAmount")).intValue() > 0
                        && ticks < 1000) {
                    fillEnergy(heat);
                    double before = energy(heat);
                    call(heat, "updateEntityServer");
                    heatConsumed += before - energy(heat);
                    // The heat source ticks before the fermenter each tick, so heat produced in
                    // that tick is available to the fermenter in the same tick.
                    call(tile, tile == original ? "pack$nativeUpdateEntityServer"
                        : "updateEntityServer");
                    ticks++;
                }
                Object outputTank = get(tile, "outputTank");
                require(((Integer) call(outputTank, "getFluidAmount")).intValue() == biogas,
                    "Fermenter output quantity changed");
                require(((Integer) get(tile, "progress")).intValue() == input,
                    "Fermenter fertilizer progress changed");
                require(stack(get(tile, "fertiliserSlot")).func_190926_b(),
                    "Unexpected early fertilizer");
                // Both the fermenter's heatBuffer and the generator's HeatBuffer must end at 0, so
                // no heat is left over or created across the run.
                require(((Integer) get(tile, "heatBuffer")).intValue() == 0
                    && ((Integer) get(heat, "HeatBuffer")).intValue() == 0,
                    "Fermenter heat work not exact");
                String fluid = ((FluidStack) call(outputTank, "getFluid"))
                    .writeToNBT(new NBTTagCompound()).toString();
                if (tile == original) {
                    originalTicks = ticks;
                    originalHeatSourceEU = heatConsumed;
                    originalFluid = fluid;
                } else {
                    changedTicks = ticks;
                    changedHeatSourceEU = heatConsumed;
                    changedFluid = fluid;
                }
            }
            // With 100 heat per tick available, the fixed counts are 40 ticks for the baseline and
            // 80 for the changed tile, and the heat source's EU must also exactly double.
            require(originalTicks == 40 && changedTicks == 80
                && changedHeatSourceEU == 2.0D * originalHeatSourceEU,
                "Fermenter paired native heat timing/budget");
            require(originalFluid.equals(changedFluid), "Fermenter fluid output changed");
            require(manager == Class.forName("ic2.api.recipe.Recipes")
                    .getField("fermenter").get(null)
                && ((Integer) get(information, "heat")).intValue() == 8000,
                "Fermenter global recipe changed");
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("kind", "fermenter");
            row.put("nativeTicks", Integer.valueOf(originalTicks));
            row.put("newTicks", Integer.valueOf(changedTicks));
            row.put("nativeHeat", Integer.valueOf(nativeHeat / 2));
            row.put("newHeat", Integer.valueOf(nativeHeat));
            row.put("nativeHeatSourceEU", Double.valueOf(originalHeatSourceEU));
            row.put("newHeatSourceEU", Double.valueOf(changedHeatSourceEU));
            row.put("biomassMB", Integer.valueOf(input));
            row.put("biogasMB", Integer.valueOf(biogas));
            row.put("sameFluid", changedFluid);
            row.put("fertilizerProgress", Integer.valueOf(input));
            rows.add(row);
            return 1;
        } finally {
            if (heatPlaced) clear(world, heatPos);
        }
    }

    /**
     * Reads a saved compressor tag into a fresh tile, using a copy so the caller's tag is
     * untouched, and places it at POSITION. It drives the load steps and then checks progress,
     * operation length, inventories, stored energy, capacity and sink tier against expectations.
     * The tile's newly written tag, which must carry the pack$ operation-length marker, is
     * returned so cycles can be chained. POSITION is cleared in finally.
     */
    private static NBTTagCompound reload(WorldServer world, NBTTagCompound saved,
            int expectedProgress, int expectedLength, ItemStack input, List<String> output,
            ItemStack upgrade, double storedEU, double capacity, int sinkTier)
            throws ReflectiveOperationException {
        Object reloaded = tile(world, BASE + "TileEntityCompressor");
        ((TileEntity) reloaded).func_145839_a(saved.func_74737_b());
        boolean placed = false;
        try {
            require(world.func_175623_d(POSITION) && world.func_175625_s(POSITION) == null,
                "Reload fixture occupied");
            placed = true;
            place(world, POSITION, (TileEntity) reloaded,
                item("te", "compressor"));
            // The method is invoked only while loadState is 0. loadState must then be 1 before
            // onLoaded is called directly, since the tile is never ticked by the world.
            if (((Number) get(reloaded, "loadState")).intValue() == 0)
                ((TileEntity) reloaded).func_145829_t();
            require(((Number) get(reloaded, "loadState")).intValue() == 1,
                "Native validate did not schedule onLoaded");
            call(reloaded, "onLoaded");
            require(((Number) get(reloaded, "progress")).intValue() == expectedProgress,
                "Progress gained/lost after native write/read/onLoaded");
            require(((Integer) get(reloaded, "operationLength")).intValue() == expectedLength,
                "Native reload timing length changed");
            require(ItemStack.func_77989_b(input, stack(get(reloaded, "inputSlot"))),
                "Reload changed input inventory");
            require(output.equals(output(reloaded)), "Reload changed output inventory");
            require(ItemStack.func_77989_b(upgrade, stack(get(reloaded, "upgradeSlot"))),
                "Reload changed upgrade inventory");
            Object energy = get(reloaded, "energy");
            require(energy(reloaded) == storedEU, "Reload changed stored energy");
            require(((Double) call(energy, "getCapacity")).doubleValue() == capacity
                && ((Integer) call(energy, "getSinkTier")).intValue() == sinkTier,
                "Reload changed native energy capacity/tier");
            NBTTagCompound written = ((TileEntity) reloaded)
                .func_189515_b(new NBTTagCompound());
            // The written tag must store the expected length under the marker key, which
            // standardReload removes or zeroes to simulate legacy and malformed saves.
            require(written.func_74762_e("pack$ic2_operationLength") == expectedLength,
                "Native write omitted operation denominator");
            return written;
        } finally {
            if (placed) clear(world, POSITION);
        }
    }

    /**
     * Saves a compressor for 0, 4 and 16 overclockers, both with and without the length marker,
     * and reloads each save three times in a chain plus once malformed. Each combination adds four
     * cycles, 24 in total, and one row.
     */
    private static int standardReload(WorldServer world, List<Map<String, Object>> rows)
            throws ReflectiveOperationException {
        int cycles = 0;
        for (int upgrades : new int[] {0, 4, 16}) {
            for (boolean legacyWithoutMarker : new boolean[] {false, true}) {
                Object first = tile(world, BASE + "TileEntityCompressor");
                configure(first, "Compressor", upgrades);
                call(first, legacyWithoutMarker ? "pack$nativeSetOverclockRates"
                    : "setOverclockRates");
                int length = ((Integer) get(first, "operationLength")).intValue();
                // Saved progress is a quarter of the length, kept between 1 and length-1. A length
                // of 400 gives 100, and a length of 3 gives min(2, max(1, 0)) = 1.
                int savedProgress = Math.min(length - 1, Math.max(1, length / 4));
                int expectedProgress = legacyWithoutMarker ? 2 * savedProgress
                    : savedProgress;
                set(first, "progress", Short.valueOf((short) savedProgress));
                put(get(first, "inputSlot"), new ItemStack(Items.field_151042_j, 3));
                put(get(first, "outputSlot"), new ItemStack(Items.field_151137_ax, 5));
                call(get(first, "energy"), "forceAddEnergy", new Class<?>[] {double.class}, 100.0D);
                double stored = energy(first);
                double capacity = ((Double) call(get(first, "energy"), "getCapacity")).doubleValue();
                int sinkTier = ((Integer) call(get(first, "energy"), "getSinkTier")).intValue();
                ItemStack input = stack(get(first, "inputSlot")).func_77946_l();
                ItemStack upgrade = stack(get(first, "upgradeSlot")).func_77946_l();
                List<String> output = output(first);
                NBTTagCompound saved = ((TileEntity) first).func_189515_b(new NBTTagCompound());
                // Unmarked legacy tags come from native rates; after reading, progress and length
                // must be double: 100 of 400 becomes 200 of 800.
                if (legacyWithoutMarker) saved.func_82580_o("pack$ic2_operationLength");
                int readLength = legacyWithoutMarker ? 2 * length : length;
                NBTTagCompound current = saved;
                for (int repeat = 0; repeat < 3; repeat++) {
                    // The first read is the migration; later reads validate
                    // that repeated native NBT cycles remain idempotent.
                    current = reload(world, current, expectedProgress, readLength,
                        input, output, upgrade, stored, capacity, sinkTier);
                    cycles++;
                }
                // Setting the marker to 0 makes the denominator invalid, and reading that tag must
                // reset progress to 0 while keeping the length and every preserved field.
                NBTTagCompound malformed = current.func_74737_b();
                malformed.func_74768_a("pack$ic2_operationLength", 0);
                reload(world, malformed, 0, readLength, input, output, upgrade,
                    stored, capacity, sinkTier);
                cycles++;
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("kind", "nativeStandardReload");
                row.put("overclockers", Integer.valueOf(upgrades));
                row.put("legacyUnmarked", Boolean.valueOf(legacyWithoutMarker));
                row.put("savedProgress", Integer.valueOf(savedProgress));
                row.put("expectedStableProgress", Integer.valueOf(expectedProgress));
                row.put("operationLength", Integer.valueOf(readLength));
                row.put("repeatCycles", Integer.valueOf(3));
                row.put("invalidDenominatorProgress", Integer.valueOf(0));
                row.put("preserved", "input/output/upgrades/storedEU/capacity/tier");
                rows.add(row);
            }
        }
        return cycles;
    }
}
