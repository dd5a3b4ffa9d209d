/*
 * Draws the shared menu backdrop and the brand mark. draw fills the screen with the background
 * texture named in PresentationData, cropped to keep its aspect ratio, then darkens it with a
 * translucent overlay. brand draws a small logo square beside a scaled title.
 */
package ru.lorreno.power.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

public final class MenuArt extends Gui {
    public static void draw(int width, int height) {
        PresentationData data = PresentationData.get();
        // Example: a 16:9 image on a 4:3 screen gives surface < image, so scale is 0.75 and u runs
        // from 0.125 to 0.875, trimming an eighth from each side and keeping the full height.
        double image = (double) data.backgroundWidth / data.backgroundHeight, surface = (double) width / height;
        double u0 = 0, u1 = 1, v0 = 0, v1 = 1;
        // Crop the background texture so it covers the screen without stretching
        if (surface < image) { double scale = surface / image; u0 = (1.0 - scale) / 2; u1 = u0 + scale; }
        else { double scale = image / surface; v0 = (1.0 - scale) / 2; v1 = v0 + scale; }
        Minecraft.func_71410_x().func_110434_K().func_110577_a(new ResourceLocation(data.menuBackground));
        // The colour is set to opaque white so the texture is drawn untinted.
        GlStateManager.func_179140_f(); GlStateManager.func_179097_i(); GlStateManager.func_179131_c(1, 1, 1, 1);
        Tessellator t = Tessellator.func_178181_a(); BufferBuilder b = t.func_178180_c();
        // Mode 7 is GL_QUADS; the four vertices map the screen corners to the cropped texture
        // corners.
        b.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        b.func_181662_b(0, height, 0).func_187315_a(u0, v1).func_181675_d(); b.func_181662_b(width, height, 0).func_187315_a(u1, v1).func_181675_d();
        b.func_181662_b(width, 0, 0).func_187315_a(u1, v0).func_181675_d(); b.func_181662_b(0, 0, 0).func_187315_a(u0, v0).func_181675_d();
        // The overlay fill covers the whole screen and is drawn after the quad.
        t.func_78381_a(); func_73734_a(0, 0, width, height, 940578848);
    }
    /**
     * The push/pop pair keeps the translate and the 1.35 scale from affecting later drawing.
     */
    public static void brand(int x, int y) { func_73734_a(x, y, x + 17, y + 17, -4421285); Minecraft.func_71410_x().field_71466_p.func_175065_a("EP", x + 3, y + 5, -15260885, false); GlStateManager.func_179094_E(); GlStateManager.func_179109_b(x + 24, y + 3, 0); GlStateManager.func_179152_a(1.35F, 1.35F, 1); Minecraft.func_71410_x().field_71466_p.func_175065_a("EarlyProgression", 0, 0, -921882, true); GlStateManager.func_179121_F(); }
}
