/*
 * Writes a worldgen config that enables apatite deposits without switching Forestry's own apatite
 * off, and expects server start to fail with the duplicate-deposit message.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandinServer;

// Apatite deposits switched on while Forestry still generates its own apatite: the load stops.
public class ApatiteDuplicateTest {
    @Rule public final TemporaryFolder run = new TemporaryFolder();

    @Test public void loadStopsWhileNativeForestryApatiteIsOn() throws Exception {
        Files.write(new File(run.newFolder("config"), "projectpower-worldgen.cfg").toPath(),
            "worldgen {\n    B:ApatiteDeposits=true\n}\n".getBytes(StandardCharsets.UTF_8));
        // The IllegalStateException must escape start() itself; its message is checked on the next
        // line.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> new StandinServer(run.getRoot(), new File("../classes")).start());
        assertTrue(e.getMessage(), e.getMessage().contains("Disable native Forestry apatite to prevent duplicate deposits"));
    }
}
