// Stand-in for Minecraft 1.12.2 InventoryPlayer: 36 main slots, 4 armour, 1 offhand.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;

/**
 * func_70296_d keeps the empty IInventory default, so this stub keeps no change count, unlike
 * Minecraft's player inventory.
 */
public class InventoryPlayer implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    private final List<NonNullList<ItemStack>> field_184440_g = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
    public int field_70461_c;
    public EntityPlayer field_70458_d;

    public InventoryPlayer(EntityPlayer player) { field_70458_d = player; }

    public ItemStack func_70448_g() { return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a; }
    @Override public int func_70302_i_() { return 41; }

    private NonNullList<ItemStack> part(int[] index) {
        for (NonNullList<ItemStack> list : field_184440_g) {
            if (index[0] < list.size()) return list;
            index[0] -= list.size();
        }
        return null;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        int[] i = {index};
        NonNullList<ItemStack> list = part(i);
        return list == null ? ItemStack.field_190927_a : list.get(i[0]);
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        int[] i = {index};
        NonNullList<ItemStack> list = part(i);
        if (list != null) list.set(i[0], stack);
    }

    @Override
    public void func_174888_l() {
        for (NonNullList<ItemStack> list : field_184440_g) list.clear();
    }

    private boolean canMerge(ItemStack slot, ItemStack stack) {
        return !slot.func_190926_b() && slot.func_77973_b() == stack.func_77973_b() && (!slot.func_77973_b().func_77614_k() || slot.func_77960_j() == stack.func_77960_j())
                && ItemStack.func_77970_a(slot, stack) && slot.func_77985_e() && slot.func_190916_E() < Math.min(slot.func_77976_d(), func_70297_j_());
    }

    private int mergeSlot(ItemStack stack) {
        if (canMerge(func_70301_a(field_70461_c), stack)) return field_70461_c;
        if (canMerge(func_70301_a(40), stack)) return 40;
        for (int i = 0; i < field_70462_a.size(); i++) if (canMerge(field_70462_a.get(i), stack)) return i;
        return -1;
    }

    private int emptySlot() {
        for (int i = 0; i < field_70462_a.size(); i++) if (field_70462_a.get(i).func_190926_b()) return i;
        return -1;
    }

    public boolean func_70441_a(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        int before = stack.func_190916_E();
        if (stack.func_77951_h()) {
            int slot = emptySlot();
            if (slot >= 0) {
                // No pickup animation count is set on the copy, whereas Minecraft sets it to 5.
                field_70462_a.set(slot, stack.func_77946_l());
                stack.func_190920_e(0);
            }
        } else {
            while (!stack.func_190926_b()) {
                int slot = mergeSlot(stack);
                if (slot < 0) slot = emptySlot();
                if (slot < 0) break;
                ItemStack target = func_70301_a(slot);
                if (target.func_190926_b()) {
                    target = stack.func_77946_l();
                    target.func_190920_e(0);
                    func_70299_a(slot, target);
                }
                int move = Math.min(stack.func_190916_E(), Math.min(stack.func_77976_d(), func_70297_j_()) - target.func_190916_E());
                if (move <= 0) break;
                target.func_190917_f(move);
                stack.func_190918_g(move);
            }
        }
        if (!stack.func_190926_b() && field_70458_d.field_71075_bZ.field_75098_d) {
            stack.func_190920_e(0);
            return true;
        }
        return stack.func_190916_E() < before;
    }

    public NBTTagList func_70442_a(NBTTagList list) {
        int[] offsets = {0, 100, 150};
        for (int p = 0; p < 3; p++) {
            NonNullList<ItemStack> part = field_184440_g.get(p);
            for (int i = 0; i < part.size(); i++) {
                if (part.get(i).func_190926_b()) continue;
                NBTTagCompound tag = new NBTTagCompound();
                tag.func_74774_a("Slot", (byte) (offsets[p] + i));
                list.func_74742_a(part.get(i).func_77955_b(tag));
            }
        }
        return list;
    }

    public void func_70443_b(NBTTagList list) {
        func_174888_l();
        for (NBTBase t : list) {
            NBTTagCompound tag = (NBTTagCompound) t;
            int slot = tag.func_74771_c("Slot") & 255;
            ItemStack stack = new ItemStack(tag);
            if (stack.func_190926_b()) continue;
            if (slot < field_70462_a.size()) field_70462_a.set(slot, stack);
            else if (slot >= 100 && slot < 104) field_70460_b.set(slot - 100, stack);
            else if (slot == 150) field_184439_c.set(0, stack);
        }
    }
}
