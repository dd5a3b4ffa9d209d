// Stand-in for Minecraft 1.12.2's FontRenderer: one fixed AWT font, measured and drawn on the client's off-screen frame.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class FontRenderer {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 8);
    private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(FONT);
    public int field_78288_b = 9;

    /**
     * AWT metrics count § formatting codes as printed characters here, unlike Minecraft, which
     * skips them when measuring.
     */
    public int func_78256_a(String text) { return metrics.stringWidth(text); }

    // The shadow is the colour at a quarter brightness, one pixel down and right
    public int func_175065_a(String text, float x, float y, int color, boolean shadow) {
        if (shadow) draw(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        draw(text, x, y, color);
        return (int) x + func_78256_a(text) + (shadow ? 1 : 0);
    }

    private void draw(String text, float x, float y, int color) {
        Graphics2D g = Minecraft.func_71410_x().canvas();
        g.setFont(FONT);
        // A colour with zero alpha stays invisible here; Minecraft draws text opaque when the top
        // alpha bits are all zero.
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 7);
    }

    // Wraps at spaces and newlines; a word wider than the limit is cut
    public List<String> func_78271_c(String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && func_78256_a(next) > width) {
                    lines.add(line);
                    next = word;
                }
                while (next.length() > 1 && func_78256_a(next) > width) {
                    int n = next.length() - 1;
                    while (n > 1 && func_78256_a(next.substring(0, n)) > width) n--;
                    lines.add(next.substring(0, n));
                    next = next.substring(n);
                }
                line = next;
            }
            lines.add(line);
        }
        return lines;
    }

    public void func_78279_b(String text, int x, int y, int width, int color) {
        for (String line : func_78271_c(text, width)) {
            func_175065_a(line, x, y, color, false);
            y += field_78288_b;
        }
    }
}
