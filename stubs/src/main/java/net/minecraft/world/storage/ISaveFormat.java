// Stand-in for Minecraft 1.12.2 ISaveFormat.
package net.minecraft.world.storage;

public interface ISaveFormat {
    ISaveHandler func_75804_a(String saveName, boolean storePlayerdata);
}
