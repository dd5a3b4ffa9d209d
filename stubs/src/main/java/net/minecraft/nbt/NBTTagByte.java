// Stand-in for Minecraft 1.12.2 NBTTagByte.
package net.minecraft.nbt;

public class NBTTagByte extends NBTPrimitive {
    private final byte data;

    public NBTTagByte(byte data) { this.data = data; }

    @Override public byte func_74732_a() { return 1; }
    @Override public NBTBase func_74737_b() { return new NBTTagByte(data); }
    @Override public Number value() { return data; }
    @Override public String toString() { return data + "b"; }
}
