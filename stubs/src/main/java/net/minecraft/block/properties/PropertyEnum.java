// Stand-in for Minecraft 1.12.2 PropertyEnum.
package net.minecraft.block.properties;

import java.util.Arrays;
import java.util.List;

public class PropertyEnum<T extends Enum<T>> extends PropertyHelper<T> {
    protected PropertyEnum(String name, Class<T> type, List<T> values) { super(name, type, values); }

    public static <T extends Enum<T>> PropertyEnum<T> func_177709_a(String name, Class<T> type) {
        return new PropertyEnum<T>(name, type, Arrays.asList(type.getEnumConstants()));
    }
}
