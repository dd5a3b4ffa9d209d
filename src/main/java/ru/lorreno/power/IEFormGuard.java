/*
 * Cancels Immersive Engineering formation of the excavator or bucket wheel unless the player
 * carries an industrial core in the main inventory or offhand. It then tells the player the core
 * is needed and is not consumed.
 */
package ru.lorreno.power;

import blusunrize.immersiveengineering.api.MultiblockHandler;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public final class IEFormGuard {
    /**
     * Matches exactly these two unique names, so every other multiblock forms without a check.
     */
    static boolean needsCore(String uid) {
        return uid.equals("IE:Excavator") || uid.equals("IE:BucketWheel");
    }
    /**
     * HIGHEST priority makes the cancel happen before normal-priority handlers run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void forming(MultiblockHandler.MultiblockFormEvent.Pre event) {
        if (event.getEntityPlayer().field_70170_p.field_72995_K || event.getEntityPlayer().func_184812_l_()
                || !needsCore(event.getMultiblock().getUniqueName())) return;
        for (ItemStack stack : event.getEntityPlayer().field_71071_by.field_70462_a)
            if (!stack.func_190926_b() && new ResourceLocation("contenttweaker:industrial_core").equals(stack.func_77973_b().getRegistryName())) return;
        ItemStack off = event.getEntityPlayer().func_184592_cb();
        if (!off.func_190926_b() && new ResourceLocation("contenttweaker:industrial_core").equals(off.func_77973_b().getRegistryName())) return;
        // Reached only when neither the main inventory nor the offhand holds the core. Cancelling
        // takes nothing from the player.
        event.setCanceled(true);
        event.getEntityPlayer().func_145747_a(new TextComponentString("Для экскаватора и ковшового колеса нужен промышленный сердечник в инвентаре. Он не расходуется."));
    }
}
