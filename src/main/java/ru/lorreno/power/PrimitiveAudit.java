/*
 * Checks on a running server, using a fake player, that the primitive progression holds. Eleven
 * early recipes must match in a 2x2 grid and the bucket recipe in a 3x3 grid. Cane fibre must need
 * a flint knife that wears out after exactly 32 crafts, and tool binding must refuse raw fibre.
 * The furnace and transposer recipes must exist, and PrimitiveWork.wash must convert the right
 * amount of fibre, and only while aiming at water in reach. Helpers build throwaway grids filled
 * with each recipe's first ingredient choices. run() works only in listed test worlds, places its
 * test blocks, reports to the sender, and always restores the fake player and removes any blocks
 * it placed.
 */
package ru.lorreno.power;

public final class PrimitiveAudit {
    /**
     * Every audit step reports failure through this IllegalStateException, which run() turns into
     * a command error.
     */
    static void check(boolean ok, String message) { if (!ok) throw new IllegalStateException(message); }
    /**
     * Looks the item up by its full "modid:name" id and wraps it in a one-item stack; the audit
     * compares only items, not metadata.
     */
    static net.minecraft.item.ItemStack item(String name) { return new net.minecraft.item.ItemStack(net.minecraft.item.Item.field_150901_e.func_82594_a(new net.minecraft.util.ResourceLocation(name))); }
    // Crafting grid backed by a dummy container that no player can use.
    static net.minecraft.inventory.InventoryCrafting grid(int size) {
        return new net.minecraft.inventory.InventoryCrafting(new net.minecraft.inventory.Container() { public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer p) { return false; } }, size, size);
    }
    static net.minecraft.item.crafting.IRecipe recipe(String name) {
        // Only the path of each registry name is compared, so a recipe with that path in any
        // namespace matches, and the first in registry order wins.
        for (net.minecraft.item.crafting.IRecipe r : net.minecraftforge.fml.common.registry.ForgeRegistries.RECIPES) if (r.getRegistryName().func_110623_a().equals(name)) return r;
        throw new IllegalStateException("Missing primitive recipe " + name);
    }
    // Places the first matching stack of each ingredient in order, replacing wildcard metadata with 0.
    static net.minecraft.inventory.InventoryCrafting fill(net.minecraft.item.crafting.IRecipe recipe, int size) {
        net.minecraft.inventory.InventoryCrafting inv = grid(size);
        int slot = 0;
        for (net.minecraft.item.crafting.Ingredient ingredient : recipe.func_192400_c()) {
            net.minecraft.item.ItemStack[] stacks = ingredient.func_193365_a();
            // An ingredient with no stacks leaves its slot empty but still advances the slot
            // counter, so later ingredients keep their positions.
            if (stacks.length > 0) {
                net.minecraft.item.ItemStack stack = stacks[0].func_77946_l();
                // One item per slot, as a player would place it; the count of the first stack is
                // discarded.
                stack.func_190920_e(1);
                // Wildcard metadata is not a real item variant, so it is pinned to 0 before the
                // stack is placed.
                if (stack.func_77960_j() == net.minecraftforge.oredict.OreDictionary.WILDCARD_VALUE) stack.func_77964_b(0);
                inv.func_70299_a(slot, stack);
            }
            slot++;
        }
        return inv;
    }

    public static void run(net.minecraft.server.MinecraftServer server, net.minecraft.command.ICommandSender sender) throws net.minecraft.command.CommandException {
        // Dimension 0 is the only world used.
        net.minecraft.world.WorldServer world = server.func_71218_a(0);
        net.minecraft.util.math.BlockPos water = new net.minecraft.util.math.BlockPos(180, 221, 182);
        // The wall goes one block towards negative Z from the water, between the fake player's
        // standing spot and the water.
        net.minecraft.util.math.BlockPos wall = water.func_177982_a(0, 0, -1);
        // The factory hands out one cached fake player per profile, so every change made below is
        // undone in the finally block.
        net.minecraftforge.common.util.FakePlayer fake = net.minecraftforge.common.util.FakePlayerFactory.get(world, new com.mojang.authlib.GameProfile(java.util.UUID.fromString("183409aa-e7cc-4ce9-8f51-7b8122e466e9"), "[PrimitiveAudit]"));
        // Takes an NBT snapshot of the inventory before any change, to be reloaded at the end.
        net.minecraft.nbt.NBTTagList saved = fake.field_71071_by.func_70442_a(new net.minecraft.nbt.NBTTagList());
        boolean creative = fake.field_71075_bZ.field_75098_d;
        boolean sneak = fake.func_70093_af();
        double x = fake.field_70165_t, y = fake.field_70163_u, z = fake.field_70161_v; float yaw = fake.field_70177_z, pitch = fake.field_70125_A;
        boolean placed = false;
        try {
            // The audit places blocks and rewrites player state, so it refuses to run unless the
            // world name is one of these test worlds.
            check(java.util.Arrays.asList("world-030-test", "world-050-test", "world-060-test").contains(world.func_72912_H().func_76065_j()), "Disposable world only");
            // Both bench positions must be air, so the audit never overwrites existing blocks and
            // cleanup removes only what it placed.
            check(world.func_175623_d(water) && world.func_175623_d(wall), "Primitive bench is occupied");
            String[] beforeTable = {"primitive_raw_sticks", "primitive_cut_sticks", "primitive_flint_knife", "primitive_worked_handle", "primitive_cane_fibre", "primitive_wheat_fibre", "primitive_tool_binding", "primitive_plant_string", "primitive_clay_lining", "primitive_crafting_table", "primitive_wick_torch"};
            for (String name : beforeTable) {
                net.minecraft.item.crafting.IRecipe r = recipe(name);
                // Each recipe must match in a 2x2 grid, i.e. be craftable from the player
                // inventory, and must give a non-empty result.
                net.minecraft.inventory.InventoryCrafting inv = fill(r, 2);
                check(r.func_77569_a(inv, world), "Not craftable in inventory 2x2: " + name);
                check(!r.func_77572_b(inv).func_190926_b(), "Empty primitive result: " + name);
            }
            net.minecraft.item.crafting.IRecipe bucket = recipe("primitive_plate_bucket");
            // The bucket recipe is filled into a 3x3 grid and must output the vanilla bucket item.
            net.minecraft.inventory.InventoryCrafting bucketGrid = fill(bucket, 3);
            check(bucket.func_77569_a(bucketGrid, world) && bucket.func_77572_b(bucketGrid).func_77973_b() == item("minecraft:bucket").func_77973_b(), "Plate bucket crafting missing");
            net.minecraft.item.crafting.IRecipe cut = recipe("primitive_cane_fibre");
            net.minecraft.inventory.InventoryCrafting inv = fill(cut, 2);
            int knifeSlot = -1;
            // Scans the four slots of the 2x2 grid; if the knife appeared twice, the later slot
            // would win.
            for (int i = 0; i < 4; i++) if (inv.func_70301_a(i).func_77973_b() == item("contenttweaker:flint_knife").func_77973_b()) knifeSlot = i;
            check(knifeSlot >= 0, "Fibre does not require knife");
            inv.func_70299_a(knifeSlot, net.minecraft.item.ItemStack.field_190927_a);
            // With the knife slot emptied, the recipe must no longer match.
            check(!cut.func_77569_a(inv, world), "Knife-free cutting bypass");
            // Craft repeatedly with the returned knife until it breaks, checking one point of wear per craft.
            net.minecraft.item.ItemStack knife = item("contenttweaker:flint_knife");
            int uses = 0;
            // The cap of 256 ends the loop even if the knife never breaks; the check after the
            // loop then reports the count.
            while (!knife.func_190926_b() && uses < 256) {
                inv = fill(cut, 2);
                inv.func_70299_a(knifeSlot, knife);
                check(cut.func_77569_a(inv, world), "Used knife no longer accepted");
                // The knife slot of the remaining items holds the knife after the craft: empty
                // once it breaks, otherwise with damage one higher than before.
                net.minecraft.item.ItemStack next = cut.func_179532_b(inv).get(knifeSlot);
                uses++;
                check(next.func_190926_b() || next.func_77952_i() == knife.func_77952_i() + 1, "Knife does not wear exactly once");
                knife = next;
            }
            // The audit passes only with exactly 32 crafts and a broken knife; 31 uses or hitting
            // the 256 cap both fail.
            check(uses == 32 && knife.func_190926_b(), "Knife lifetime differs: " + uses);
            net.minecraft.item.crafting.IRecipe bind = recipe("primitive_tool_binding");
            inv = fill(bind, 2);
            // Puts raw plant fibre in the first slot; binding must then stop matching.
            inv.func_70299_a(0, item("contenttweaker:plant_fibre"));
            check(!bind.func_77569_a(inv, world), "Raw fibre binding bypass");
            check(net.minecraft.item.crafting.FurnaceRecipes.func_77602_a().func_151395_a(item("contenttweaker:clay_lining")).func_77973_b() == item("contenttweaker:fired_ceramic").func_77973_b(), "Missing ceramic firing");
            // The transposer must have a fill recipe for plant fibre with 250 mB of water; only
            // its existence is checked.
            Object wash = Class.forName("cofh.thermalexpansion.util.managers.machine.TransposerManager").getMethod("getFillRecipe", net.minecraft.item.ItemStack.class, net.minecraftforge.fluids.FluidStack.class).invoke(null, item("contenttweaker:plant_fibre"), new net.minecraftforge.fluids.FluidStack(net.minecraftforge.fluids.FluidRegistry.WATER, 250));
            check(wash != null, "Missing industrial washing");
            // Survival mode, empty inventory, not sneaking, standing at x 180.5, z 180.5 with yaw
            // 0 and pitch 0, facing positive Z. With the eyes 1.62 above y 220, the 4.5-block ray
            // runs at y 221.62 out to z 185, crossing the wall cell at z 181 and the water cell at
            // z 182.
            fake.field_71075_bZ.field_75098_d = false; fake.field_71071_by.func_174888_l(); fake.func_70095_a(false); fake.func_70080_a(180.5, 220, 180.5, 0, 0);
            net.minecraft.item.ItemStack raw = item("contenttweaker:plant_fibre"); raw.func_190920_e(64); fake.func_184611_a(net.minecraft.util.EnumHand.MAIN_HAND, raw.func_77946_l());
            // No water has been placed yet, so none of the 64 fibre may be washed.
            check(ru.lorreno.power.PrimitiveWork.wash(fake, net.minecraft.util.EnumHand.MAIN_HAND) == 0, "Air washing bypass");
            // Flag 2 sends the change to clients; placed tells the finally block to remove the
            // bench blocks.
            world.func_180501_a(water, net.minecraft.init.Blocks.field_150355_j.func_176223_P(), 2); placed = true;
            // Without sneaking one fibre is washed; since 64 is not 1, the washed fibre goes into
            // the inventory and the hand keeps 63.
            check(ru.lorreno.power.PrimitiveWork.wash(fake, net.minecraft.util.EnumHand.MAIN_HAND) == 1 && fake.func_184614_ca().func_190916_E() == 63, "Single washing quantity");
            fake.func_70095_a(true);
            // Sneaking washes 16: 63 - 16 leaves 47 in hand.
            check(ru.lorreno.power.PrimitiveWork.wash(fake, net.minecraft.util.EnumHand.MAIN_HAND) == 16 && fake.func_184614_ca().func_190916_E() == 47, "Batch washing quantity");
            // Fills every main slot, the held one included, with full block stacks so that nothing
            // fits.
            for (int i = 0; i < fake.field_71071_by.field_70462_a.size(); i++) fake.field_71071_by.field_70462_a.set(i, new net.minecraft.item.ItemStack(net.minecraft.init.Blocks.field_150347_e, 64));
            fake.func_184611_a(net.minecraft.util.EnumHand.MAIN_HAND, raw.func_77946_l());
            // Still sneaking: 16 are requested but none fit, so nothing is consumed and the hand
            // keeps 64.
            check(ru.lorreno.power.PrimitiveWork.wash(fake, net.minecraft.util.EnumHand.MAIN_HAND) == 0 && fake.func_184614_ca().func_190916_E() == 64, "Full inventory input loss");
            net.minecraft.item.ItemStack almost = item("contenttweaker:washed_fibre"); almost.func_190920_e(63); fake.field_71071_by.field_70462_a.set(1, almost);
            // With 63 washed fibre in slot 1, exactly one more fits: wash returns 1, the hand
            // drops to 63 and slot 1 reaches 64.
            check(ru.lorreno.power.PrimitiveWork.wash(fake, net.minecraft.util.EnumHand.MAIN_HAND) == 1 && fake.func_184614_ca().func_190916_E() == 63 && fake.field_71071_by.field_70462_a.get(1).func_190916_E() == 64, "Partial inventory accounting");
            fake.func_184611_a(net.minecraft.util.EnumHand.OFF_HAND, item("contenttweaker:plant_fibre"));
            // The single fibre in the off hand equals the requested count, so the hand stack
            // itself becomes washed fibre even though the inventory is full.
            check(ru.lorreno.power.PrimitiveWork.wash(fake, net.minecraft.util.EnumHand.OFF_HAND) == 1 && fake.func_184592_cb().func_77973_b() == almost.func_77973_b(), "Full inventory offhand conversion");
            world.func_180501_a(wall, net.minecraft.init.Blocks.field_150348_b.func_176223_P(), 2);
            // A stone block between the eyes and the water ends the ray before it reaches the
            // water.
            check(ru.lorreno.power.PrimitiveWork.wash(fake, net.minecraft.util.EnumHand.MAIN_HAND) == 0, "Washing through solid wall");
            world.func_175698_g(wall); world.func_180501_a(water, net.minecraft.init.Blocks.field_150353_l.func_176223_P(), 2);
            // The ray stops on lava because it is a liquid, but lava is not water.
            check(ru.lorreno.power.PrimitiveWork.wash(fake, net.minecraft.util.EnumHand.MAIN_HAND) == 0, "Lava washing bypass");
            world.func_180501_a(water, net.minecraft.init.Blocks.field_150358_i.func_176223_P(), 2);
            fake.field_71071_by.field_70462_a.set(1, net.minecraft.item.ItemStack.field_190927_a);
            // Flowing water must be accepted; slot 1 is emptied so that all 16 fit.
            check(ru.lorreno.power.PrimitiveWork.wash(fake, net.minecraft.util.EnumHand.MAIN_HAND) == 16, "Flowing water rejected");
            fake.func_70095_a(false);
            int heldBefore = fake.func_184614_ca().func_190916_E();
            net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem(fake, net.minecraft.util.EnumHand.MAIN_HAND);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
            // Posting a real right-click event checks that the subscribed handler washes exactly
            // once on the server and cancels with SUCCESS.
            check(event.isCanceled() && event.getCancellationResult() == net.minecraft.util.EnumActionResult.SUCCESS && fake.func_184614_ca().func_190916_E() == heldBefore - 1, "Server interaction dispatch or double conversion");
            // Moving to z 175.5 puts the water cell 6.5 blocks away, beyond the 4.5-block reach.
            fake.func_70080_a(180.5, 220, 175.5, 0, 0);
            check(ru.lorreno.power.PrimitiveWork.wash(fake, net.minecraft.util.EnumHand.MAIN_HAND) == 0, "Remote water washing bypass");
            sender.func_145747_a(new net.minecraft.util.text.TextComponentString("[packaudit] primitive passed: 11 inventory recipes, knife 32 uses, ceramic firing, industrial washing and 10 water/inventory boundaries"));
        } catch (Exception e) {
            // Any failure, failed checks included, becomes a command error that names the
            // exception.
            throw new net.minecraft.command.CommandException("[packaudit] primitive FAILED: " + e.toString());
        } finally {
            // Remove the test blocks and restore the fake player's previous state.
            if (placed) { world.func_175698_g(water); world.func_175698_g(wall); }
            // The inventory is cleared before the snapshot is reloaded so no test items survive;
            // creative mode, sneaking and position go back to their saved values.
            fake.field_71071_by.func_174888_l(); fake.field_71071_by.func_70443_b(saved); fake.field_71075_bZ.field_75098_d = creative; fake.func_70095_a(sneak); fake.func_70080_a(x, y, z, yaw, pitch);
        }
    }
}
