/*
 * Draws a flat button as a bordered rectangle with a centred label, picking colours from three
 * states: off when field_146124_l is false, focused when hovered or keyboardFocus is set, and
 * otherwise primary or secondary by the constructor flag. The hover flag is recomputed from the
 * mouse position on each draw.
 */
package ru.lorreno.power.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;

/** Flat pixel-style button with an extra keyboard focus state. */
public final class PixelButton extends GuiButton {
  private final boolean primary;
  /**
   * Set from outside and only read here; it is ORed with hover, so a keyboard-selected button
   * looks focused even with the mouse elsewhere.
   */
  public boolean keyboardFocus;

  public PixelButton(int id, int x, int y, int width, int height, String label, boolean primary) {
    super(id, x, y, width, height, label);
    this.primary = primary;
  }

  @Override public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
    // When field_146125_m is false nothing is drawn and field_146123_n keeps its last value.
    if (!field_146125_m) return;
    // Bounds are half-open: with x 10 and width 20, mouseX 29 counts as inside and 30 does not.
    field_146123_n = mouseX >= field_146128_h && mouseY >= field_146129_i
        && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
    // A disabled button never shows focus, whether hovered or keyboard-selected.
    boolean focus = field_146124_l && (field_146123_n || keyboardFocus);
    // Precedence is off, then focus, then primary: an enabled primary button that is hovered takes
    // the focus colours.
    int border = !field_146124_l ? 0xFF46515A : focus ? 0xFFEFBF8D : primary ? 0xFFB98A60 : 0xFF637580;
    int fill = !field_146124_l ? 0xE8222930 : focus ? 0xF0473930 : primary ? 0xEE553D2B : 0xEE202C34;
    GlStateManager.func_179140_f();
    GlStateManager.func_179097_i();
    func_73734_a(field_146128_h, field_146129_i, field_146128_h + field_146120_f,
        field_146129_i + field_146121_g, border);
    // Same rectangle inset by one pixel on each side in the fill colour, leaving a one-pixel band
    // where only the border colour was drawn.
    func_73734_a(field_146128_h + 1, field_146129_i + 1, field_146128_h + field_146120_f - 1,
        field_146129_i + field_146121_g - 1, fill);
    // Anchored at the horizontal middle; the vertical offset is (height - 8) / 2, e.g. 6 for a
    // height of 20.
    func_73732_a(mc.field_71466_p, field_146126_j, field_146128_h + field_146120_f / 2,
        field_146129_i + (field_146121_g - 8) / 2, field_146124_l ? 0xFFF1EDE5 : 0xFF8A9299);
    func_146119_b(mc, mouseX, mouseY);
  }
}
