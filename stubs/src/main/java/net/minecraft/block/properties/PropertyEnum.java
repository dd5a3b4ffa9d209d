// Stand-in for Minecraft 1.12.2 PropertyEnum.
package net.minecraft.block.properties;

import java.util.List;

public class PropertyEnum<T extends Enum<T>> extends PropertyHelper<T> {
    protected PropertyEnum(String name, Class<T> type, List<T> values) { super(name, type, values); }
}
