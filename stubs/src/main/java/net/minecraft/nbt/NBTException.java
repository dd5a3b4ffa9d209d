// Stand-in for Minecraft 1.12.2 NBTException.
package net.minecraft.nbt;

public class NBTException extends Exception {
    public NBTException(String message, String input, int pos) {
        super(message + " at: " + input.substring(0, Math.min(pos, input.length())) + "<--[HERE]");
    }
}
