// Stand-in for Forge 1.12.2 ModContainer.
package net.minecraftforge.fml.common;

public interface ModContainer {
    String getModId();
    String getName();
    ModMetadata getMetadata();
    Object getMod();
}
