// Stand-in for LittleTiles' block ingredient entry: a block, its meta and a volume in blocks.
package com.creativemd.littletiles.common.util.ingredient;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class BlockIngredientEntry {
    public final Block block;
    public final int meta;
    public double value;

    BlockIngredientEntry(Block block, int meta, double value) {
        this.block = block;
        this.meta = meta;
        this.value = value;
    }

    public BlockIngredientEntry copy(double value) {
        return new BlockIngredientEntry(block, meta, value);
    }

    public ItemStack getItemStack() {
        return new ItemStack(Item.func_150898_a(block), 1, meta);
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        nbt.func_74778_a("block", block.getRegistryName().toString());
        nbt.func_74768_a("meta", meta);
        nbt.func_74780_a("volume", value);
        return nbt;
    }
}
