/*
 * A pause screen that keeps the inherited buttons and their actions but redraws them as
 * PixelButtons in a framed panel, and adds a guide button and a quest-book button. Init sets
 * anchor, which rendering also uses for its layout. focused drives keyboard navigation over
 * enabled buttons. Ids other than 400 and 401 fall through to the inherited handler.
 */
package ru.lorreno.power.client;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.Loader;

public final class GuiEarlyPause extends GuiIngameMenu {
    /**
     * anchor is the top of the button block; focused is an index into the button list.
     */
    private int anchor, focused;
    // Replaces the vanilla buttons with styled copies shifted to the anchor and adds guide and quest buttons
    @Override public void func_73866_w_() { super.func_73866_w_(); anchor = Math.max(64, (field_146295_m - 100) / 2); int top = Integer.MAX_VALUE; for (GuiButton b : field_146292_n) top = Math.min(top, b.field_146129_i); for (int i = 0; i < field_146292_n.size(); i++) { GuiButton old = field_146292_n.get(i); PixelButton next = new PixelButton(old.field_146127_k, old.field_146128_h, old.field_146129_i + anchor - top, old.field_146120_f, old.field_146121_g, old.field_146126_j, old.field_146127_k == 4); next.field_146124_l = old.field_146124_l; field_146292_n.set(i, next); } field_146292_n.add(new PixelButton(400, field_146294_l / 2 - 100, anchor + 128, 98, 20, "Первые шаги", false)); PixelButton quests = new PixelButton(401, field_146294_l / 2 + 2, anchor + 128, 98, 20, "Квесты", false); quests.field_146124_l = Loader.isModLoaded("ftbquests"); field_146292_n.add(quests); focused = 0; for (int i = 0; i < field_146292_n.size(); i++) if (field_146292_n.get(i).field_146127_k == 4) focused = i; }
    /**
     * The quest book is reached by reflection and opens only when both its instance and the player
     * exist; a lookup failure surfaces as an IOException.
     */
    @Override protected void func_146284_a(GuiButton b) throws IOException { if (b.field_146127_k == 400) field_146297_k.func_147108_a(new GuiEarlyGuide(this)); else if (b.field_146127_k == 401) { try { Class<?> type = Class.forName("com.feed_the_beast.ftbquests.client.ClientQuestFile"); Object file = type.getField("INSTANCE").get(null); if (file != null && field_146297_k.field_71439_g != null) type.getMethod("openQuestGui", EntityPlayer.class).invoke(file, field_146297_k.field_71439_g); } catch (ReflectiveOperationException error) { throw new IOException("Не удалось открыть книгу заданий", error); } } else super.func_146284_a(b); }
    // Tab/Down and Up move the focus over enabled buttons, Enter activates it
    @Override protected void func_73869_a(char c, int key) throws IOException { if (key == 15 || key == 208 || key == 200) { int delta = key == 200 ? -1 : 1; do focused = (focused + field_146292_n.size() + delta) % field_146292_n.size(); while (!field_146292_n.get(focused).field_146124_l); } else if (key == 28 || key == 156) { GuiButton b = field_146292_n.get(focused); if (b.field_146124_l) func_146284_a(b); } else super.func_73869_a(c, key); }
    /**
     * The panel runs from 60 above the anchor to 160 below it, which covers the extra row at
     * anchor + 128.
     */
    @Override public void func_73863_a(int mx, int my, float pt) { func_146276_q_(); func_73734_a(field_146294_l / 2 - 116, anchor - 60, field_146294_l / 2 + 116, anchor + 160, -317119187); MenuArt.brand(field_146294_l / 2 - 100, anchor - 48); field_146289_q.func_175065_a("ПАУЗА  /  " + PresentationData.get().packVersion, field_146294_l / 2 - 100, anchor - 23, -5720385, false); for (int i = 0; i < field_146292_n.size(); i++) { PixelButton b = (PixelButton) field_146292_n.get(i); b.keyboardFocus = i == focused; b.func_191745_a(field_146297_k, mx, my, pt); } }
}
