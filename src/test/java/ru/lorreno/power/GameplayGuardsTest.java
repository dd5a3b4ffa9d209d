/*
 * Drives the gameplay guards through Forge's event bus in a running server world. Each test builds
 * fake players, places blocks or hands them items, and posts the event that a real action would
 * raise. It then checks whether the event was canceled, its cancellation result, and the chat keys
 * the player received. The server and world are started once and shared by every test, so placed
 * blocks persist between tests; tests keep to separate coordinates (stations at x 20 to 24, mail
 * blocks at 30, washing at 40). Helpers reduce outcomes to digit strings or id lists, so one
 * assertion compares a whole pattern.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import blusunrize.immersiveengineering.api.MultiblockHandler.IMultiblock;
import blusunrize.immersiveengineering.api.MultiblockHandler.MultiblockFormEvent;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockAssembler;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockBucketWheel;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockExcavator;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockMetalPress;
import forestry.api.mail.IMailAddress;
import forestry.api.mail.IPostRegistry;
import forestry.api.mail.PostManager;
import forestry.mail.EnumDeliveryState;
import forestry.mail.PostOffice;
import forestry.mail.PostRegistry;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.passive.EntityVillager.ListItemForEmeralds;
import net.minecraft.entity.passive.EntityVillager.PriceInfo;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract;
import net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock;
import net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.gameevent.PlayerEvent.ItemCraftedEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Host;
import standin.StandinServer;

// The gameplay guards as a player meets them: the host posts the events of the player's actions.
public class GameplayGuardsTest {
    /**
     * A class rule, so the directory exists before start() runs and is removed after the last
     * test.
     */
    @ClassRule public static final TemporaryFolder RUN = new TemporaryFolder();
    private static StandinServer server;
    private static WorldServer world;

    @BeforeClass public static void start() {
        // The server is rooted in the temporary folder and is given the ../classes directory
        // relative to the working directory.
        server = new StandinServer(RUN.getRoot(), new File("../classes"));
        server.start();
        // Every helper below uses this shared world.
        world = server.world();
    }

    @AfterClass public static void stop() { server.stop(); }

    // A fake player in the overworld whose chat is kept.
    private static final class Player extends FakePlayer {
        /**
         * Chat in arrival order; tests take its size before an action and slice from there to see
         * only what that action added.
         */
        final List<String> said = new ArrayList<>();

        Player(GameType mode) {
            // A random UUID makes each instance a distinct player even though all share one name.
            super(world, new GameProfile(UUID.randomUUID(), "tester"));
            field_71134_c.func_73076_a(mode);
            func_70080_a(0.5, 100, 0.5, 0, 0);
        }

        /**
         * Records instead of sending: translations are kept as the key string the tests compare
         * (such as projectpower.start.craft), anything else as its text.
         */
        @Override public void func_145747_a(ITextComponent m) {
            said.add(m instanceof TextComponentTranslation ? ((TextComponentTranslation) m).func_150268_i() : m.func_150260_c());
        }
    }

    /**
     * Returns true when some handler canceled the event, which is how every guard refusal shows up
     * in these tests.
     */
    private static boolean post(Event e) { return MinecraftForge.EVENT_BUS.post(e); }

    /**
     * Looks the block up by registry id and uses the result directly, so the id must be
     * registered.
     */
    private static BlockPos place(String id, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        world.func_180501_a(pos, Block.field_149771_c.func_82594_a(new ResourceLocation(id)).func_176223_P(), 3);
        return pos;
    }

    /**
     * Only builds a main-hand click on the top face at the zero hit vector; the caller decides
     * whether to post it.
     */
    private static RightClickBlock click(Player p, BlockPos pos) { return new RightClickBlock(p, EnumHand.MAIN_HAND, pos, EnumFacing.UP, Vec3d.field_186680_a); }

    /**
     * The order fixes the digit positions in the strings from locks: crafting table, worktable,
     * furnace, lit furnace, apiary.
     */
    private static final String[] STATIONS = {"minecraft:crafting_table", "forestry:worktable", "minecraft:furnace", "minecraft:lit_furnace", "forestry:apiary"};

    // '1' where both using and breaking the station are refused with the start message.
    private static String locks(Player p) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < STATIONS.length; i++) {
            // Station i always goes to x 20 + i, so later calls overwrite the same five cells.
            BlockPos pos = place(STATIONS[i], 20 + i, 100, 20);
            // Chat size before the two posts, so only this station's messages are checked.
            int said = p.said.size();
            // Both events are always posted, even when the use is already refused.
            boolean used = post(click(p, pos)), broken = post(new BlockEvent.BreakEvent(world, pos, world.func_180495_p(pos), p));
            // Using and breaking must agree; the station id labels a failure.
            assertEquals(STATIONS[i], used, broken);
            // A locked station sends the start message once per refused event, twice in all; an
            // open one sends nothing.
            assertEquals(used ? Arrays.asList("projectpower.start.craft", "projectpower.start.craft") : Arrays.asList(), p.said.subList(said, p.said.size()));
            out.append(used ? '1' : '0');
        }
        return out.toString();
    }

    /**
     * Reports one crafted stack of metadata 0 with no crafting inventory; the post result is
     * ignored because crafting is never refused here.
     */
    private static void craft(Player p, String id) { post(new ItemCraftedEvent(p, Host.stack(id, 1, 0), null)); }

    @Test public void startStationsUnlockByCraftingAndSurviveDeath() {
        Player p = new Player(GameType.SURVIVAL);
        // A fresh survival player is refused at all five stations.
        assertEquals("11111", locks(p));
        craft(p, "forestry:worktable");
        // Crafting a worktable opens nothing by itself.
        assertEquals("11111", locks(p));
        craft(p, "minecraft:crafting_table");
        // Crafting a crafting table opens both the table and the worktable.
        assertEquals("00111", locks(p));
        craft(p, "minecraft:furnace");
        // A furnace then opens the furnace and the lit furnace, so only the apiary stays locked.
        assertEquals("00001", locks(p));
        Player reborn = new Player(GameType.SURVIVAL);
        // The clone event with death set to true must carry the unlocks over to the new player,
        // who has crafted nothing.
        post(new PlayerEvent.Clone(reborn, p, true));
        assertEquals("00001", locks(reborn));
        // Creative players are never refused, even with nothing crafted.
        assertEquals("00000", locks(new Player(GameType.CREATIVE)));
    }

    @Test public void retiredKitsAreRefusedInSurvivalAndKeptWhole() {
        Player p = new Player(GameType.SURVIVAL);
        BlockPos stone = place("minecraft:stone", 0, 99, 0);
        for (String id : new String[] {"forestry:kit_pickaxe", "forestry:kit_shovel"}) {
            ItemStack kit = Host.stack(id, 1, 0).func_151001_c("Old kit");
            // A copy of the kit's tag taken before any click, so an edit by the guard would show.
            NBTTagCompound tag = kit.func_77978_p().func_74737_b();
            p.func_184611_a(EnumHand.MAIN_HAND, kit);
            RightClickItem air = new RightClickItem(p, EnumHand.MAIN_HAND);
            RightClickBlock block = click(p, stone);
            // The && posts the block click only when the click in the air was already canceled;
            // both must be refused.
            assertTrue(id, post(air) && post(block));
            assertEquals(EnumActionResult.FAIL, air.getCancellationResult());
            assertEquals(EnumActionResult.FAIL, block.getCancellationResult());
            // The held stack is the same object with an unchanged tag and count 1: the refusal
            // neither replaces, consumes nor edits the kit.
            assertSame(kit, p.func_184614_ca());
            assertEquals(tag, kit.func_77978_p());
            assertEquals(1, kit.func_190916_E());
        }
        // Two refusals per kit, one message each, four in all.
        assertEquals(Arrays.asList("projectpower.retired.use_disabled", "projectpower.retired.use_disabled",
            "projectpower.retired.use_disabled", "projectpower.retired.use_disabled"), p.said);
        Player creative = new Player(GameType.CREATIVE);
        creative.func_184611_a(EnumHand.MAIN_HAND, Host.stack("forestry:kit_pickaxe", 1, 0));
        p.func_184611_a(EnumHand.MAIN_HAND, Host.stack("minecraft:stick", 1, 0));
        // Neither a creative player holding a kit nor a survival player holding a stick is
        // refused; the || posts the second event only when the first was not canceled.
        assertFalse(post(new RightClickItem(creative, EnumHand.MAIN_HAND)) || post(new RightClickItem(p, EnumHand.MAIN_HAND)));
    }

    @Test public void mailBlocksItemsAndCarriersAreClosed() {
        Player p = new Player(GameType.SURVIVAL);
        Player creative = new Player(GameType.CREATIVE);
        for (String id : new String[] {"forestry:mailbox", "forestry:trade_station"}) {
            // Both blocks use the same cell, the trade station replacing the mailbox.
            BlockPos pos = place(id, 30, 100, 30);
            RightClickBlock e = click(p, pos);
            // A survival click is canceled with FAIL, while the creative click on the same block
            // passes.
            assertTrue(id, post(e));
            assertEquals(EnumActionResult.FAIL, e.getCancellationResult());
            assertFalse(id, post(click(creative, pos)));
        }
        for (String id : new String[] {"forestry:letters", "forestry:catalogue"}) {
            p.func_184611_a(EnumHand.MAIN_HAND, Host.stack(id, 1, 0));
            creative.func_184611_a(EnumHand.MAIN_HAND, Host.stack(id, 1, 0));
            // Letters and catalogue are refused in the hand for survival only.
            assertTrue(id, post(new RightClickItem(p, EnumHand.MAIN_HAND)));
            assertFalse(id, post(new RightClickItem(creative, EnumHand.MAIN_HAND)));
        }
        // Two blocks and two items, one message each.
        assertEquals(4, p.said.stream().filter("projectpower.utility.mail_disabled"::equals).count());
        // Creative players get no message at all.
        assertTrue(creative.said.isEmpty());
        // Forestry's post office hands letters to these carriers: they refuse and deliver nothing.
        IPostRegistry mail = PostManager.postRegistry;
        // A named trade-station address and the survival player's own address, from its profile.
        IMailAddress trader = mail.getMailAddress("station"), player = mail.getMailAddress(p.func_146103_bH());
        // An empty entry for the station, so the final check can see that no letter was added to
        // it.
        PostRegistry.cachedTradeStations.put(trader, new ArrayList<>());
        for (IMailAddress to : new IMailAddress[] {player, trader}) {
            ItemStack letter = mail.createLetterStack(mail.createLetter(player, to));
            // Each letter from the player goes to the carrier registered for the recipient's
            // address type and must come back NOT_MAILABLE.
            assertSame(EnumDeliveryState.NOT_MAILABLE, mail.getRegisteredCarriers().get(to.getType()).deliverLetter(world, new PostOffice(), to, letter, true));
        }
        // No carriers are registered beyond the two used above.
        assertEquals(2, mail.getRegisteredCarriers().size());
        // Delivery created no post-office box for the player and left the station's list empty.
        assertFalse(PostRegistry.cachedPOBoxes.containsKey(player));
        assertTrue(PostRegistry.cachedTradeStations.get(trader).isEmpty());
    }

    @Test public void blockedLootMobEquipmentAndSalesAreStripped() {
        // Chest loot the pack's mods add: the bronze tool and the retired kit are gone at load,
        // a policy material with metadata is filtered when the chest is rolled.
        LootTable dungeon = world.func_184146_ak().func_186521_a(new ResourceLocation("minecraft:chests/simple_dungeon"));
        // The pool named pack holds the mods' dungeon entries: the bronze pickaxe and kit entries
        // must already be gone, while the Thermal material entry stays in and is only filtered
        // when rolled.
        LootPool pack = dungeon.getPool("pack");
        assertTrue(pack.getEntry("ic2:bronze_pickaxe") == null && pack.getEntry("forestry:kit_pickaxe") == null && pack.getEntry("thermalfoundation:material") != null);
        List<String> rolled = new ArrayList<>();
        // A fixed seed makes the 200 rolls repeatable.
        Random random = new Random(7);
        for (int i = 0; i < 200; i++)
            for (ItemStack s : dungeon.func_186462_a(random, new LootContext.Builder(world).func_186471_a()))
                rolled.add(s.func_77973_b().getRegistryName() + "@" + s.func_77960_j());
        // Bread shows that the rolls produced loot, so the next check is not passing on empty
        // results.
        assertTrue(rolled.contains("minecraft:bread@0"));
        // No stack from the three mods survives the rolls, although the Thermal entry is still in
        // the pool.
        assertFalse(rolled.toString(), rolled.stream().anyMatch(r -> r.startsWith("ic2:") || r.startsWith("forestry:") || r.startsWith("thermalfoundation:")));

        // Natural equipment drops go, picked-up equipment (chance above 1) and player drops stay.
        EntityZombie zombie = new EntityZombie(world);
        ItemStack pick = Host.stack("ic2:bronze_pickaxe", 1, 0), plate = Host.stack("ic2:bronze_chestplate", 1, 0);
        zombie.func_184201_a(EntityEquipmentSlot.MAINHAND, pick);
        zombie.func_184201_a(EntityEquipmentSlot.CHEST, plate);
        // Both equipped items count as natural equipment and are removed; the flesh is not
        // equipment and stays.
        assertEquals(Arrays.asList("minecraft:rotten_flesh"), drops(zombie, pick, plate, Host.stack("minecraft:rotten_flesh", 1, 0)));
        zombie.func_184642_a(EntityEquipmentSlot.MAINHAND, 2F);
        // With the main-hand chance at 2 the pickaxe survives, while the chest plate is still
        // stripped.
        assertEquals(Arrays.asList("ic2:bronze_pickaxe"), drops(zombie, pick, plate));
        Player dead = new Player(GameType.SURVIVAL);
        dead.func_184611_a(EnumHand.MAIN_HAND, pick);
        // A player's drops are left alone even when they match the held item.
        assertEquals(Arrays.asList("ic2:bronze_pickaxe"), drops(dead, pick));
        // No drops leaves nothing to strip, and the empty list is returned unchanged.
        assertEquals(Arrays.asList(), drops(zombie));

        // Villagers: blocked sales go when right-clicked; one left with none is not opened.
        Player p = new Player(GameType.SURVIVAL);
        EntityVillager trackman = villager("railcraft:trackman");
        // A trackman whose sales are all allowed is not canceled and keeps its rail.
        assertFalse(post(new EntityInteract(p, EnumHand.MAIN_HAND, trackman)));
        assertEquals(Arrays.asList("minecraft:rail"), sales(trackman));
        // A test career whose only sale is the blocked bore, priced from 20 to 30.
        Host.career("test:borer", "borer", new ListItemForEmeralds(Host.stack("railcraft:bore", 1, 0), new PriceInfo(20, 30)));
        EntityVillager borer = villager("test:borer");
        // The bore is still on sale before any interaction, so stripping happens on right-click,
        // not when the villager is created.
        assertEquals(Arrays.asList("railcraft:bore"), sales(borer));
        // With every sale stripped the interaction is canceled, so the trade screen is not opened.
        assertTrue(post(new EntityInteract(p, EnumHand.MAIN_HAND, borer)));
        assertEquals(Arrays.asList(), sales(borer));
        // Only the borer produced a message.
        assertEquals(Arrays.asList("projectpower.trade.none"), p.said);
    }

    /**
     * Wraps a copy of each stack in a new item entity at 0, 100, 0, posts a drops event for the
     * mob with looting 0 and recently hit set, then lists the registry ids still in the list.
     * Guards remove entries from the very list posted, so whatever is gone from the result was
     * stripped.
     */
    private static List<String> drops(net.minecraft.entity.EntityLivingBase mob, ItemStack... stacks) {
        List<EntityItem> drops = new ArrayList<>();
        for (ItemStack s : stacks) drops.add(new EntityItem(world, 0, 100, 0, s.func_77946_l()));
        post(new LivingDropsEvent(mob, DamageSource.field_76377_j, drops, 0, true));
        List<String> ids = new ArrayList<>();
        for (EntityItem d : drops) ids.add(d.func_92059_d().func_77973_b().getRegistryName().toString());
        return ids;
    }

    /**
     * A plain villager given the profession registered under that name through Host.
     */
    private static EntityVillager villager(String profession) {
        EntityVillager v = new EntityVillager(world);
        v.setProfession(Host.profession(profession));
        return v;
    }

    /**
     * Output item ids of the villager's recipe list, asked for with no player.
     */
    private static List<String> sales(EntityVillager v) {
        List<String> ids = new ArrayList<>();
        for (MerchantRecipe r : v.func_70934_b(null)) ids.add(r.func_77397_d().func_77973_b().getRegistryName().toString());
        return ids;
    }

    @Test public void plantFibreIsWashedOnlyInReachOfWaterWithRoom() {
        Player p = new Player(GameType.SURVIVAL);
        p.func_70080_a(40.5, 100, 40.5, 0, 0);
        ItemStack fibre = Host.stack("contenttweaker:plant_fibre", 64, 0);
        p.func_184611_a(EnumHand.MAIN_HAND, fibre);
        // Water at 40, 101, 42 lies within reach of the player's spot; the same water 4 blocks
        // further along z does not.
        BlockPos water = new BlockPos(40, 101, 42);
        world.func_180501_a(water, Blocks.field_150355_j.func_176223_P(), 3);
        RightClickItem e = new RightClickItem(p, EnumHand.MAIN_HAND);
        assertTrue(post(e));
        // The first wash is a canceled click that reports SUCCESS.
        assertEquals(EnumActionResult.SUCCESS, e.getCancellationResult());
        p.func_70095_a(true);
        assertTrue(post(new RightClickItem(p, EnumHand.MAIN_HAND)));
        // After two washes the stack has gone from 64 to 47, a loss of 17, and exactly 17 washed
        // fibre sit in slot 1.
        assertEquals(47, fibre.func_190916_E());
        assertEquals("contenttweaker:washed_fibre", p.field_71071_by.field_70462_a.get(1).func_77973_b().getRegistryName().toString());
        assertEquals(17, p.field_71071_by.field_70462_a.get(1).func_190916_E());
        // Out of reach: the ray of 4.5 from the eyes ends before the water.
        world.func_175698_g(water);
        world.func_180501_a(water.func_177982_a(0, 0, 4), Blocks.field_150355_j.func_176223_P(), 3);
        // With the water out of reach the click passes untouched.
        assertFalse(post(new RightClickItem(p, EnumHand.MAIN_HAND)));
        // Another water block state is placed back at the near spot; the final click shows that it
        // counts for washing.
        world.func_180501_a(water, Blocks.field_150358_i.func_176223_P(), 3);
        // A full inventory has no room for washed fibre.
        for (int i = 1; i < 36; i++) p.field_71071_by.field_70462_a.set(i, Host.stack("minecraft:cobblestone", 64, 0));
        assertFalse(post(new RightClickItem(p, EnumHand.MAIN_HAND)));
        // With no room nothing is washed and the fibre stays at 47.
        assertEquals(47, fibre.func_190916_E());
        // Emptying slot 1 makes room again.
        p.field_71071_by.field_70462_a.set(1, ItemStack.field_190927_a);
        // Clicking the water block itself, on its north face, also washes.
        assertTrue(post(new RightClickBlock(p, EnumHand.MAIN_HAND, water, EnumFacing.NORTH, Vec3d.field_186680_a)));
        // This wash takes 16 fibre, 47 − 31.
        assertEquals(31, fibre.func_190916_E());
    }

    /**
     * Posts the pre-formation event at the origin with an IE tool stack; true means the guard
     * stopped the formation.
     */
    private static boolean form(Player p, IMultiblock multiblock) {
        return post(new MultiblockFormEvent.Pre(p, multiblock, BlockPos.field_177992_a, Host.stack("immersiveengineering:tool", 1, 0)));
    }

    @Test public void excavatorNeedsCoreAndAssemblerNeverForms() {
        Player p = new Player(GameType.SURVIVAL), creative = new Player(GameType.CREATIVE);
        // Without the core a survival player can form neither the excavator nor the bucket wheel,
        // one message each.
        assertTrue(form(p, MultiblockExcavator.instance) && form(p, MultiblockBucketWheel.instance));
        assertEquals(2, p.said.size());
        // Creative forming of the excavator and any forming of the metal press are never refused.
        assertFalse(form(creative, MultiblockExcavator.instance) || form(p, MultiblockMetalPress.instance));
        // A core in slot 0 of field_184439_c is enough for the bucket wheel.
        p.field_71071_by.field_184439_c.set(0, Host.stack("contenttweaker:industrial_core", 1, 0));
        assertFalse(form(p, MultiblockBucketWheel.instance));
        p.field_71071_by.field_184439_c.set(0, ItemStack.field_190927_a);
        // Moved to slot 30 of the main inventory, the core still counts, here for the excavator.
        p.field_71071_by.field_70462_a.set(30, Host.stack("contenttweaker:industrial_core", 1, 0));
        assertFalse(form(p, MultiblockExcavator.instance));
        // The assembler is refused for everyone, creative included.
        assertTrue(form(p, MultiblockAssembler.instance) && form(creative, MultiblockAssembler.instance));
        // Its message follows the two earlier core messages, at index 2.
        assertEquals("projectpower.machine_role.ae2", p.said.get(2));
        assertEquals(Arrays.asList("projectpower.machine_role.ae2"), creative.said);
        // The post-formation event is never canceled, even for the assembler.
        assertFalse(post(new MultiblockFormEvent.Post(p, MultiblockAssembler.instance, BlockPos.field_177992_a, ItemStack.field_190927_a)));
    }
}
