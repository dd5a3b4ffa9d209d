// Stand-in for Minecraft 1.12.2 IInventory.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IInventory {
    int func_70302_i_();
    ItemStack func_70301_a(int index);
    void func_70299_a(int index, ItemStack stack);

    /**
     * Minecraft's IInventory gives these no bodies.
     */
    default void func_70296_d() { }
    default int func_70297_j_() { return 64; }

    default void func_174888_l() {
        for (int i = 0; i < func_70302_i_(); i++) func_70299_a(i, ItemStack.field_190927_a);
    }
}
