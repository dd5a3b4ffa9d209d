// Stand-in for Minecraft 1.12.2's ScaledResolution: the automatic GUI scale of the stand-in display.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scale, width, height;

    public ScaledResolution(Minecraft mc) {
        // Always automatic here, unlike Minecraft's GUI scale option.
        int k = 1;
        while (mc.displayWidth / (k + 1) >= 320 && mc.displayHeight / (k + 1) >= 240) k++;
        scale = k;
        width = (mc.displayWidth + k - 1) / k;
        height = (mc.displayHeight + k - 1) / k;
    }

    public int func_78325_e() { return scale; }
    public int width() { return width; }
    public int height() { return height; }
}
