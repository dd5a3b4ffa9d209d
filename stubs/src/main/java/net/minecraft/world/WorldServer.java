// Stand-in for Minecraft 1.12.2 WorldServer.
package net.minecraft.world;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.storage.ISaveHandler;
import net.minecraft.world.storage.WorldInfo;
import net.minecraft.world.storage.loot.LootTableManager;
import net.minecraftforge.fml.common.registry.GameRegistry;

public class WorldServer extends World {
    private final MinecraftServer field_73061_a;
    private final LootTableManager field_184151_N;
    private final Set<ChunkPos> populated = new HashSet<ChunkPos>();

    public WorldServer(MinecraftServer server, ISaveHandler save, WorldInfo info, int dimension) {
        super(save, info, new WorldProvider(dimension), false);
        field_73061_a = server;
        field_184151_N = new LootTableManager();
    }

    @Override public MinecraftServer func_73046_m() { return field_73061_a; }
    public LootTableManager func_184146_ak() { return field_184151_N; }

    public void populate(int chunkX, int chunkZ) {
        // Passes null for the chunk generator and provider, which Minecraft's chunk population
        // supplies to generateWorld.
        if (populated.add(new ChunkPos(chunkX, chunkZ))) GameRegistry.generateWorld(chunkX, chunkZ, this, null, null);
    }
}
