// Stand-in for IC2's item lookup API: (name, variant) to a fresh stack of the registered item.
package ic2.api.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

public final class IC2Items {
    public static final Map<String, ItemStack> ITEMS = new HashMap<String, ItemStack>();

    public static ItemStack getItem(String name, String variant) {
        // Only entries put into ITEMS resolve here, not IC2's registered items.
        ItemStack stack = ITEMS.get(name + "/" + variant);
        return stack == null ? null : stack.func_77946_l();
    }
}
