// Stand-in for FTB Quests' quest book screen (plain: draws its title; Escape goes back to the screen it was opened from).
package com.feed_the_beast.ftbquests.gui.tree;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public class GuiQuestTree extends GuiScreen {
    private final GuiScreen previous = Minecraft.func_71410_x().currentScreen;

    @Override protected void func_73869_a(char typed, int key) throws IOException {
        if (key == 1) field_146297_k.func_147108_a(previous);
    }

    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) { title("Quests"); }
}
