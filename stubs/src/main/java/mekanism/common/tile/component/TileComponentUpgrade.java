// Stand-in for Mekanism's machine upgrade slot component: installed upgrade counts.
package mekanism.common.tile.component;

import java.util.EnumMap;
import java.util.Map;

import mekanism.common.Upgrade;

public class TileComponentUpgrade {
    private final Map<Upgrade, Integer> upgrades = new EnumMap<Upgrade, Integer>(Upgrade.class);

    /**
     * Unlimited here; Mekanism stops at the upgrade's maximum count.
     */
    public void addUpgrade(Upgrade upgrade) { upgrades.put(upgrade, getUpgrades(upgrade) + 1); }

    public int getUpgrades(Upgrade upgrade) {
        Integer count = upgrades.get(upgrade);
        return count == null ? 0 : count;
    }
}
