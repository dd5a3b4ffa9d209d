/*
 * Copies the 32 advancement JSON resources under /advancement-templates/ into
 * data/advancements/projectpower below the world folder. For each name it reports whether the file
 * was written, already identical, or left as found. installBeforeWorlds finds the world folder and
 * logs the tally, and install calls publish once per name with bytes from template. audit runs the
 * same sequence on a throwaway directory and returns a map of evidence, so its checks never touch
 * the live world.
 */
package ru.lorreno.power;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;

/**
 * Publishes the pack's vanilla-format advancements into the world's own advancement folder, where
 * Minecraft reads them as projectpower:<name>. A file the server owner changed is never replaced.
 */
public final class AdvancementCompat {
    /** Names under /advancement-templates/ in the jar; root opens the tab, the rest hang below it. */
    static final String[] TEMPLATES = {
        "root", "flint_knife", "washed_fibre", "tool_binding", "crafting_table", "clay_lining", "fired_ceramic",
        "furnace", "apiary", "centrifuge", "industrial_apiary", "copper_ingot", "tin_ingot", "bronze_ingot",
        "forge_hammer", "iron_plate", "bronze_plate", "bronze_gear", "coke", "steel_ingot", "mixed_ingot",
        "advanced_alloy", "electric_motor", "iron_component", "precision_mechanism", "thermal_frame",
        "induction_smelter", "refinery", "enrichment_chamber", "metallurgic_infuser", "industrial_core", "assembler"
    };

    private static void check(boolean ok, String why) { if (!ok) throw new IllegalStateException(why); }

    /**
     * Reads the whole resource into memory in 4096-byte chunks. A missing resource throws
     * IllegalStateException and a read error becomes UncheckedIOException, so a caller never gets
     * null or a partial array.
     */
    static byte[] template(String name) {
        try (InputStream in = AdvancementCompat.class.getResourceAsStream("/advancement-templates/" + name + ".json")) {
            check(in != null, "Missing advancement template " + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /**
     * Writes one file through a temporary file in the same folder and an atomic move, so a reader
     * never sees half a file. Returns "written", "unchanged" (same bytes already there) or "kept"
     * (different content, left alone). A name resolving outside the folder is refused first.
     */
    static String publish(Path folder, String name, byte[] bytes) {
        // Normalizing resolves the dots before the parent test: "../escape" becomes escape.json
        // beside folder, and an absolute name replaces folder outright, so in both cases the
        // parent differs. folder must itself be absolute and normalized, as folder() returns it,
        // or plain names are refused too.
        Path target = folder.resolve(name + ".json").normalize();
        check(folder.equals(target.getParent()), "Refused advancement path outside its folder: " + name);
        try {
            Files.createDirectories(folder);
            // An existing file is only read, never replaced: identical bytes give "unchanged", and
            // any difference at all, whoever made it, gives "kept".
            if (Files.exists(target)) return Arrays.equals(Files.readAllBytes(target), bytes) ? "unchanged" : "kept";
            // The temporary file sits in the same folder, named with a leading dot, the target's
            // file name and a .tmp suffix, so the atomic move stays within one directory.
            Path temp = Files.createTempFile(folder, "." + target.getFileName(), ".tmp");
            try {
                Files.write(temp, bytes);
                // After a successful move the temporary path is gone and the delete in finally
                // does nothing; if the write or the move throws, the delete removes the leftover
                // so the folder keeps only .json files.
                Files.move(temp, target, StandardCopyOption.ATOMIC_MOVE);
            } finally { Files.deleteIfExists(temp); }
            return "written";
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /**
     * Publishes in TEMPLATES order and returns name to outcome in that same order; a missing
     * resource or an I/O error ends the loop, and the names before it stay published.
     */
    static Map<String, String> install(Path folder) {
        Map<String, String> result = new LinkedHashMap<>();
        for (String name : TEMPLATES) result.put(name, publish(folder, name, template(name)));
        return result;
    }

    /**
     * A world at saves/w gives the absolute, normalized path
     * saves/w/data/advancements/projectpower, the form publish's parent check relies on.
     */
    private static Path folder(Path world) {
        return world.toAbsolutePath().normalize().resolve("data").resolve("advancements").resolve("projectpower");
    }

    public static void installBeforeWorlds(MinecraftServer server) {
        // Before load Forge answers no save folder; the server's save format gives it for the server's folder name.
        File world = server.func_71254_M().func_75804_a(server.func_71270_I(), false).func_75765_b();
        // With one template already in place and one edited by the owner, the log reads 30
        // written, 1 unchanged, 1 kept as edited.
        Map<String, String> result = install(folder(world.toPath()));
        LogManager.getLogger("projectpower").info("Advancement templates: "
            + Collections.frequency(result.values(), "written") + " written, "
            + Collections.frequency(result.values(), "unchanged") + " unchanged, "
            + Collections.frequency(result.values(), "kept") + " kept as edited");
    }

    /** Runs every publication rule against a fresh temporary world folder, never the live one. */
    public static Map<String, Object> audit() throws Exception {
        Map<String, Object> evidence = new LinkedHashMap<>();
        // The temporary root is treated as the world folder; every step below writes only under
        // it, and the finally block deletes it whatever happens.
        Path root = Files.createTempDirectory("projectpower-advancements").toAbsolutePath().normalize();
        Path folder = folder(root);
        try {
            check(new HashSet<>(Arrays.asList(TEMPLATES)).size() == 32, "Expected 32 distinct templates");
            evidence.put("templates", Arrays.asList(TEMPLATES));
            for (String name : TEMPLATES) {
                JsonObject json = new JsonParser().parse(new String(template(name), StandardCharsets.UTF_8)).getAsJsonObject();
                // An absent criteria member ends in an exception rather than this check's message;
                // a present one must hold at least one criterion.
                check(json.has("display") && json.getAsJsonObject("criteria").size() > 0, "Not an advancement: " + name);
                // Only root may lack a parent, and a parent must be one of the templates.
                check(name.equals("root") != json.has("parent"), "Wrong parent presence: " + name);
                // A parent written as projectpower:furnace is checked as furnace; a parent in any
                // other namespace keeps its prefix and so matches no template.
                if (json.has("parent")) check(Arrays.asList(TEMPLATES).contains(json.get("parent").getAsString()
                    .replace("projectpower:", "")), "Unknown parent: " + name);
            }
            evidence.put("parsed", TEMPLATES.length);
            // Safe publication: every file written, byte-equal, no temporary file left behind.
            check(install(folder).values().stream().allMatch(r -> r.equals("written")), "First run did not write every file");
            Map<String, FileTime> times = new LinkedHashMap<>();
            for (String name : TEMPLATES) {
                Path file = folder.resolve(name + ".json");
                check(Arrays.equals(Files.readAllBytes(file), template(name)), "Published file differs: " + name);
                times.put(name, Files.getLastModifiedTime(file));
            }
            // Exactly 32 regular files means no .tmp file from createTempFile was left beside the
            // published ones.
            check(list(folder).size() == 32, "Publication left extra files: " + list(folder));
            evidence.put("safePublication", "32 files byte-equal via temporary file and atomic move");
            // Repeat preservation: a second run finds every file in place and touches none.
            check(install(folder).values().stream().allMatch(r -> r.equals("unchanged")), "Second run changed a file");
            // Equal bytes alone cannot rule out a rewrite, so each modification time must match
            // the one recorded after the first run.
            for (String name : TEMPLATES)
                check(Files.getLastModifiedTime(folder.resolve(name + ".json")).equals(times.get(name)), "Second run rewrote " + name);
            evidence.put("repeatPreservation", "second run changed no file");
            // Custom preservation: an owner's edit survives a third run.
            Path edited = folder.resolve("steel_ingot.json");
            byte[] custom = "{\"criteria\":{\"custom\":{\"trigger\":\"minecraft:impossible\"}}}".getBytes(StandardCharsets.UTF_8);
            Files.write(edited, custom);
            check("kept".equals(install(folder).get("steel_ingot")) && Arrays.equals(Files.readAllBytes(edited), custom),
                "Custom advancement was overwritten");
            evidence.put("customPreservation", "edited steel_ingot kept");
            // Path refusals: a ".." name and an absolute name throw and write nothing anywhere.
            List<String> refused = new ArrayList<>();
            // "../escape" climbs out of the advancement folder and the absolute name points at the
            // temporary root; both must throw from the parent check, which runs before any
            // directory is created.
            for (String bad : new String[]{ "../escape", root.resolve("absolute").toString() }) {
                try { publish(folder, bad, template("root")); } catch (IllegalStateException e) { refused.add(bad); }
            }
            check(refused.size() == 2, "Unsafe advancement path accepted: " + refused);
            // Counting under root rather than folder also catches a file written elsewhere in the
            // tree, such as root/absolute.json or data/advancements/escape.json.
            check(list(root).size() == 32, "Refused path left a file: " + list(root));
            evidence.put("pathRefusals", refused.size());
            evidence.put("status", "passed");
            return evidence;
        } finally {
            // Reverse path order puts every child before its parent, so files and then folders are
            // deleted from the bottom up; the results of the deletes are ignored.
            try (Stream<Path> walk = Files.walk(root)) {
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    /** Every regular file below dir. */
    private static List<Path> list(Path dir) throws IOException {
        List<Path> files = new ArrayList<>();
        // Files.walk descends into subfolders, so list(root) counts everything under
        // data/advancements/projectpower as well.
        try (Stream<Path> walk = Files.walk(dir)) { walk.filter(Files::isRegularFile).forEach(files::add); }
        return files;
    }
}
