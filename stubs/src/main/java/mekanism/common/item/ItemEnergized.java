// Stand-in for Mekanism's energy-holding item (energy tablet): joules kept in the stack's NBT.
package mekanism.common.item;

import mekanism.api.energy.IEnergizedItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class ItemEnergized extends Item implements IEnergizedItem {
    private final double maxEnergy;

    public ItemEnergized(double maxEnergy) {
        this.maxEnergy = maxEnergy;
        func_77625_d(1);
    }

    public void setEnergy(ItemStack stack, double energy) {
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        // Stored at the tag's top level here; Mekanism nests it in a mekData sub-tag.
        stack.func_77978_p().func_74780_a("energyStored", Math.max(0, Math.min(energy, maxEnergy)));
    }
}
