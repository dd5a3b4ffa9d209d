// Stand-in for Forge 1.12.2 FMLServerStartedEvent.
package net.minecraftforge.fml.common.event;

public class FMLServerStartedEvent extends FMLEvent {
}
