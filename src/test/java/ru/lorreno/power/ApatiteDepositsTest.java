/*
 * Starts a server with apatite deposits on at a chunk chance of 1 and Forestry's own apatite off.
 * It then fills stone around several chunks, populates each one and counts the ore that appears.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandinServer;

// Apatite deposits switched on, with Forestry's own apatite off: one vein per new chunk, in its population window.
public class ApatiteDepositsTest {
    @ClassRule public static final TemporaryFolder RUN = new TemporaryFolder();
    private static StandinServer server;

    @BeforeClass public static void start() throws Exception {
        // With a chunk chance of 1, the test expects a vein in every chunk it populates.
        Files.write(new File(RUN.newFolder("config"), "projectpower-worldgen.cfg").toPath(),
            "worldgen {\n    B:ApatiteDeposits=true\n    I:ApatiteSize=96\n    I:ApatiteChunkChance=1\n}\n".getBytes(StandardCharsets.UTF_8));
        // Forestry's flag must be off before start, or loading stops, as ApatiteDuplicateTest
        // shows.
        forestry.core.config.Config.generateApatiteOre = false;
        server = new StandinServer(RUN.getRoot(), new File("../classes"));
        server.start();
    }

    @AfterClass public static void stop() { server.stop(); }

    // Fills stone around chunk (cx,cz), populates it and returns its ore blocks, or -1 when one lies outside
    // the population window (the chunk and its three neighbours on +x/+z, which the game has loaded).
    private static int populate(WorldServer world, int cx, int cz) {
        Block ore = Block.field_149771_c.func_82594_a(new ResourceLocation("forestry:resources"));
        // The stone spans x and z from -8 to 39 around the chunk corner, eight blocks past the
        // 32-block window on each side, so ore placed just outside the window is still seen.
        for (int x = -8; x < 40; x++) for (int z = -8; z < 40; z++) for (int y = 40; y < 256; y++)
            world.func_180501_a(new BlockPos(cx * 16 + x, y, cz * 16 + z), Blocks.field_150348_b.func_176223_P(), 2);
        world.populate(cx, cz);
        int found = 0;
        boolean outside = false;
        for (int x = -8; x < 40; x++) for (int z = -8; z < 40; z++) for (int y = 40; y < 256; y++) {
            BlockPos pos = new BlockPos(cx * 16 + x, y, cz * 16 + z);
            if (world.func_180495_p(pos).func_177230_c() == ore) {
                // Offsets 0 to 31 on x and z cover the chunk and its +x, +z and diagonal
                // neighbours; ore anywhere else makes the result -1.
                outside |= x < 0 || x > 31 || z < 0 || z > 31;
                found++;
            }
            // Every scanned block is removed, so the next chunk starts from the same empty volume.
            world.func_175698_g(pos);
        }
        return outside ? -1 : found;
    }

    @Test public void newChunksOfValidDimensionsGetAVeinInsideThePopulationWindow() {
        // Chunks (3,-3) to (8,-8) must each return a positive count, which rules out both no ore
        // and -1.
        for (int c = 3; c < 9; c++) {
            int ore = populate(server.world(), c, -c);
            assertTrue("ore " + ore, ore > 0);
        }
        // The Nether is no ore dimension for Forestry.
        assertEquals(0, populate(new WorldServer(server, null, new WorldInfo("nether", 0L), -1), 3, 3));
    }
}
