// Stand-in for Minecraft 1.12.2 TileEntityChest: 27 slots.
package net.minecraft.tileentity;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class TileEntityChest extends TileEntity implements IInventory {
    private final NonNullList<ItemStack> field_145985_p = NonNullList.func_191197_a(27, ItemStack.field_190927_a);

    @Override public int func_70302_i_() { return field_145985_p.size(); }
    @Override public ItemStack func_70301_a(int index) { return field_145985_p.get(index); }
    /**
     * Sets the stack as given, unlike Minecraft's chest, which also caps its count at the stack
     * limit and marks itself dirty.
     */
    @Override public void func_70299_a(int index, ItemStack stack) { field_145985_p.set(index, stack); }
}
