// Stand-in for Minecraft 1.12.2 server-side I18n (translation table loaded from .lang files).
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class I18n {
    private static final Map<String, String> TABLE = new HashMap<String, String>();

    public static void load(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = r.readLine()) != null; ) {
            int i = line.indexOf('=');
            // Values are stored as read; Minecraft's language map also rewrites numeric %d and %f
            // patterns to %s.
            if (i > 0 && !line.startsWith("#")) TABLE.put(line.substring(0, i).trim(), line.substring(i + 1));
        }
    }

    public static String func_74838_a(String key) {
        String v = TABLE.get(key);
        return v == null ? key : v;
    }

    public static String func_74837_a(String key, Object... args) {
        String v = func_74838_a(key);
        try {
            return args.length == 0 ? v : String.format(v, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + v;
        }
    }
}
