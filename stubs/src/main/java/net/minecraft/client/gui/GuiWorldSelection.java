// Stand-in for Minecraft 1.12.2's GuiWorldSelection: opens and draws its name; Escape leaves.
package net.minecraft.client.gui;

public class GuiWorldSelection extends GuiScreen {
    /**
     * Parent ignored, unlike Minecraft.
     */
    public GuiWorldSelection(GuiScreen parent) {}
    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) { title("Select World"); }
}
