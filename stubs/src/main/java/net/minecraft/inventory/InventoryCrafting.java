// Stand-in for Minecraft 1.12.2 InventoryCrafting: a row-major crafting grid.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class InventoryCrafting implements IInventory {
    private final NonNullList<ItemStack> field_70466_a;
    private final int field_70464_b, field_174924_c;
    private final Container field_70465_c;

    public InventoryCrafting(Container container, int width, int height) {
        field_70466_a = NonNullList.func_191197_a(width * height, ItemStack.field_190927_a);
        field_70465_c = container;
        field_70464_b = width;
        field_174924_c = height;
    }

    @Override public int func_70302_i_() { return field_70466_a.size(); }
    /**
     * No range check here, whereas Minecraft returns the empty stack for an index past the grid.
     */
    @Override public ItemStack func_70301_a(int index) { return field_70466_a.get(index); }
    public int func_174922_i() { return field_70464_b; }
    public int func_174923_h() { return field_174924_c; }

    public ItemStack func_70463_b(int row, int column) {
        return row >= 0 && row < field_70464_b && column >= 0 && column < field_174924_c ? func_70301_a(row + column * field_70464_b) : ItemStack.field_190927_a;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        field_70466_a.set(index, stack);
        field_70465_c.func_75130_a(this);
    }
}
