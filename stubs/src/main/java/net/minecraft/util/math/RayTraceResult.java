// Stand-in for Minecraft 1.12.2 RayTraceResult.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class RayTraceResult {
    public final Type field_72313_a;
    public final Vec3d field_72307_c;
    public final EnumFacing field_178784_b;
    private final BlockPos pos;

    public RayTraceResult(Vec3d hit, EnumFacing side, BlockPos pos) {
        field_72313_a = Type.BLOCK;
        field_72307_c = hit;
        field_178784_b = side;
        this.pos = pos;
    }

    public BlockPos func_178782_a() { return pos; }

    /**
     * Only BLOCK exists here; Minecraft also has MISS and ENTITY.
     */
    public enum Type { BLOCK }
}
