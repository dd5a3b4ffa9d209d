// Stand-in for Minecraft 1.12.2's Gui: filled rectangles and centred text on the client's off-screen frame.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;

import net.minecraft.client.Minecraft;

public class Gui {
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        Graphics2D g = Minecraft.func_71410_x().canvas();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(left, right), Math.min(top, bottom), Math.abs(right - left), Math.abs(bottom - top));
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_175065_a(text, x - font.func_78256_a(text) / 2, y, color, true);
    }
}
