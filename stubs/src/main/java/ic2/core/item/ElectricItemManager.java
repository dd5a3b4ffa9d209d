// Stand-in for IC2's electric item manager: charge kept in the stack's NBT and shown in its damage.
package ic2.core.item;

import ic2.api.item.IElectricItem;
import ic2.api.item.IElectricItemManager;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class ElectricItemManager implements IElectricItemManager {
    public double charge(ItemStack stack, double amount, int tier, boolean ignoreTransferLimit, boolean simulate) {
        if (stack.func_190926_b() || !(stack.func_77973_b() instanceof IElectricItem) || amount <= 0) return 0;
        IElectricItem item = (IElectricItem) stack.func_77973_b();
        if (item.getTier(stack) > tier) return 0;
        double max = item.getMaxCharge(stack);
        double charge = stack.func_77942_o() ? stack.func_77978_p().func_74769_h("charge") : 0;
        double added = Math.min(amount, max - charge);
        if (!ignoreTransferLimit) added = Math.min(added, item.getTransferLimit(stack));
        if (added <= 0) return 0;
        if (!simulate) {
            if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
            stack.func_77978_p().func_74780_a("charge", charge + added);
            int damage = stack.func_77958_k();
            if (damage > 2) stack.func_77964_b(1 + (int) Math.round((1 - (charge + added) / max) * (damage - 2)));
        }
        return added;
    }
}
