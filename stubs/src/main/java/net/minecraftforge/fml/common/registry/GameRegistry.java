// Stand-in for Forge 1.12.2 GameRegistry: world generators and tile entity ids.
package net.minecraftforge.fml.common.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.fml.common.IWorldGenerator;

public class GameRegistry {
    private static final List<IWorldGenerator> GENERATORS = new ArrayList<IWorldGenerator>();
    private static final List<Integer> WEIGHTS = new ArrayList<Integer>();

    public static void registerWorldGenerator(IWorldGenerator generator, int weight) {
        int i = 0;
        while (i < WEIGHTS.size() && WEIGHTS.get(i) <= weight) i++;
        GENERATORS.add(i, generator);
        WEIGHTS.add(i, weight);
    }

    public static void generateWorld(int chunkX, int chunkZ, World world, IChunkGenerator generator, IChunkProvider provider) {
        // The seed formula differs from Forge, which takes its x and z multipliers from a Random
        // seeded with the world seed, so chunks get different random streams here.
        long seed = world.func_72905_C() ^ (chunkX * 341873128712L + chunkZ * 132897987541L);
        for (IWorldGenerator g : GENERATORS) g.generate(new Random(seed), chunkX, chunkZ, world, generator, provider);
    }

    public static void registerTileEntity(Class<? extends TileEntity> type, ResourceLocation key) {
        TileEntity.field_190562_f.func_82595_a(key, type);
    }
}
