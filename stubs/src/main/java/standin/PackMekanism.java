// Stand-in host content: Mekanism and Mekanism Generators items, blocks, gas, machine recipes and crafting.
package standin;

import mekanism.api.gas.Gas;
import mekanism.api.gas.GasRegistry;
import mekanism.common.item.ItemEnergized;
import mekanism.common.recipe.RecipeHandler;
import mekanism.common.recipe.RecipeHandler.Recipe;
import mekanism.common.recipe.inputs.InfusionInput;
import mekanism.common.recipe.inputs.ItemStackInput;
import mekanism.common.recipe.machines.MachineRecipe;
import mekanism.common.recipe.outputs.ChanceOutput;
import mekanism.common.recipe.outputs.ItemStackOutput;
import mekanism.common.tile.TileEntityEnrichmentChamber;
import mekanism.common.tile.TileEntityFactory;
import mekanism.common.tile.TileEntityMetallurgicInfuser;
import mekanism.common.tile.transmitter.TileEntityUniversalCable;
import mekanism.generators.common.tile.TileEntityHeatGenerator;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

final class PackMekanism {
    static void register() {
        for (String id : new String[] {"ingot", "nugget", "dust", "tierinstaller"}) Host.item("mekanism:" + id);
        for (String id : new String[] {"basicblock", "oreblock", "machineblock2"}) Host.block("mekanism:" + id);
        // Machine block metas: 0 enrichment chamber, 5-7 basic/advanced/elite factory, 8 metallurgic infuser.
        Host.block("mekanism:machineblock", new HostBlock(Material.field_151573_f, meta -> meta == 0 ? new TileEntityEnrichmentChamber()
            : meta >= 5 && meta <= 7 ? new TileEntityFactory(2 * meta - 7) : meta == 8 ? new TileEntityMetallurgicInfuser() : null));
        // Only the metas mapped here get a tile entity. Every other meta of the machine block
        // above, this transmitter block and the generator block below gives null. In Mekanism, the
        // other machines, transmitters and generators each have their own tile entity.
        Host.block("mekanism:transmitter", new HostBlock(Material.field_151573_f, meta -> meta == 0 ? new TileEntityUniversalCable() : null));
        Host.block("mekanismgenerators:generator", new HostBlock(Material.field_151573_f, meta -> meta == 0 ? new TileEntityHeatGenerator() : null));
        Host.item("mekanism:energytablet", new ItemEnergized(1000000));
        GasRegistry.register(new Gas("hydrogen"));
        // The osmium compressor's input, when the vanilla content lacks it.
        if (Item.field_150901_e.func_82594_a(new ResourceLocation("minecraft:glowstone_dust")) == null) Host.item("minecraft:glowstone_dust");
    }

    // Machine recipes and crafting; run after the pack's items and ore names exist.
    static void recipes() {
        for (String[] m : PackMaterials.METALS) {
            ItemStack ingot = Host.stack(m[PackMaterials.INGOT]), dust = Host.stack(m[PackMaterials.DUST]);
            add(Recipe.CRUSHER, ingot, dust);
            // Furnace smelting of Mekanism's own dusts and ore.
            if (m[PackMaterials.DUST].startsWith("mekanism:")) Host.smelting(dust, ingot);
            if ("mekanism:oreblock:0".equals(m[PackMaterials.ORE])) Host.smelting(Host.stack(m[PackMaterials.ORE]), ingot);
            if (m[PackMaterials.ORE] == null) continue;
            dust = dust.func_77946_l();
            dust.func_190920_e(2);
            add(Recipe.ENRICHMENT_CHAMBER, Host.stack(m[PackMaterials.ORE]), dust);
        }
        // A steel ingot alias crushed into the retired Thermal steel dust (RetiredPolicy removes it).
        add(Recipe.CRUSHER, Host.stack("thermalfoundation:material:160"), Host.stack("thermalfoundation:material:96"));
        add(Recipe.OSMIUM_COMPRESSOR, Host.stack("minecraft:glowstone_dust"), Host.stack("mekanism:ingot:3"));
        RecipeHandler.addRecipe(Recipe.METALLURGIC_INFUSER, new MachineRecipe(new InfusionInput("TIN", 10,
            Host.stack("mekanism:ingot:5")), new ItemStackOutput(Host.stack("mekanism:ingot:2"))));
        RecipeHandler.addRecipe(Recipe.METALLURGIC_INFUSER, new MachineRecipe(new InfusionInput("DIAMOND", 10,
            Host.stack("ic2:dust:2")), new ItemStackOutput(Host.stack("mekanism:dust:0"))));
        for (int wood = 0; wood < 6; wood++)
            RecipeHandler.addRecipe(Recipe.PRECISION_SAWMILL, new MachineRecipe(new ItemStackInput(Host.stack("minecraft:log" + (wood < 4 ? "" : "2"),
                1, wood % 4)), new ChanceOutput(Host.stack("minecraft:planks", 6, wood), ItemStack.field_190927_a, 0)));
        Host.shapeless("mekanism:purification_chamber", Host.stack("mekanism:machineblock:9"), Host.stack("mekanism:machineblock:0"),
            "ingotOsmium", "ingotOsmium", "dustRedstone");
        Host.shapeless("mekanism:precision_sawmill", Host.stack("mekanism:machineblock2:5"), "ingotOsmium", "ingotOsmium", "ingotIron", "plankWood");
    }

    private static void add(Recipe kind, ItemStack input, ItemStack output) {
        RecipeHandler.addRecipe(kind, new MachineRecipe(new ItemStackInput(input), new ItemStackOutput(output)));
    }
}
