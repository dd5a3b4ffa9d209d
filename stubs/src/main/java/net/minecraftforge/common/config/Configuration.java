// Stand-in for Forge 1.12.2 Configuration: "category { T:name=value }" files, defaults created on read.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Configuration {
    private final File file;
    private final Map<String, Map<String, String[]>> categories = new TreeMap<String, Map<String, String[]>>();
    private boolean changed;

    public Configuration(File file) {
        this.file = file;
        load();
    }

    public void load() {
        categories.clear();
        // A missing file is left absent here; Forge's load creates an empty one.
        if (!file.isFile()) return;
        try {
            String category = null;
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.endsWith("{")) category = unquote(line.substring(0, line.length() - 1).trim());
                else if (line.equals("}")) category = null;
                else if (category != null && line.indexOf('=') > 2 && line.charAt(1) == ':') {
                    int eq = line.indexOf('=');
                    cat(category).put(unquote(line.substring(2, eq).trim()), new String[] {line.substring(0, 1), line.substring(eq + 1), null});
                }
            }
        } catch (IOException e) {
            // A read error throws here, whereas Forge prints the stack trace and goes on.
            throw new RuntimeException("Cannot read " + file, e);
        }
    }

    private static String unquote(String s) { return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s; }
    private Map<String, String[]> cat(String name) { return categories.computeIfAbsent(name.toLowerCase(), k -> new LinkedHashMap<String, String[]>()); }

    private String value(String name, String category, String type, String def, String comment) {
        String[] p = cat(category).get(name);
        if (p == null) {
            cat(category).put(name, p = new String[] {type, def, null});
            changed = true;
        }
        p[2] = comment;
        return p[1];
    }

    public boolean getBoolean(String name, String category, boolean def, String comment) {
        String v = value(name, category, "B", String.valueOf(def), comment + " [default: " + def + "]");
        return v.equalsIgnoreCase("true") || !v.equalsIgnoreCase("false") && def;
    }

    public int getInt(String name, String category, int def, int min, int max, String comment) {
        String v = value(name, category, "I", String.valueOf(def), comment + " [range: " + min + " ~ " + max + ", default: " + def + "]");
        int i;
        try {
            i = Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            i = def;
        }
        return Math.max(min, Math.min(max, i));
    }

    public boolean hasChanged() { return changed; }

    public void save() {
        List<String> out = new ArrayList<String>();
        out.add("# Configuration file");
        for (Map.Entry<String, Map<String, String[]>> c : categories.entrySet()) {
            out.add("");
            out.add(c.getKey() + " {");
            for (Map.Entry<String, String[]> p : c.getValue().entrySet()) {
                if (p.getValue()[2] != null) out.add("    # " + p.getValue()[2]);
                out.add("    " + p.getValue()[0] + ":" + p.getKey() + "=" + p.getValue()[1]);
                out.add("");
            }
            out.add("}");
        }
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.write(file.toPath(), out, StandardCharsets.UTF_8);
            changed = false;
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + file, e);
        }
    }
}
