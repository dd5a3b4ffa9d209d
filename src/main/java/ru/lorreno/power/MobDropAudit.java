/*
 * Runs ProgressionGuard.naturalEquipmentDrops against hand-built drop events and throws a
 * CommandException with a reason at the first expectation that fails. Each scenario builds a fresh
 * drop list with drops(), wraps it with event(), passes it to the guard and then inspects the same
 * list, since the guard works by editing that list. The cases are a zombie whose gear has a drop
 * chance below one, gear with a chance above one, a fake player's death, a cancelled event, and
 * one item held in two slots with different chances.
 */
package ru.lorreno.power;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

public final class MobDropAudit {
    /**
     * Each entity gets its own copy of the stack, so anything the guard does to a dropped stack
     * cannot change the reference stacks that later checks compare against.
     */
    private static List<EntityItem> drops(WorldServer world, ItemStack... stacks) {
        List<EntityItem> result = new ArrayList<>();
        for (ItemStack stack : stacks) {
            result.add(new EntityItem(world, 0.0D, 250.0D, 0.0D, stack.func_77946_l()));
        }
        return result;
    }

    /**
     * The final constructor flag marks the death as a recent hit, and the looting level is passed
     * through unchanged.
     */
    private static LivingDropsEvent event(EntityLivingBase mob, List<EntityItem> drops, int looting) {
        return new LivingDropsEvent(mob, DamageSource.field_76377_j, drops, looting, true);
    }

    /**
     * A false condition becomes a CommandException carrying the reason, so run stops at the first
     * broken expectation.
     */
    private static void check(boolean ok, String why) throws CommandException {
        if (!ok) {
            throw new CommandException(why);
        }
    }

    public static void run(WorldServer world) throws CommandException {
        ProgressionGuard guard = new ProgressionGuard();
        ItemStack tool = new ItemStack(Item.field_150901_e.func_82594_a(new ResourceLocation("ic2:bronze_pickaxe")), 1, 13);
        ItemStack armour = new ItemStack(Item.field_150901_e.func_82594_a(new ResourceLocation("ic2:bronze_chestplate")), 1, 17);
        // Both lookups must resolve to items the guard protects; otherwise every later scenario
        // would pass without testing anything.
        check(ProgressionGuard.blocked(tool.func_77973_b()) && ProgressionGuard.blocked(armour.func_77973_b()), "Missing protected bronze equipment");
        tool.func_151001_c("Local synthetic equipment check");

        EntityZombie natural = new EntityZombie(world);
        natural.func_184201_a(EntityEquipmentSlot.MAINHAND, tool.func_77946_l());
        natural.func_184642_a(EntityEquipmentSlot.MAINHAND, 0.085F);
        natural.func_184201_a(EntityEquipmentSlot.CHEST, armour.func_77946_l());
        natural.func_184642_a(EntityEquipmentSlot.CHEST, 0.085F);
        // Three drops: the two protected stacks plus one unrelated stack. Only the unrelated stack
        // may survive.
        List<EntityItem> naturalDrops = drops(world, tool, armour, new ItemStack(Items.field_151078_bh));
        guard.naturalEquipmentDrops(event(natural, naturalDrops, 3));
        check(naturalDrops.size() == 1 && naturalDrops.get(0).func_92059_d().func_77973_b() == Items.field_151078_bh, "Natural equipment bypass or unrelated loot loss");
        // The guard may only edit the drop list; the mob's own held stack must still equal the
        // reference tool.
        check(ItemStack.func_77989_b(natural.func_184582_a(EntityEquipmentSlot.MAINHAND), tool), "Mob inventory mutated");

        EntityZombie picked = new EntityZombie(world);
        picked.func_184201_a(EntityEquipmentSlot.MAINHAND, tool.func_77946_l());
        // A chance above one is the case the check treats as picked-up player equipment, so its
        // single drop must come through unchanged.
        picked.func_184642_a(EntityEquipmentSlot.MAINHAND, 2.0F);
        List<EntityItem> pickedDrops = drops(world, tool);
        guard.naturalEquipmentDrops(event(picked, pickedDrops, 0));
        check(pickedDrops.size() == 1 && ItemStack.func_77989_b(pickedDrops.get(0).func_92059_d(), tool), "Picked-up player equipment was lost");

        // A player's death drops are out of the guard's scope, so both stacks must remain and
        // their order must be kept.
        FakePlayer player = FakePlayerFactory.getMinecraft(world);
        List<EntityItem> playerDrops = drops(world, tool, armour);
        guard.naturalEquipmentDrops(event(player, playerDrops, 0));
        check(playerDrops.size() == 2 && ItemStack.func_77989_b(playerDrops.get(0).func_92059_d(), tool), "Player death drops were changed");

        List<EntityItem> cancelled = drops(world, tool);
        LivingDropsEvent cancelledEvent = event(natural, cancelled, 0);
        // Once the event is cancelled the guard must leave its list alone, so the size stays at
        // one.
        cancelledEvent.setCanceled(true);
        guard.naturalEquipmentDrops(cancelledEvent);
        check(cancelled.size() == 1, "Cancelled drops were mutated");

        // The same tool sits in two slots, one with a low chance and one with a chance above one.
        // A single matching drop cannot be tied to the low-chance slot, so it must be kept.
        EntityZombie duplicate = new EntityZombie(world);
        duplicate.func_184201_a(EntityEquipmentSlot.MAINHAND, tool.func_77946_l());
        duplicate.func_184642_a(EntityEquipmentSlot.MAINHAND, 0.085F);
        duplicate.func_184201_a(EntityEquipmentSlot.OFFHAND, tool.func_77946_l());
        duplicate.func_184642_a(EntityEquipmentSlot.OFFHAND, 2.0F);
        List<EntityItem> ambiguous = drops(world, tool);
        guard.naturalEquipmentDrops(event(duplicate, ambiguous, 0));
        check(ambiguous.size() == 1, "Ambiguous guaranteed return was lost");
    }
}
