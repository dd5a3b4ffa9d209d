// Stand-in for Forge's GuiModList: opens and draws its name; Escape leaves.
package net.minecraftforge.fml.client;

import net.minecraft.client.gui.GuiScreen;

public class GuiModList extends GuiScreen {
    /**
     * The parent screen is ignored and only a title is drawn, unlike Forge's GuiModList, which
     * lists the loaded mods.
     */
    public GuiModList(GuiScreen parent) {}
    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) { title("Mods"); }
}
