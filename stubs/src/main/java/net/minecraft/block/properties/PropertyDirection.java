// Stand-in for Minecraft 1.12.2 PropertyDirection (all six facings, in EnumFacing order).
package net.minecraft.block.properties;

import java.util.Arrays;

import net.minecraft.util.EnumFacing;

public class PropertyDirection extends PropertyEnum<EnumFacing> {
    protected PropertyDirection(String name) { super(name, EnumFacing.class, Arrays.asList(EnumFacing.values())); }

    public static PropertyDirection func_177714_a(String name) { return new PropertyDirection(name); }
}
