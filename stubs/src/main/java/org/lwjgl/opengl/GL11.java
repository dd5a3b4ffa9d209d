// Stand-in for LWJGL 2's GL11: there is no GL context; only the scissor box clips the client's off-screen frame.
package org.lwjgl.opengl;

import java.awt.Rectangle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;

public final class GL11 {
    public static final int GL_SCISSOR_TEST = 3089;
    private static boolean scissor;
    private static int[] box;

    public static void glEnable(int cap) { if (cap == GL_SCISSOR_TEST) { scissor = true; clip(); } }
    public static void glDisable(int cap) { if (cap == GL_SCISSOR_TEST) { scissor = false; clip(); } }
    public static void glScissor(int x, int y, int width, int height) { box = new int[] {x, y, width, height}; clip(); }

    // The box is in display pixels from the bottom edge; the frame is in GUI units from the top
    private static void clip() {
        Minecraft mc = Minecraft.func_71410_x();
        int k = new ScaledResolution(mc).func_78325_e();
        mc.canvas().setClip(scissor && box != null ? new Rectangle(box[0] / k, (mc.displayHeight - box[1] - box[3]) / k, box[2] / k, box[3] / k) : null);
    }
}
