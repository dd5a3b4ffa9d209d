// Stand-in for Forge 1.12.2 ModMetadata.
package net.minecraftforge.fml.common;

public class ModMetadata {
    public String modId;
    public String name;
    public String version = "";
}
