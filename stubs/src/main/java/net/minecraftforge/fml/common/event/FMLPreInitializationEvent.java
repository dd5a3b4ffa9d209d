// Stand-in for Forge 1.12.2 FMLPreInitializationEvent.
package net.minecraftforge.fml.common.event;

import java.io.File;

import net.minecraftforge.fml.common.Loader;

public class FMLPreInitializationEvent extends FMLEvent {
    private final String modId;

    public FMLPreInitializationEvent(String modId) { this.modId = modId; }

    public File getModConfigurationDirectory() { return Loader.instance().getConfigDir(); }
    public File getSuggestedConfigurationFile() { return new File(getModConfigurationDirectory(), modId + ".cfg"); }
}
