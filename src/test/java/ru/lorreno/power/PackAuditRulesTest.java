/*
 * Runs the /packaudit console command on one shared server and checks each rule's exact console
 * text. Each test first expects the passing run, then changes a single live table of the running
 * game and expects the matching failure. The changed tables are a loot pool, a villager trade
 * list, the event bus, IE's blast furnace list, the recipe registry and the smelting list. Every
 * change is undone in a finally block, because all tests share the server started once in start
 * and would otherwise see each other's edits.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import blusunrize.immersiveengineering.api.MultiblockHandler.MultiblockFormEvent;
import blusunrize.immersiveengineering.api.crafting.BlastFurnaceRecipe;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.VillagerRegistry;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Host;
import standin.StandinServer;

// /packaudit guards, trades, machines, steel, utilities and retired: PASS on the stand-in pack, and the
// matching FAILED once one rule is broken in the host's content (restored afterwards). Advancements'
// PASS is in AdvancementCompatTest.
public class PackAuditRulesTest {
    /**
     * Holds the server's run directory for the whole class; JUnit creates it before start and
     * deletes it after the last test.
     */
    @ClassRule public static final TemporaryFolder RUN = new TemporaryFolder();
    /**
     * Shared by every test, so any state a test alters stays for the next test unless that test
     * restores it.
     */
    private static StandinServer server;

    @BeforeClass public static void start() throws Exception {
        // The classes directory is resolved against the process working directory, not against
        // RUN.
        server = new StandinServer(RUN.getRoot(), new File("../classes"));
        server.start();
    }

    // Runs the audit and returns its console lines joined; with a report name, the file must be rewritten with status passed.
    private static String audit(String word, String report) throws Exception {
        // A report name is resolved against the working directory, the same place the check below
        // reads it from.
        File file = report == null ? null : new File(report);
        // Deleting first means the isFile check can only pass if this run wrote the file; a file
        // that is already missing is fine, so the result of delete is ignored.
        if (file != null) file.delete();
        // Joining with newlines lets tests look for a line that is not first by matching "\n" plus
        // its prefix; a single-line output is returned unchanged.
        String out = String.join("\n", server.command("packaudit " + word));
        // The output is the assertion message, so a missing or stale report shows what the audit
        // printed.
        if (file != null) assertTrue(out, file.isFile() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("\"status\": \"passed\""));
        return out;
    }

    private static void assertStarts(String prefix, String out) { assertTrue(out, out.startsWith(prefix)); }

    @SuppressWarnings("unchecked")
    private static List<EntityVillager.ITradeList> level1(String profession) throws Exception {
        Field trades = VillagerRegistry.VillagerCareer.class.getDeclaredField("trades");
        trades.setAccessible(true);
        VillagerRegistry.VillagerCareer career = ForgeRegistries.VILLAGER_PROFESSIONS.getValue(new ResourceLocation(profession)).getCareer(0);
        return ((List<List<EntityVillager.ITradeList>>) trades.get(career)).get(0);
    }

    @Test public void guardsPass() throws Exception {
        // Both result lines must be preceded by a newline, so neither may be the first line of the
        // output.
        String out = audit("guards", "guard-careers-audit.json");
        assertTrue(out, out.contains("\n[packaudit] guards passed: ") && out.contains("\n[packaudit] native careers passed: "));
    }

    @Test public void guardsFailOnBlockedToolLeftInChestLoot() throws Exception {
        // Takes the live pool named "pack" from the dungeon chest table of the server's world; the
        // test needs that pool to exist.
        LootPool pool = server.world().func_184146_ak().func_186521_a(new ResourceLocation("minecraft:chests/simple_dungeon")).getPool("pack");
        // The finally block removes the entry by the item id, so the entry is expected to carry
        // that name.
        pool.addEntry(Host.loot(Host.stack("ic2:bronze_pickaxe"), 50, 1, 1));
        try {
            // This failure is the whole output, without the [packaudit] prefix that the other
            // rules' failures carry.
            assertEquals("Blocked resource remains in loot: minecraft:chests/simple_dungeon", audit("guards", null));
        } finally { pool.removeEntry("ic2:bronze_pickaxe"); }
    }

    // The guard also removes retired sales, so a villager selling a retired kit adds 100 removals and still passes.
    @Test public void tradesPassAlsoWithRetiredSale() throws Exception {
        // Captures the digits between "removed=" and the next comma.
        Pattern removed = Pattern.compile("removed=(\\d+),");
        String line = audit("trades", "trade-audit.json");
        assertStarts("[packaudit] trades PASS: ", line);
        Matcher before = removed.matcher(line);
        // find must succeed before group(1) can be read below.
        assertTrue(before.find());
        List<EntityVillager.ITradeList> apiarist = level1("forestry:apiarist");
        // PriceInfo(1, 2) gives this sale a price range of 1 to 2 emeralds.
        apiarist.add(new EntityVillager.ListItemForEmeralds(Host.stack("forestry:kit_pickaxe"), new EntityVillager.PriceInfo(1, 2)));
        try {
            line = audit("trades", "trade-audit.json");
            Matcher after = removed.matcher(line);
            assertTrue(line, line.startsWith("[packaudit] trades PASS: ") && after.find());
            // Worked case: if the first run printed removed=40, the second must print removed=140.
            assertEquals(Integer.parseInt(before.group(1)) + 100, Integer.parseInt(after.group(1)));
        } finally { apiarist.remove(apiarist.size() - 1); }
    }

    @Test public void tradesFailWithoutTheBoreSale() throws Exception {
        List<EntityVillager.ITradeList> trackman = level1("railcraft:trackman");
        // The finally block puts the list back at index 0, which restores the order as well as the
        // content.
        EntityVillager.ITradeList bore = trackman.remove(0);
        try {
            assertEquals("[packaudit] trades FAILED: java.lang.IllegalStateException: Native trade audit did not exercise important sale railcraft:bore@0", audit("trades", null));
        } finally { trackman.add(0, bore); }
    }

    /**
     * Un-cancels every Pre formation event. It is public and static, with a public handler, so the
     * Forge event bus can register an instance.
     */
    public static class Unblock {
        /**
         * LOWEST priority makes the handler run after the other listeners, and receiveCanceled
         * lets it see and reverse their cancellation.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
        public void pre(MultiblockFormEvent.Pre event) { event.setCanceled(false); }
    }

    @Test public void machinesPassAndFailWhenAssemblerFormationGoesThrough() throws Exception {
        // The passing state is checked before the listener is registered.
        assertStarts("[packaudit] machine roles PASS: IE Assembler denied; 6 unique IE structures retained", audit("machines", null));
        Unblock unblock = new Unblock();
        MinecraftForge.EVENT_BUS.register(unblock);
        try {
            assertEquals("[packaudit] machine roles FAILED: java.lang.IllegalStateException: Registered guard did not reject general IE assembler formation", audit("machines", null));
        } finally { MinecraftForge.EVENT_BUS.unregister(unblock); }
    }

    @Test public void steelPassAndFailOnCheapRouteAddedAfterLoad() throws Exception {
        // The pass line pins the single route at 2 iron to 1 steel in 2400 ticks.
        assertStarts("[packaudit] steel PASS IE=2 iron/1 steel, 2400 ticks, coke-only", audit("steel", null));
        // Adds a cheaper route, 1 iron in 400 ticks with an empty slag stack; the returned recipe
        // object is kept so the finally block removes exactly this recipe.
        BlastFurnaceRecipe cheap = BlastFurnaceRecipe.addRecipe(OreDictionary.getOres("ingotSteel").get(0).func_77946_l(), Host.stack("minecraft:iron_ingot"), 400, ItemStack.field_190927_a);
        try {
            assertEquals("[packaudit] steel FAILED: java.lang.IllegalStateException: IE steel count", audit("steel", null));
        } finally { BlastFurnaceRecipe.recipeList.remove(cheap); }
    }

    @Test public void utilitiesPassAndFailOnKitRecipe() throws Exception {
        assertStarts("[packaudit] utilities passed:", audit("utilities", null));
        // Registers a shapeless recipe named projectpower_test:kit from three Forestry stacks, one
        // of them a kit; the finally block removes it from the registry by that registry name.
        IRecipe kit = Host.shapeless("projectpower_test:kit", Host.stack("forestry:kit_pickaxe"), Host.stack("forestry:bronze_pickaxe"), Host.stack("forestry:carton"));
        try {
            assertStarts("[packaudit] utilities FAILED: net.minecraft.command.CommandException: Retired Forestry kit remains craftable", audit("utilities", null));
        } finally { ((ForgeRegistry<IRecipe>) ForgeRegistries.RECIPES).remove(kit.getRegistryName()); }
    }

    @Test public void retiredPassAndFailOnRetiredSmeltingOutput() throws Exception {
        // This rule also has to rewrite its JSON report.
        assertStarts("[packaudit] retired roles passed:", audit("retired", "retired-audit.json"));
        // The same instance is needed in the finally block, because ItemStack does not override
        // equals, so the smelting map finds the entry only by this object.
        ItemStack input = Host.stack("minecraft:bread");
        // Makes a retired kit a smelting output of bread, with zero experience.
        FurnaceRecipes.func_77602_a().func_151394_a(input, Host.stack("forestry:kit_shovel"), 0F);
        try {
            assertStarts("[packaudit] retired roles FAILED: java.lang.IllegalStateException: Remaining retired acquisition outputs", audit("retired", null));
        } finally { FurnaceRecipes.func_77602_a().func_77599_b().remove(input); }
    }
}
