// Stand-in for LittleTiles' block ingredient item, which carries a fractional block volume in its NBT.
package com.creativemd.littletiles.common.item;

import com.creativemd.littletiles.common.util.ingredient.BlockIngredientEntry;
import com.creativemd.littletiles.common.util.ingredient.IngredientUtils;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

public class ItemBlockIngredient extends Item {
    public static BlockIngredientEntry loadIngredient(ItemStack stack) {
        if (!stack.func_77942_o()) return null;
        NBTTagCompound nbt = stack.func_77978_p();
        Block block = Block.field_149771_c.func_82594_a(new ResourceLocation(nbt.func_74779_i("block")));
        if (block == null || block == Blocks.field_150350_a) return null;
        return IngredientUtils.create(block, nbt.func_74762_e("meta"), nbt.func_74769_h("volume"));
    }

    public static void saveIngredient(ItemStack stack, BlockIngredientEntry entry) {
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        entry.writeToNBT(stack.func_77978_p());
    }
}
