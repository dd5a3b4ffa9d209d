// Stand-in for Minecraft 1.12.2 NBTPrimitive (numeric tags).
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
    public abstract Number value();
    public long func_150291_c() { return value().longValue(); }
    /**
     * A float tag of -1.5 gives -1 here; Minecraft floors it to -2.
     */
    public int func_150287_d() { return value().intValue(); }
    public short func_150289_e() { return value().shortValue(); }
    public byte func_150290_f() { return value().byteValue(); }
    public double func_150286_g() { return value().doubleValue(); }
    public float func_150288_h() { return value().floatValue(); }
}
