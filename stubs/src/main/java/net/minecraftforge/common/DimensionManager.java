// Stand-in for Forge 1.12.2 DimensionManager.
package net.minecraftforge.common;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.WorldServer;

public class DimensionManager {
    private static final Map<Integer, WorldServer> WORLDS = new TreeMap<Integer, WorldServer>();

    public static void setWorld(int id, WorldServer world) {
        if (world == null) WORLDS.remove(id);
        else WORLDS.put(id, world);
    }

    public static File getCurrentSaveRootDirectory() {
        WorldServer w = WORLDS.get(0);
        // This gives null when there is no dimension 0, while Forge falls back to the running
        // server's save folder.
        return w == null ? null : w.func_72860_G().func_75765_b();
    }
}
