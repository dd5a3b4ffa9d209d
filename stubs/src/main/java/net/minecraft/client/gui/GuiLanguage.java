// Stand-in for Minecraft 1.12.2's GuiLanguage: opens and draws its name; Escape leaves.
package net.minecraft.client.gui;

import net.minecraft.client.resources.LanguageManager;
import net.minecraft.client.settings.GameSettings;

public class GuiLanguage extends GuiScreen {
    /**
     * Arguments ignored, unlike Minecraft's language list.
     */
    public GuiLanguage(GuiScreen parent, GameSettings settings, LanguageManager languages) {}
    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) { title("Language"); }
}
