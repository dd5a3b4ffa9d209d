// Stand-in for Mekanism's energy-holding item API.
package mekanism.api.energy;

import net.minecraft.item.ItemStack;

public interface IEnergizedItem {
    void setEnergy(ItemStack stack, double energy);
}
