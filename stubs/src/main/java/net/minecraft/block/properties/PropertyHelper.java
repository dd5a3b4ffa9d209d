// Stand-in for Minecraft 1.12.2 PropertyHelper.
package net.minecraft.block.properties;

import java.util.Collection;
import java.util.List;

/**
 * No equals here, so properties match by identity; Minecraft's are equal by name and value class.
 */
public abstract class PropertyHelper<T extends Comparable<T>> implements IProperty<T> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected PropertyHelper(String name, Class<T> type, List<T> values) {
        this.name = name;
        this.type = type;
        this.values = values;
    }

    @Override public String func_177701_a() { return name; }
    @Override public Collection<T> func_177700_c() { return values; }
    @Override public Class<T> func_177699_b() { return type; }
    @Override public String func_177702_a(T value) { return value.toString().toLowerCase(); }
    @Override public String toString() { return name + "=" + values; }
}
