package ru.lorreno.power;

/**
 * Lets a player turn held raw plant fibre into washed fibre by using it while aiming at water
 * within reach. wash() does the conversion on the server and returns how many items it converted.
 * handle() sends both right-click events to it and cancels the event when a conversion happened
 * or, on the client, is expected. The two handlers are instance methods, so events reach them only
 * through a registered instance.
 */
public final class PrimitiveWork {
    // Ray-traces 4.5 blocks from the eyes, stopping on liquids, and reports whether the hit is water.
    private static boolean targetsWater(net.minecraft.entity.player.EntityPlayer player) {
        net.minecraft.util.math.Vec3d eyes = player.func_174824_e(1.0F);
        net.minecraft.util.math.RayTraceResult hit = player.field_70170_p.func_147447_a(eyes, eyes.func_178787_e(player.func_70676_i(1.0F).func_186678_a(4.5D)),
            true, false, false);
        if (hit == null || hit.field_72313_a != net.minecraft.util.math.RayTraceResult.Type.BLOCK) return false;
        net.minecraft.block.Block block = player.field_70170_p.func_180495_p(hit.func_178782_a()).func_177230_c();
        // Still and flowing water both count; lava and all other blocks do not.
        return block == net.minecraft.init.Blocks.field_150355_j || block == net.minecraft.init.Blocks.field_150358_i;
    }

    public static int wash(net.minecraft.entity.player.EntityPlayer player, net.minecraft.util.EnumHand hand) {
        net.minecraft.item.Item raw = net.minecraft.item.Item.field_150901_e.func_82594_a(new net.minecraft.util.ResourceLocation("contenttweaker:plant_fibre"));
        net.minecraft.item.Item washed = net.minecraft.item.Item.field_150901_e.func_82594_a(new net.minecraft.util.ResourceLocation("contenttweaker:washed_fibre"));
        net.minecraft.item.ItemStack held = player.func_184586_b(hand);
        // Returns 0 on the client, when either item is absent from the registry, or when the hand
        // does not hold raw fibre.
        if (player.field_70170_p.field_72995_K || raw == null || washed == null || held.func_190926_b() || held.func_77973_b() != raw) return 0;
        if (!targetsWater(player)) return 0;
        // Sneaking washes up to 16 at once, otherwise one.
        int count = Math.min(held.func_190916_E(), player.func_70093_af() ? 16 : 1);
        // When the whole held stack is converted, it is replaced in the hand, which works even
        // with a full inventory.
        if (held.func_190916_E() == count) player.func_184611_a(hand, new net.minecraft.item.ItemStack(washed, count));
        else {
            // Only consume as many as actually fit into the inventory.
            net.minecraft.item.ItemStack output = new net.minecraft.item.ItemStack(washed, count);
            player.field_71071_by.func_70441_a(output);
            // Insertion shrinks output by what fit; e.g. 16 requested with room for 1 leaves 15 in
            // output, so count becomes 1 and only one raw fibre is consumed.
            count -= output.func_190916_E();
            held.func_190918_g(count);
        }
        // The inventory is marked dirty only when something actually changed.
        if (count > 0) player.field_71071_by.func_70296_d();
        return count;
    }

    @net.minecraftforge.fml.common.eventhandler.SubscribeEvent
    public void useItem(net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem event) { handle(event); }

    @net.minecraftforge.fml.common.eventhandler.SubscribeEvent
    public void useBlock(net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) { handle(event); }

    private static void handle(net.minecraftforge.event.entity.player.PlayerInteractEvent event) {
        net.minecraft.entity.player.EntityPlayer player = event.getEntityPlayer();
        net.minecraft.item.ItemStack held = player.func_184586_b(event.getHand());
        // On the client the wash is only predicted so the interaction is cancelled there too.
        boolean predicted = player.field_70170_p.field_72995_K && !held.func_190926_b() && new net.minecraft.util.ResourceLocation("contenttweaker:plant_fibre").equals(held.func_77973_b().getRegistryName()) && targetsWater(player);
        // On the server predicted is always false, so wash runs; on the client a true prediction
        // skips wash, which would return 0 there anyway.
        if (predicted || wash(player, event.getHand()) > 0) {
            event.setCanceled(true);
            event.setCancellationResult(net.minecraft.util.EnumActionResult.SUCCESS);
        }
    }
}
