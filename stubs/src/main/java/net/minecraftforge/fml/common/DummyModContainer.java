// Stand-in for Forge 1.12.2 DummyModContainer: a container backed by its metadata.
package net.minecraftforge.fml.common;

public class DummyModContainer implements ModContainer {
    private final ModMetadata md;
    private final Object mod;

    public DummyModContainer(ModMetadata md, Object mod) {
        this.md = md;
        this.mod = mod;
    }

    @Override public String getModId() { return md.modId; }
    @Override public String getName() { return md.name; }
    @Override public ModMetadata getMetadata() { return md; }
    @Override public Object getMod() { return mod; }
    @Override public String toString() { return md.modId; }
}
