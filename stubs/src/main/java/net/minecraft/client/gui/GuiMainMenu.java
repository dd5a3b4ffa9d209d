// Stand-in for Minecraft 1.12.2's GuiMainMenu: a plain screen that only draws its name.
package net.minecraft.client.gui;

public class GuiMainMenu extends GuiScreen {
    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) { title("Minecraft"); }
}
