/*
 * Checks from a server command that gear recipes follow the gear policy. For each metal family it
 * builds one shaped grid per ingot alias, checks the result and hammer wear, and confirms that the
 * grid fails without the binding and that a four-ingot layout gives nothing. It then reads the
 * Thermal compactor and Immersive Engineering press recipe lists by reflection and requires every
 * gear-producing entry to take 12 items and give the canonical gear. Any failed check or
 * reflection error ends in a CommandException, and success sends one summary line with the counts.
 */
package ru.lorreno.power;

import com.google.common.collect.Multimap;

import java.util.Map;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.oredict.OreDictionary;

public final class GearAudit {
    /**
     * Throws instead of returning, so the first failed check aborts the whole audit through the
     * single catch in run.
     */
    private static void check(boolean ok, String message) {
        if (!ok) throw new IllegalStateException(message);
    }

    private static boolean same(ItemStack a, ItemStack b) {
        return OreDictionary.itemMatches(a, b, false);
    }

    /**
     * Builds a fresh empty 3x3 grid whose container accepts no player, so slots filled for one
     * alias never carry over to the next test.
     */
    private static InventoryCrafting grid() {
        return new InventoryCrafting(new Container() {
            public boolean func_75145_c(EntityPlayer player) { return false; }
        }, 3, 3);
    }

    public static void run(MinecraftServer server, ICommandSender sender) throws CommandException {
        try {
            int manual = 0, aliases = 0;
            for (Map.Entry<String, ItemStack> gear : GearPolicy.canonical().entrySet()) {
                if (!GearPolicy.isMetal(gear.getKey())) continue;
                for (ItemStack ingot : OreDictionary.getOres("ingot" + gear.getKey())) {
                    InventoryCrafting grid = grid();
                    ItemStack plate = PlatePolicy.canonical().get(gear.getKey());
                    // The corners take the family's plate and 1 and 7 take the ingot alias, while
                    // the middle row holds hammer, iron ingot and binding. A family missing from
                    // the plate policy leaves plate null, and the copy call then throws, failing
                    // the audit.
                    for (int i : new int[]{0,2,6,8}) grid.func_70299_a(i, plate.func_77946_l());
                    grid.func_70299_a(1, ingot.func_77946_l()); grid.func_70299_a(7, ingot.func_77946_l());
                    grid.func_70299_a(3, PlatePolicy.stack("ic2:forge_hammer"));
                    grid.func_70299_a(4, PlatePolicy.stack("minecraft:iron_ingot"));
                    grid.func_70299_a(5, PlatePolicy.stack("contenttweaker:tool_binding"));
                    ItemStack out = CraftingManager.func_82787_a(grid, server.func_71218_a(0));
                    check(same(out, gear.getValue()) && out.func_190916_E() == 1, "Wrong manual gear " + gear.getKey());
                    // Entry 3 of the second crafting query is the hammer's slot, which must stay
                    // non-empty and read 1 from func_77952_i.
                    ItemStack hammer = CraftingManager.func_180303_b(grid, server.func_71218_a(0)).get(3);
                    check(!hammer.func_190926_b() && hammer.func_77952_i() == 1, "Gear hammer wear");
                    // Clearing slot 5 removes only the binding, and the same grid must then craft
                    // nothing. The alias count goes up only after this check passes.
                    grid.func_70299_a(5, ItemStack.field_190927_a);
                    check(CraftingManager.func_82787_a(grid, server.func_71218_a(0)).func_190926_b(), "Binding-free gear " + gear.getKey()); aliases++;
                }
                InventoryCrafting old = grid();
                // Four copies of the first ingot alias in the edge slots form the plain four-ingot
                // shape, which must have no recipe. An empty alias list throws here, and the catch
                // turns that into a failed audit.
                for (int i : new int[]{1,3,5,7}) old.func_70299_a(i, OreDictionary.getOres("ingot" + gear.getKey()).get(0).func_77946_l());
                check(CraftingManager.func_82787_a(old, server.func_71218_a(0)).func_190926_b(), "Old four-ingot gear " + gear.getKey());
                manual++;
            }
            Class<?> compactor = Class.forName("cofh.thermalexpansion.util.managers.machine.CompactorManager");
            Class<?> modeType = Class.forName("cofh.thermalexpansion.util.managers.machine.CompactorManager$Mode");
            int thermal = 0;
            for (Object mode : modeType.getEnumConstants())
                for (Object recipe : (Object[])compactor.getMethod("getRecipeList", modeType).invoke(null, mode)) {
                    ItemStack out = (ItemStack)recipe.getClass().getMethod("getOutput").invoke(recipe);
                    String gear = GearPolicy.family(out);
                    if (gear == null) continue;
                    ItemStack in = (ItemStack)recipe.getClass().getMethod("getInput").invoke(recipe);
                    // Each compactor gear recipe, in any mode, must belong to a metal family, take
                    // a stack of 12 and give exactly one canonical gear.
                    check(GearPolicy.isMetal(gear) && in.func_190916_E() == 12 && out.func_190916_E() == 1 && same(out, GearPolicy.canonical().get(gear)), "Cheap/noncanonical compactor gear"); thermal++;
                }
            Class<?> press = Class.forName("blusunrize.immersiveengineering.api.crafting.MetalPressRecipe");
            Multimap<?, ?> pressRecipes = (Multimap<?, ?>)press.getField("recipeList").get(null);
            int pressGear = 0;
            for (Object recipe : pressRecipes.values()) {
                ItemStack out = (ItemStack)press.getField("output").get(recipe);
                String gear = GearPolicy.family(out); if (gear == null) continue;
                Object in = press.getField("input").get(recipe);
                // Press inputs are checked through their reflected inputSize field, which must
                // equal 12.
                check(in.getClass().getField("inputSize").getInt(in) == 12 && same(out, GearPolicy.canonical().get(gear)), "Cheap/noncanonical press gear"); pressGear++;
            }
            // Exactly 20 of the policy families must pass isMetal. Thermal may report more than 20
            // because the policy adds a compactor recipe per ingot alias, while the press gets one
            // ore-name recipe per family.
            check(manual == 20 && thermal >= 20 && pressGear == 20, "Incomplete gear coverage");
            sender.func_145747_a(new TextComponentString("[packaudit] gears PASS metalFamilies=" + manual + " physicalAliasGrids=" + aliases + " Thermal=" + thermal + " IE=" + pressGear));
        } catch (Exception e) { throw new CommandException("[packaudit] gears FAILED: " + e); }
    }
}
