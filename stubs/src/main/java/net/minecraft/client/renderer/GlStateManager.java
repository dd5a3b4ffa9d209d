// Stand-in for Minecraft 1.12.2's GlStateManager: there is no GL context, so state calls do nothing.
package net.minecraft.client.renderer;

public class GlStateManager {
    public static void func_179140_f() {}
    public static void func_179097_i() {}
    public static void func_179131_c(float r, float g, float b, float a) {}
    public static void func_179094_E() {}
    public static void func_179109_b(float x, float y, float z) {}
    public static void func_179152_a(float x, float y, float z) {}
    public static void func_179121_F() {}
}
