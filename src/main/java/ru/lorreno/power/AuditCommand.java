/*
 * Runs a server command that hands its single argument to a named audit routine; the default
 * "guards" audit runs its own checks in a fixed order. It samples chest loot tables, then every
 * registered villager trade factory, then start-stage gating on a fake player, then mob drops.
 * Each check throws CommandException at its first violation, so later checks and every success
 * message only run once the earlier ones pass. Fixed seeds make the loot and trade samples repeat
 * from run to run. JSON evidence goes to files in the working directory.
 */
package ru.lorreno.power;

import com.google.gson.GsonBuilder;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
import java.util.UUID;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.LootTableList;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.VillagerRegistry;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

import ru.lorreno.power.energy.PowerAudit;

public final class AuditCommand extends CommandBase {
    @Override public String func_71517_b() { return "packaudit"; }
    /**
     * The usage string is also the message of the WrongUsageException thrown when the argument
     * list matches no branch.
     */
    @Override public String func_71518_a(ICommandSender sender) { return "/packaudit guards|utilities|machines|trades|littletiles|advancements|retired|ic2speed|primitive|power|materials|plates|upgrades|production|assembly|beta|ieera"; }
    @Override public int func_82362_a() { return 4; }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // Each branch needs exactly one argument and matches it case-sensitively with equals. Most
        // routines receive the world returned by server.func_71218_a(0), the same world the guards
        // audit samples below.
        if (args.length == 1 && args[0].equals("beta")) { BetaAudit.run(server.func_71218_a(0), sender); return; }
        if (args.length == 1 && args[0].equals("ieera")) { IeEraAudit.run(server, sender); return; }
        if (args.length == 1 && args[0].equals("utilities")) { UtilityAudit.run(server.func_71218_a(0), sender); return; }
        if (args.length == 1 && args[0].equals("trades")) { TradeAudit.run(server.func_71218_a(0), sender); return; }
        if (args.length == 1 && args[0].equals("littletiles")) { LittleTilesAudit.run(server.func_71218_a(0), sender); return; }
        if (args.length == 1 && args[0].equals("retired")) { RetiredAudit.run(sender); return; }
        if (args.length == 1 && args[0].equals("ic2speed")) { IC2SpeedAudit.run(server.func_71218_a(0), sender); return; }
        if (args.length == 1 && args[0].equals("machines")) { MachineRoleAudit.run(server.func_71218_a(0), sender); return; }
        if (args.length == 1 && args[0].equals("advancements")) {
            try {
                // The result map is written as pretty-printed JSON to advancement-audit.json in
                // the working directory, replacing any earlier file. Any exception from the audit
                // or the write becomes a CommandException carrying its text, so the fixed success
                // message is sent only after the file exists.
                java.util.Map<String, Object> result = AdvancementCompat.audit();
                Files.write(Paths.get("advancement-audit.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(result)
                        .getBytes(StandardCharsets.UTF_8));
                sender.func_145747_a(new net.minecraft.util.text.TextComponentString(
                    "[packaudit] advancements passed: 32 native templates, safe publication, repeat/custom preservation and path refusals"));
            } catch (Exception error) {
                throw new CommandException("[packaudit] advancements FAILED: " + error.toString());
            }
            return;
        }
        if (args.length == 1 && args[0].equals("assembly")) { AssemblyAudit.start(server.func_71218_a(0), sender); return; }
        if (args.length == 1 && args[0].equals("primitive")) { PrimitiveAudit.run(server, sender); return; }
        // The -clean variants only call the fixture cleanup and send nothing back to the sender.
        if (args.length == 1 && args[0].equals("production-clean")) { ProductionAudit.cleanFixture(server.func_71218_a(0)); return; }
        if (args.length == 1 && args[0].equals("upgrades")) { UpgradeAudit.run(server, sender); return; }
        if (args.length == 1 && args[0].equals("production")) { ProductionAudit.start(server.func_71218_a(0), sender); return; }
        if (args.length == 1 && args[0].equals("plates")) { PlateAudit.run(server, sender); return; }
        if (args.length == 1 && args[0].equals("power-clean")) { PowerAudit.cleanFixture(server.func_71218_a(0)); return; }
        if (args.length == 1 && args[0].equals("materials")) { MaterialsAudit.run(sender); return; }
        if (args.length == 1 && args[0].equals("resources")) { MaterialsAudit.runResources(sender); return; }
        if (args.length == 1 && args[0].equals("gears")) { GearAudit.run(server, sender); return; }
        if (args.length == 1 && args[0].equals("steel")) { SteelAudit.run(sender); return; }
        if (args.length == 1 && args[0].equals("power")) { PowerAudit.start(server.func_71218_a(0), sender); return; }
        // Anything other than exactly one argument equal to guards, including no arguments at all,
        // ends here with the usage message; everything after this line is the guards audit.
        if (args.length != 1 || !args[0].equals("guards")) throw new WrongUsageException(func_71518_a(sender));
        WorldServer world = server.func_71218_a(0);
        LootContext context = new LootContext.Builder(world).func_186471_a();
        // A single fixed-seed Random is shared across all tables, so each table's draws depend on
        // how many draws earlier tables used, but a whole run repeats exactly.
        Random random = new Random(112_204L);
        int tables = 0; int stacks = 0; int removedTrades = 0;
        for (ResourceLocation id : LootTableList.func_186374_a()) {
            // Only tables whose path starts with chests/ are sampled and counted; a table with
            // path entities/zombie, for example, is skipped.
            if (!id.func_110623_a().startsWith("chests/")) continue;
            LootTable table = world.func_184146_ak().func_186521_a(id);
            tables++;
            // Each table is rolled 100 times. The first stack rejected by any of the three
            // policies aborts the audit and names that table's id.
            for (int i = 0; i < 100; i++) {
                for (ItemStack stack : table.func_186462_a(random, context)) {
                    stacks++;
                    if (ProgressionGuard.blocked(stack.func_77973_b())
                        || TradePolicy.blockedSale(stack)
                        || RetiredPolicy.retired(stack)) {
                        throw new CommandException("Blocked resource remains in loot: " + id);
                    }
                }
            }
        }
        int careers = 0, levels = 0, factories = 0, tradeSamples = 0;
        java.util.Set<String> professions = new java.util.TreeSet<>();
        java.util.Map<String, Integer> retainedSales = new java.util.TreeMap<>();
        try {
            // The private careers and trades lists are read by reflection. A missing field fails
            // here and is reported through the catch at the end of the block.
            java.lang.reflect.Field careerField = ReflectionHelper.findField(
                VillagerRegistry.VillagerProfession.class, "careers");
            java.lang.reflect.Field tradeField = ReflectionHelper.findField(
                VillagerRegistry.VillagerCareer.class, "trades");
            for (VillagerRegistry.VillagerProfession profession: ForgeRegistries.VILLAGER_PROFESSIONS) {
                professions.add(profession.getRegistryName().toString());
                EntityVillager warmup = new EntityVillager(world);
                warmup.setProfession(profession);
                warmup.func_70934_b(null);
                @SuppressWarnings("unchecked") java.util.List<VillagerRegistry.VillagerCareer> allCareers =
                    (java.util.List<VillagerRegistry.VillagerCareer>) careerField.get(profession);
                for (VillagerRegistry.VillagerCareer career: allCareers) {
                    careers++;
                    @SuppressWarnings("unchecked") java.util.List<java.util.List<EntityVillager.ITradeList>> allLevels =
                        (java.util.List<java.util.List<EntityVillager.ITradeList>>) tradeField.get(career);
                    for (java.util.List<EntityVillager.ITradeList> factoryLevel: allLevels) {
                        // levels counts trade levels and factories counts the factories inside
                        // them. A career with 3 levels of 2 factories each adds 3 and 6.
                        levels++; factories += factoryLevel.size();
                        for (EntityVillager.ITradeList factory: factoryLevel) {
                            // Each factory runs 100 times on a fresh villager with its own seed,
                            // 112204 plus i. The samples therefore do not depend on order, and one
                            // failing seed can be rerun alone.
                            for (int i = 0; i < 100; i++) {
                                EntityVillager villager = new EntityVillager(world);
                                villager.setProfession(profession);
                                MerchantRecipeList offers = new MerchantRecipeList();
                                factory.func_190888_a(
                                    villager, offers, new Random(112_204L + i));
                                tradeSamples++;
                                // filterOffers returns a count that is summed as removed trades.
                                // Only the offers left after filtering are checked against the
                                // three policies below.
                                removedTrades += ProgressionGuard.filterOffers(offers);
                                for (MerchantRecipe recipe: offers) {
                                    ItemStack sold = recipe.func_77397_d();
                                    if (ProgressionGuard.blocked(sold.func_77973_b())
                                        || TradePolicy.blockedSale(sold)
                                        || RetiredPolicy.retired(sold)) {
                                        throw new CommandException(
                                            "Blocked resource remains in modded career: "
                                                + profession.getRegistryName().toString() + "/"
                                                + career.getName());
                                    }
                                    // Surviving sales are tallied by registry name, then "@", then
                                    // the value of func_77960_j(). A key that appears in 5 samples
                                    // maps to 5.
                                    String ref = sold.func_77973_b().getRegistryName()
                                        + "@" + sold.func_77960_j();
                                    retainedSales.put(ref, retainedSales.getOrDefault(ref, 0) + 1);
                                }
                            }
                        }
                    }
                }
            }
            // LinkedHashMap keeps the JSON keys in insertion order. The TreeSet and TreeMap make
            // professions and sale references appear sorted, which keeps files from different runs
            // comparable.
            java.util.Map<String, Object> evidence = new java.util.LinkedHashMap<>();
            evidence.put("status", "passed");
            evidence.put("capturedAtUtc", java.time.Instant.now().toString());
            evidence.put("professions", professions);
            evidence.put("careers", careers);
            evidence.put("levels", levels);
            evidence.put("tradeFactories", factories);
            evidence.put("tradeSamples", tradeSamples);
            evidence.put("retainedSellReferences", retainedSales);
            evidence.put("removedToolTrades", removedTrades);
            evidence.put("limitations", "100 deterministic seeds per registered trade factory; no player inventories, custom merchant entities or unregistered runtime-injected trade factories.");
            Files.write(Paths.get("guard-careers-audit.json"), new GsonBuilder().setPrettyPrinting().create().toJson(evidence).getBytes(StandardCharsets.UTF_8));
        } catch (Exception error) { throw new CommandException("Native profession audit failed: " + error); }
        // The audit fails if ProgressionGuard recorded no removed loot entries or filterOffers
        // removed no trades. A clean sample with zero removals would not show that the guards
        // acted.
        if (ProgressionGuard.removedEntries == 0 || removedTrades == 0) throw new CommandException("Guard audit did not exercise removals");
        // A fixed GameProfile gives every run the same fake player identity.
        FakePlayer fake = FakePlayerFactory.get(world, new GameProfile(
            UUID.fromString("1e2478e2-fb5a-4348-9085-8bb7976b36d6"), "[PackAudit]"));
        // Run the start-stage checks on a clean, non-creative fake player and restore its state afterwards
        NBTTagCompound before = fake.getEntityData().func_74737_b();
        boolean wasCreative = fake.field_71075_bZ.field_75098_d;
        try {
            fake.getEntityData().func_82580_o("PlayerPersisted");
            fake.field_71075_bZ.field_75098_d = false;
            // The assertions encode the expected gating. With no progress, none of the three
            // stations is usable. Crafting the crafting table unlocks only that table while the
            // furnace stays blocked. Crafting the furnace and the apiary then makes both usable.
            if (StartGuard.canUse(fake, "minecraft:crafting_table")
                    || StartGuard.canUse(fake, "minecraft:furnace")
                    || StartGuard.canUse(fake, "forestry:apiary")) {
                throw new CommandException("Found station bypasses initial crafting");
            }
            StartGuard.crafted(fake, "minecraft:crafting_table");
            if (!StartGuard.canUse(fake, "minecraft:crafting_table")
                    || StartGuard.canUse(fake, "minecraft:furnace")) {
                throw new CommandException("Wrong start-stage boundary");
            }
            StartGuard.crafted(fake, "minecraft:furnace");
            StartGuard.crafted(fake, "forestry:apiary");
            if (!StartGuard.canUse(fake, "minecraft:furnace")
                    || !StartGuard.canUse(fake, "forestry:apiary")) {
                throw new CommandException("Crafting stage did not unlock");
            }
        } finally {
            // Because the restore sits in finally, a failed assertion still returns the creative
            // flag and PlayerPersisted to their earlier values. The tag is removed first, so a
            // player that had no tag before ends with none.
            fake.field_71075_bZ.field_75098_d = wasCreative;
            fake.getEntityData().func_82580_o("PlayerPersisted");
            if (before.func_74764_b("PlayerPersisted")) {
                fake.getEntityData().func_74782_a("PlayerPersisted", before.func_74775_l("PlayerPersisted"));
            }
        }
        sender.func_145747_a(new net.minecraft.util.text.TextComponentString(
            "[packaudit] start stages passed: found stations blocked until crafted"));
        // The summary messages below are sent only if MobDropAudit.run returns normally; the
        // start-stage message has already gone out by then.
        MobDropAudit.run(world);
        sender.func_145747_a(new net.minecraft.util.text.TextComponentString(
            "[packaudit] mob equipment passed: natural blocked, player death/picked-up/ambiguous/cancelled returns preserved, unrelated loot unchanged"));
        // stacks counts every sampled item stack over all 100 rolls per table, not distinct items.
        // removedEntries is read from ProgressionGuard, while removedTrades is the local sum from
        // filterOffers.
        sender.func_145747_a(new net.minecraft.util.text.TextComponentString(
            "[packaudit] guards passed: " + tables + " chest tables, " + stacks + " sampled stacks, "
                + ProgressionGuard.removedEntries + " loot entries removed, "
                + removedTrades + " tool trades removed"));
        // professions.size() counts distinct registry names, because the set keeps no duplicates.
        sender.func_145747_a(new net.minecraft.util.text.TextComponentString(
            "[packaudit] native careers passed: " + professions.size() + " professions, "
                + careers + " careers, " + levels + " trade levels, "
                + tradeSamples + " factory samples"));
    }
}
