// Stand-in for IC2's electric item manager API.
package ic2.api.item;

import net.minecraft.item.ItemStack;

public interface IElectricItemManager {
    double charge(ItemStack stack, double amount, int tier, boolean ignoreTransferLimit, boolean simulate);
}
