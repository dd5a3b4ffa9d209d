// Stand-in host content: Railcraft items and its rolling machine, blast furnace and coke oven recipes.
package standin;

import mods.railcraft.common.util.crafting.BlastFurnaceCrafter;
import mods.railcraft.common.util.crafting.CokeOvenCrafter;
import mods.railcraft.common.util.crafting.RollingMachineCrafter;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

final class PackRailcraft {
    private static final String RC = "railcraft:";
    // Railcraft's own plates railcraft:plate:<index> (aliases of the canonical plates).
    private static final String[] PLATES = {"Iron", "Steel", "Tin", "Copper", "Lead", "Silver", "Bronze", "Gold"};

    static void register() {
        for (String id : new String[] {"tank_iron_wall", "blast_furnace"}) Host.block(RC + id);
        for (String id : new String[] {"locomotive_steam_solid", "bore", "rail"}) Host.item(RC + id, new Item().func_77625_d(1));
    }

    private static void roll(String name, String output, int count, Object... ingredients) {
        RollingMachineCrafter.INSTANCE.newRecipe(PackImmersive.s(output, count)).name(new ResourceLocation(RC + name)).shapeless(ingredients);
    }

    // Native recipes: one-ingot plates and a bushing gear (replaced by PlatePolicy and GearPolicy), cable (retired), a rail (kept), steel and coke.
    static void recipes() {
        for (int i = 0; i < PLATES.length; i++) roll("plate_" + PLATES[i].toLowerCase(), RC + "plate:" + i, 1, "ingot" + PLATES[i]);
        roll("gear_bushing", RC + "gear:0", 2, "ingotBrass", "ingotBrass");
        roll("cable_copper", "ic2:cable", 6, "ingotCopper", "ingotCopper", "ingotCopper");
        roll("rail_standard", RC + "rail:0", 8, "ingotIron", "ingotIron", "ingotIron");
        BlastFurnaceCrafter.INSTANCE.getRecipes().add(new BlastFurnaceCrafter.Recipe("ingotIron", Host.stack(PackMaterials.form("Steel", PackMaterials.INGOT)), 1280));
        // The coal recipe yields Immersive Engineering's material:6 here, while Railcraft's own
        // coke oven turns coal into Railcraft's own coal coke.
        CokeOvenCrafter.INSTANCE.getRecipes().add(new CokeOvenCrafter.Recipe(Host.stack("minecraft:coal"), Host.stack("immersiveengineering:material:6"), 500, 1800));
    }
}
