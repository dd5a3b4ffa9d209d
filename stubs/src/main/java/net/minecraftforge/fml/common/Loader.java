// Stand-in for Forge 1.12.2 Loader: the loaded mods and the config folder.
package net.minecraftforge.fml.common;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Loader {
    private static final Loader INSTANCE = new Loader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<String, ModContainer>();
    /**
     * The path is relative to the working directory here; Forge puts the config folder under the
     * game directory.
     */
    private File configDir = new File("config");

    public static Loader instance() { return INSTANCE; }
    public static boolean isModLoaded(String modid) { return INSTANCE.mods.containsKey(modid); }
    public Map<String, ModContainer> getIndexedModList() { return Collections.unmodifiableMap(mods); }
    public File getConfigDir() { return configDir; }
    public void setConfigDir(File dir) { configDir = dir; }
    public void addMod(ModContainer mod) { mods.put(mod.getModId(), mod); }
    // Host hook: tests drop a listed mod to run the paths taken without it
    public void removeMod(String modid) { mods.remove(modid); }
}
