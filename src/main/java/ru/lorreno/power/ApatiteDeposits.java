/*
 * Adds apatite veins of Forestry's ore block to newly generated chunks, replacing Forestry's own
 * apatite generation. register reads the on/off switch, vein size and chunk chance from a config
 * file, then checks that Forestry is loaded, that its own apatite generation is off and that its
 * ore block exists. Only then does it register a generator. The generator keeps Forestry's
 * dimension method, found by reflection, and calls it for each chunk before rolling the chance and
 * placing one clamped vein.
 */
package ru.lorreno.power;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraft.world.gen.feature.WorldGenMinable;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.common.IWorldGenerator;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.GameRegistry;

import org.apache.logging.log4j.LogManager;

/**
 * Replacement for Forestry's apatite generation that places the native Forestry ore block
 * in freshly generated chunks, using Forestry's dimension rules.
 */
final class ApatiteDeposits implements IWorldGenerator {
    private final WorldGenMinable generator;
    private final Method validDimension;
    private final int chance, minOffset, maxOffset;

    private ApatiteDeposits(Block ore, int size, int chance, Method validDimension) {
        generator = new WorldGenMinable(ore.func_176203_a(0), size);
        this.chance = chance;
        this.validDimension = validDimension;
        // Range of in-chunk offsets that keeps the whole vein inside the population window.
        double reach = size / 8D + ((size / 16D) + 1D) / 2D;
        // An offset of at least reach - 8 keeps the vein from reaching more than 8 blocks before
        // the chunk origin. For size 60 this is ceil(1.875) = 2.
        minOffset = Math.max(0, (int) Math.ceil(reach - 8D));
        // An offset of at most 24 - reach keeps the far edge within 24 blocks of the origin. For
        // size 60 this is floor(14.125) = 14, so offsets run from 2 to 14.
        maxOffset = Math.min(15, (int) Math.floor(24D - reach));
        if (minOffset > maxOffset) throw new IllegalArgumentException("Apatite vein exceeds the population window");
    }

    static void register(File configDirectory) {
        Configuration config = new Configuration(new File(configDirectory, "projectpower-worldgen.cfg"));
        boolean enabled = config.getBoolean("ApatiteDeposits", "worldgen", false,
                "Enable the pack's replacement for Forestry apatite. Disable native Forestry apatite before enabling.");
        int size = config.getInt("ApatiteSize", "worldgen", 60, 1, 96, "Native WorldGenMinable parameter, calibrated in actual blocks; not a block count.");
        int chance = config.getInt("ApatiteChunkChance", "worldgen", 5, 1, 1000, "One attempt every N chunks on average (old Forestry: 0.8 attempts/chunk).");
        // Saving before the enabled check writes the defaults to the file even when the feature is
        // off.
        if (config.hasChanged()) config.save();
        if (!enabled) return;
        if (!Loader.isModLoaded("forestry")) throw new IllegalStateException("Apatite deposits require Forestry");
        try {
            Class<?> forestryConfig = Class.forName("forestry.core.config.Config");
            // Reads a static field, hence the null receiver.
            if (forestryConfig.getField("generateApatiteOre").getBoolean(null))
                throw new IllegalStateException("Disable native Forestry apatite to prevent duplicate deposits");
            Block ore = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("forestry", "resources"));
            if (ore == null || ore == Blocks.field_150350_a) throw new IllegalStateException("Forestry apatite block is missing");
            // The dimension method is looked up once here and reused for every chunk.
            GameRegistry.registerWorldGenerator(new ApatiteDeposits(ore, size, chance, forestryConfig.getMethod("isValidOreDim", int.class)), 0);
            LogManager.getLogger("projectpower").info(
                    "Apatite deposits: native Forestry block, size={}, chance=1/{}, native height/dimension rules; fresh chunks only",
                    size, chance);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot initialize pinned Forestry apatite generation", ex);
        }
    }

    @Override public void generate(Random random, int chunkX, int chunkZ, World world, IChunkGenerator chunkGenerator, IChunkProvider provider) {
        try {
            // Static method, so the invoke target is null. The Boolean result is unboxed.
            if (!(Boolean) validDimension.invoke(null, world.field_73011_w.getDimension())) return;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot apply Forestry dimension restriction", ex);
        }
        // One attempt every `chance` chunks on average.
        if (random.nextInt(chance) != 0) return;
        // With 256 from func_72940_L, min = round(56.32) = 56 and spread = round(184.32) = 184,
        // giving y in 56 to 239.
        int min = Math.round(world.func_72940_L() * 0.22f);
        int spread = Math.round(world.func_72940_L() * 0.72f);
        if (spread <= 0) return;
        // All three values are drawn before clamping, so the number and order of draws from random
        // do not depend on the offset range.
        int drawX = random.nextInt(16);
        int y = random.nextInt(spread) + min;
        int drawZ = random.nextInt(16);
        // Draws outside the allowed range collect at its edges: for size 60, draws of 0 and 1 both
        // become 2.
        int localX = Math.max(minOffset, Math.min(maxOffset, drawX));
        int localZ = Math.max(minOffset, Math.min(maxOffset, drawZ));
        generator.func_180709_b(world, random, new BlockPos(chunkX * 16 + localX, y, chunkZ * 16 + localZ));
    }
}
