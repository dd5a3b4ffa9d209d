// Stand-in for Forge 1.12.2 DimensionManager.
package net.minecraftforge.common;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.WorldServer;

public class DimensionManager {
    private static final Map<Integer, WorldServer> WORLDS = new TreeMap<Integer, WorldServer>();
    private static File saveRoot;

    public static void setWorld(int id, WorldServer world) {
        if (world == null) WORLDS.remove(id);
        else WORLDS.put(id, world);
    }

    // Set by the server before its worlds load.
    public static void setSaveRoot(File dir) { saveRoot = dir; }

    public static File getCurrentSaveRootDirectory() {
        WorldServer w = WORLDS.get(0);
        return w == null ? saveRoot : w.func_72860_G().func_75765_b();
    }
}
