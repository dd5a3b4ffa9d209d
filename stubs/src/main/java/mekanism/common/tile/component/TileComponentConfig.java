// Stand-in for Mekanism's side configuration component: one mode per side, saved to NBT.
package mekanism.common.tile.component;

import net.minecraft.nbt.NBTTagCompound;

public class TileComponentConfig {
    private final int[] sides = {1, 1, 2, 3, 4, 0};

    public void write(NBTTagCompound nbt) {
        for (int side = 0; side < sides.length; side++) nbt.func_74768_a("config" + side, sides[side]);
    }
}
