// Stand-in for Minecraft 1.12.2 ResourceLocation.
package net.minecraft.util;

public class ResourceLocation implements Comparable<ResourceLocation> {
    protected final String field_110626_a;
    protected final String field_110625_b;

    public ResourceLocation(String id) {
        // A colon at index 0 or 1 still splits here, so ":a" gives an empty namespace; Minecraft
        // keeps "minecraft" unless the colon lies past index 1.
        int i = id.indexOf(':');
        field_110626_a = (i < 0 ? "minecraft" : id.substring(0, i)).toLowerCase();
        field_110625_b = (i < 0 ? id : id.substring(i + 1)).toLowerCase();
    }

    public ResourceLocation(String namespace, String path) {
        field_110626_a = namespace.toLowerCase();
        field_110625_b = path.toLowerCase();
    }

    public String func_110624_b() { return field_110626_a; }
    public String func_110623_a() { return field_110625_b; }
    @Override public String toString() { return field_110626_a + ":" + field_110625_b; }
    @Override public int hashCode() { return 31 * field_110626_a.hashCode() + field_110625_b.hashCode(); }
    @Override public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation && field_110626_a.equals(((ResourceLocation) o).field_110626_a)
                && field_110625_b.equals(((ResourceLocation) o).field_110625_b);
    }
}
