// Stand-in for Minecraft 1.12.2's GuiOptions: opens and draws its name; Escape leaves.
package net.minecraft.client.gui;

import net.minecraft.client.settings.GameSettings;

public class GuiOptions extends GuiScreen {
    /**
     * Arguments ignored, unlike Minecraft's options screen.
     */
    public GuiOptions(GuiScreen parent, GameSettings settings) {}
    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) { title("Options"); }
}
