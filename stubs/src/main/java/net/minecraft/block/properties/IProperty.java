// Stand-in for Minecraft 1.12.2 IProperty.
package net.minecraft.block.properties;

import java.util.Collection;

/**
 * Omits Minecraft's parseValue method.
 */
public interface IProperty<T extends Comparable<T>> {
    String func_177701_a();
    Collection<T> func_177700_c();
    Class<T> func_177699_b();
    String func_177702_a(T value);
}
