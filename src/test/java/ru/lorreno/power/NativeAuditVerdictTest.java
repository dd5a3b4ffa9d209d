/*
 * Runs the audits that build machine fixtures in the world and checks how each one ends: its own
 * start or FAILED line, vanilla's refusal when the command throws, the tile entities at fixed
 * coordinates, and that the fixture cells are air afterwards. Timed audits advance through
 * server.tick(n), which returns the lines printed in those ticks, so an empty list up to the
 * deadline and one FAILED line on the next tick pins the exact tick. Tests share one world and run
 * in name order, and each leaves its cells empty, because the audits refuse occupied areas.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import standin.StandinServer;

// The audits that need other mods' machines, cables, multiblocks or vendor bytecode run on the
// stand-in up to the first check that needs them and report that check's FAILED verdict.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NativeAuditVerdictTest {
    @ClassRule public static final TemporaryFolder RUN = new TemporaryFolder();
    // Vanilla answers an exception thrown by a command with this line alone and logs the exception.
    private static final String REFUSED = "An unknown error occurred while attempting to perform this command";
    private static StandinServer server;
    private static WorldServer world;

    @BeforeClass public static void start() throws Exception {
        // The audits check this level name; worldBoundAuditsRefuseOtherWorlds changes it
        // temporarily.
        Files.write(RUN.newFile("server.properties").toPath(), "level-name=world-030-test\n".getBytes(StandardCharsets.UTF_8));
        // The pack's shipped Modular Machinery structures, as the start script copies config/.
        File machinery = new File(RUN.getRoot(), "config/modularmachinery/machinery");
        machinery.mkdirs();
        for (String name : new String[] {"pack_assembler.json", "pack_photovoltaic.json"})
            Files.copy(new File("../../../config/modularmachinery/machinery", name).toPath(), new File(machinery, name).toPath());
        server = new StandinServer(RUN.getRoot(), new File("../classes"));
        server.start();
        world = server.world();
    }

    /**
     * All console lines of one command joined with newlines, so no output gives the empty string.
     */
    private static String run(String line) { return String.join("\n", server.command(line)); }

    /**
     * Places the block state for the given metadata, found by registry id.
     */
    private static void place(BlockPos pos, String block, int meta) {
        world.func_180501_a(pos, Block.field_149771_c.func_82594_a(new ResourceLocation(block)).func_176203_a(meta), 3);
    }

    /**
     * Class name of the tile entity at pos, or the empty string when there is none.
     */
    private static String tile(BlockPos pos) {
        return world.func_175625_s(pos) == null ? "" : world.func_175625_s(pos).getClass().getName();
    }

    /**
     * True when every block from x + from to x + to on that row is air; the range is inclusive, so
     * air(70, 220, 70, -3, 7) checks x 67 to 77.
     */
    private static boolean air(int x, int y, int z, int from, int to) {
        for (int i = from; i <= to; i++) if (!world.func_175623_d(new BlockPos(x + i, y, z))) return false;
        return true;
    }

    @Test public void powerPlacesFixturesTicksAndFailsPhaseZero() {
        assertEquals("[packaudit] native power fixtures started", run("packaudit power"));
        // The fixture row at y 220, z 70: generator at x 69, cable at 71, electric furnace at 76.
        assertEquals("ic2.core.block.generator.tileentity.TileEntityGenerator", tile(new BlockPos(69, 220, 70)));
        assertEquals("mekanism.common.tile.transmitter.TileEntityUniversalCable", tile(new BlockPos(71, 220, 70)));
        assertEquals("ic2.core.block.machine.tileentity.TileEntityElectricFurnace", tile(new BlockPos(76, 220, 70)));
        // While the fixture runs, a second start and a cleanup both throw and get only the generic
        // refusal.
        assertEquals(REFUSED, run("packaudit power"));
        assertEquals(REFUSED, run("packaudit power-clean"));
        // The source is seeded at tick 10 and the cable path checked at tick 70.
        assertTrue(server.tick(69).isEmpty());
        assertEquals("[packaudit] power FAILED phase 0: java.lang.IllegalStateException: IC2 source/cable/sink path failed",
            String.join("\n", server.tick(1)));
        // The failure clears the whole row from x 67 to 77.
        assertTrue(air(70, 220, 70, -3, 7));
    }

    @Test public void powerCleanClearsFixturesAndRefusesUnknownBlocks() {
        place(new BlockPos(69, 220, 70), "mekanismgenerators:generator", 0);
        place(new BlockPos(70, 220, 70), "mekanism:transmitter", 0);
        // Hand-placed blocks in the fixture cells make the start refuse, since the area is taken.
        place(new BlockPos(72, 220, 70), "mekanism:machineblock", 8);
        assertEquals(REFUSED, run("packaudit power"));
        // Cleanup prints nothing and empties x 67 to 77.
        assertEquals("", run("packaudit power-clean"));
        assertTrue(air(70, 220, 70, -3, 7));
        place(new BlockPos(70, 220, 70), "mekanism:transmitter", 0);
        place(new BlockPos(77, 220, 70), "minecraft:stone", 0);
        // Stone at x 77 is not a fixture block, so cleanup refuses and leaves everything, the
        // transmitter at 70 included.
        assertEquals(REFUSED, run("packaudit power-clean"));
        assertFalse(world.func_175623_d(new BlockPos(70, 220, 70)));
        // Manual removal keeps the row clear for later tests.
        world.func_175698_g(new BlockPos(70, 220, 70));
        world.func_175698_g(new BlockPos(77, 220, 70));
    }

    @Test public void productionSeedsMachinesAndFailsAfterItsTickLimit() {
        assertEquals("[packaudit] production started: enrichment chamber and refinery seeded", run("packaudit production"));
        assertEquals("mekanism.common.tile.TileEntityEnrichmentChamber", tile(new BlockPos(150, 220, 150)));
        // The refinery sits at x 152, one cell past the chamber at 150.
        assertEquals("cofh.thermalexpansion.block.machine.TileRefinery", tile(new BlockPos(152, 220, 150)));
        assertEquals(REFUSED, run("packaudit production"));
        assertEquals(REFUSED, run("packaudit production-clean"));
        // Silent through tick 1199; the limit is 1200 ticks.
        assertTrue(server.tick(1199).isEmpty());
        assertEquals("[packaudit] production FAILED at tick 1200: java.lang.IllegalStateException: Enrichment chamber produced no output in 1200 ticks",
            String.join("\n", server.tick(1)));
        // The failure clears x 150 to 152.
        assertTrue(air(150, 220, 150, 0, 2));
    }

    @Test public void productionCleanClearsFixturesAndRefusesUnknownBlocks() {
        place(new BlockPos(150, 220, 150), "mekanism:machineblock", 0);
        // Thermal machine metadata 7 in the refinery cell, the fixture block cleanup accepts
        // there.
        place(new BlockPos(152, 220, 150), "thermalexpansion:machine", 7);
        assertEquals(REFUSED, run("packaudit production"));
        assertEquals("", run("packaudit production-clean"));
        assertTrue(air(150, 220, 150, 0, 2));
        // Each cell holds only its own machine: a chamber in the gap is unknown.
        place(new BlockPos(150, 220, 150), "mekanism:machineblock", 0);
        place(new BlockPos(151, 220, 150), "mekanism:machineblock", 0);
        // Cleanup refuses and leaves even the chamber in its own cell.
        assertEquals(REFUSED, run("packaudit production-clean"));
        assertFalse(world.func_175623_d(new BlockPos(150, 220, 150)));
        world.func_175698_g(new BlockPos(150, 220, 150));
        world.func_175698_g(new BlockPos(151, 220, 150));
    }

    @Test public void assemblyRunsFailureModesUntilTheFirstCraftNeedsTheController() throws Exception {
        File registry = new File("assembly-registry.json");
        // The dump goes to assembly-registry.json in the working directory; deleting it first
        // makes sure the file read below comes from this run.
        registry.delete();
        assertEquals("[packaudit] assembly started: loaded registry, native multiblocks and four operating failures", run("packaudit assembly"));
        String dump = new String(Files.readAllBytes(registry.toPath()), StandardCharsets.UTF_8);
        // The dump must list a seeded Modular Machinery recipe and a 400 FE per tick figure.
        assertTrue(dump.contains("modularmachinery:pack_iridium_seed_sub_0") && dump.contains("\"fePerTick\": 400"));
        assertEquals("hellfirepvp.modularmachinery.common.tiles.TileMachineController", tile(new BlockPos(200, 220, 200)));
        // A second start is refused and leaves the running audit, its fixture and its report alone.
        assertEquals(REFUSED, run("packaudit assembly"));
        // No power, no water, blocked output and broken structure take 120 ticks each; the first
        // shaft craft checks at its tick 349 that the controller spent its energy reserve.
        assertTrue(server.tick(828).isEmpty());
        // The controller is still standing up to the last silent tick.
        assertEquals("hellfirepvp.modularmachinery.common.tiles.TileMachineController", tile(new BlockPos(200, 220, 200)));
        assertEquals("[packaudit] assembly FAILED: java.lang.IllegalStateException: Assembly did not stop after its energy reserve ran out",
            String.join("\n", server.tick(1)));
        // The failure clears the controller cell and the cell at 200, 221, 201.
        assertTrue(world.func_175623_d(new BlockPos(200, 220, 200)) && world.func_175623_d(new BlockPos(200, 221, 201)));
    }

    @Test public void upgradesPassTheFactoryMatrixAndStopAtTheTierInstaller() {
        // This audit answers within the command, without ticks.
        assertEquals("[packaudit] upgrades FAILED: java.lang.IllegalStateException: Installer was not consumed exactly once at 0", run("packaudit upgrades"));
        BlockPos bench = new BlockPos(110, 220, 110);
        // The bench cell is empty again after the failure.
        assertTrue(world.func_175623_d(bench));
        place(bench, "minecraft:stone", 0);
        // With the bench cell taken the audit stops before building anything and leaves the stone
        // in place.
        assertEquals("[packaudit] upgrades FAILED: java.lang.IllegalStateException: Upgrade bench is occupied", run("packaudit upgrades"));
        assertFalse(world.func_175623_d(bench));
        world.func_175698_g(bench);
    }

    @Test public void ieeraPassesRecipeChecksAndStopsAtPressFormation() {
        assertEquals("[packaudit] ieera FAILED: java.lang.IllegalStateException: Native physical metal press formation failed", run("packaudit ieera"));
        BlockPos press = new BlockPos(240, 220, 240);
        // The press cell and the cell two blocks from it are empty again after the failure.
        assertTrue(world.func_175623_d(press) && world.func_175623_d(press.func_177965_g(2)));
        // A block at offset 3, 2, 2 from the press falls inside the reserved fixture area.
        place(press.func_177982_a(3, 2, 2), "minecraft:stone", 0);
        assertEquals("[packaudit] ieera FAILED: java.lang.IllegalStateException: Reserved IE fixture is occupied", run("packaudit ieera"));
        world.func_175698_g(press.func_177982_a(3, 2, 2));
    }

    @Test public void ic2speedStopsAtTheFirstMachineTheCoremodPatches() {
        // The coremod writes pack$nativeSetOverclockRates into IC2's pinned TileEntityStandardMachine only.
        assertEquals("[packaudit] ic2speed FAILED: java.lang.NoSuchMethodException: ic2.core.block.machine.tileentity.TileEntityBlockCutter.pack$nativeSetOverclockRates",
            run("packaudit ic2speed"));
        BlockPos corner = new BlockPos(233, 221, 233);
        // A block at 233, 221, 233 falls inside the fixture area.
        place(corner, "minecraft:stone", 0);
        assertEquals("[packaudit] ic2speed FAILED: java.lang.IllegalStateException: IC2 speed fixture area occupied", run("packaudit ic2speed"));
        world.func_175698_g(corner);
    }

    @Test public void betaStopsAtTheReplicatorAndLittletilesAtTheVendorHandler() {
        assertEquals("[packaudit] beta FAILED: java.lang.IllegalStateException: Iridium replication did not stop ic2:misc_resource:1", run("packaudit beta"));
        // Both audits fail within the command, before touching the world.
        assertEquals("[packaudit] littletiles FAILED: net.minecraft.command.CommandException: Pinned vendor counterexample changed: 1.5", run("packaudit littletiles"));
    }

    @Test public void worldBoundAuditsRefuseOtherWorlds() {
        // Renames the level away from world-030-test; the finally block restores it whatever
        // fails.
        world.func_72912_H().func_76084_b("world");
        try {
            for (String word : new String[] {"power", "power-clean", "production", "production-clean"})
                assertEquals(word, REFUSED, run("packaudit " + word));
            assertEquals(REFUSED, run("packaudit assembly"));
            // The audits that answer within the command report their own FAILED line, each worded
            // differently.
            assertEquals("[packaudit] upgrades FAILED: java.lang.IllegalStateException: Disposable world only", run("packaudit upgrades"));
            assertEquals("[packaudit] ic2speed FAILED: java.lang.IllegalStateException: Use a controlled disposable audit world", run("packaudit ic2speed"));
            assertEquals("[packaudit] beta FAILED: java.lang.IllegalStateException: Disposable test world required", run("packaudit beta"));
        } finally {
            world.func_72912_H().func_76084_b("world-030-test");
        }
    }
}
