// Stand-in for Forge 1.12.2 FMLLoadCompleteEvent.
package net.minecraftforge.fml.common.event;

public class FMLLoadCompleteEvent extends FMLEvent {
}
