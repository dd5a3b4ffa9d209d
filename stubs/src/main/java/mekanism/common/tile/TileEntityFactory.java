// Stand-in for Mekanism's factory tile of each tier (plain: slots, energy, upgrades, config, sorting, gas).
package mekanism.common.tile;

import mekanism.api.gas.GasTank;
import mekanism.common.tile.component.TileComponentConfig;
import mekanism.common.tile.component.TileComponentUpgrade;

public class TileEntityFactory extends TileEntityElectricBlock {
    public TileComponentUpgrade upgradeComponent = new TileComponentUpgrade();
    public TileComponentConfig configComponent = new TileComponentConfig();
    public GasTank gasTank = new GasTank(210);
    public boolean sorting;
    private RecipeType recipeType = RecipeType.SMELTING;

    public TileEntityFactory(int processes) { super(5 + 2 * processes, 20000.0 * processes, 2.5); }

    /**
     * Always SMELTING, as nothing here changes it; Mekanism factories carry any of these types.
     */
    public RecipeType getRecipeType() { return recipeType; }

    public enum RecipeType { SMELTING, ENRICHING, CRUSHING, COMPRESSING, COMBINING, PURIFYING, INJECTING, INFUSING, SAWING }
}
