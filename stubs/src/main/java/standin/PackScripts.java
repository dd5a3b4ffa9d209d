// Stand-in host content: the pack's scripts (ContentTweaker items, CraftTweaker recipes and removals), small mods' items,
// modded villager careers and chest loot.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.passive.EntityVillager.EmeraldForItems;
import net.minecraft.entity.passive.EntityVillager.ListItemForEmeralds;
import net.minecraft.entity.passive.EntityVillager.PriceInfo;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootEntryItem;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.functions.LootFunction;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.IngredientNBT;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

final class PackScripts {
    private static final String CT = "contenttweaker:";
    private static final String[] ITEMS = {"plant_fibre", "washed_fibre", "tool_binding", "raw_sticks", "worked_handle", "clay_lining",
        "fired_ceramic", "industrial_core", "electric_motor", "precision_mechanism", "machined_shaft", "bearing_assembly",
        "pressure_manifold", "control_backplane", "photovoltaic_wafer", "photovoltaic_cells"};
    private static final String[] SMALL = {"appliedenergistics2:molecular_assembler", "appliedenergistics2:certus_quartz_cutting_knife",
        "appliedenergistics2:certus_quartz_wrench", "appliedenergistics2:nether_quartz_cutting_knife", "appliedenergistics2:nether_quartz_wrench",
        "gendustry:industrial_apiary", "advanced_solar_panels:crafting"};
    private static final String[] VANILLA = {"flint", "sapling", "reeds", "wheat", "string", "clay_ball", "torch", "quartz", "rail"};
    // Crafting outputs the pack retires ("33_retired_roles"): ids, or id:meta; factories 5-7 only for recipe type 0.
    private static final List<String> RETIRED = Arrays.asList("ic2:cable", "forestry:kit_pickaxe", "forestry:kit_shovel",
        "forestry:bronze_pickaxe", "forestry:bronze_shovel", "railcraft:blast_furnace", "buildcrafttransport:pipe_stripes_item",
        "buildcrafttransport:pipe_wood_power", "thermalfoundation:material:96");
    // Mekanism factory recipe types 1-8 with their base machine (type 0, smelting, is retired).
    private static final String[][] FACTORIES = {{"enriching", "mekanism:machineblock:0"}, {"crushing", "mekanism:machineblock:3"},
        {"compressing", "mekanism:machineblock:1"}, {"combining", "mekanism:machineblock:2"}, {"purifying", "mekanism:machineblock:9"},
        {"injecting", "mekanism:machineblock2:3"}, {"infusing", "mekanism:machineblock:8"}, {"sawing", "mekanism:machineblock2:5"}};
    private static final String[][] TIERS = {{"basic", "ingotOsmium"}, {"advanced", "ingotRefinedGlowstone"}, {"elite", "ingotRefinedObsidian"}};

    static void register() {
        for (String id : ITEMS) Host.item(CT + id);
        Host.tool(CT + "flint_knife", 31);
        for (String id : SMALL) ensure(id);
        for (String id : VANILLA) ensure("minecraft:" + id);
        primitive();
        materials();
        machines();
        removeRetired();
        trades();
        MinecraftForge.EVENT_BUS.register(PackScripts.class);
    }

    private static void ensure(String id) {
        if (Item.field_150901_e.func_82594_a(new ResourceLocation(id)) == null) Host.item(id);
    }

    private static ItemStack s(String id) { return Host.stack(id); }
    private static ItemStack s(String id, int count) { ItemStack stack = Host.stack(id); stack.func_190920_e(count); return stack; }

    private static void primitive() {
        ItemStack knife = s(CT + "flint_knife:*");
        Host.shapeless("crafttweaker:primitive_raw_sticks", s(CT + "raw_sticks", 2), s("minecraft:sapling:*"));
        Host.shapeless("crafttweaker:primitive_cut_sticks", s("minecraft:stick", 2), knife, s(CT + "raw_sticks"));
        Host.shapeless("crafttweaker:primitive_flint_knife", s(CT + "flint_knife"), s("minecraft:flint"), s("minecraft:flint"), "stickWood");
        Host.shapeless("crafttweaker:primitive_worked_handle", s(CT + "worked_handle"), knife, "stickWood");
        Host.shapeless("crafttweaker:primitive_cane_fibre", s(CT + "plant_fibre", 2), knife, s("minecraft:reeds"));
        Host.shapeless("crafttweaker:primitive_wheat_fibre", s(CT + "plant_fibre"), knife, s("minecraft:wheat"));
        Host.shapeless("crafttweaker:primitive_tool_binding", s(CT + "tool_binding"), s(CT + "washed_fibre"), s(CT + "washed_fibre"), s(CT + "washed_fibre"));
        Host.shapeless("crafttweaker:primitive_plant_string", s("minecraft:string"), s(CT + "washed_fibre"), s(CT + "washed_fibre"));
        Host.shapeless("crafttweaker:primitive_clay_lining", s(CT + "clay_lining"), s("minecraft:clay_ball"), s("minecraft:clay_ball"), s(CT + "plant_fibre"));
        Host.shapeless("crafttweaker:primitive_crafting_table", s("minecraft:crafting_table"), "plankWood", "plankWood", s(CT + "worked_handle"), s(CT + "tool_binding"));
        Host.shapeless("crafttweaker:primitive_wick_torch", s("minecraft:torch", 2), s("minecraft:string"), s("minecraft:coal:*"), "stickWood");
        Host.shaped("crafttweaker:primitive_plate_bucket", s("minecraft:bucket"), "P P", " P ", 'P', "plateIron");
        Host.smelting(s(CT + "clay_lining"), s(CT + "fired_ceramic"));
        ((ForgeRegistry<IRecipe>) ForgeRegistries.RECIPES).remove(new ResourceLocation("minecraft:crafting_table"));
    }

    // Storage crafting of every metal, manual plates (two ingots, worn forge hammer) and manual gears.
    private static void materials() {
        ItemStack hammer = s("ic2:forge_hammer:*");
        for (String[] m : PackMaterials.METALS) {
            String name = m[0].toLowerCase(), ingot = "ingot" + m[0];
            Host.shaped("crafttweaker:block_" + name, s(m[PackMaterials.BLOCK]), "###", "###", "###", '#', ingot);
            Host.shapeless("crafttweaker:ingot_" + name + "_from_block", s(m[PackMaterials.INGOT], 9), "block" + m[0]);
            Host.shapeless("crafttweaker:nugget_" + name, s(m[PackMaterials.NUGGET], 9), ingot);
            Host.shaped("crafttweaker:ingot_" + name + "_from_nuggets", s(m[PackMaterials.INGOT]), "###", "###", "###", '#', "nugget" + m[0]);
            if (m[PackMaterials.PLATE] != null) Host.shapeless("crafttweaker:plate_" + name, s(m[PackMaterials.PLATE]), ingot, ingot, hammer);
            if (m[PackMaterials.GEAR] != null) Host.shaped("crafttweaker:gear_" + name, s(m[PackMaterials.GEAR]), "PIP", "HFB", "PIP",
                'P', "plate" + m[0], 'I', ingot, 'H', hammer, 'F', s("minecraft:iron_ingot"), 'B', s(CT + "tool_binding"));
        }
        Host.shaped("buildcraftcore:gear_wood", s("buildcraftcore:gear_wood"), " S ", "S S", " S ", 'S', "stickWood");
        Host.shaped("buildcraftcore:gear_stone", s("buildcraftcore:gear_stone"), " C ", "CGC", " C ", 'C', "cobblestone", 'G', "gearWood");
        Host.shaped("buildcraftcore:gear_diamond", s("buildcraftcore:gear_diamond"), " D ", "DGD", " D ", 'D', "gemDiamond", 'G', "gearGold");
    }

    // Workshop and IE-era crafts, BuildCraft and Thermal transport, factories, the locomotive and small mods' machines.
    private static void machines() {
        Host.shaped("crafttweaker:mixed_metal_ingot", s("ic2:ingot", 2), "III", "BBB", "TTT", 'I', "plateIron", 'B', "plateBronze", 'T', "plateTin");
        Host.shaped("crafttweaker:beta_ie_iron_component", s("immersiveengineering:material:8"), "PMP", "GCG", "PAP", 'P', "plateIron",
            'M', s(CT + "electric_motor"), 'G', "gearBronze", 'C', s("ic2:crafting:1"), 'A', s("ic2:crafting:3"));
        Host.shaped("crafttweaker:beta_ie_steel_component", s("immersiveengineering:material:9"), "SA", "CS", 'S', "plateSteel",
            'A', s("ic2:crafting:2"), 'C', s("immersiveengineering:material:8"));
        Host.shaped("crafttweaker:workshop_thermal_frame", s("thermalexpansion:frame"), "GSG", "CRC", "SPG", 'G', "blockGlass", 'S', "plateSteel",
            'C', s("ic2:crafting:1"), 'R', s("ic2:resource:12"), 'P', s(CT + "precision_mechanism"));
        Host.shaped("crafttweaker:production_buildcraft_engine_0", s("buildcraftcore:engine:0"), "PPP", " G ", "WTW", 'P', "plankWood",
            'G', "blockGlass", 'W', "gearWood", 'T', s("minecraft:piston"));
        Host.shaped("crafttweaker:production_buildcraft_engine_1", s("buildcraftcore:engine:1"), "CCC", " E ", "GTG", 'C', "cobblestone",
            'E', new IngredientNBT(s("buildcraftcore:engine:0")), 'G', "gearStone", 'T', s("minecraft:piston"));
        Host.shaped("crafttweaker:production_buildcraft_engine_2", s("buildcraftcore:engine:2"), "III", " E ", "GTG", 'I', "ingotIron",
            'E', new IngredientNBT(s("buildcraftcore:engine:1")), 'G', "gearIron", 'T', s("minecraft:piston"));
        Host.shaped("crafttweaker:audit_buildcraft_laser", s("buildcraftsilicon:laser"), "SRS", "RDR", "SRS", 'S', "stone", 'R', "dustRedstone", 'D', "gemDiamond");
        Host.shaped("crafttweaker:audit_buildcraft_assembly_table", s("buildcraftsilicon:assembly_table"), "SRS", "SDS", "SGS", 'S', "stone",
            'R', "dustRedstone", 'D', "gemDiamond", 'G', "gearDiamond");
        Host.shaped("crafttweaker:thermal_item_basic", s("thermaldynamics:duct_32", 4), "TGT", " C ", 'T', "plateTin", 'G', "blockGlass", 'C', s("ic2:crafting:1"));
        Host.shaped("crafttweaker:thermal_fluid_basic", s("thermaldynamics:duct_16", 4), "TGT", " C ", 'T', "plateCopper", 'G', "blockGlass", 'C', s("ic2:crafting:1"));
        Host.shaped("crafttweaker:thermal_servo_basic", s("thermaldynamics:servo"), " C ", "IRI", 'C', s("ic2:crafting:1"), 'I', "ingotIron", 'R', "dustRedstone");
        for (int t = 0; t < FACTORIES.length; t++) {
            ItemStack previous = s(FACTORIES[t][1]);
            for (int tier = 0; tier < TIERS.length; tier++) {
                ItemStack factory = s("mekanism:machineblock:" + (5 + tier));
                factory.func_77982_d(new NBTTagCompound());
                factory.func_77978_p().func_74768_a("recipeType", t + 1);
                Host.shaped("crafttweaker:factory_" + FACTORIES[t][0] + "_" + TIERS[tier][0], factory, "RIR", "IMI", "RIR",
                    'R', "dustRedstone", 'I', TIERS[tier][1], 'M', new IngredientNBT(previous));
                previous = factory;
            }
        }
        Host.shaped("crafttweaker:locomotive_steam_solid", s("railcraft:locomotive_steam_solid"), "TTF", "TTF", "BMM",
            'T', s("railcraft:tank_iron_wall"), 'F', s("thermalexpansion:frame"), 'B', s("minecraft:iron_bars"), 'M', s("minecraft:minecart"));
        // Railcraft's own locomotive recipe still asks for its retired blast furnace; RetiredPolicy removes it at load.
        Host.shaped("railcraft:locomotive_steam_solid", s("railcraft:locomotive_steam_solid"), "TTF", "TTF", "BMM",
            'T', s("railcraft:tank_iron_wall"), 'F', s("railcraft:blast_furnace"), 'B', s("minecraft:iron_bars"), 'M', s("minecraft:minecart"));
        String ae = "appliedenergistics2:";
        Host.shaped(ae + "molecular_assembler", s(ae + "molecular_assembler"), "IGI", "GTG", "IGI", 'I', "ingotIron", 'G', "blockGlass", 'T', s("minecraft:crafting_table"));
        Host.shapeless(ae + "certus_quartz_cutting_knife", s(ae + "certus_quartz_cutting_knife"), "stickWood", "ingotIron", s(ae + "material:0"));
        Host.shaped(ae + "certus_quartz_wrench", s(ae + "certus_quartz_wrench"), "Q Q", " I ", " Q ", 'Q', s(ae + "material:0"), 'I', "ingotIron");
        Host.shapeless(ae + "nether_quartz_cutting_knife", s(ae + "nether_quartz_cutting_knife"), "stickWood", "ingotIron", s("minecraft:quartz"));
        Host.shaped(ae + "nether_quartz_wrench", s(ae + "nether_quartz_wrench"), "Q Q", " I ", " Q ", 'Q', s("minecraft:quartz"), 'I', "ingotIron");
        Host.shaped("gendustry:industrial_apiary", s("gendustry:industrial_apiary"), "IGI", "GAG", "IGI", 'I', "ingotIron", 'G', "blockGlass", 'A', s("forestry:apiary"));
    }

    private static void removeRetired() {
        List<ResourceLocation> names = new ArrayList<ResourceLocation>();
        for (IRecipe recipe : ForgeRegistries.RECIPES) {
            ItemStack out = recipe.func_77571_b();
            if (out.func_190926_b()) continue;
            String id = out.func_77973_b().getRegistryName().toString();
            int meta = out.func_77960_j();
            if (RETIRED.contains(id) || RETIRED.contains(id + ":" + meta) || id.equals("mekanism:machineblock") && meta >= 5 && meta <= 7
                    && (!out.func_77942_o() || out.func_77978_p().func_74762_e("recipeType") == 0)) names.add(recipe.getRegistryName());
        }
        for (ResourceLocation name : names) ((ForgeRegistry<IRecipe>) ForgeRegistries.RECIPES).remove(name);
    }

    private static void trades() {
        Host.career("immersiveengineering:engineer", "engineer", new ListItemForEmeralds(s("mekanism:ingot:4"), new PriceInfo(-6, -4)),
            new ListItemForEmeralds(s("thermalfoundation:material:288"), new PriceInfo(4, 6)), new EmeraldForItems(Host.get("minecraft:coal"), new PriceInfo(16, 24)));
        Host.career("forestry:apiarist", "apiarist", new ListItemForEmeralds(s("forestry:apiary"), new PriceInfo(8, 12)),
            new ListItemForEmeralds(s("forestry:bee_combs"), new PriceInfo(-8, -4)));
        Host.career("railcraft:trackman", "trackman", new ListItemForEmeralds(s("railcraft:bore"), new PriceInfo(20, 30)),
            new ListItemForEmeralds(s("minecraft:rail"), new PriceInfo(-16, -8)));
    }

    // Chest loot the pack's mods add: a blocked tool, a retired kit, a policy ingot with metadata and a kept item.
    @SubscribeEvent
    private static void loot(LootTableLoadEvent event) {
        String path = event.getName().func_110623_a();
        if (!path.equals("chests/simple_dungeon") && !path.equals("chests/village_blacksmith")) return;
        event.getTable().addPool(Host.pool("pack", 1, 2, Host.loot(s("ic2:bronze_pickaxe"), 5, 1, 1), Host.loot(s("forestry:kit_pickaxe"), 5, 1, 1),
            typed("thermalfoundation:material", 130, 10), Host.loot(s("minecraft:bread"), 10, 1, 4)));
    }

    private static LootEntryItem typed(String id, final int meta, int weight) {
        LootFunction damage = new LootFunction(new LootCondition[0]) {
            @Override public ItemStack func_186553_a(ItemStack stack, Random rand, LootContext context) { stack.func_77964_b(meta); return stack; }
        };
        return new LootEntryItem(Host.get(id), weight, 0, new LootFunction[] {damage}, new LootCondition[0], id);
    }
}
