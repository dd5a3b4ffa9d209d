// Stand-in for FTB Quests' client quest file (plain: set when the client joins a world; opens a quest book that shows its title).
package com.feed_the_beast.ftbquests.client;

import com.feed_the_beast.ftbquests.gui.tree.GuiQuestTree;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

public class ClientQuestFile {
    public static ClientQuestFile INSTANCE;

    public void openQuestGui(EntityPlayer player) { Minecraft.func_71410_x().func_147108_a(new GuiQuestTree()); }
}
