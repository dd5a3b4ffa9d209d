// Stand-in for IC2's electric item API entry point.
package ic2.api.item;

import ic2.core.item.ElectricItemManager;

public final class ElectricItem {
    /**
     * Created at class load in this stub, whereas in IC2 this field stays null until IC2 assigns
     * its manager while loading.
     */
    public static IElectricItemManager manager = new ElectricItemManager();
}
