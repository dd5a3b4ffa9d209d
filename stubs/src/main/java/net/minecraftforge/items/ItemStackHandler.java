// Stand-in for Forge 1.12.2 ItemStackHandler: slots that merge equal stacks up to their limit.
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) { stacks = NonNullList.func_191197_a(size, ItemStack.field_190927_a); }

    @Override public int getSlots() { return stacks.size(); }
    @Override public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
    @Override public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); onContentsChanged(slot); }
    @Override public int getSlotLimit(int slot) { return 64; }
    protected void onContentsChanged(int slot) { }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.func_190926_b()) return ItemStack.field_190927_a;
        ItemStack have = stacks.get(slot);
        int limit = Math.min(getSlotLimit(slot), stack.func_77976_d());
        if (!have.func_190926_b()) {
            if (!have.func_77969_a(stack) || !ItemStack.func_77970_a(have, stack)) return stack;
            limit -= have.func_190916_E();
        }
        if (limit <= 0) return stack;
        int move = Math.min(limit, stack.func_190916_E());
        if (!simulate) {
            if (have.func_190926_b()) {
                ItemStack put = stack.func_77946_l();
                put.func_190920_e(move);
                stacks.set(slot, put);
            } else have.func_190917_f(move);
            onContentsChanged(slot);
        }
        if (move == stack.func_190916_E()) return ItemStack.field_190927_a;
        ItemStack rest = stack.func_77946_l();
        rest.func_190920_e(stack.func_190916_E() - move);
        return rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack have = stacks.get(slot);
        if (amount <= 0 || have.func_190926_b()) return ItemStack.field_190927_a;
        int move = Math.min(amount, have.func_190916_E());
        ItemStack out = have.func_77946_l();
        out.func_190920_e(move);
        if (!simulate) {
            if (move == have.func_190916_E()) stacks.set(slot, ItemStack.field_190927_a);
            else have.func_190918_g(move);
            onContentsChanged(slot);
        }
        return out;
    }
}
