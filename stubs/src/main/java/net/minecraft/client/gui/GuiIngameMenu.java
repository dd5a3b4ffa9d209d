// Stand-in for Minecraft 1.12.2's GuiIngameMenu: the vanilla pause buttons in a plain column.
package net.minecraft.client.gui;

import java.io.IOException;

public class GuiIngameMenu extends GuiScreen {
    @Override public void func_73866_w_() {
        int x = field_146294_l / 2 - 100, y = field_146295_m / 4 + 8;
        field_146292_n.clear();
        field_146292_n.add(new GuiButton(4, x, y, 200, 20, "Back to Game"));
        field_146292_n.add(new GuiButton(5, x, y + 24, 98, 20, "Advancements"));
        field_146292_n.add(new GuiButton(6, x + 102, y + 24, 98, 20, "Statistics"));
        field_146292_n.add(new GuiButton(0, x, y + 48, 98, 20, "Options..."));
        field_146292_n.add(new GuiButton(7, x + 102, y + 48, 98, 20, "Open to LAN"));
        field_146292_n.add(new GuiButton(1, x, y + 72, 200, 20, "Save and Quit to Title"));
    }

    // Back to the game, options, or leaving the world for the main menu; the rest open nothing here
    @Override protected void func_146284_a(GuiButton b) throws IOException {
        if (b.field_146127_k == 4) field_146297_k.func_147108_a(null);
        else if (b.field_146127_k == 0) field_146297_k.func_147108_a(new GuiOptions(this, field_146297_k.field_71474_y));
        else if (b.field_146127_k == 1) {
            // Only these fields are cleared here; Minecraft also disconnects and unloads the world
            // before showing the title screen.
            field_146297_k.field_71441_e = null;
            field_146297_k.field_71439_g = null;
            field_146297_k.func_147108_a(new GuiMainMenu());
        }
    }

    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        title("Game menu");
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
