// Stand-in host content: Immersive Engineering items, blocks, multiblocks, conveyor and machine recipe tables.
package standin;

import blusunrize.immersiveengineering.api.MultiblockHandler;
import blusunrize.immersiveengineering.api.MultiblockHandler.IMultiblock;
import blusunrize.immersiveengineering.api.crafting.AlloyRecipe;
import blusunrize.immersiveengineering.api.crafting.ArcFurnaceRecipe;
import blusunrize.immersiveengineering.api.crafting.BlastFurnaceRecipe;
import blusunrize.immersiveengineering.api.crafting.BlueprintCraftingRecipe;
import blusunrize.immersiveengineering.api.crafting.BottlingMachineRecipe;
import blusunrize.immersiveengineering.api.crafting.CokeOvenRecipe;
import blusunrize.immersiveengineering.api.crafting.CrusherRecipe;
import blusunrize.immersiveengineering.api.crafting.IngredientStack;
import blusunrize.immersiveengineering.api.crafting.MetalPressRecipe;
import blusunrize.immersiveengineering.api.tool.ConveyorHandler;
import blusunrize.immersiveengineering.common.blocks.metal.TileEntityConveyorBelt;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockAssembler;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockAutoWorkbench;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockBlastFurnace;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockBucketWheel;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockCokeOven;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockCrusher;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockDieselGenerator;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockExcavator;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockMetalPress;

import net.minecraft.block.material.Material;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

final class PackImmersive {
    private static final String IE = "immersiveengineering:";
    // Alloy kiln: output metal, first input ore name and count, second input ore name and count.
    private static final Object[][] ALLOYS = {{"Bronze", "ingotCopper", 3, "ingotTin", 1}, {"Electrum", "ingotGold", 1, "ingotSilver", 1},
        {"Invar", "ingotIron", 2, "ingotNickel", 1}, {"Constantan", "ingotCopper", 1, "ingotNickel", 1}, {"Brass", "ingotCopper", 3, "ingotZinc", 1}};
    // Crusher by-products: ore metal, by-product id, count, chance (an alias that SecondaryMaterialsPolicy rewrites, and canonical ones).
    private static final Object[][] BYPRODUCTS = {{"Tin", PackMaterials.TF + 64, 2, 0.1F}, {"Copper", PackMaterials.TF + 1, 1, 0.1F},
        {"Nickel", PackMaterials.TF + 70, 1, 0.1F}};

    static void register() {
        for (String id : new String[] {"material", "mold", "shader_bag"}) Host.item(IE + id);
        Host.item(IE + "tool", new Item().func_77625_d(1));
        Host.block(IE + "metal_decoration0");
        Host.block(IE + "metal_decoration1");
        Host.ore("scaffoldingSteel", Host.stack(IE + "metal_decoration1", 1, 1));
        ConveyorHandler.conveyorBlock = Host.block(IE + "conveyor", new HostBlock(Material.field_151573_f, meta -> new TileEntityConveyorBelt()));
        Host.tile(IE + "conveyorbelt", TileEntityConveyorBelt.class);
        ConveyorHandler.registerConveyorHandler(new ResourceLocation(IE + "conveyor"), tile -> new ConveyorHandler.IConveyorBelt() { });
        for (IMultiblock multiblock : new IMultiblock[] {MultiblockAssembler.instance, MultiblockAutoWorkbench.instance, MultiblockMetalPress.instance,
                MultiblockCokeOven.instance, MultiblockBlastFurnace.instance, MultiblockCrusher.instance, MultiblockDieselGenerator.instance,
                MultiblockExcavator.instance, MultiblockBucketWheel.instance})
            MultiblockHandler.registerMultiblock(multiblock);
    }

    static ItemStack s(String id, int count) {
        ItemStack stack = Host.stack(id);
        stack.func_190920_e(count);
        return stack;
    }

    // Machine recipes, once every item of the pack is registered (IE reads ore names and other mods' items at its init).
    static void recipes() {
        ItemStack slag = Host.stack(IE + "material:7"), steel = Host.stack(PackMaterials.form("Steel", PackMaterials.INGOT));
        for (String[] m : PackMaterials.METALS) {
            String metal = m[0];
            if (m[PackMaterials.PLATE] != null)
                MetalPressRecipe.addRecipe(Host.stack(m[PackMaterials.PLATE]), new IngredientStack("ingot" + metal, 2), Host.stack(IE + "mold:0"), 2400);
            // Cheap native gears, replaced by GearPolicy.
            if (m[PackMaterials.GEAR] != null)
                MetalPressRecipe.addRecipe(Host.stack(m[PackMaterials.GEAR]), new IngredientStack("ingot" + metal, 4), Host.stack(IE + "mold:1"), 2400);
            if (!metal.equals("Steel")) ArcFurnaceRecipe.addRecipe(Host.stack(m[PackMaterials.INGOT]), "dust" + metal, ItemStack.field_190927_a, 100, 512);
            CrusherRecipe.addRecipe(Host.stack(m[PackMaterials.DUST]), "ingot" + metal, 2000);
            if (m[PackMaterials.ORE] == null) continue;
            CrusherRecipe ore = CrusherRecipe.addRecipe(s(m[PackMaterials.DUST], 2), "ore" + metal, 4000);
            for (Object[] b : BYPRODUCTS) if (b[0].equals(metal)) ore.addToSecondaryOutput(s((String) b[1], (Integer) b[2]), b[3]);
        }
        String[] rods = {"Iron", "Steel", "Aluminum"};
        for (int i = 0; i < rods.length; i++) MetalPressRecipe.addRecipe(s(IE + "material:" + (i + 1), 2), "ingot" + rods[i], Host.stack(IE + "mold:2"), 2400);
        MetalPressRecipe.addRecipe(Host.stack("contenttweaker:precision_mechanism"), Host.stack(IE + "material:9"), Host.stack(IE + "mold:1"), 32000);
        // A native route to IC2 cable, which the pack retires.
        MetalPressRecipe.addRecipe(s("ic2:cable", 3), "ingotCopper", Host.stack(IE + "mold:3"), 2400);
        for (Object[] a : ALLOYS) AlloyRecipe.addRecipe(s(PackMaterials.form((String) a[0], PackMaterials.INGOT), (Integer) a[2] + (Integer) a[4]),
            new IngredientStack((String) a[1], (Integer) a[2]), new IngredientStack((String) a[3], (Integer) a[4]), 200);
        // Native cheap steel and fuels, rewritten by SteelPolicy; the recycling route stays.
        BlastFurnaceRecipe.addRecipe(steel, "ingotIron", 1200, slag);
        BlastFurnaceRecipe.addBlastFuel("fuelCoke", 1200);
        BlastFurnaceRecipe.addBlastFuel(Host.stack("minecraft:coal:1"), 300);
        ArcFurnaceRecipe.addRecipe(steel.func_77946_l(), "ingotIron", slag, 400, 512, "dustCoal");
        ArcFurnaceRecipe.addRecipe(steel.func_77946_l(), "stickSteel", ItemStack.field_190927_a, 100, 512).setSpecialRecipeType("Recycling");
        CokeOvenRecipe.addRecipe(Host.stack(IE + "material:6"), Host.stack("minecraft:coal"), 1800, 500);
        BottlingMachineRecipe.addRecipe(new ItemStack(Items.field_151131_as), Host.stack("minecraft:bucket"), new FluidStack(FluidRegistry.WATER, 1000));
        for (int mold = 2; mold <= 3; mold++) BlueprintCraftingRecipe.addRecipe("molds", Host.stack(IE + "mold:" + mold), new IngredientStack("plateSteel", 3));
    }
}
