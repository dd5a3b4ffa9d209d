/*
 * Starts a StandinServer on a temporary folder whose world already holds one untouched and one
 * edited advancement file. It checks that startup publishes the remaining templates around them,
 * and that the packaudit advancements command passes while leaving the world's files as they were.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandinServer;

// The 32 advancement templates published into the world folder at server start, and their console audit.
public class AdvancementCompatTest {
    @ClassRule public static final TemporaryFolder RUN = new TemporaryFolder();
    /**
     * Reference copies of the templates, read relative to the test's working directory; the
     * published files must match them byte for byte.
     */
    private static final File TEMPLATES = new File("../classes/advancement-templates");
    private static final byte[] EDITED = "{\"criteria\":{\"owner\":{\"trigger\":\"minecraft:impossible\"}}}".getBytes(StandardCharsets.UTF_8);
    /**
     * A fixed timestamp set on root.json, which startup must leave as it is.
     */
    private static final FileTime OLD = FileTime.fromMillis(1000000000000L);
    private static StandinServer server;
    private static File folder;

    // As left by an earlier start: one template in place untouched, one edited by the owner.
    @BeforeClass public static void start() throws Exception {
        // level-name makes pack-world the world folder, so publication lands in
        // pack-world/data/advancements/projectpower.
        Files.write(RUN.newFile("server.properties").toPath(), "level-name=pack-world\n".getBytes(StandardCharsets.UTF_8));
        folder = new File(RUN.getRoot(), "pack-world/data/advancements/projectpower");
        // mkdirs returns true only when it creates the folder, which shows the folder held nothing
        // before this seeding.
        assertTrue(folder.mkdirs());
        Files.copy(new File(TEMPLATES, "root.json").toPath(), new File(folder, "root.json").toPath());
        Files.setLastModifiedTime(new File(folder, "root.json").toPath(), OLD);
        Files.write(new File(folder, "steel_ingot.json").toPath(), EDITED);
        server = new StandinServer(RUN.getRoot(), new File("../classes"));
        server.start();
    }

    @AfterClass public static void stop() { server.stop(); }

    @Test public void startPublishesTemplatesIntoTheWorldAndKeepsOwnerFiles() throws Exception {
        String[] names = TEMPLATES.list();
        String[] published = folder.list();
        Arrays.sort(names);
        Arrays.sort(published);
        assertEquals(32, names.length);
        assertEquals(Arrays.asList(names), Arrays.asList(published));
        // steel_ingot.json must still hold the owner's bytes, and every other file must equal its
        // template.
        for (String name : names)
            assertArrayEquals(name, name.equals("steel_ingot.json") ? EDITED : Files.readAllBytes(new File(TEMPLATES, name).toPath()),
                Files.readAllBytes(new File(folder, name).toPath()));
        // An unchanged time on root.json shows the identical file was compared, not rewritten.
        assertEquals(OLD, Files.getLastModifiedTime(new File(folder, "root.json").toPath()));
    }

    @Test public void auditPassesOnShippedTemplatesAndLeavesTheWorldAlone() throws Exception {
        // The report is deleted first, so the one read below can only come from this command.
        File report = new File("advancement-audit.json");
        Files.deleteIfExists(report.toPath());
        List<String> out = server.command("packaudit advancements");
        assertEquals(Arrays.asList("[packaudit] advancements passed: 32 native templates, safe publication, repeat/custom preservation and path refusals"), out);
        JsonObject evidence = new JsonParser().parse(new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("passed", evidence.get("status").getAsString());
        assertEquals(32, evidence.getAsJsonArray("templates").size());
        assertEquals(2, evidence.get("pathRefusals").getAsInt());
        // The audit works in its own temporary folder, so the live edited file and the count of 32
        // stay as startup left them.
        assertArrayEquals(EDITED, Files.readAllBytes(new File(folder, "steel_ingot.json").toPath()));
        assertEquals(32, folder.list().length);
    }
}
