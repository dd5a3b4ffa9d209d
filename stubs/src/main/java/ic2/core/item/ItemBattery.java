// Stand-in for IC2's rechargeable battery item.
package ic2.core.item;

import ic2.api.item.IElectricItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * IC2's battery also reports canProvideEnergy true; this stub omits it.
 */
public class ItemBattery extends Item implements IElectricItem {
    private final double maxCharge, transferLimit;
    private final int tier;

    public ItemBattery(double maxCharge, double transferLimit, int tier) {
        this.maxCharge = maxCharge;
        this.transferLimit = transferLimit;
        this.tier = tier;
        func_77656_e(27);
        func_77625_d(1);
    }

    public double getMaxCharge(ItemStack stack) { return maxCharge; }

    public int getTier(ItemStack stack) { return tier; }

    public double getTransferLimit(ItemStack stack) { return transferLimit; }
}
