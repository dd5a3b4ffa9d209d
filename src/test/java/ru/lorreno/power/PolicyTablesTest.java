/*
 * Starts one server for the class, then reads the live recipe and registry tables of many mods and
 * checks them against fixed counts and against the mod's JSON policy files on the classpath.
 * Helpers turn stacks into ns:path:meta strings and ore-dictionary suffixes, so most assertions
 * compare plain strings and failures show readable ids. reapply runs a policy's static apply a
 * second time through the server's class loader. Tests use it to show that a policy refuses a
 * second run or leaves the tables as they were.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.creativemd.littletiles.LittleTiles;
import com.creativemd.littletiles.common.item.ItemBlockIngredient;
import com.creativemd.littletiles.common.util.ingredient.BlockIngredient;
import com.creativemd.littletiles.common.util.ingredient.IngredientUtils;
import com.creativemd.littletiles.common.util.ingredient.LittleIngredient;
import com.chocohead.advsolar.IMolecularTransformerRecipeManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import blusunrize.immersiveengineering.api.crafting.ArcFurnaceRecipe;
import blusunrize.immersiveengineering.api.crafting.BlastFurnaceRecipe;
import blusunrize.immersiveengineering.api.crafting.CrusherRecipe;
import blusunrize.immersiveengineering.api.crafting.MetalPressRecipe;
import cofh.thermalexpansion.util.managers.machine.CompactorManager;
import cofh.thermalexpansion.util.managers.machine.CompactorManager.CompactorRecipe;
import cofh.thermalexpansion.util.managers.machine.CompactorManager.Mode;
import cofh.thermalexpansion.util.managers.machine.PulverizerManager;
import cofh.thermalexpansion.util.managers.machine.SawmillManager;
import cofh.thermalexpansion.util.managers.machine.SmelterManager;
import cofh.thermalexpansion.util.managers.machine.TransposerManager;
import forestry.api.mail.IPostalCarrier;
import forestry.api.mail.PostManager;
import forestry.api.recipes.ICarpenterRecipe;
import forestry.api.recipes.RecipeManagers;
import forestry.mail.EnumDeliveryState;
import ic2.api.recipe.IRecipeInput;
import ic2.api.recipe.Recipes;
import ic2.core.recipe.AdvRecipe;
import ic2.core.recipe.ScrapboxRecipeManager;
import ic2.core.uu.UuGraph;
import mekanism.common.recipe.RecipeHandler.Recipe;
import mekanism.common.recipe.machines.MachineRecipe;
import mekanism.common.recipe.outputs.ChanceOutput;
import mekanism.common.recipe.outputs.ItemStackOutput;
import mods.railcraft.common.util.crafting.BlastFurnaceCrafter;
import mods.railcraft.common.util.crafting.RollingMachineCrafter;
import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.oredict.OreDictionary;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Host;
import standin.StandinServer;

// The load-time policies' rewrites of the stand-in pack's tables, read from the host after the server has loaded the mod.
public class PolicyTablesTest {
    /**
     * Run directory for the single server; it is deleted after the last test.
     */
    @ClassRule public static final TemporaryFolder RUN = new TemporaryFolder();

    @BeforeClass public static void start() {
        // The server object is not kept; tests only read the global tables it filled while
        // loading.
        new StandinServer(RUN.getRoot(), new File("../classes")).start();
    }

    private static ItemStack s(String id) { return Host.stack(id); }

    // "ns:path:meta" of a stack.
    private static String id(ItemStack stack) { return stack.func_77973_b().getRegistryName() + ":" + stack.func_77960_j(); }

    // The suffix of the stack's first ore name starting with prefix, or null.
    private static String ore(ItemStack stack, String prefix) {
        // Ore ids are scanned in the order getOreIDs returns them, and the first match wins. For
        // example, prefix "ingot" on a stack registered as ingotCopper returns "Copper"; a stack
        // with no matching ore name returns null.
        for (int id : OreDictionary.getOreIDs(stack)) if (OreDictionary.getOreName(id).startsWith(prefix)) return OreDictionary.getOreName(id).substring(prefix.length());
        return null;
    }

    // A policy file of the mod: family -> canonical "ns:path:meta".
    private static Map<String, String> canonical(String file) {
        Map<String, String> result = new HashMap<String, String>();
        // The leading slash resolves the file from the classpath root. A missing file gives a null
        // stream, which makes the reader constructor throw.
        Map<?, ?> rows = new Gson().fromJson(new InputStreamReader(PolicyTablesTest.class.getResourceAsStream(file), StandardCharsets.UTF_8), Map.class);
        // Values are brought into the form id() produces: "mod:item" becomes "mod:item:0" and
        // "mod:item:5" is kept. A value that is not a string throws ClassCastException.
        for (Map.Entry<?, ?> row : rows.entrySet()) result.put((String) row.getKey(), ((String) row.getValue()).split(":").length == 3 ? (String) row.getValue() : row.getValue() + ":0");
        return result;
    }

    // Applies a policy of the loaded mod once more, through the server's class loader.
    private static void reapply(String policy) throws Throwable {
        try {
            // Loading through Launch.classLoader with initialisation reaches the policy class the
            // server already loaded, with its static state, rather than a fresh copy from the
            // test's own loader. apply is called as a static method with no arguments.
            Class.forName("ru.lorreno.power." + policy, true, Launch.classLoader).getMethod("apply").invoke(null);
        } catch (InvocationTargetException e) {
            // Unwrapping lets tests catch the policy's own exception, such as
            // IllegalStateException, instead of the reflection wrapper.
            throw e.getCause();
        }
    }

    /**
     * Keeps the iteration order of the collection, so callers can compare against ordered lists.
     */
    private static List<String> ids(Collection<ItemStack> stacks) {
        List<String> result = new ArrayList<String>();
        for (ItemStack stack : stacks) result.add(id(stack));
        return result;
    }

    /**
     * Registry names of every recipe in Railcraft's rolling machine, in its iteration order.
     */
    private static List<String> rollingNames() {
        List<String> names = new ArrayList<String>();
        for (IRecipe recipe : RollingMachineCrafter.INSTANCE.getRecipes()) names.add(recipe.getRegistryName().toString());
        return names;
    }

    @Test public void platesAreTwoIngotsToTheCanonicalPlate() {
        Map<String, String> plates = canonical("/plates-policy.json");
        CompactorRecipe[] compactor = CompactorManager.getRecipeList(Mode.PLATE);
        // 22 metals and Thermal's own copper ingot; the iron dust shortcut is gone.
        assertEquals(23, compactor.length);
        for (CompactorRecipe recipe : compactor) {
            // Each compactor plate recipe takes exactly 2 ingots and gives 1 plate.
            assertEquals(2, recipe.getInput().func_190916_E());
            assertEquals(1, recipe.getOutput().func_190916_E());
            // An input with no ingot ore name looks up null and gets null, which never equals a
            // real id, so that recipe fails here.
            assertEquals(plates.get(ore(recipe.getInput(), "ingot")), id(recipe.getOutput()));
        }
        // getRecipe returns null when no plate recipe accepts the stack.
        assertNull(CompactorManager.getRecipe(s("thermalfoundation:material:0"), Mode.PLATE));
        assertEquals("thermalfoundation:material:320", id(CompactorManager.getRecipe(s("thermalfoundation:material:128"), Mode.PLATE).getOutput()));
        // The energy of this recipe is pinned at 4000.
        assertEquals(4000, CompactorManager.getRecipe(s("mekanism:ingot:5"), Mode.PLATE).getEnergy());

        int ours = 0;
        for (IRecipe recipe : RollingMachineCrafter.INSTANCE.getRecipes()) {
            // Only rolling recipes whose output has a plate ore name are checked; the rest, such
            // as rails, are skipped.
            String metal = ore(recipe.func_77571_b(), "plate");
            if (metal == null) continue;
            // Names follow a fixed pattern; for example, family Copper must be named
            // projectpower:plate_copper_two_ingots.
            assertEquals("projectpower:plate_" + metal.toLowerCase() + "_two_ingots", recipe.getRegistryName().toString());
            assertEquals(plates.get(metal), id(recipe.func_77571_b()));
            assertEquals(2, recipe.func_192400_c().size());
            // Every stack each of the two ingredients accepts must carry the same ingot family as
            // the plate.
            for (Ingredient ingredient : recipe.func_192400_c()) for (ItemStack in : ingredient.func_193365_a()) assertEquals(metal, ore(in, "ingot"));
            ours++;
        }
        // Exactly 21 rolling plate recipes, two fewer than the compactor's 23; steel's is checked
        // as absent next.
        assertEquals(21, ours);
        assertFalse(rollingNames().contains("projectpower:plate_steel_two_ingots"));
        // The list itself is the failure message, so a missing rail recipe shows what is there.
        assertTrue(rollingNames().toString(), rollingNames().contains("railcraft:rail_standard"));
    }

    @Test public void gearsAreTwelveIngotsToTheCanonicalGear() {
        Map<String, String> gears = canonical("/gears-policy.json");
        CompactorRecipe[] compactor = CompactorManager.getRecipeList(Mode.GEAR);
        // 20 metal families, four of them with a second ingot form; the four-ingot gears are gone.
        assertEquals(24, compactor.length);
        for (CompactorRecipe recipe : compactor) {
            // Every compactor gear recipe takes 12 ingots; the output must be the policy's
            // canonical gear for that ingot family.
            assertEquals(12, recipe.getInput().func_190916_E());
            assertEquals(gears.get(ore(recipe.getInput(), "ingot")), id(recipe.getOutput()));
        }
        int pressed = 0;
        List<String> press = new ArrayList<String>();
        for (MetalPressRecipe recipe : MetalPressRecipe.recipeList.values()) {
            press.add(id(recipe.output));
            // Only press recipes with a gear output are checked; other outputs are just collected
            // in press.
            String family = ore(recipe.output, "gear");
            if (family == null) continue;
            assertEquals("ingot" + family, recipe.input.oreName);
            assertEquals(12, recipe.input.inputSize);
            // Gear recipes must all use mold meta 1.
            assertEquals("immersiveengineering:mold:1", id(recipe.mold));
            assertEquals(gears.get(family), id(recipe.output));
            pressed++;
        }
        assertEquals(20, pressed);
        // These non-gear press outputs must survive the policy.
        assertTrue(press.containsAll(Arrays.asList("contenttweaker:precision_mechanism:0", "immersiveengineering:material:1")));
        assertFalse(rollingNames().contains("railcraft:gear_bushing"));
        assertTrue(rollingNames().contains("railcraft:rail_standard"));
        List<String> carpenter = new ArrayList<String>();
        // The carpenter's outputs are collected so that the assertion below shows its whole table.
        for (ICarpenterRecipe recipe : RecipeManagers.carpenterManager.recipes()) carpenter.add(id(recipe.getCraftingGridRecipe().getOutput()));
        assertEquals(Arrays.asList("forestry:carton:0"), carpenter);
        List<String> fills = new ArrayList<String>();
        for (TransposerManager.TransposerRecipe recipe : TransposerManager.getFillRecipeList()) fills.add(id(recipe.getOutput()));
        // Exactly one transposer fill recipe remains.
        assertEquals(Arrays.asList("contenttweaker:washed_fibre:0"), fills);
    }

    @Test public void steelHasOneBlastFurnaceRoute() {
        ItemStack iron = s("minecraft:iron_ingot");
        List<BlastFurnaceRecipe> steel = new ArrayList<BlastFurnaceRecipe>();
        // Steel recipes are found by the exact, case-sensitive suffix "Steel" of the output's
        // ingot ore name.
        for (BlastFurnaceRecipe recipe : BlastFurnaceRecipe.recipeList) if ("Steel".equals(ore(recipe.output, "ingot"))) steel.add(recipe);
        assertEquals(1, steel.size());
        // The cast assumes the remaining route takes an ItemStack; an ore-name input would throw
        // ClassCastException.
        ItemStack input = (ItemStack) steel.get(0).input;
        // Item and count are compared as one string such as "minecraft:iron_ingot:0 x2", so a
        // failure shows both.
        assertEquals(id(iron) + " x2", id(input) + " x" + input.func_190916_E());
        assertEquals(2400, steel.get(0).time);
        assertEquals(1, BlastFurnaceRecipe.blastFuels.size());
        // Only one fuel remains, and this stack is pinned at 1200 ticks.
        assertEquals(1200, BlastFurnaceRecipe.getBlastFuelTime(s("immersiveengineering:material:6")));
        // A burn time of 0 means IE does not accept this stack as blast fuel.
        assertEquals(0, BlastFurnaceRecipe.getBlastFuelTime(s("minecraft:coal:1")));
        assertNull(Recipes.blastfurnace.apply(iron, true));
        // The iron and coal smelter route is gone, while the smelter route checked next stays.
        assertNull(SmelterManager.getRecipe(iron, s("minecraft:coal")));
        assertNotNull(SmelterManager.getRecipe(s("mekanism:dust:4"), s("minecraft:sand")));
        List<String> arc = new ArrayList<String>();
        for (ArcFurnaceRecipe recipe : ArcFurnaceRecipe.recipeList)
            if ("Steel".equals(ore(recipe.output, "ingot"))) arc.add(recipe.input.oreName + " " + recipe.specialRecipeType);
        assertEquals(Arrays.asList("stickSteel Recycling"), arc);
        // Railcraft's blast furnace keeps no recipes at all.
        assertTrue(BlastFurnaceCrafter.INSTANCE.getRecipes().isEmpty());
    }

    @Test public void iridiumIsNoLongerProducedNorReplicable() {
        // The transformer no longer makes this stack, while other transformer recipes remain.
        assertNull(IMolecularTransformerRecipeManager.RECIPES.apply(s("thermalfoundation:material:70"), true));
        assertNotNull(IMolecularTransformerRecipeManager.RECIPES.apply(s("minecraft:coal"), true));
        // The platinum routes come back without their iridium by-product, with their energy and primary output.
        PulverizerManager.PulverizerRecipe pulverized = PulverizerManager.getRecipe(s("thermalfoundation:ore:6"));
        // Output, count and energy are joined as "id xCount energy" and compared in one assertion.
        assertEquals("thermalfoundation:material:70 x2 4000", id(pulverized.getPrimaryOutput()) + " x" + pulverized.getPrimaryOutput().func_190916_E() + " " + pulverized.getEnergy());
        // The secondary output is now an empty stack rather than a by-product.
        assertTrue(pulverized.getSecondaryOutput().func_190926_b());
        SmelterManager.SmelterRecipe smelted = SmelterManager.getRecipe(s("thermalfoundation:ore:6"), s("minecraft:sand"));
        assertEquals("thermalfoundation:material:134 x2 4000", id(smelted.getPrimaryOutput()) + " x" + smelted.getPrimaryOutput().func_190916_E() + " " + smelted.getEnergy());
        assertTrue(smelted.getSecondaryOutput().func_190926_b());
        assertNull(SmelterManager.getRecipe(s("thermalfoundation:material:134"), s("minecraft:diamond")));
        // The ore-washing route for this ore is removed entirely.
        assertNull(Recipes.oreWashing.apply(s("thermalfoundation:ore:6"), true));
        // Recipes consuming iridium stay.
        assertNotNull(Recipes.compressor.apply(s("ic2:misc_resource:1"), true));
        for (String id : new String[] {"ic2:misc_resource:1", "ic2:crafting:4", "advanced_solar_panels:crafting:10", "thermalfoundation:material:135"})
            assertTrue(id, Double.isInfinite(UuGraph.get(s(id))));
        for (String id : new String[] {"minecraft:stone", "minecraft:diamond", "thermalfoundation:material:134"})
            assertFalse(id, Double.isInfinite(UuGraph.get(s(id))));
    }

    @Test public void logsGiveTwoPlanks() {
        for (String wood : new String[] {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak"})
            assertEquals(2, ForgeRegistries.RECIPES.getValue(new ResourceLocation("minecraft", wood + "_planks")).func_77571_b().func_190916_E());
        // The stick recipe keeps its count of 4.
        assertEquals(4, ForgeRegistries.RECIPES.getValue(new ResourceLocation("minecraft:stick")).func_77571_b().func_190916_E());
        List<Integer> counts = new ArrayList<Integer>();
        for (SawmillManager.SawmillRecipe recipe : SawmillManager.getRecipeList()) counts.add(recipe.getPrimaryOutput().func_190916_E());
        // The cast assumes every precision sawmill recipe has a ChanceOutput; only its primary
        // output is counted.
        for (Object recipe : Recipe.PRECISION_SAWMILL.get().values()) counts.add(((ChanceOutput) ((MachineRecipe) recipe).getOutput()).primaryOutput.func_190916_E());
        for (ic2.api.recipe.MachineRecipe<IRecipeInput, Collection<ItemStack>> recipe : Recipes.blockcutter.getRecipes())
            for (ItemStack out : recipe.getOutput()) counts.add(out.func_190916_E());
        // Primary output counts from the Thermal sawmill, the Mekanism precision sawmill and the
        // IC2 block cutter: 18 in all, and each must be 2.
        assertEquals(18, counts.size());
        for (int count : counts) assertEquals(2, count);
    }

    @Test public void crusherByproductsBecomeCanonical() {
        Map<String, String> found = new HashMap<String, String>();
        for (CrusherRecipe recipe : CrusherRecipe.recipeList)
            for (int i = 0; i < recipe.secondaryOutput.length; i++)
                found.put(recipe.input.oreName, id(recipe.secondaryOutput[i]) + " x" + recipe.secondaryOutput[i].func_190916_E() + " " + recipe.secondaryChance[i]
                    + " " + ids(recipe.getItemOutputs()).contains(id(recipe.secondaryOutput[i])));
        // Thermal's copper dust becomes Mekanism's, same count and chance; canonical by-products stay.
        assertEquals("mekanism:dust:5 x2 0.1 true", found.get("oreTin"));
        assertEquals("thermalfoundation:material:1 x1 0.1 true", found.get("oreCopper"));
        assertEquals("thermalfoundation:material:70 x1 0.1 true", found.get("oreNickel"));
    }

    @Test public void retiredOutputsAndInputsLeaveTheTables() throws Exception {
        ItemStack copper = s("mekanism:ingot:5"), alias = s("thermalfoundation:material:160");
        // An empty smelting result means this stack no longer smelts, while the ore checked next
        // still does.
        assertTrue(FurnaceRecipes.func_77602_a().func_151395_a(alias).func_190926_b());
        assertFalse(FurnaceRecipes.func_77602_a().func_151395_a(s("thermalfoundation:ore:2")).func_190926_b());
        // Extruding is removed for this ingot, while maceration stays.
        assertNull(Recipes.metalformerExtruding.apply(copper, true));
        assertNotNull(Recipes.macerator.apply(copper, true));
        List<String> crusher = new ArrayList<String>();
        // The cast assumes every Mekanism crusher recipe has an ItemStackOutput.
        for (Object recipe : Recipe.CRUSHER.get().values()) crusher.add(id(((ItemStackOutput) ((MachineRecipe) recipe).getOutput()).output));
        assertFalse(crusher.contains("thermalfoundation:material:96"));
        assertTrue(crusher.contains("mekanism:dust:4"));
        assertNull(PulverizerManager.getRecipe(alias));
        assertNotNull(PulverizerManager.getRecipe(copper));
        // The press recipe with mold meta 3 is removed for this ingot, while the one with mold
        // meta 0 stays.
        assertNull(MetalPressRecipe.findRecipe(s("immersiveengineering:mold:3"), copper));
        assertNotNull(MetalPressRecipe.findRecipe(s("immersiveengineering:mold:0"), copper));
        assertFalse(rollingNames().contains("railcraft:cable_copper"));
        // Same single carpenter recipe as in the gears test.
        assertEquals(1, RecipeManagers.carpenterManager.recipes().size());
        // IC2 cable cells become the Mekanism transmitter of the cable's tier (by meta, or by its NBT type).
        String[][] cables = {{"ic2:te_44", "0"}, {"ic2:te_47", "1"}, {"ic2:te_54", "2"}, {"ic2:te_55", "3"}};
        for (String[] row : cables) {
            List<String> tiers = new ArrayList<String>();
            // The cast assumes these recipes are IC2's AdvRecipe.
            for (IRecipeInput cell : ((AdvRecipe) ForgeRegistries.RECIPES.getValue(new ResourceLocation(row[0]))).input) {
                // No cell may accept any ic2:cable meta from 0 to 6.
                for (int meta = 0; meta < 7; meta++) assertFalse(row[0], cell.matches(s("ic2:cable:" + meta)));
                for (int tier = 0; tier < 4; tier++) {
                    // A fresh stack with a new tag is built for every tier, so no tier value
                    // carries over between checks.
                    ItemStack transmitter = s("mekanism:transmitter");
                    transmitter.func_77982_d(new NBTTagCompound());
                    transmitter.func_77978_p().func_74768_a("tier", tier);
                    if (cell.matches(transmitter)) tiers.add("" + tier);
                }
            }
            // At least one cell must take a transmitter, and every tier taken must be the row's
            // tier; ic2:te_47 may only take tier 1.
            assertFalse(row[0], tiers.isEmpty());
            for (String tier : tiers) assertEquals(row[0], row[1], tier);
        }
        // Only the retired blast furnace could fill a cell of Railcraft's locomotive recipe; the pack's own one stays.
        assertFalse(ForgeRegistries.RECIPES.containsKey(new ResourceLocation("railcraft:locomotive_steam_solid")));
        // The same path under the crafttweaker namespace must still be registered.
        assertTrue(ForgeRegistries.RECIPES.containsKey(new ResourceLocation("crafttweaker:locomotive_steam_solid")));
    }

    @Test public void scrapboxKeepsRawWeightsOfWhatRemainsAndAppliesOnce() throws Throwable {
        // The cast assumes IC2's scrapbox drops use this manager class.
        ScrapboxRecipeManager scrapbox = (ScrapboxRecipeManager) Recipes.scrapboxDrops;
        Map<ItemStack, Float> drops = scrapbox.getDrops();
        // The bronze pickaxe (blocked) and iridium ore are gone; Thermal's copper dust became Mekanism's.
        assertEquals(Arrays.asList("minecraft:stick:0", "minecraft:redstone:0", "ic2:dust:0", "mekanism:dust:5", "mekanism:dust:6", "minecraft:iron_ingot:0"), ids(drops.keySet()));
        float[] raw = {5F, 3F, 2F, 1.5F, 1.5F, 0.5F};
        int i = 0;
        // Chances are raw weights divided by their sum, and 5 + 3 + 2 + 1.5 + 1.5 + 0.5 = 13.5, so
        // the stick's chance is 5 / 13.5 ≈ 0.370. values() is walked in the same order as keySet
        // above.
        for (float chance : drops.values()) assertEquals(raw[i++] / 13.5F, chance, 1e-6F);
        try {
            // A second apply must refuse with this exact message.
            reapply("ScrapboxPolicy");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Scrapbox policy was already applied", e.getMessage());
        }
        // The refused second apply leaves all 6 drops in place.
        assertEquals(6, scrapbox.getDrops().size());
    }

    @Test public void mailCarriersAreBlockedOnce() throws Throwable {
        Map<?, IPostalCarrier> carriers = PostManager.postRegistry.getRegisteredCarriers();
        // Copied before reapply, so the later comparison uses the carriers that were registered
        // first.
        List<IPostalCarrier> blocked = new ArrayList<IPostalCarrier>(carriers.values());
        assertEquals(2, blocked.size());
        for (IPostalCarrier carrier : blocked) {
            // Each blocked carrier must be a dynamic proxy.
            assertTrue(Proxy.isProxyClass(carrier.getClass()));
            // Nulls are passed for the other arguments, so the proxy must answer NOT_MAILABLE
            // without reading them.
            assertSame(EnumDeliveryState.NOT_MAILABLE, carrier.deliverLetter(null, null, null, s("forestry:letters"), true));
        }
        reapply("UtilityPolicy");
        int i = 0;
        // The same proxy objects must still be registered, in the same order; wrapping them again
        // would create new proxies and fail assertSame.
        for (IPostalCarrier carrier : PostManager.postRegistry.getRegisteredCarriers().values()) assertSame(blocked.get(i++), carrier);
    }

    @Test public void littleTilesRefundIsReplacedOnceAndConservesVolume() throws Throwable {
        // Reads LittleIngredient's private static handler list by reflection.
        Field field = LittleIngredient.class.getDeclaredField("overflowHandlers");
        field.setAccessible(true);
        // A copy of the list taken before reapply, to compare against afterwards.
        List<?> handlers = new ArrayList<Object>((List<?>) field.get(null));
        Object fixed = handlers.get(LittleIngredient.indexOf(BlockIngredient.class));
        // The handler at BlockIngredient's index must not come from a com.creativemd class.
        assertFalse(fixed.getClass().getName().startsWith("com.creativemd."));
        reapply("LittleTilesPolicy");
        assertEquals(handlers, field.get(null));
        // After reapply the list is equal and the handler is still the very same object.
        assertSame(fixed, ((List<?>) field.get(null)).get(LittleIngredient.indexOf(BlockIngredient.class)));
        BlockIngredient ingredient = new BlockIngredient();
        Block glass = Block.field_149771_c.func_82594_a(new ResourceLocation("minecraft:glass"));
        // A glass ingredient with a volume of 130.25.
        ingredient.getContent().add(IngredientUtils.create(glass, 0, 130.25));
        double volume = 0;
        List<String> refund = new ArrayList<String>();
        for (ItemStack stack : LittleIngredient.handleOverflow(ingredient)) {
            refund.add(id(stack) + " x" + stack.func_190916_E());
            // A plain stack adds its size to the volume, while an ingredient item adds the value
            // stored on it.
            volume += stack.func_77973_b() == LittleTiles.blockIngredient ? ItemBlockIngredient.loadIngredient(stack).value : stack.func_190916_E();
        }
        // Worked case: 130.25 = 64 + 64 + 2 + 0.25, so the refund is two full stacks, a stack of 2
        // and one ingredient item holding the 0.25.
        assertEquals(Arrays.asList("minecraft:glass:0 x64", "minecraft:glass:0 x64", "minecraft:glass:0 x2", "littletiles:blockingredient:0 x1"), refund);
        assertEquals(130.25, volume, 1e-9);
    }

    @Test public void authoredContentModsShowThePackName() {
        for (String id : new String[] {"contenttweaker", "crafttweaker"}) {
            // Only the display name changes; the mod id stays the same.
            assertEquals("FamilyCraft Mod", Loader.instance().getIndexedModList().get(id).getName());
            assertEquals(id, Loader.instance().getIndexedModList().get(id).getModId());
        }
    }
}
