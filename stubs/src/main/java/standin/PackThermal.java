// Stand-in host content: Thermal Foundation, Thermal Expansion and Thermal Dynamics items, blocks, machine recipes and crafting.
package standin;

import java.util.Arrays;

import cofh.thermalexpansion.block.dynamo.TileDynamoSteam;
import cofh.thermalexpansion.block.machine.TileRefinery;
import cofh.thermalexpansion.block.machine.TileSmelter;
import cofh.thermalexpansion.util.managers.machine.CompactorManager;
import cofh.thermalexpansion.util.managers.machine.CompactorManager.Mode;
import cofh.thermalexpansion.util.managers.machine.FurnaceManager;
import cofh.thermalexpansion.util.managers.machine.PulverizerManager;
import cofh.thermalexpansion.util.managers.machine.SawmillManager;
import cofh.thermalexpansion.util.managers.machine.SmelterManager;
import cofh.thermalexpansion.util.managers.machine.TransposerManager;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

final class PackThermal {
    private static final String TF = PackMaterials.TF;
    // Smelter alloys: primary ingot x count, secondary ingot, alloy x count.
    private static final Object[][] ALLOYS = {{"Copper", 3, "Tin", "Bronze", 4}, {"Gold", 1, "Silver", "Electrum", 2},
        {"Iron", 2, "Nickel", "Invar", 3}, {"Copper", 1, "Nickel", "Constantan", 2}, {"Copper", 3, "Silver", "Signalum", 4},
        {"Tin", 3, "Silver", "Lumium", 4}, {"Lead", 3, "Platinum", "Enderium", 4}, {"Copper", 3, "Zinc", "Brass", 4}};

    static void register() {
        Host.item("thermalfoundation:material");
        Host.item("thermalfoundation:upgrade");
        for (String id : new String[] {"storage", "storage_alloy", "ore"}) Host.block("thermalfoundation:" + id);
        for (String tool : new String[] {"hammer", "excavator", "sickle"})
            Host.item("thermalfoundation:tool." + tool + "_steel", new Item().func_77625_d(1).func_77656_e(1500));
        // Machine block metas: 3 induction smelter, 7 fractionating still.
        Host.block("thermalexpansion:machine", new HostBlock(Material.field_151573_f,
            meta -> meta == 3 ? new TileSmelter() : meta == 7 ? new TileRefinery() : null));
        // Likewise only dynamo meta 0 gets a tile entity here, unlike Thermal Expansion, where
        // every dynamo type has one.
        Host.block("thermalexpansion:dynamo", new HostBlock(Material.field_151573_f, meta -> meta == 0 ? new TileDynamoSteam() : null));
        Host.item("thermalexpansion:frame");
        for (String id : new String[] {"duct_0", "duct_16", "duct_32", "servo"}) Host.item("thermaldynamics:" + id);
        Host.fluid("redstone");
        // The smelter's flux, when the vanilla content lacks it.
        if (Item.field_150901_e.func_82594_a(new ResourceLocation("minecraft:sand")) == null) Host.block("minecraft:sand");
    }

    // Machine recipes and crafting; run after the pack's items and ore names exist.
    static void recipes() {
        for (String[] m : PackMaterials.METALS) {
            ItemStack ingot = s(m[PackMaterials.INGOT]), dust = s(m[PackMaterials.DUST]);
            FurnaceManager.addRecipe(2000, dust, ingot);
            // Furnace smelting of Thermal Foundation's own dusts and ores.
            if (m[PackMaterials.DUST].startsWith("thermalfoundation:")) Host.smelting(dust, ingot);
            if (m[PackMaterials.ORE] != null && m[PackMaterials.ORE].startsWith("thermalfoundation:")) Host.smelting(s(m[PackMaterials.ORE]), ingot);
            PulverizerManager.addRecipe(2000, ingot, dust);
            if (m[PackMaterials.PLATE] != null) CompactorManager.addRecipe(4000, ingot, s(m[PackMaterials.PLATE]), Mode.PLATE);
            if (m[PackMaterials.ORE] == null) continue;
            FurnaceManager.addRecipe(2000, s(m[PackMaterials.ORE]), ingot);
            // Platinum ore also yields iridium dust (IridiumPolicy re-adds it without).
            PulverizerManager.addRecipe(4000, s(m[PackMaterials.ORE]), count(dust.func_77946_l(), 2),
                m[0].equals("Platinum") ? s(TF + 71) : ItemStack.field_190927_a);
        }
        // Shortcuts and alias outputs the plate, gear and retired-role policies remove or rewrite.
        CompactorManager.addRecipe(4000, s(TF + 0), s(TF + 32), Mode.PLATE);
        CompactorManager.addRecipe(4000, s(TF + 128), s("railcraft:plate:3"), Mode.PLATE);
        for (String metal : new String[] {"Iron", "Gold", "Copper", "Tin"})
            CompactorManager.addRecipe(4000, count(s(PackMaterials.form(metal, PackMaterials.INGOT)), 4), s(PackMaterials.form(metal, PackMaterials.GEAR)), Mode.GEAR);
        PulverizerManager.addRecipe(2000, s(TF + 160), s(TF + 96));
        // A furnace route to the retired steel dust alias.
        Host.smelting(s(TF + 160), s(TF + 96));
        for (Object[] a : ALLOYS)
            SmelterManager.addRecipe(4000, count(ingot((String) a[0]), (Integer) a[1]), ingot((String) a[2]), count(ingot((String) a[3]), (Integer) a[4]));
        // Steel: a raw iron route (SteelPolicy removes it) and a steel-dust route (kept).
        SmelterManager.addRecipe(4000, count(s("minecraft:iron_ingot"), 2), s("minecraft:coal"), ingot("Steel"));
        SmelterManager.addRecipe(4000, s("mekanism:dust:4"), s("minecraft:sand"), ingot("Steel"));
        // Iridium: a by-product (IridiumPolicy re-adds the route without it) and a made-from-platinum route (removed).
        SmelterManager.addRecipe(4000, s("thermalfoundation:ore:6"), s("minecraft:sand"), count(ingot("Platinum"), 2), ingot("Iridium"));
        SmelterManager.addRecipe(8000, ingot("Platinum"), s("minecraft:diamond"), ingot("Iridium"));
        for (int wood = 0; wood < 6; wood++)
            SawmillManager.addRecipe(1000, Host.stack("minecraft:log" + (wood < 4 ? "" : "2"), 1, wood % 4), Host.stack("minecraft:planks", 6, wood),
                ItemStack.field_190927_a);
        TransposerManager.addFillRecipe(400, s("contenttweaker:plant_fibre"), s("contenttweaker:washed_fibre"), new FluidStack(FluidRegistry.WATER, 250));
        for (String duct : Arrays.asList("thermaldynamics:duct_0", "thermaldynamics:duct_32"))
            TransposerManager.addFillRecipe(800, s(duct), s(duct + ":1"), FluidRegistry.getFluidStack("redstone", 200));
        Host.shaped("thermalexpansion:machine_smelter", s("thermalexpansion:machine:3"), " B ", "IFI", "CGC", 'B', s("minecraft:bucket"),
            'I', "ingotInvar", 'F', s("thermalexpansion:frame"), 'C', "ingotCopper", 'G', "gearTin");
        Host.shaped("thermalexpansion:machine_15", s("thermalexpansion:machine:15"), " B ", "IFI", "CGC", 'B', "blockGlass",
            'I', "ingotInvar", 'F', s("thermalexpansion:frame"), 'C', "ingotCopper", 'G', "gearElectrum");
        for (String tool : new String[] {"hammer", "excavator", "sickle"})
            Host.shaped("thermalfoundation:tool." + tool + "_steel", s("thermalfoundation:tool." + tool + "_steel"), "III", "ISI", " S ",
                'I', tool.equals("hammer") ? "blockSteel" : "ingotSteel", 'S', "stickWood");
    }

    private static ItemStack s(String id) { return Host.stack(id); }
    private static ItemStack ingot(String metal) { return s(PackMaterials.form(metal, PackMaterials.INGOT)); }

    private static ItemStack count(ItemStack stack, int count) {
        stack.func_190920_e(count);
        return stack;
    }
}
