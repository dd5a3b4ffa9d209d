/*
 * Audits villager trade filtering and scrapbox drop weights, then saves the results as JSON
 * evidence. run walks every registered profession, career, trade level and trade factory and
 * samples each factory with 100 seeded Random instances. It classifies every generated offer with
 * blocked and hands each sampled list to filteredUnchanged, which runs
 * ProgressionGuard.filterOffers and checks that it only removed offers. It then checks a
 * hand-built legacy list and a few natural items, and compares the scrapbox manager's getDrops
 * probabilities with the raw weights from ScrapboxPolicy. Any failed check throws, so the report
 * file and the chat summary appear only when every check passes.
 */
package ru.lorreno.power;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.VillagerRegistry;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

public final class TradeAudit {
    /**
     * Every audit assertion goes through here; run catches the IllegalStateException and turns it
     * into a CommandException that carries the reason.
     */
    private static void check(boolean ok, String reason) { if (!ok) throw new IllegalStateException(reason); }
    /**
     * Builds the name@N text used in messages, in the exercised set and in run's required-sale
     * list; an empty stack gives the literal text empty.
     */
    private static String ref(ItemStack stack) { return stack.func_190926_b() ? "empty" : stack.func_77973_b().getRegistryName() + "@" + stack.func_77960_j(); }
    /**
     * Builds a JSON-ready row for a stack with its item reference and count, plus the NBT string
     * only when the stack has a tag; the LinkedHashMap keeps the keys in that order in the report.
     */
    private static Map<String, Object> stack(ItemStack stack) {
        Map<String, Object> row = new LinkedHashMap<String, Object>(); row.put("item", ref(stack)); row.put("count", stack.func_190916_E());
        if (stack.func_77942_o()) row.put("nbt", stack.func_77978_p().toString()); return row;
    }
    /**
     * An empty output is never blocked; otherwise the three policies are tried in order and the
     * first true result decides, so the later ones are not called.
     */
    private static boolean blocked(ItemStack sold) { return !sold.func_190926_b() && (ProgressionGuard.blocked(sold.func_77973_b()) || TradePolicy.blockedSale(sold) || RetiredPolicy.retired(sold)); }

    /**
     * Checks that the guard only deletes offers. Before filtering it stores an NBT snapshot of
     * each offer, keyed by object, and counts the outputs that blocked flags. After filtering, the
     * removed count must equal that number, and each survivor must be an original object with an
     * unchanged snapshot and an unblocked output. Example: four offers with one blocked require
     * filterOffers to return 1 and leave three untouched objects.
     */
    private static void filteredUnchanged(MerchantRecipeList offers) {
        // Identity keys keep two equal-looking offers apart and make a replaced copy fail the
        // containsKey test.
        Map<MerchantRecipe, NBTTagCompound> before = new IdentityHashMap<MerchantRecipe, NBTTagCompound>();
        int expectedRemoved = 0;
        for (MerchantRecipe offer : offers) {
            NBTTagCompound snapshot = offer.func_77395_g().func_74737_b();
            before.put(offer, snapshot);
            // Counted before filtering, so it is an independent expectation for filterOffers'
            // return value.
            if (blocked(offer.func_77397_d())) expectedRemoved++;
        }
        int removed = ProgressionGuard.filterOffers(offers);
        check(removed == expectedRemoved, "Guard removed the wrong number of sale outputs: " + removed + "/" + expectedRemoved);
        for (MerchantRecipe offer : offers) {
            check(before.containsKey(offer), "Guard invented a new offer");
            NBTTagCompound current = offer.func_77395_g();
            check(before.get(offer).equals(current), "Guard changed a retained trade's price/count/NBT/uses");
            check(!blocked(offer.func_77397_d()), "Guard retained manufactured output " + ref(offer.func_77397_d()));
        }
        // This pass also covers offers no longer in the list, so a guard that edits an offer
        // before dropping it still fails.
        for (Map.Entry<MerchantRecipe, NBTTagCompound> entry : before.entrySet()) {
            NBTTagCompound current = entry.getKey().func_77395_g();
            check(entry.getValue().equals(current), "Guard mutated an existing offer instead of removing it");
        }
    }

    /**
     * Runs the full audit against the given server world and reports to sender; any exception,
     * including a failed check, is rethrown as a CommandException whose message includes the
     * cause.
     */
    @SuppressWarnings("unchecked")
    public static void run(WorldServer world, ICommandSender sender) throws CommandException {
        try {
            // Career and trade lists are read through ReflectionHelper; if a field is missing this
            // throws and the audit fails.
            Field careerField = ReflectionHelper.findField(VillagerRegistry.VillagerProfession.class, "careers");
            Field tradeField = ReflectionHelper.findField(VillagerRegistry.VillagerCareer.class, "trades");
            int careers = 0, levels = 0, factories = 0, samples = 0, removed = 0, retained = 0;
            // TreeSets keep the profession names and the exercised references sorted in the
            // report.
            Set<String> professions = new TreeSet<String>(), exercised = new TreeSet<String>();
            // Keyed by factory path plus offer NBT text, so each distinct offer per factory is
            // recorded once, in the order it was first found.
            Map<String, Map<String, Object>> facts = new LinkedHashMap<String, Map<String, Object>>();
            for (VillagerRegistry.VillagerProfession profession : ForgeRegistries.VILLAGER_PROFESSIONS) {
                professions.add(profession.getRegistryName().toString());
                // A throwaway villager per profession gets the profession and a func_70934_b(null)
                // call before the careers are walked; it is not used afterwards.
                EntityVillager warmup = new EntityVillager(world); warmup.setProfession(profession); warmup.func_70934_b(null);
                for (VillagerRegistry.VillagerCareer career : (List<VillagerRegistry.VillagerCareer>) careerField.get(profession)) {
                    careers++; List<List<EntityVillager.ITradeList>> allLevels = (List<List<EntityVillager.ITradeList>>) tradeField.get(career);
                    // Levels are zero-based here but reported one-based, so index 0 appears as
                    // level1 in the context string.
                    for (int level = 0; level < allLevels.size(); level++) {
                        levels++; List<EntityVillager.ITradeList> factoryLevel = allLevels.get(level);
                        factories += factoryLevel.size();
                        for (int factoryIndex = 0; factoryIndex < factoryLevel.size(); factoryIndex++) {
                            EntityVillager.ITradeList factory = factoryLevel.get(factoryIndex);
                            String context = profession.getRegistryName() + "/" + career.getName() + "/level" + (level + 1) + "/factory" + factoryIndex;
                            // Seeds run from 112204 to 112303, so the samples and the recorded
                            // facts are the same on every run; for example, i = 3 uses seed
                            // 112207.
                            for (int i = 0; i < 100; i++) {
                                // A fresh villager and offer list per sample keeps earlier samples
                                // from affecting the factory's output.
                                EntityVillager villager = new EntityVillager(world); villager.setProfession(profession);
                                MerchantRecipeList offers = new MerchantRecipeList(); factory.func_190888_a(villager, offers, new Random(112204L + i));
                                samples++;
                                for (MerchantRecipe offer : offers) {
                                    ItemStack sold = offer.func_77397_d(); boolean prevent = blocked(sold);
                                    // These tallies are taken before filteredUnchanged runs on the
                                    // same list, so they count generated offers, not survivors.
                                    if (prevent) { removed++; exercised.add(ref(sold)); } else retained++;
                                    NBTTagCompound snapshot = offer.func_77395_g();
                                    String signature = context + "/" + snapshot;
                                    // Only the first seed that produces a given offer is kept, as
                                    // firstObservedSeed.
                                    if (!facts.containsKey(signature)) {
                                        Map<String, Object> row = new LinkedHashMap<String, Object>(); row.put("career", context); row.put("nativeFactory", factory.getClass().getName());
                                        row.put("firstObservedSeed", 112204L + i); row.put("blocked", prevent);
                                        row.put("buy", stack(offer.func_77394_a())); row.put("secondBuy", stack(offer.func_77396_b())); row.put("sell", stack(sold));
                                        facts.put(signature, row);
                                    }
                                }
                                // Each sampled list is also filtered for real, testing the guard
                                // against that factory's actual output.
                                filteredUnchanged(offers);
                            }
                        }
                    }
                }
            }
            // Each listed reference, in ref's name@N form, must have appeared as a blocked sale in
            // some sample, or the audit fails.
            for (String required : new String[]{"mekanism:ingot@4", "thermalfoundation:material@288", "forestry:apiary@0", "railcraft:bore@0"}) check(exercised.contains(required), "Native trade audit did not exercise important sale " + required);
            // Requires sampling to hit both outcomes, so a policy that flags every offer, or none,
            // cannot pass.
            check(retained > 0 && removed > 0, "Native factory audit did not cover both retained and removed offers");

            // Hand-built list of buyingIron followed by five offers built from PlatePolicy.stack
            // items; the check after filtering requires all five to be removed and buyingIron to
            // remain as the same object.
            MerchantRecipeList legacy = new MerchantRecipeList();
            MerchantRecipe buyingIron = new MerchantRecipe(new ItemStack(Items.field_151042_j, 9), new ItemStack(Items.field_151166_bC));
            legacy.add(buyingIron);
            // These strings use PlatePolicy.stack's colon form, not ref's name@N form.
            for (String item : new String[]{"mekanism:ingot:4", "thermalfoundation:material:288", "forestry:apiary", "railcraft:bore", "appliedenergistics2:material:24"}) {
                legacy.add(new MerchantRecipe(new ItemStack(Items.field_151166_bC, 32), PlatePolicy.stack(item)));
            }
            filteredUnchanged(legacy);
            check(legacy.size() == 1 && legacy.get(0) == buyingIron, "Legacy output filter changed a player-to-villager material sale");
            // Each item listed here must not be blocked by TradePolicy.blockedSale.
            for (String natural : new String[]{"minecraft:bread", "minecraft:iron_ore", "minecraft:diamond", "forestry:bee_combs"}) check(!TradePolicy.blockedSale(PlatePolicy.stack(natural)), "Natural/food/raw ore was accidentally blocked " + natural);

            // total sums the raw weights from ScrapboxPolicy.verify, and each drop's expected
            // probability is weight / total; for example, raw weights 2 and 6 give 0.25 and 0.75.
            List<Map<String, Object>> scrapFacts = new ArrayList<Map<String, Object>>(); float total = 0F;
            List<ScrapboxPolicy.Drop> drops = ScrapboxPolicy.verify();
            for (ScrapboxPolicy.Drop drop : drops) total += drop.weight;
            // getDrops is looked up and invoked reflectively on the manager's runtime class, and
            // the result is cast unchecked to an ItemStack-to-Float map.
            Map<ItemStack, Float> nativeDrops = (Map<ItemStack, Float>) ScrapboxPolicy.manager().getClass().getMethod("getDrops").invoke(ScrapboxPolicy.manager());
            // The sizes must match first, so an extra native entry fails even when every policy
            // drop is found.
            check(nativeDrops.size() == drops.size(), "Native scrapbox public probability table lost a drop entry");
            for (ScrapboxPolicy.Drop drop : drops) {
                boolean found = false;
                for (Map.Entry<ItemStack, Float> nativeDrop : nativeDrops.entrySet()) {
                    // Probabilities are compared as float bit patterns, so the native value must
                    // equal weight / total exactly; any rounding difference fails the check.
                    if (ItemStack.func_77989_b(drop.item, nativeDrop.getKey()) && Float.floatToIntBits(nativeDrop.getValue()) == Float.floatToIntBits(drop.weight / total)) { found = true; break; }
                }
                check(found, "Native getDrops probability disagrees with preserved raw weight " + ref(drop.item));
                Map<String, Object> row = stack(drop.item); row.put("rawWeight", drop.weight); row.put("probability", drop.weight / total); scrapFacts.add(row);
            }
            // The report is built only after all checks pass, so status and the two preserved
            // flags are constants here.
            Map<String, Object> evidence = new LinkedHashMap<String, Object>(); evidence.put("status", "passed"); evidence.put("capturedAtUtc", Instant.now().toString());
            evidence.put("canonicalResourceFamilies", TradePolicy.resourceFamilies()); evidence.put("professions", professions); evidence.put("careers", careers);
            evidence.put("levels", levels); evidence.put("factories", factories); evidence.put("samples", samples); evidence.put("blockedOffers", removed);
            evidence.put("retainedOffers", retained); evidence.put("blockedSellReferences", exercised); evidence.put("nativePriceExamples", facts.values());
            evidence.put("legacyOffersPreserved", true); evidence.put("scrapboxManagerIdentityAndRawWeightsPreserved", true);
            evidence.put("scrapboxRemovedTools", ScrapboxPolicy.removedTools); evidence.put("scrapboxNormalizedMaterials", ScrapboxPolicy.normalizedMaterials); evidence.put("scrapboxDrops", scrapFacts);
            // Free-text scope statement, stored as it stands in the report.
            evidence.put("limits", "100 fixed seeds per registered native villager factory; custom merchant entities and later injected factories are not exercised. LootEntryItem metadata is conservatively guarded at item level; scripted/other loot entry types are not proved by this audit. No spawned villagers, player inventories or world blocks changed. Native map/survey factories can allocate world saved data: run in the controlled test world only.");
            // Written to trade-audit.json relative to the working directory as pretty-printed
            // UTF-8 JSON, replacing any existing file.
            Files.write(Paths.get("trade-audit.json"), new GsonBuilder().setPrettyPrinting().create().toJson(evidence).getBytes(StandardCharsets.UTF_8));
            // The chat summary repeats the counters; the scrapbox figure is the number of policy
            // drops checked.
            sender.func_145747_a(new TextComponentString("[packaudit] trades PASS: " + careers + " careers, " + factories + " factories, " + samples + " samples; removed=" + removed + ", retained=" + retained + "; original/legacy costs preserved; scrapbox raw weights/counts/NBT checked=" + drops.size()));
        } catch (Exception error) { throw new CommandException("[packaudit] trades FAILED: " + error); }
    }
}
