// Stand-in for Forge 1.12.2 FMLEvent (lifecycle events handed to @Mod.EventHandler methods).
package net.minecraftforge.fml.common.event;

public abstract class FMLEvent {
}
