// Stand-in for Minecraft 1.12.2 Container.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;

public abstract class Container {
    public abstract boolean func_75145_c(EntityPlayer player);

    /**
     * Does nothing here, whereas Minecraft's version sends slot changes to listeners.
     */
    public void func_75130_a(IInventory inventory) { }
}
