// Stand-in for LWJGL 2's Mouse: the stand-in client's current mouse event, in GUI coordinates.
package org.lwjgl.input;

public final class Mouse {
    private static int x = -1, y = -1, button = -1, wheel;

    public static void event(int eventX, int eventY, int eventButton, int dwheel) {
        x = eventX;
        y = eventY;
        button = eventButton;
        wheel = dwheel;
    }

    /**
     * Each getter returns what the last event call set: -1 for position and button, and 0 for the
     * wheel, before any call. LWJGL 2 instead reads a queue of real input events in display pixels
     * from the bottom edge.
     */
    public static int getEventX() { return x; }
    public static int getEventY() { return y; }
    public static int getEventButton() { return button; }
    public static int getEventDWheel() { return wheel; }
}
