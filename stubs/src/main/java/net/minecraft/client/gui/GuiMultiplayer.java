// Stand-in for Minecraft 1.12.2's GuiMultiplayer: opens and draws its name; Escape leaves.
package net.minecraft.client.gui;

public class GuiMultiplayer extends GuiScreen {
    /**
     * Parent ignored, unlike Minecraft.
     */
    public GuiMultiplayer(GuiScreen parent) {}
    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) { title("Play Multiplayer"); }
}
