// Stand-in host content: the pack's metals and materials, the canonical item of each form and the duplicate forms sharing their ore names.
package standin;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.oredict.OreDictionary;

final class PackMaterials {
    static final String TF = "thermalfoundation:material:";
    static final int INGOT = 1, NUGGET = 2, DUST = 3, BLOCK = 4, PLATE = 5, GEAR = 6, ORE = 7;
    // Ore name prefix per column of METALS; the ore column is raw material, outside the material policy.
    static final String[] FORMS = {null, "ingot", "nugget", "dust", "block", "plate", "gear", "ore"};
    // Metal, then the canonical "ns:path[:meta]" per FORMS column; null where the pack has no such form.
    static final String[][] METALS = {
        {"Iron", "minecraft:iron_ingot", "minecraft:iron_nugget", TF + 0, "minecraft:iron_block", TF + 32, TF + 24, "minecraft:iron_ore"},
        {"Gold", "minecraft:gold_ingot", "minecraft:gold_nugget", TF + 1, "minecraft:gold_block", TF + 33, TF + 25, "minecraft:gold_ore"},
        {"Copper", "mekanism:ingot:5", "mekanism:nugget:5", "mekanism:dust:5", "mekanism:basicblock:12", TF + 320, TF + 256, "thermalfoundation:ore:0"},
        {"Tin", "mekanism:ingot:6", "mekanism:nugget:6", "mekanism:dust:6", "mekanism:basicblock:13", TF + 321, TF + 257, "thermalfoundation:ore:1"},
        {"Osmium", "mekanism:ingot:1", "mekanism:nugget:1", "mekanism:dust:1", "mekanism:basicblock:0", "contenttweaker:osmium_plate", "contenttweaker:osmium_gear", "mekanism:oreblock:0"},
        {"Bronze", "mekanism:ingot:2", "mekanism:nugget:2", "mekanism:dust:2", "mekanism:basicblock:1", TF + 355, TF + 291, null},
        {"Steel", "mekanism:ingot:4", "mekanism:nugget:4", "mekanism:dust:4", "mekanism:basicblock:5", TF + 352, TF + 288, null},
        {"RefinedObsidian", "mekanism:ingot:0", "mekanism:nugget:0", "mekanism:dust:0", "mekanism:basicblock:2", null, null, null},
        {"RefinedGlowstone", "mekanism:ingot:3", "mekanism:nugget:3", "mekanism:dust:3", "mekanism:basicblock:4", null, null, null},
        {"Silver", TF + 130, TF + 194, TF + 66, "thermalfoundation:storage:2", TF + 322, TF + 258, "thermalfoundation:ore:2"},
        {"Lead", TF + 131, TF + 195, TF + 67, "thermalfoundation:storage:3", TF + 323, TF + 259, "thermalfoundation:ore:3"},
        {"Aluminum", TF + 132, TF + 196, TF + 68, "thermalfoundation:storage:4", TF + 324, TF + 260, "thermalfoundation:ore:4"},
        {"Nickel", TF + 133, TF + 197, TF + 69, "thermalfoundation:storage:5", TF + 325, TF + 261, "thermalfoundation:ore:5"},
        {"Platinum", TF + 134, TF + 198, TF + 70, "thermalfoundation:storage:6", TF + 326, TF + 262, "thermalfoundation:ore:6"},
        {"Iridium", TF + 135, TF + 199, TF + 71, "thermalfoundation:storage:7", TF + 327, TF + 263, "thermalfoundation:ore:7"},
        {"Mithril", TF + 136, TF + 200, TF + 72, "thermalfoundation:storage:8", TF + 328, TF + 264, "thermalfoundation:ore:8"},
        {"Electrum", TF + 161, TF + 225, TF + 97, "thermalfoundation:storage_alloy:1", TF + 353, TF + 289, null},
        {"Invar", TF + 162, TF + 226, TF + 98, "thermalfoundation:storage_alloy:2", TF + 354, TF + 290, null},
        {"Constantan", TF + 164, TF + 228, TF + 100, "thermalfoundation:storage_alloy:4", TF + 356, TF + 292, null},
        {"Signalum", TF + 165, TF + 229, TF + 101, "thermalfoundation:storage_alloy:5", TF + 357, TF + 293, null},
        {"Lumium", TF + 166, TF + 230, TF + 102, "thermalfoundation:storage_alloy:6", TF + 358, TF + 294, null},
        {"Enderium", TF + 167, TF + 231, TF + 103, "thermalfoundation:storage_alloy:7", TF + 359, TF + 295, null},
        {"Zinc", "railcraft:ingot:8", "railcraft:nugget:8", "railcraft:dust:8", "railcraft:metal:8", "railcraft:plate:8", null, "railcraft:ore_metal:8"},
        {"Brass", "railcraft:ingot:9", "railcraft:nugget:9", "railcraft:dust:9", "railcraft:metal:9", "railcraft:plate:9", null, null}
    };
    // Gear families without a plate.
    static final String[][] GEARS = {
        {"Wood", "buildcraftcore:gear_wood"}, {"Stone", "buildcraftcore:gear_stone"},
        {"Diamond", "buildcraftcore:gear_diamond"}, {"Bushing", "railcraft:gear:0"}
    };
    // Metals with an IC2 dense plate ic2:plate:<index> (plateDense) and casing ic2:casing:<index> (casing).
    static final String[] DENSE = {"Bronze", "Copper", "Gold", "Iron", "Lead", "Steel", "Tin"};
    // Non-metal dusts ic2:dust:<index>.
    static final String[] DUSTS = {"Coal", "Charcoal", "Obsidian", "Lapis", "Diamond", "Sulfur", "Saltpeter", "Quartz"};
    static final String[][] OTHER = {
        {"stickIron", "immersiveengineering:material:1"}, {"stickSteel", "immersiveengineering:material:2"},
        {"stickAluminum", "immersiveengineering:material:3"}, {"wireCopper", "immersiveengineering:material:20"},
        {"wireElectrum", "immersiveengineering:material:21"}, {"wireAluminum", "immersiveengineering:material:22"},
        {"wireSteel", "immersiveengineering:material:23"}, {"fuelCoke", "immersiveengineering:material:6"},
        {"itemSlag", "immersiveengineering:material:7"}, {"itemSilicon", "appliedenergistics2:material:5"}
    };
    // Duplicate forms: registered under the same ore name, never a recipe output after load.
    static final String[][] ALIASES = {
        {"ingotCopper", TF + 128}, {"ingotTin", TF + 129}, {"ingotSteel", TF + 160}, {"ingotBronze", TF + 163},
        {"dustCopper", TF + 64}, {"dustTin", TF + 65}, {"dustSteel", TF + 96}, {"dustBronze", TF + 99},
        {"nuggetCopper", TF + 192}, {"nuggetTin", TF + 193}, {"nuggetSteel", TF + 224}, {"nuggetBronze", TF + 227},
        {"blockCopper", "thermalfoundation:storage:0"}, {"blockTin", "thermalfoundation:storage:1"},
        {"blockSteel", "thermalfoundation:storage_alloy:0"}, {"blockBronze", "thermalfoundation:storage_alloy:3"},
        {"plateIron", "railcraft:plate:0"}, {"plateSteel", "railcraft:plate:1"}, {"plateTin", "railcraft:plate:2"},
        {"plateCopper", "railcraft:plate:3"}, {"plateLead", "railcraft:plate:4"}, {"plateSilver", "railcraft:plate:5"},
        {"plateBronze", "railcraft:plate:6"}, {"plateGold", "railcraft:plate:7"},
        {"gearCopper", "forestry:gear_copper"}, {"gearTin", "forestry:gear_tin"}, {"gearBronze", "forestry:gear_bronze"},
        {"gearIron", "buildcraftcore:gear_iron"}, {"gearGold", "buildcraftcore:gear_gold"}
    };

    // Canonical id of a metal's form (a FORMS column), or null.
    static String form(String metal, int column) {
        for (String[] row : METALS) if (row[0].equals(metal)) return row[column];
        return null;
    }

    // Registers every material ore name; an id no mod class registered becomes a plain item (or block, for block/ore names).
    static void register() {
        Blocks.field_150350_a.getClass();
        for (String[] row : METALS) for (int c = INGOT; c <= ORE; c++) if (row[c] != null) ore(FORMS[c] + row[0], row[c]);
        for (String[] row : GEARS) ore("gear" + row[0], row[1]);
        for (int i = 0; i < DENSE.length; i++) {
            ore("plateDense" + DENSE[i], "ic2:plate:" + i);
            ore("casing" + DENSE[i], "ic2:casing:" + i);
        }
        for (int i = 0; i < DUSTS.length; i++) ore("dust" + DUSTS[i], "ic2:dust:" + i);
        for (String[] row : OTHER) ore(row[0], row[1]);
        for (String[] row : ALIASES) ore(row[0], row[1]);
    }

    private static void ore(String name, String id) {
        String[] p = id.split(":");
        ResourceLocation item = new ResourceLocation(p[0], p[1]);
        if (Item.field_150901_e.func_82594_a(item) == null && Block.field_149771_c.func_82594_a(item) == Blocks.field_150350_a) {
            if (name.startsWith("block") || name.startsWith("ore")) Host.block(item.toString());
            else Host.item(item.toString());
        }
        ItemStack stack = Host.stack(id);
        for (ItemStack s : OreDictionary.getOres(name, false)) if (OreDictionary.itemMatches(s, stack, false)) return;
        Host.ore(name, stack);
    }
}
