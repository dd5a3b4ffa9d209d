// Stand-in for Minecraft 1.12.2 WorldGenMinable: an ore vein of spheres along a random segment, replacing stone.
package net.minecraft.world.gen.feature;

import java.util.Random;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class WorldGenMinable {
    private final IBlockState field_150519_a;
    private final int field_76541_b;

    public WorldGenMinable(IBlockState ore, int size) {
        field_150519_a = ore;
        field_76541_b = size;
    }

    public boolean func_180709_b(World world, Random rand, BlockPos pos) {
        double angle = rand.nextFloat() * Math.PI, half = field_76541_b / 8.0;
        double x0 = pos.func_177958_n() + 8 + Math.sin(angle) * half, x1 = pos.func_177958_n() + 8 - Math.sin(angle) * half;
        double z0 = pos.func_177952_p() + 8 + Math.cos(angle) * half, z1 = pos.func_177952_p() + 8 - Math.cos(angle) * half;
        double y0 = pos.func_177956_o() + rand.nextInt(3) - 2, y1 = pos.func_177956_o() + rand.nextInt(3) - 2;
        for (int i = 0; i < field_76541_b; i++) {
            double f = (double) i / field_76541_b;
            double cx = x0 + (x1 - x0) * f, cy = y0 + (y1 - y0) * f, cz = z0 + (z1 - z0) * f;
            double r = ((Math.sin(Math.PI * f) + 1) * rand.nextDouble() * field_76541_b / 16.0 + 1) / 2;
            for (int x = (int) Math.floor(cx - r); x <= Math.floor(cx + r); x++)
                for (int y = (int) Math.floor(cy - r); y <= Math.floor(cy + r); y++)
                    for (int z = (int) Math.floor(cz - r); z <= Math.floor(cz + r); z++) {
                        double dx = (x + 0.5 - cx) / r, dy = (y + 0.5 - cy) / r, dz = (z + 0.5 - cz) / r;
                        BlockPos p = new BlockPos(x, y, z);
                        // Any stone state counts here; Minecraft's default predicate takes only
                        // natural stone variants, not polished ones.
                        if (dx * dx + dy * dy + dz * dz < 1 && world.func_180495_p(p).func_177230_c() == Blocks.field_150348_b)
                            world.func_180501_a(p, field_150519_a, 2);
                    }
        }
        return true;
    }
}
