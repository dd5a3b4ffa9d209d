// Stand-in for Minecraft 1.12.2's GuiScreen: the buttons, keys and clicks of one screen.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public FontRenderer field_146289_q;
    public List<GuiButton> field_146292_n = new ArrayList<>();
    public int field_146294_l, field_146295_m;

    public void open(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {}

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton b : field_146292_n) b.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
    }

    protected void func_146284_a(GuiButton button) throws IOException {}

    // Escape closes the screen
    protected void func_73869_a(char typed, int key) throws IOException {
        if (key == 1) field_146297_k.func_147108_a(null);
    }

    public void key(char typed, int key) throws IOException { func_73869_a(typed, key); }

    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
        if (button != 0) return;
        for (GuiButton b : field_146292_n)
            if (b.func_146116_c(field_146297_k, mouseX, mouseY)) {
                b.func_146113_a(field_146297_k.func_147118_V());
                func_146284_a(b);
                break;
            }
    }

    public void func_146274_d() throws IOException {
        // Raw LWJGL coordinates go through unchanged here; Minecraft scales them to GUI size and
        // flips y, which LWJGL counts from the bottom.
        if (Mouse.getEventButton() >= 0) func_73864_a(Mouse.getEventX(), Mouse.getEventY(), Mouse.getEventButton());
    }

    /**
     * Flat colour here; Minecraft draws a gradient in a world, dirt outside one.
     */
    public void func_146276_q_() { func_73734_a(0, 0, field_146294_l, field_146295_m, 0xC0101010); }

    // Draws the screen's name over the default background, for the plain vanilla screens
    protected void title(String text) {
        func_146276_q_();
        func_73732_a(field_146289_q, text, field_146294_l / 2, 15, -1);
    }

    public void func_146281_b() {}
    public void func_73876_c() {}
}
