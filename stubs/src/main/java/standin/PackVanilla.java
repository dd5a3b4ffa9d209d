// Stand-in host content: the vanilla (minecraft:*) blocks, items, ore names, recipes, loot tables and
// trades the pack relies on, and the list of loaded mods.
package standin;

import net.minecraft.entity.passive.EntityVillager.EmeraldForItems;
import net.minecraft.entity.passive.EntityVillager.ListItemForEmeralds;
import net.minecraft.entity.passive.EntityVillager.PriceInfo;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.LootPool;

final class PackVanilla {
    private static final String[] WOODS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak"};
    private static final String[][] MODS = {{"minecraft", "Minecraft"}, {"forge", "Minecraft Forge"}, {"contenttweaker", "ContentTweaker"},
            {"crafttweaker", "CraftTweaker2"}, {"ic2", "IndustrialCraft 2"}, {"mekanism", "Mekanism"}, {"mekanismgenerators", "MekanismGenerators"},
            {"thermalfoundation", "Thermal Foundation"}, {"thermalexpansion", "Thermal Expansion"}, {"immersiveengineering", "Immersive Engineering"},
            {"railcraft", "Railcraft"}, {"forestry", "Forestry"}, {"buildcraftcore", "BuildCraft"}, {"buildcrafttransport", "BC Transport"},
            {"buildcraftfactory", "BC Factory"}, {"buildcraftenergy", "BC Energy"}, {"buildcraftsilicon", "BC Silicon"},
            {"modularmachinery", "Modular Machinery"}, {"littletiles", "LittleTiles"}, {"cfm", "MrCrayfish's Furniture Mod"},
            {"advanced_solar_panels", "Advanced Solar Panels"}, {"ftbquests", "FTB Quests"}};

    static void register() {
        Items.field_190931_a.getClass();
        for (String[] m : MODS) Host.mod(m[0], m[1]);
        for (String id : new String[] {"crafting_table", "furnace", "lit_furnace", "glass", "piston", "gold_block", "planks", "log", "log2"})
            Host.block("minecraft:" + id);
        for (String id : new String[] {"iron_nugget", "gold_nugget", "bread", "blaze_rod"}) Host.item("minecraft:" + id, new Item());
        Host.item("minecraft:bucket", new Item().func_77625_d(16));

        Host.ore("logWood", Host.stack("minecraft:log:*"), Host.stack("minecraft:log2:*"));
        Host.ore("plankWood", Host.stack("minecraft:planks:*"));
        String[][] ores = {{"ingotIron", "iron_ingot"}, {"ingotGold", "gold_ingot"}, {"nuggetIron", "iron_nugget"}, {"nuggetGold", "gold_nugget"},
                {"blockIron", "iron_block"}, {"blockGold", "gold_block"}, {"oreIron", "iron_ore"}, {"gemDiamond", "diamond"}, {"gemEmerald", "emerald"},
                {"dustRedstone", "redstone"}, {"stickWood", "stick"}, {"stone", "stone"}, {"cobblestone", "cobblestone"}, {"blockGlass", "glass"},
                {"chestWood", "chest"}};
        for (String[] o : ores) Host.ore(o[0], Host.stack("minecraft:" + o[1]));

        for (int i = 0; i < WOODS.length; i++)
            Host.shapeless("minecraft:" + WOODS[i] + "_planks", Host.stack("minecraft:planks", 4, i), Host.stack("minecraft:log" + (i < 4 ? "" : "2"), 1, i % 4));
        Host.shaped("minecraft:stick", new ItemStack(Items.field_151055_y, 4), "#", "#", '#', "plankWood");
        Host.shaped("minecraft:crafting_table", Host.stack("minecraft:crafting_table"), "##", "##", '#', "plankWood");
        Host.shaped("minecraft:furnace", Host.stack("minecraft:furnace"), "###", "# #", "###", '#', "cobblestone");
        Host.shaped("minecraft:chest", new ItemStack(Blocks.field_150486_ae), "###", "# #", "###", '#', "plankWood");
        Host.smelting(new ItemStack(Blocks.field_150366_p), new ItemStack(Items.field_151042_j));
        Host.smelting(new ItemStack(Blocks.field_150347_e), new ItemStack(Blocks.field_150348_b));
        Host.smelting(Host.stack("minecraft:log:*"), new ItemStack(Items.field_151044_h, 1, 1));

        // All four chest tables get the same single pool of generic loot here, unlike vanilla,
        // where the dungeon, mineshaft, blacksmith and desert temple tables each have their own
        // contents spread over several pools.
        for (String chest : new String[] {"simple_dungeon", "abandoned_mineshaft", "village_blacksmith", "desert_pyramid"})
            Host.lootTable("minecraft:chests/" + chest, () -> new LootPool[] {Host.pool("main", 2, 5,
                    Host.loot(new ItemStack(Items.field_151042_j), 10, 1, 5), Host.loot(new ItemStack(Items.field_151043_k), 5, 1, 3),
                    Host.loot(Host.stack("minecraft:bread"), 15, 1, 3), Host.loot(new ItemStack(Items.field_151137_ax), 10, 1, 4),
                    Host.loot(new ItemStack(Items.field_151045_i), 3, 1, 2), Host.loot(new ItemStack(Items.field_151046_w), 1, 1, 1))});
        // The zombie table has one pool here, without vanilla's second pool of rare drops on a
        // player kill (iron ingot, carrot or potato).
        Host.lootTable("minecraft:entities/zombie", () -> new LootPool[] {Host.pool("main", 1, 1, Host.loot(new ItemStack(Items.field_151078_bh), 1, 0, 2))});

        // This farmer entry buys gold nuggets, which vanilla's farmer never does; vanilla's farmer
        // buys crops such as wheat instead.
        Host.career("minecraft:farmer", "farmer", new ListItemForEmeralds(Host.get("minecraft:bread"), new PriceInfo(-4, -2)),
                new EmeraldForItems(Host.get("minecraft:gold_nugget"), new PriceInfo(9, 12)));
        Host.career("minecraft:smith", "armor", new EmeraldForItems(Items.field_151044_h, new PriceInfo(16, 24)),
                new ListItemForEmeralds(Items.field_151030_Z, new PriceInfo(10, 14)));
        Host.career("minecraft:smith", "tool", new EmeraldForItems(Items.field_151042_j, new PriceInfo(7, 9)),
                new ListItemForEmeralds(new ItemStack(Items.field_151046_w), new PriceInfo(12, 15)));
    }
}
