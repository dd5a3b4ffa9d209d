// Stand-in for Minecraft 1.12.2 WorldInfo.
package net.minecraft.world.storage;

public class WorldInfo {
    private String field_76106_k;
    private long field_76100_a;

    public WorldInfo(String name, long seed) {
        field_76106_k = name;
        field_76100_a = seed;
    }

    public String func_76065_j() { return field_76106_k; }
    public void func_76084_b(String name) { field_76106_k = name; }
    public long func_76063_b() { return field_76100_a; }
}
