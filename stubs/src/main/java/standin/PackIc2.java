// Stand-in host content: IndustrialCraft 2 and Advanced Solar Panels items, machine and crafting recipes, scrapbox drops, UU base values.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.chocohead.advsolar.IMolecularTransformerRecipeManager;
import ic2.api.item.IC2Items;
import ic2.api.recipe.IRecipeInput;
import ic2.api.recipe.Recipes;
import ic2.core.block.generator.tileentity.TileEntityGenerator;
import ic2.core.block.machine.tileentity.TileEntityBlockCutter;
import ic2.core.block.machine.tileentity.TileEntityElectricFurnace;
import ic2.core.block.machine.tileentity.TileEntityReplicator;
import ic2.core.block.machine.tileentity.TileEntityScanner;
import ic2.core.item.ItemBattery;
import ic2.core.recipe.AdvRecipe;
import ic2.core.uu.UuIndex;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

final class PackIc2 {
    private static final String[] ITEMS = {"ingot", "crafting", "misc_resource", "resource", "plate", "casing", "dust", "cable",
        "upgrade", "block_cutting_blade", "crystal_memory", "advanced_solar_panels:crafting"};
    private static final String[] BRONZE = {"axe", "hoe", "pickaxe", "shovel", "sword", "helmet", "chestplate", "leggings", "boots"};
    // IC2Items name, variant, meta.
    private static final String[][] VARIANTS = {{"crafting", "circuit", "1"}, {"crafting", "advanced_circuit", "2"},
        {"crafting", "alloy", "3"}, {"crafting", "iridium", "4"}, {"crafting", "coil", "5"}, {"crafting", "carbon_mesh", "14"},
        {"crafting", "carbon_plate", "15"}, {"misc_resource", "iridium_ore", "1"}, {"resource", "machine", "12"},
        {"upgrade", "overclocker", "0"}, {"block_cutting_blade", "iron", "0"}, {"block_cutting_blade", "steel", "1"},
        {"block_cutting_blade", "diamond", "2"}, {"crystal_memory", "null", "0"}, {"te", "generator", "0"},
        {"te", "electric_furnace", "1"}, {"te", "compressor", "3"}, {"te", "block_cutter", "5"}, {"te", "scanner", "6"},
        {"te", "replicator", "7"}, {"te", "tank", "8"}, {"te", "electric_heat_generator", "9"}};
    // Non-metal dusts ic2:dust:<PackMaterials.DUSTS index> from the macerator.
    private static final String[][] DUSTS = {{"minecraft:coal:0", "0"}, {"minecraft:coal:1", "1"}, {"minecraft:diamond", "4"}};
    // Scrapbox drops: item, raw weight (a blocked tool, an iridium form, an alias material, canonical materials, plain items).
    private static final Object[][] SCRAP = {{"minecraft:stick", 5F}, {"minecraft:redstone", 3F}, {"ic2:dust:0", 2F},
        {"thermalfoundation:material:64", 1.5F}, {"mekanism:dust:6", 1.5F}, {"minecraft:iron_ingot", 0.5F},
        {"ic2:bronze_pickaxe", 0.1F}, {"ic2:misc_resource:1", 0.2F}};
    // UU base values of raw items.
    private static final Object[][] UU = {{"minecraft:cobblestone", 1D}, {"minecraft:stone", 1D}, {"minecraft:dirt", 1D},
        {"minecraft:iron_ore", 200D}, {"minecraft:coal:0", 60D}, {"minecraft:redstone", 50D}, {"minecraft:diamond", 4000D},
        {"thermalfoundation:ore:0", 150D}, {"thermalfoundation:ore:1", 150D}, {"thermalfoundation:ore:6", 3000D},
        {"ic2:misc_resource:1", 10000D}};

    static void register() {
        for (String id : ITEMS) Host.item(id.contains(":") ? id : "ic2:" + id);
        for (String part : BRONZE) Host.item("ic2:bronze_" + part, new Item().func_77625_d(1).func_77656_e(225));
        Host.item("ic2:quantum_chestplate", new Item().func_77625_d(1));
        Host.item("ic2:advanced_re_battery", new ItemBattery(100000, 256, 2));
        Host.tool("ic2:forge_hammer", 80);
        Host.block("ic2:te");
        Host.tile("ic2:generator", TileEntityGenerator.class);
        Host.tile("ic2:electric_furnace", TileEntityElectricFurnace.class);
        Host.tile("ic2:block_cutter", TileEntityBlockCutter.class);
        Host.tile("ic2:scanner", TileEntityScanner.class);
        Host.tile("ic2:replicator", TileEntityReplicator.class);
        for (String[] v : VARIANTS) IC2Items.ITEMS.put(v[0] + "/" + v[1], Host.stack("ic2:" + v[0] + ":" + v[2]));
    }

    private static IRecipeInput in(String ore, int amount) { return Recipes.inputFactory.forOreDict(ore, amount); }

    private static IRecipeInput in(ItemStack stack, int amount) { return Recipes.inputFactory.forStack(stack, amount); }

    private static IRecipeInput in(ItemStack stack) { return in(stack, 1); }

    private static Collection<ItemStack> out(String id, int count) {
        List<ItemStack> result = new ArrayList<ItemStack>();
        result.add(Host.stack(id));
        result.get(0).func_190920_e(count);
        return result;
    }

    private static ItemStack cable(int meta, int type) {
        ItemStack stack = Host.stack("ic2:cable", 1, meta);
        if (type >= 0) {
            stack.func_77982_d(new NBTTagCompound());
            stack.func_77978_p().func_74768_a("type", type);
        }
        return stack;
    }

    // Needs every mod's items and the material ore names: runs after PackMaterials.
    static void recipes() {
        for (String[] m : PackMaterials.METALS) {
            if (m[PackMaterials.PLATE] != null) Recipes.metalformerRolling.addRecipe(in("ingot" + m[0], 2), out(m[PackMaterials.PLATE], 1));
            Recipes.macerator.addRecipe(in("ingot" + m[0], 1), out(m[PackMaterials.DUST], 1));
            if (m[PackMaterials.ORE] != null) Recipes.macerator.addRecipe(in("ore" + m[0], 1), out(m[PackMaterials.DUST], 2));
        }
        for (int i = 0; i < PackMaterials.DENSE.length; i++) {
            Recipes.compressor.addRecipe(in("plate" + PackMaterials.DENSE[i], 9), out("ic2:plate:" + i, 1));
            Recipes.metalformerCutting.addRecipe(in("plate" + PackMaterials.DENSE[i], 1), out("ic2:casing:" + i, 2));
        }
        for (String[] d : DUSTS) Recipes.macerator.addRecipe(in(Host.stack(d[0])), out("ic2:dust:" + d[1], 1));
        Recipes.compressor.addRecipe(in(Host.stack("ic2:ingot"), 2), out("ic2:crafting:3", 1));
        Recipes.compressor.addRecipe(in(Host.stack("ic2:crafting:14")), out("ic2:crafting:15", 1));
        Recipes.compressor.addRecipe(in(Host.stack("ic2:misc_resource:1")), out(PackMaterials.form("Iridium", PackMaterials.INGOT), 1));
        Recipes.blastfurnace.addRecipe(in("ingotIron", 1), out(PackMaterials.form("Steel", PackMaterials.INGOT), 1));
        for (int i = 0; i < 6; i++)
            Recipes.blockcutter.addRecipe(in(Host.stack("minecraft:log" + (i < 4 ? "" : "2"), 1, i % 4)), out("minecraft:planks:" + i, 6));
        Recipes.metalformerExtruding.addRecipe(in("ingotCopper", 1), out("ic2:cable:0", 3));
        Collection<ItemStack> washed = out(PackMaterials.form("Platinum", PackMaterials.DUST), 2);
        washed.add(Host.stack("ic2:misc_resource:1"));
        Recipes.oreWashing.addRecipe(in("orePlatinum", 1), washed);

        IMolecularTransformerRecipeManager.RECIPES.addRecipe(new IMolecularTransformerRecipeManager.Input(in("dustPlatinum", 1)), Host.stack("ic2:misc_resource:1"));
        IMolecularTransformerRecipeManager.RECIPES.addRecipe(new IMolecularTransformerRecipeManager.Input(in(Host.stack("minecraft:coal:0"))), Host.stack("minecraft:diamond"));

        // IC2 shaped recipes; the cable cells (tiers 0-3 by meta or NBT type) become Mekanism transmitters under RetiredPolicy.
        IRecipeInput circuit = in(Host.stack("ic2:crafting:1")), casing = in(Host.stack("ic2:resource:12"));
        IRecipeInput iridium = in(Host.stack("ic2:crafting:4"));
        Host.recipe("ic2:te_44", new AdvRecipe(Host.stack("ic2:te:44"), "CM ", "PPP", 'C', in(cable(0, -1)), 'M', casing, 'P', in("plateIron", 1)));
        Host.recipe("ic2:te_47", new AdvRecipe(Host.stack("ic2:te:47"), "CMC", " X ", 'C', in(cable(2, -1)), 'M', casing, 'X', circuit));
        Host.recipe("ic2:te_54", new AdvRecipe(Host.stack("ic2:te:54"), "XC", "CM", 'C', in(cable(0, 3)), 'M', casing, 'X', circuit));
        Host.recipe("ic2:te_55", new AdvRecipe(Host.stack("ic2:te:55"), "PCP", "XMX", 'C', in(cable(5, -1)), 'M', casing,
            'X', in(Host.stack("ic2:crafting:2")), 'P', in("plateSteel", 1)));
        Host.recipe("ic2:quantum_chestplate", new AdvRecipe(Host.stack("ic2:quantum_chestplate"), "I I", "IXI", "I I", 'I', iridium,
            'X', in(Host.stack("ic2:advanced_re_battery:*"))));
        // The iridium plate from iridium ore and a diamond: with what is made of it, only iridium makes it (IridiumPolicy's UU closure).
        Host.recipe("ic2:iridium_plate", new AdvRecipe(Host.stack("ic2:crafting:4"), "I I", " D ", "I I", 'I', in(Host.stack("ic2:misc_resource:1")), 'D', in("gemDiamond", 1)));
        Host.recipe("advanced_solar_panels:crafting_10", new AdvRecipe(Host.stack("advanced_solar_panels:crafting:10"), "II", "II", 'I', iridium));

        for (Object[] d : SCRAP) Recipes.scrapboxDrops.addDrop(Host.stack((String) d[0]), (Float) d[1]);
        for (Object[] v : UU) UuIndex.instance.add(Host.stack((String) v[0]), (Double) v[1]);
    }
}
