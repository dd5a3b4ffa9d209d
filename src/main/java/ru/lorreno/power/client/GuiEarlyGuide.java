/*
 * A four-page, scrollable help screen whose texts come from PresentationData; it returns to the
 * screen it was opened from. page selects the guide entry and scroll shifts the step list upward,
 * and showPage and scrollBy write them with clamping. contentHeight measures the wrapped step text
 * with the same width and spacing the draw loop uses, so the scroll limit, the clipped viewport
 * and the scrollbar agree. Buttons are rebuilt on each init, and their enabled state follows the
 * page.
 */
package ru.lorreno.power.client;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public final class GuiEarlyGuide extends GuiScreen {
    /**
     * page stays in 0..3; scroll stays between 0 and the amount by which the content exceeds the
     * viewport.
     */
    private final GuiScreen parent; private int page, scroll;
    public GuiEarlyGuide(GuiScreen parent) { this.parent = parent; }
    public int pageIndex() { return page; }
    /**
     * Resetting scroll opens each page at its top. Example: showPage(7) lands on page 3 and
     * disables the next button.
     */
    public void showPage(int value) { page = Math.max(0, Math.min(3, value)); scroll = 0; updateButtons(); }
    /**
     * Each step adds its wrapped line count times the font height plus a 9-pixel gap, wrapped at w
     * - 22, where w is the panel width capped at 420.
     */
    private int contentHeight() { int result = 0, w = Math.min(420, field_146294_l - 32); for (String s : PresentationData.get().guide[page].steps) result += field_146289_q.func_78271_c(s, w - 22).size() * field_146289_q.field_78288_b + 9; return result; }
    /**
     * The viewport is the screen height minus 122. Example: content 500 on a 400-high screen
     * leaves a 278 viewport, so scroll is held in 0..222; content shorter than the viewport pins
     * scroll at 0.
     */
    private void scrollBy(int amount) { scroll = Math.max(0, Math.min(Math.max(0, contentHeight() - (field_146295_m - 122)), scroll + amount)); }
    /**
     * A positive wheel value scrolls toward the top.
     */
    @Override public void func_146274_d() throws IOException { super.func_146274_d(); int wheel = Mouse.getEventDWheel(); if (wheel != 0) scrollBy(wheel > 0 ? -24 : 24); }
    /**
     * Does nothing until init has built the three buttons, since showPage can run before that.
     */
    private void updateButtons() { if (field_146292_n.size() == 3) { field_146292_n.get(0).field_146124_l = page > 0; field_146292_n.get(1).field_146124_l = page < 3; } }
    /**
     * The two half-width buttons shrink from 85 to 70 when the panel is under 306 wide.
     * scrollBy(0) re-clamps scroll after a resize.
     */
    public void func_73866_w_() { int w = Math.min(420, field_146294_l - 32), x = (field_146294_l - w) / 2, half = w < 306 ? 70 : 85; field_146292_n.clear(); field_146292_n.add(new PixelButton(0, x, field_146295_m - 34, half, 20, "← Назад", false)); field_146292_n.add(new PixelButton(1, x + half + 6, field_146295_m - 34, half, 20, "Далее →", false)); field_146292_n.add(new PixelButton(2, x + w - 120, field_146295_m - 34, 120, 20, "Вернуться в меню", true)); updateButtons(); scrollBy(0); }
    @Override protected void func_146284_a(GuiButton b) { if (b.field_146127_k == 0) showPage(page - 1); else if (b.field_146127_k == 1) showPage(page + 1); else field_146297_k.func_147108_a(parent); }
    // Escape closes, arrows turn pages, PgDn/Down and PgUp/Up scroll
    @Override protected void func_73869_a(char c, int key) throws IOException { if (key == 1) field_146297_k.func_147108_a(parent); else if (key == 203) showPage(page - 1); else if (key == 205) showPage(page + 1); else if (key == 209 || key == 208) scrollBy(48); else if (key == 201 || key == 200) scrollBy(-48); else super.func_73869_a(c, key); }
    @Override public void func_73863_a(int mx, int my, float pt) {
        // Menu art is drawn when field_71441_e is null, otherwise the standard screen background.
        if (field_146297_k.field_71441_e == null) MenuArt.draw(field_146294_l, field_146295_m); else func_146276_q_();
        int w = Math.min(420, field_146294_l - 32), x = (field_146294_l - w) / 2; func_73734_a(x - 10, 12, x + w + 10, field_146295_m - 43, -317119187); MenuArt.brand(x, 23);
        PresentationData.Page p = PresentationData.get().guide[page]; field_146289_q.func_175065_a((page + 1) + " / 4     " + p.title, x, 53, -1260902, false);
        // glScissor counts window pixels from the bottom, so GUI units are multiplied by the scale
        // factor k. A box that starts 49 up and is height - 122 tall clips the steps to GUI rows
        // 73 through height - 49, the same span as the scrollbar track.
        int y = 73 - scroll; ScaledResolution sr = new ScaledResolution(field_146297_k); int k = sr.func_78325_e(); GL11.glEnable(GL11.GL_SCISSOR_TEST); GL11.glScissor(x * k, 49 * k, w * k, (field_146295_m - 122) * k);
        for (int i = 0; i < p.steps.length; i++) { String s = p.steps[i]; field_146289_q.func_175065_a(String.valueOf(i + 1), x, y, -1790598, false); field_146289_q.func_78279_b(s, x + 17, y, w - 22, -1972247); y += field_146289_q.func_78271_c(s, w - 22).size() * field_146289_q.field_78288_b + 9; }
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        // Drawn only when content overflows, which also keeps total - visible above zero for the
        // division. Example: visible 278 and total 556 give a 139-high bar; at the full scroll of
        // 278 its top is 73 + 139 = 212 and its bottom meets the track end at 351.
        if (contentHeight() > field_146295_m - 122) { field_146289_q.func_175065_a("Колесо мыши или PgUp / PgDn", x, field_146295_m - 46, -6049093, false); int visible = field_146295_m - 122, total = contentHeight(), bar = Math.max(8, visible * visible / total), top = 73 + scroll * (visible - bar) / (total - visible); func_73734_a(x + w + 5, 73, x + w + 7, field_146295_m - 49, -12364706); func_73734_a(x + w + 5, top, x + w + 7, top + bar, -4618404); }
        super.func_73863_a(mx, my, pt);
    }
}
