// Stand-in host content: Modular Machinery blocks (controller, casing, hatches by size meta) and the pack's two machines with their recipes.
package standin;

import hellfirepvp.modularmachinery.common.crafting.MachineRecipe;
import hellfirepvp.modularmachinery.common.crafting.requirement.RequirementEnergy;
import hellfirepvp.modularmachinery.common.crafting.requirement.RequirementFluid;
import hellfirepvp.modularmachinery.common.crafting.requirement.RequirementItem;
import hellfirepvp.modularmachinery.common.machine.DynamicMachine;
import hellfirepvp.modularmachinery.common.machine.IOType;
import hellfirepvp.modularmachinery.common.machine.MachineRegistry;
import hellfirepvp.modularmachinery.common.tiles.TileEnergyInputHatch;
import hellfirepvp.modularmachinery.common.tiles.TileFluidInputHatch;
import hellfirepvp.modularmachinery.common.tiles.TileItemInputBus;
import hellfirepvp.modularmachinery.common.tiles.TileItemOutputBus;
import hellfirepvp.modularmachinery.common.tiles.TileMachineController;
import net.minecraft.block.material.Material;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

final class PackModular {
    private static final String MM = "modularmachinery:";
    // Size per block meta: item bus slots, fluid hatch mB, energy hatch FE.
    private static final int[] SLOTS = {1, 4, 6, 9, 12, 16, 32};
    private static final int[] TANK = {100, 400, 1000, 2000, 4500, 8000, 16000};
    private static final int[] BUFFER = {2048, 4096, 8192, 16384, 32768, 131072, 524288};
    // Recipe, machine (0 assembler, 1 photovoltaic), ticks, FE/tick, water mB, output, then input ref and count pairs.
    private static final Object[][] RECIPES = {
        {"pack_machined_shaft", 0, 200, 40, 250, "contenttweaker:machined_shaft", "ore:ingotSteel", 4, "ore:stickSteel", 2},
        {"pack_bearing_assembly", 0, 200, 40, 0, "contenttweaker:bearing_assembly", "contenttweaker:machined_shaft", 1, "ore:ingotBronze", 4},
        {"pack_pressure_manifold", 0, 240, 60, 500, "contenttweaker:pressure_manifold", "ore:plateSteel", 4, "ore:ingotCopper", 2},
        {"pack_control_backplane", 0, 240, 60, 0, "contenttweaker:control_backplane", "ic2:crafting@2", 2, "ore:plateCopper", 4},
        {"pack_industrial_core", 0, 400, 80, 0, "contenttweaker:industrial_core", "contenttweaker:bearing_assembly", 1,
            "contenttweaker:pressure_manifold", 1, "contenttweaker:control_backplane", 1, "ore:blockSteel", 1},
        {"pack_photovoltaic_wafer", 0, 300, 60, 250, "contenttweaker:photovoltaic_wafer", "ore:itemSilicon", 4, "ore:dustRedstone", 2},
        {"pack_photovoltaic_cells", 1, 300, 200, 100, "contenttweaker:photovoltaic_cells", "contenttweaker:photovoltaic_wafer", 2, "ore:plateSilver", 2},
        {"pack_iridium_seed", 1, 600, 400, 0, "ic2:misc_resource@1", "contenttweaker:photovoltaic_cells", 1, "ore:dustPlatinum", 4}};

    static void register() {
        Host.block(MM + "blockcontroller", new HostBlock(Material.field_151573_f, meta -> new TileMachineController()));
        Host.block(MM + "blockcasing");
        Host.block(MM + "blockinputbus", new HostBlock(Material.field_151573_f, meta -> meta < SLOTS.length ? new TileItemInputBus(SLOTS[meta]) : null));
        Host.block(MM + "blockoutputbus", new HostBlock(Material.field_151573_f, meta -> meta < SLOTS.length ? new TileItemOutputBus(SLOTS[meta]) : null));
        Host.block(MM + "blockfluidinputhatch", new HostBlock(Material.field_151573_f, meta -> meta < TANK.length ? new TileFluidInputHatch(TANK[meta]) : null));
        Host.block(MM + "blockenergyinputhatch", new HostBlock(Material.field_151573_f,
            meta -> meta < BUFFER.length ? new TileEnergyInputHatch(BUFFER[meta]) : null));
    }

    // The two machines and their eight recipes; run once the recipes' items exist.
    static void recipes() {
        DynamicMachine[] machines = {MachineRegistry.register(new DynamicMachine("pack_assembler")),
            MachineRegistry.register(new DynamicMachine("pack_photovoltaic"))};
        for (Object[] r : RECIPES) {
            MachineRecipe recipe = new MachineRecipe(r[0] + "_sub_0", (Integer) r[2]);
            for (int i = 6; i < r.length; i += 2) {
                String ref = (String) r[i];
                int count = (Integer) r[i + 1];
                recipe.getCraftingRequirements().add(ref.startsWith("ore:") ? new RequirementItem(IOType.INPUT, ref.substring(4), count)
                    : new RequirementItem(IOType.INPUT, stack(ref, count)));
            }
            if ((Integer) r[4] > 0) recipe.getCraftingRequirements().add(new RequirementFluid(IOType.INPUT, new FluidStack(FluidRegistry.WATER, (Integer) r[4])));
            recipe.getCraftingRequirements().add(new RequirementEnergy(IOType.INPUT, (Integer) r[3]));
            recipe.getCraftingRequirements().add(new RequirementItem(IOType.OUTPUT, stack((String) r[5], 1)));
            machines[(Integer) r[1]].getAvailableRecipes().add(recipe);
        }
    }

    private static net.minecraft.item.ItemStack stack(String ref, int count) {
        String[] p = ref.split("@");
        return Host.stack(p[0], count, p.length > 1 ? Integer.parseInt(p[1]) : 0);
    }
}
