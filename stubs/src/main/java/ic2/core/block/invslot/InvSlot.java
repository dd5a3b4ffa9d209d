// Stand-in for IC2's tile inventory slot.
package ic2.core.block.invslot;

import java.util.Arrays;

import net.minecraft.item.ItemStack;

public class InvSlot {
    private final ItemStack[] contents;

    public InvSlot(int size) {
        contents = new ItemStack[size];
        Arrays.fill(contents, ItemStack.field_190927_a);
    }

    public ItemStack get() { return get(0); }

    public ItemStack get(int index) { return contents[index]; }

    public void put(ItemStack stack) { put(0, stack); }

    public void put(int index, ItemStack stack) { contents[index] = stack == null ? ItemStack.field_190927_a : stack; }
}
