/*
 * A tile entity that keeps the whole NBT tag it was loaded with and writes it back on save.
 */
package ru.lorreno.power.energy;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

public final class PowerTile extends TileEntity {

    // Previously stored data, kept as is so it survives re-saving
    private NBTTagCompound legacy = new NBTTagCompound();

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        // The stored tag is merged first, so the super call then writes the current id and
        // position over any stale copies.
        tag.func_179237_a(legacy);
        return super.func_189515_b(tag);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        // A copy is kept, so later edits to the caller's tag do not change what gets saved.
        legacy = tag.func_74737_b();
    }
}
