// Stand-in for Mekanism's enrichment chamber tile (plain: holds slots, energy, upgrades and side config).
package mekanism.common.tile;

import mekanism.common.tile.component.TileComponentConfig;
import mekanism.common.tile.component.TileComponentUpgrade;

public class TileEntityEnrichmentChamber extends TileEntityElectricBlock {
    public TileComponentUpgrade upgradeComponent = new TileComponentUpgrade();
    public TileComponentConfig configComponent = new TileComponentConfig();

    public TileEntityEnrichmentChamber() { super(4, 20000, 2.5); }
}
