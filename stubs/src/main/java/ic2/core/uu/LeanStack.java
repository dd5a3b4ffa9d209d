// Stand-in for IC2's compact item key used by the UU graph (item, meta, size; equal by item and meta).
package ic2.core.uu;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class LeanStack {
    final Item item;
    final int meta, size;

    public LeanStack(ItemStack stack) {
        item = stack.func_77973_b();
        meta = stack.func_77960_j();
        size = Math.max(1, stack.func_190916_E());
    }

    public ItemStack toMcStack() { return new ItemStack(item, size, meta); }

    public boolean equals(Object o) {
        return o instanceof LeanStack && ((LeanStack) o).item == item && ((LeanStack) o).meta == meta;
    }

    public int hashCode() { return System.identityHashCode(item) * 31 + meta; }
}
