/*
 * Swaps the screen being opened for a custom main menu or pause screen when Forge reports the
 * exact vanilla class, leaving every other screen alone.
 */
package ru.lorreno.power.client;

import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/** Replaces only the exact vanilla main and pause screens, not their subclasses. */
@Mod.EventBusSubscriber(modid = "projectpower", value = Side.CLIENT)
public final class PresentationEvents {
  @SubscribeEvent public static void open(GuiOpenEvent event) {
    // Exact class equality, so a subclass keeps opening as itself; a null screen passes through
    // untouched.
    if (event.getGui() != null && event.getGui().getClass() == GuiMainMenu.class)
      event.setGui(new GuiEarlyMenu());
    else if (event.getGui() != null && event.getGui().getClass() == GuiIngameMenu.class)
      event.setGui(new GuiEarlyPause());
  }
}
