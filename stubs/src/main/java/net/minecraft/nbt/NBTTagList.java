// Stand-in for Minecraft 1.12.2 NBTTagList.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NBTTagList extends NBTBase implements Iterable<NBTBase> {
    private List<NBTBase> tagList = new ArrayList<NBTBase>();
    private byte tagType;

    /**
     * A mismatched type is dropped silently here; Minecraft also drops it but logs a warning, and
     * it refuses end tags.
     */
    public void func_74742_a(NBTBase tag) {
        if (tagType == 0) tagType = tag.func_74732_a();
        else if (tagType != tag.func_74732_a()) return;
        tagList.add(tag);
    }

    public int func_150303_d() { return tagType; }
    @Override public boolean func_82582_d() { return tagList.isEmpty(); }
    @Override public byte func_74732_a() { return 9; }
    @Override public Iterator<NBTBase> iterator() { return tagList.iterator(); }

    @Override
    public NBTBase func_74737_b() {
        NBTTagList copy = new NBTTagList();
        copy.tagType = tagType;
        for (NBTBase t : tagList) copy.tagList.add(t.func_74737_b());
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < tagList.size(); i++) b.append(i > 0 ? "," : "").append(tagList.get(i));
        return b.append(']').toString();
    }
}
