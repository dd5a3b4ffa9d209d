/*
 * Starts StandinServer on the compiled classes with a server.properties naming a throwaway level,
 * then runs its tests in name order. The order matters: stopRunsTheStoppingHandler sorts last, so
 * the server is still running for the load and usage checks, and the stop command takes the place
 * of an @AfterClass. The stop test builds the packaudit production fixture and expects the
 * stopping handler to remove it.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import standin.StandinServer;

// The mod's built classes in a stand-in dedicated server: load, console usage, stop.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerStartTest {
    @ClassRule public static final TemporaryFolder RUN = new TemporaryFolder();
    private static StandinServer server;

    @BeforeClass public static void start() throws Exception {
        // The production audit, whose fixture the stopping handler clears, runs only in a disposable world.
        Files.write(RUN.newFile("server.properties").toPath(), "level-name=world-030-test\n".getBytes(StandardCharsets.UTF_8));
        // The properties file must exist before start() so the server opens the named level.
        server = new StandinServer(RUN.getRoot(), new File("../classes"));
        server.start();
    }

    @Test public void loadsFromClassesWithHandlersRegistered() {
        assertTrue(Loader.isModLoaded("projectpower"));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("projectpower", "cable_lv")));
        // Written by the last load-complete step.
        assertTrue(new File(RUN.getRoot(), "config/projectpower-worldgen.cfg").isFile());
        // Confirms the world really uses the throwaway level name, which the production audit
        // needs.
        assertEquals("world-030-test", server.world().func_72912_H().func_76065_j());
    }

    @Test public void packauditWithoutOrUnknownWordAnswersUsage() {
        // Covers both a bare command without a slash and a slashed one with an unknown word; each
        // must get a single usage line.
        for (String line : new String[] {"packaudit", "/packaudit foo"}) {
            List<String> out = server.command(line);
            assertEquals(1, out.size());
            assertTrue(out.get(0), out.get(0).startsWith("Usage: /packaudit guards|"));
        }
    }

    @Test public void stopRunsTheStoppingHandler() {
        BlockPos chamber = new BlockPos(150, 220, 150);
        // The production audit leaves the chamber position occupied, which the next check
        // confirms.
        server.command("packaudit production");
        assertFalse(server.world().func_175623_d(chamber));
        server.command("stop");
        assertFalse(server.isRunning());
        // The world can still be read after stop, and the chamber being empty again shows that
        // stopping ran the handler that clears the fixture.
        assertTrue(server.world().func_175623_d(chamber));
    }
}
