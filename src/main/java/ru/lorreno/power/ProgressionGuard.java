/*
 * Keeps blocked or retired items out of loot tables, villager trades and mob equipment drops. A
 * static initializer loads the blocked registry names from a bundled JSON array. blocked(Item) is
 * the shared test used by the loot wrapper, the drop handler and the offer filter. Item loot
 * entries are either deleted or swapped for a wrapping entry that filters each generated stack at
 * roll time. Villager offers are pruned both on demand and just before a player's interaction is
 * handled. The handler methods act only once an instance is registered on the Forge event bus.
 */
package ru.lorreno.power;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.LootEntryItem;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.functions.LootFunction;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

public final class ProgressionGuard
{
    /**
     * Registry-name strings such as "modid:item", filled only by the static initializer and
     * afterwards only read by blocked.
     */
    private static final Set<String> BLOCKED = new HashSet<>();
    /**
     * Each handle is looked up by both its development name and its SRG name, so the same code
     * runs in either environment.
     */
    private static final Field POOLS = ReflectionHelper
        .findField(LootTable.class, "pools", "field_186466_c");
    private static final Field ENTRIES = ReflectionHelper
        .findField(net.minecraft.world.storage.loot.LootPool.class, "lootEntries",
            "field_186453_a");
    private static final Field ITEM = ReflectionHelper
        .findField(LootEntryItem.class, "item", "field_186368_a");
    private static final Field FUNCTIONS = ReflectionHelper
        .findField(LootEntryItem.class, "functions", "field_186369_b");
    private static final Field WEIGHT = ReflectionHelper
        .findField(LootEntry.class, "weight", "field_186364_c");
    private static final Field QUALITY = ReflectionHelper
        .findField(LootEntry.class, "quality", "field_186365_d");
    private static final Field CONDITIONS = ReflectionHelper
        .findField(LootEntry.class, "conditions", "field_186366_e");
    private static final Field HAND_CHANCES = ReflectionHelper.findField(EntityLiving.class,
        "inventoryHandsDropChances", "field_82174_bp");
    private static final Field ARMOUR_CHANCES = ReflectionHelper.findField(EntityLiving.class,
        "inventoryArmorDropChances", "field_184655_bs");
    /**
     * Running totals across every loot table load; nothing here resets them.
     */
    public static int removedEntries;
    public static int guardedEntries;

    /**
     * A missing resource trips requireNonNull, and a malformed or non-string element throws from
     * Gson. Both are rethrown, so the class cannot load without a readable list.
     */
    static
    {
        try (InputStreamReader reader = new InputStreamReader(
            Objects.requireNonNull(ProgressionGuard.class.getResourceAsStream("/blocked-tools.json")),
            "UTF-8"))
        {
            for (JsonElement entry : new JsonParser().parse(reader).getAsJsonArray())
                BLOCKED.add(entry.getAsString());
        }
        catch (Exception error)
        {
            throw new IllegalStateException("Missing pack tool guard", error);
        }
    }

    /**
     * Copies the source entry's item, weight, quality, functions, conditions and name into the
     * base class, so the pool sees an equivalent entry. Generation itself is delegated to the
     * original and its output filtered.
     */
    private static final class GuardedLootEntry extends LootEntryItem
    {
        final LootEntryItem original;
        final boolean chest;

        GuardedLootEntry(LootEntryItem source, boolean chest) throws IllegalAccessException
        {
            super((Item) ITEM.get(source), WEIGHT.getInt(source), QUALITY.getInt(source),
                (LootFunction[]) FUNCTIONS.get(source), (LootCondition[]) CONDITIONS.get(source),
                source.getEntryName());
            original = source;
            this.chest = chest;
        }

        /**
         * Delegates so that the weight and luck adjustment stay exactly those of the wrapped
         * entry.
         */
        @Override
        public int func_186361_a(float luck)
        {
            return original.func_186361_a(luck);
        }

        /**
         * The original writes into a private list first, so every stack it produces, after its own
         * functions have run, is checked before reaching the real output. A stack is kept only if
         * func_190926_b is false, its item is not blocked, it is not retired and, for chest tables
         * only, it is not a blocked sale. Rejected stacks are simply dropped, so a roll can yield
         * nothing.
         */
        @Override
        public void func_186363_a(Collection<ItemStack> output, Random random, LootContext context)
        {
            List<ItemStack> generated = new ArrayList<>();
            original.func_186363_a(generated, random, context);
            for (ItemStack stack : generated)
                if (!stack.func_190926_b()
                    && !ProgressionGuard.blocked(stack.func_77973_b())
                    && !RetiredPolicy.retired(stack)
                    && (!chest || !TradePolicy.blockedSale(stack)))
                    output.add(stack);
        }
    }

    /**
     * Returns an already guarded entry unchanged, so repeated table loads never wrap a wrapper.
     */
    static LootEntryItem guardLootEntry(LootEntryItem source, boolean chest)
        throws IllegalAccessException
    {
        return source instanceof GuardedLootEntry ? source
            : new GuardedLootEntry(source, chest);
    }

    /**
     * Items with no registry name are never blocked.
     */
    public static boolean blocked(Item item)
    {
        return item.getRegistryName() != null
            && BLOCKED.contains(item.getRegistryName().toString());
    }

    /**
     * Lowest priority lets other handlers finish changing the table first, so entries they add are
     * inspected too.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void loot(LootTableLoadEvent event)
    {
        try
        {
            // The flag is true when the name part from func_110623_a starts with "chests/", e.g.
            // "chests/simple_dungeon"; it enables the extra sale check in the wrapper.
            boolean chest = event.getName().func_110623_a().startsWith("chests/");
            // Pools and entries are both copied before looping, because removeEntry and addEntry
            // change the live lists during iteration.
            for (net.minecraft.world.storage.loot.LootPool pool : new ArrayList<>(
                (List<net.minecraft.world.storage.loot.LootPool>) POOLS.get(event.getTable())))
                for (LootEntry entry : new ArrayList<>((List<LootEntry>) ENTRIES.get(pool)))
                {
                    if (!(entry instanceof LootEntryItem)
                        || entry instanceof GuardedLootEntry)
                        continue;
                    // Blocked or retired items are removed outright rather than wrapped, since the
                    // wrapper would discard every stack they make anyway.
                    if (blocked((Item) ITEM.get(entry))
                        || RetiredPolicy.retiredItem((Item) ITEM.get(entry)))
                    {
                        pool.removeEntry(entry.getEntryName());
                        removedEntries++;
                    }
                    else
                    {
                        // The original is removed by name before the wrapper, which carries the
                        // same name, is added back; the wrapper ends up at the end of the pool's
                        // entry list.
                        pool.removeEntry(entry.getEntryName());
                        pool.addEntry(guardLootEntry((LootEntryItem) entry, chest));
                        guardedEntries++;
                    }
                }
        }
        catch (IllegalAccessException error)
        {
            throw new IllegalStateException("Cannot inspect pinned Forge loot", error);
        }
    }

    /** @return number of offers removed from the villager */
    public static int filterTrades(EntityVillager villager)
    {
        // The offer list comes from func_70934_b with a null argument; a null result becomes 0 in
        // filterOffers.
        return filterOffers(villager.func_70934_b(null));
    }

    /**
     * Two stacks count as the same only if both func_179545_c and func_77970_a agree.
     */
    private static boolean sameEquipment(ItemStack a, ItemStack b)
    {
        return ItemStack.func_179545_c(a, b) && ItemStack.func_77970_a(a, b);
    }

    /**
     * Removes blocked or retired equipment that would drop through the mob's ordinary drop chance,
     * but leaves it when the chance marks it as a guaranteed drop.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void naturalEquipmentDrops(LivingDropsEvent event)
    {
        // Skips cancelled events, the side where field_72995_K is set, and entities that are not
        // EntityLiving and so have no drop-chance arrays.
        if (event.isCanceled() || event.getEntityLiving().field_70170_p.field_72995_K
            || !(event.getEntityLiving() instanceof EntityLiving))
            return;
        EntityLiving mob = (EntityLiving) event.getEntityLiving();
        List<ItemStack> natural = new ArrayList<>();
        List<ItemStack> guaranteed = new ArrayList<>();
        try
        {
            float[] hands = (float[]) HAND_CHANCES.get(mob);
            float[] armour = (float[]) ARMOUR_CHANCES.get(mob);
            for (EntityEquipmentSlot slot : EntityEquipmentSlot.values())
            {
                ItemStack stack = mob.func_184582_a(slot);
                if (stack.func_190926_b()
                    || (!blocked(stack.func_77973_b()) && !RetiredPolicy.retired(stack)))
                    continue;
                // Hand slots read the hands array and all others the armour array, both indexed by
                // func_188454_b.
                float chance = (slot.func_188453_a() == EntityEquipmentSlot.Type.HAND
                    ? hands : armour)[slot.func_188454_b()];
                // A chance above 1, including positive infinity, counts as guaranteed, and a
                // finite value from 0 to 1 counts as natural. NaN and negative values land in
                // neither list, so the drop is left alone. For example, a blocked sword at 0.085
                // is removed, while at 2.0 it stays.
                if (chance > 1F)
                    guaranteed.add(stack.func_77946_l());
                else if (Float.isFinite(chance) && chance >= 0F)
                    natural.add(stack.func_77946_l());
            }
            // A drop is removed only when it matches some natural stack and no guaranteed stack. A
            // guaranteed item therefore survives even if an identical natural one is also worn.
            event.getDrops()
                .removeIf(drop -> natural.stream()
                    .anyMatch(stack -> sameEquipment(stack, drop.func_92059_d()))
                    && guaranteed.stream()
                        .noneMatch(stack -> sameEquipment(stack, drop.func_92059_d())));
        }
        catch (IllegalAccessException error)
        {
            throw new IllegalStateException("Cannot inspect pinned mob equipment chances", error);
        }
    }

    /**
     * Removes offers whose func_77397_d stack is blocked, a blocked sale or retired, and returns
     * how many went; for example, 5 offers cut to 3 returns 2. A null list returns 0 and nothing
     * changes.
     */
    public static int filterOffers(MerchantRecipeList offers)
    {
        if (offers == null)
            return 0;
        int before = offers.size();
        offers.removeIf(offer -> blocked(offer.func_77397_d().func_77973_b())
            || TradePolicy.blockedSale(offer.func_77397_d())
            || RetiredPolicy.retired(offer.func_77397_d()));
        return before - offers.size();
    }

    /**
     * Highest priority prunes the offers before other handlers of this event run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void interact(PlayerInteractEvent.EntityInteract event)
    {
        if (event.getWorld().field_72995_K
            || !(event.getTarget() instanceof EntityVillager))
            return;
        MerchantRecipeList offers = ((EntityVillager) event.getTarget()).func_70934_b(null);
        filterOffers(offers);
        // With nothing left to trade, the interaction is cancelled and the player gets a
        // translated notice instead.
        if (offers == null || offers.isEmpty())
        {
            event.setCanceled(true);
            event.getEntityPlayer().func_145747_a(
                new TextComponentTranslation("projectpower.trade.none"));
        }
    }
}
