/*
 * A main-menu replacement that draws its own backdrop, a left column of seven styled buttons and,
 * on wide screens, an info panel, without drawing the inherited title-screen content. Init builds
 * the buttons. Mouse clicks and Enter both go through the same id dispatch, and focused picks the
 * button that is highlighted and that Enter fires. The inherited close and tick hooks are emptied.
 */
package ru.lorreno.power.client;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiLanguage;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.gui.GuiOptions;
import net.minecraft.client.gui.GuiWorldSelection;
import net.minecraftforge.fml.client.GuiModList;

public final class GuiEarlyMenu extends GuiMainMenu {
    /**
     * Index into the button list, reset to the first button on each init.
     */
    private int focused;
    /**
     * The column starts 50 above the vertical centre but no higher than 63. Three 23-high buttons
     * sit on a 28-pixel step, followed by two rows of 90-wide pairs.
     */
    public void func_73866_w_() { field_146292_n.clear(); int x = 22, y = Math.max(63, field_146295_m / 2 - 50), w = 184; field_146292_n.add(new PixelButton(1, x, y, w, 23, "Одиночная игра", true)); field_146292_n.add(new PixelButton(2, x, y + 28, w, 23, "Сетевая игра", false)); field_146292_n.add(new PixelButton(400, x, y + 56, w, 23, "Первые шаги", false)); field_146292_n.add(new PixelButton(0, x, y + 87, 90, 20, "Настройки", false)); field_146292_n.add(new PixelButton(6, x + 94, y + 87, 90, 20, "Моды", false)); field_146292_n.add(new PixelButton(5, x, y + 112, 90, 20, "Язык", false)); field_146292_n.add(new PixelButton(4, x + 94, y + 112, 90, 20, "Выход", false)); focused = 0; }
    /**
     * Id 400 opens the guide with this menu as its parent, and id 4 shuts the client down.
     */
    protected void func_146284_a(GuiButton b) throws IOException { if (b.field_146127_k == 1) field_146297_k.func_147108_a(new GuiWorldSelection(this)); else if (b.field_146127_k == 2) field_146297_k.func_147108_a(new GuiMultiplayer(this)); else if (b.field_146127_k == 400) field_146297_k.func_147108_a(new GuiEarlyGuide(this)); else if (b.field_146127_k == 0) field_146297_k.func_147108_a(new GuiOptions(this, field_146297_k.field_71474_y)); else if (b.field_146127_k == 6) field_146297_k.func_147108_a(new GuiModList(this)); else if (b.field_146127_k == 5) field_146297_k.func_147108_a(new GuiLanguage(this, field_146297_k.field_71474_y, field_146297_k.func_135016_M())); else if (b.field_146127_k == 4) field_146297_k.func_71400_g(); }
    // Tab/Down and Up move the keyboard focus, Enter activates the focused button
    protected void func_73869_a(char c, int key) throws IOException { if (key == 15 || key == 208) focused = (focused + 1) % field_146292_n.size(); else if (key == 200) focused = (focused - 1 + field_146292_n.size()) % field_146292_n.size(); else if (key == 28 || key == 156) func_146284_a(field_146292_n.get(focused)); else super.func_73869_a(c, key); }
    /**
     * Only the left mouse button counts. The first button under the cursor plays its press sound
     * and fires, and break keeps an overlapping second button from firing.
     */
    protected void func_73864_a(int mx, int my, int m) throws IOException { if (m != 0) return; for (GuiButton b : field_146292_n) if (b.func_146116_c(field_146297_k, mx, my)) { b.func_146113_a(field_146297_k.func_147118_V()); func_146284_a(b); break; } }
    /**
     * Each button is cast to PixelButton, so the list must hold only those, as init ensures. The
     * right-hand panel appears only on screens at least 480 wide.
     */
    @Override public void func_73863_a(int mx, int my, float pt) { MenuArt.draw(field_146294_l, field_146295_m); func_73734_a(12, 12, 218, field_146295_m - 25, -652663507); func_73734_a(12, 12, 14, field_146295_m - 25, -4618404); MenuArt.brand(22, 23); field_146289_q.func_175065_a("ИНДУСТРИАЛЬНЫЙ MINECRAFT", 22, 48, -5654851, false); if (field_146294_l >= 480) { int x = field_146294_l - 230; func_73734_a(x - 12, 38, field_146294_l - 18, 112, -1122425555); field_146289_q.func_175065_a("ОТ МАСТЕРСКОЙ К ЗАВОДУ", x, 49, -1524335, false); field_146289_q.func_78279_b("IC2 → Immersive Engineering → Thermal → Mekanism → AE2", x, 68, 192, -1906712); field_146289_q.func_175065_a("Хранение и автокрафт после ×3", x, 98, -5654851, false);} for (int i = 0; i < field_146292_n.size(); i++) { PixelButton b = (PixelButton) field_146292_n.get(i); b.keyboardFocus = i == focused; b.func_191745_a(field_146297_k, mx, my, pt); } field_146289_q.func_175065_a("1.12.2  /  " + PresentationData.get().packVersion, 15, field_146295_m - 17, -2959140, false); String copy = "Minecraft © Mojang"; field_146289_q.func_175065_a(copy, field_146294_l - field_146289_q.func_78256_a(copy) - 12, field_146295_m - 17, -5721415, false); }
    /**
     * Empty overrides, so the inherited versions of these two hooks do nothing here.
     */
    public void func_146281_b() {} public void func_73876_c() {}
}
