/*
 * Audits the pack's retirement policy from a command by probing the real registries and event bus
 * and failing at the first mismatch. run first takes a RetiredPolicy scan and asserts
 * classification cases. It then runs the probes in a fixed order: IC2 cable recipes rebuilt in
 * detached crafting grids, loot entries rolled raw and through ProgressionGuard, kit-use events
 * posted for a fake player, a locomotive grid, and a scan of every registered recipe's input cells
 * that reuses the scan's outputs. Each probe returns report rows that are only built after its
 * checks pass. run writes all of them to retired-audit.json and sends a one-line summary.
 */
package ru.lorreno.power;

import com.google.gson.GsonBuilder;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.LootEntryItem;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.conditions.RandomChance;
import net.minecraft.world.storage.loot.functions.LootFunction;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.ReflectionHelper;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Static helpers only; run is the one public method, and nativeInputs is package-visible.
 */
public final class RetiredAudit {
    /**
     * The single failure path for every probe: the message becomes part of the CommandException
     * text that run throws, so it names the failing case.
     */
    private static void check(boolean ok, String message) {
        if (!ok) throw new IllegalStateException(message);
    }

    /**
     * Builds a 3x3 crafting grid that is not bound to any player or block; the anonymous
     * container's one override returns false. Slots are indexed 0 to 8, and locomotiveCrafting and
     * opaqueCrafting fill them by index.
     */
    private static InventoryCrafting matrix() {
        return new InventoryCrafting(new Container() {
            @Override
            public boolean func_75145_c(EntityPlayer player) {
                return false;
            }
        }, 3, 3);
    }

    /**
     * Records a copy of each of the nine slots so that unchanged can later compare them slot by
     * slot, including empty ones.
     */
    private static ItemStack[] snapshot(InventoryCrafting matrix) {
        ItemStack[] saved = new ItemStack[9];
        for (int index = 0; index < 9; index++) saved[index] = matrix.func_70301_a(index).func_77946_l();
        return saved;
    }

    /**
     * Fails with the slot index on the first slot that no longer equals its saved copy. Callers
     * run it after each match or output call, to show that matching left the grid's stacks exactly
     * as they were.
     */
    private static void unchanged(InventoryCrafting matrix, ItemStack[] saved) {
        for (int index = 0; index < 9; index++) {
            check(ItemStack.func_77989_b(matrix.func_70301_a(index), saved[index]),
                    "Native crafting matcher changed detached input " + index);
        }
    }

    /**
     * Role equality used for recipe outputs: both stacks present and non-empty, with the same item
     * and the same damage value. Count and NBT are ignored, so a tagged and an untagged stack of
     * one item and damage count as one role.
     */
    private static boolean sameRole(ItemStack a, ItemStack b) {
        return a != null && b != null && !a.func_190926_b() && !b.func_190926_b()
                && a.func_77973_b() == b.func_77973_b() && a.func_77960_j() == b.func_77960_j();
    }

    /**
     * A looser role test for acquisition routes: the items must match, but damage is compared only
     * when it can carry meaning. The IC2 class lookup runs only for ic2 or gravisuite items,
     * because the && short-circuits. Without IC2, that lookup throws and the exception reaches
     * run. Example: an advanced RE battery at two charge levels matches, while thermalfoundation
     * material 128 and 129 do not.
     */
    private static boolean sameAcquisitionRole(ItemStack a, ItemStack b) throws ReflectiveOperationException {
        if (a == null || b == null || a.func_190926_b() || b.func_190926_b()
                || a.func_77973_b() != b.func_77973_b()) return false;
        ResourceLocation name = a.func_77973_b().getRegistryName();
        // IC2/GraviSuite electric items encode charge in damage, so damage does not distinguish roles
        boolean knownElectric = name != null && (("ic2".equals(name.func_110624_b())
                || "gravisuite".equals(name.func_110624_b()))
                && Class.forName("ic2.api.item.IElectricItem").isInstance(a.func_77973_b()));
        // Damage is ignored for known electric items and for items whose func_77614_k is false.
        // Otherwise the damage values must be equal.
        return knownElectric || !a.func_77973_b().func_77614_k() || a.func_77960_j() == b.func_77960_j();
    }

    /**
     * Makes a mekanism:transmitter whose tag is a new compound holding only "tier". opaqueCrafting
     * uses it to build wrong-tier substitutes 0 to 3.
     */
    private static ItemStack cable(int tier) {
        ItemStack stack = PlatePolicy.stack("mekanism:transmitter");
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("tier", tier);
        stack.func_77982_d(tag);
        return stack;
    }

    /**
     * Wraps one entry in a pool with an always-passing condition, exactly one roll and zero bonus
     * rolls, and draws with the fixed seed 112211. Rolling the raw entry and the guarded entry
     * this way therefore gives comparable output lists.
     */
    private static List<ItemStack> roll(LootEntryItem entry, LootContext context) {
        LootPool pool = new LootPool(new LootEntry[] { entry },
                new LootCondition[] { new RandomChance(1.0F) }, new RandomValueRange(1.0F),
                new RandomValueRange(0.0F), "retired_fixture_pool");
        List<ItemStack> output = new ArrayList<ItemStack>();
        pool.func_186449_b(output, new Random(112211L), context);
        return output;
    }

    /**
     * Runs one loot case: it builds an entry (weight 5, quality 7) whose only function counts its
     * calls and stamps damage, count 3, a name, a marker tag and an optional recipeType. It then
     * wraps the entry with ProgressionGuard and checks wrapping, weights, native arrays, baseline
     * integrity and the allowed/refused outcome. Last, it checks that a false condition still
     * stops the functions. The returned row's true flags are only reached when every check passed.
     */
    private static Map<String, Object> lootFixture(String id, int damage, Integer recipeType,
            boolean chest, boolean allowed, LootContext context) throws Exception {
        ItemStack item = PlatePolicy.stack(id);
        // A one-element array so the anonymous function can count its calls. It must read exactly
        // 2 after the raw roll and the guarded roll, and must still read 2 after the
        // false-condition rolls.
        int[] calls = { 0 };
        LootCondition[] entryConditions = { new RandomChance(1.0F) };
        LootFunction[] functions = { new LootFunction(new LootCondition[] { new RandomChance(1.0F) }) {
            public ItemStack func_186553_a(ItemStack stack, Random random, LootContext ignored) {
                calls[0]++;
                stack.func_77964_b(damage);
                stack.func_190920_e(3);
                stack.func_151001_c("Preserved typed native loot fixture");
                stack.func_77978_p().func_74778_a("retiredAuditMarker", "native-functions-before-policy");
                if (recipeType != null) stack.func_77978_p().func_74768_a("recipeType", recipeType);
                return stack;
            }
        } };
        LootEntryItem original = new LootEntryItem(item.func_77973_b(), 5, 7, functions,
                entryConditions, "retired_fixture_entry");
        LootEntryItem guarded = ProgressionGuard.guardLootEntry(original, chest);
        // Guarding an already guarded entry must return that same instance, so applying the policy
        // more than once never stacks wrappers.
        check(ProgressionGuard.guardLootEntry(guarded, chest) == guarded,
                "Loot policy wrapped an entry twice");
        check(original.getEntryName().equals(guarded.getEntryName()), "Loot entry name changed");
        // The guard must not alter weight or quality. Comparing the weighted result at negative,
        // zero and fractional luck covers the quality term in both signs.
        for (float luck : new float[] { -1.0F, 0.0F, 1.25F })
            check(original.func_186361_a(luck) == guarded.func_186361_a(luck),
                    "Loot weight/quality changed");
        // Both the readable and the mapped field names are given, so the lookup resolves in either
        // naming environment. The guarded entry must hold the very same functions and conditions
        // arrays, compared by identity.
        Field nativeFunctions = ReflectionHelper.findField(LootEntryItem.class,
                new String[] { "functions", "field_186369_b" });
        Field nativeConditions = ReflectionHelper.findField(LootEntry.class,
                new String[] { "conditions", "field_186366_e" });
        check(nativeFunctions.get(guarded) == functions
                && nativeConditions.get(guarded) == entryConditions,
                "Native loot conditions/functions were replaced");
        // The unguarded roll sets the baseline. Because the fixture function sets count 3, the
        // baseline must be non-empty and total exactly 3.
        List<ItemStack> baseline = roll(original, context);
        List<ItemStack> baselineBefore = new ArrayList<ItemStack>();
        int baselineCount = 0;
        for (ItemStack stack : baseline) {
            baselineBefore.add(stack.func_77946_l());
            baselineCount += stack.func_190916_E();
        }
        check(!baseline.isEmpty() && baselineCount == 3,
                "Native loot fixture baseline must preserve total count3 " + id + ':' + damage);
        // The guarded roll is the second function call. Afterwards the baseline stacks must still
        // equal the copies taken before, so classifying the guarded drop did not change stacks
        // that were already produced.
        List<ItemStack> actual = roll(guarded, context);
        check(calls[0] == 2, "Native loot function did not run exactly once per roll");
        check(baseline.size() == baselineBefore.size(),
                "Typed loot classification changed baseline size " + id + ':' + damage);
        for (int i = 0; i < baseline.size(); i++)
            check(ItemStack.func_77989_b(baseline.get(i), baselineBefore.get(i)),
                    "Typed loot classification mutated baseline NBT/count " + id + ':' + damage);
        // Allowed cases must give exactly the baseline, stack for stack with NBT and count.
        // Refused cases must give nothing, rather than a trimmed or altered stack.
        if (allowed) {
            check(actual.size() == baselineBefore.size(),
                    "Natural/unique typed loot split count changed " + id + ':' + damage);
            for (int i = 0; i < actual.size(); i++)
                check(ItemStack.func_77989_b(actual.get(i), baselineBefore.get(i)),
                        "Natural/unique typed loot was lost or changed " + id + ':' + damage);
        } else {
            check(actual.isEmpty(), "Retired or manufactured chest loot was obtainable "
                    + id + ':' + damage);
        }
        // Same functions array, but the entry condition never passes. Neither the raw nor the
        // guarded entry may drop anything, and calls stays at 2. This shows the guard does not run
        // item functions before the entry's own conditions.
        LootEntryItem impossible = new LootEntryItem(item.func_77973_b(), 5, 7, functions,
                new LootCondition[] { new RandomChance(0.0F) }, "retired_false_condition");
        check(roll(impossible, context).isEmpty()
                && roll(ProgressionGuard.guardLootEntry(impossible, chest), context).isEmpty(),
                "Native false entry condition was bypassed");
        check(calls[0] == 2, "False native loot condition still ran item functions");
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", id);
        row.put("damage", damage);
        row.put("recipeType", recipeType);
        row.put("chest", chest);
        row.put("allowed", allowed);
        row.put("nativePoolAndFunctions", true);
        row.put("conditionsWeightsAndNBTUnchanged", true);
        return row;
    }

    /**
     * Builds one loot context from the server world and runs the typed cases. Six
     * thermalfoundation metas and the shader bag drop normally. Meta 96 is refused. Meta 130 drops
     * as non-chest loot but is refused as chest loot, so the chest flag alone decides that pair.
     * For mekanism machineblock 5, recipeType 0 is refused and recipeType 1 is kept.
     */
    private static List<Map<String, Object>> typedLoot(WorldServer world) throws Exception {
        LootContext context = new LootContext.Builder(world).func_186469_a(0.0F).func_186471_a();
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (int meta : new int[] { 2048, 2050, 2052, 770, 772, 130 })
            result.add(lootFixture("thermalfoundation:material", meta, null, false, true, context));
        result.add(lootFixture("immersiveengineering:shader_bag", 0, null, false, true, context));
        result.add(lootFixture("thermalfoundation:material", 96, null, false, false, context));
        result.add(lootFixture("thermalfoundation:material", 130, null, true, false, context));
        result.add(lootFixture("mekanism:machineblock", 5, 0, false, false, context));
        result.add(lootFixture("mekanism:machineblock", 5, 1, false, true, context));
        // Item-level classification must not retire items that mix kept and retired metadata;
        // otherwise their entries would be dropped before the fixture functions could assign
        // damage. A kit item with no kept variants must be retired as a whole.
        for (String id : Arrays.asList("thermalfoundation:material", "ic2:te", "mekanism:machineblock"))
            check(!RetiredPolicy.retiredItem(PlatePolicy.stack(id).func_77973_b()),
                    "Mixed metadata item was fully erased before native loot functions " + id);
        check(RetiredPolicy.retiredItem(PlatePolicy.stack("forestry:kit_pickaxe").func_77973_b()),
                "Fully retired kit ID was not classified");
        return result;
    }

    /**
     * Posts right-click events for a fake player and returns how many refusals it checked: two
     * events per kit, for two kits, gives 4. It saves the inventory as an NBT list, the game type
     * and the capabilities first. The finally block restores them even when a check throws, and
     * the checks after it confirm the restore.
     */
    private static int oldKitEvents(WorldServer world) {
        FakePlayer fake = FakePlayerFactory.get(world, new GameProfile(
                UUID.fromString("49111220-fb5e-4a7d-a2f1-b2cf4d85b159"), "[RetiredAudit]"));
        NBTTagList saved = fake.field_71071_by.func_70442_a(new NBTTagList());
        GameType gameType = fake.field_71134_c.func_73081_b();
        NBTTagCompound capabilities = new NBTTagCompound();
        fake.field_71075_bZ.func_75091_a(capabilities);
        int checked = 0;
        try {
            // Survival is forced first, because kit refusal is expected only outside creative; the
            // check confirms the switch took effect.
            fake.field_71134_c.func_73076_a(GameType.SURVIVAL);
            check(!fake.func_184812_l_(), "Native fake-player survival mode was not applied");
            for (String id : Arrays.asList("forestry:kit_pickaxe", "forestry:kit_shovel")) {
                ItemStack old = PlatePolicy.stack(id);
                old.func_190920_e(3);
                old.func_151001_c("Preserved existing assembly kit");
                old.func_77978_p().func_74778_a("retiredAuditMarker", "saved-contents");
                // The player holds a copy, so `old` stays untouched as the reference that the held
                // stack must still equal after each refused event.
                fake.func_184611_a(EnumHand.MAIN_HAND, old.func_77946_l());
                PlayerInteractEvent.RightClickItem item = new PlayerInteractEvent.RightClickItem(
                        fake, EnumHand.MAIN_HAND);
                MinecraftForge.EVENT_BUS.post(item);
                check(item.isCanceled() && item.getCancellationResult() == EnumActionResult.FAIL,
                        "Existing kit item use was not refused " + id);
                check(ItemStack.func_77989_b(fake.func_184614_ca(), old),
                        "Refused item use consumed old kit/NBT " + id);
                checked++;
                // The block event targets column 0,0 one below func_72940_L, facing up, with a
                // zero hit vector. Only the cancellation and the held stack are checked.
                PlayerInteractEvent.RightClickBlock block = new PlayerInteractEvent.RightClickBlock(
                        fake, EnumHand.MAIN_HAND, new BlockPos(0, world.func_72940_L() - 1, 0),
                        EnumFacing.UP, Vec3d.field_186680_a);
                MinecraftForge.EVENT_BUS.post(block);
                check(block.isCanceled() && block.getCancellationResult() == EnumActionResult.FAIL,
                        "Existing kit block use was not refused " + id);
                check(ItemStack.func_77989_b(fake.func_184614_ca(), old),
                        "Refused block use consumed old kit/NBT " + id);
                checked++;
                // Creative is switched on per kit to test the exemption. It is switched back at
                // the end of the iteration so the next kit's refusal checks start in survival
                // again.
                fake.field_71134_c.func_73076_a(GameType.CREATIVE);
                check(fake.func_184812_l_(), "Native fake-player creative mode was not applied");
                PlayerInteractEvent.RightClickItem creativeEvent = new PlayerInteractEvent.RightClickItem(
                        fake, EnumHand.MAIN_HAND);
                MinecraftForge.EVENT_BUS.post(creativeEvent);
                check(!creativeEvent.isCanceled(), "Creative kit exemption was lost");
                check(ItemStack.func_77989_b(fake.func_184614_ca(), old),
                        "Creative event consumed kit");
                fake.field_71134_c.func_73076_a(GameType.SURVIVAL);
            }
            // A plain vanilla item in survival must pass through uncancelled, showing the refusal
            // is limited to kit items.
            fake.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151055_y));
            PlayerInteractEvent.RightClickItem ordinary = new PlayerInteractEvent.RightClickItem(
                    fake, EnumHand.MAIN_HAND);
            MinecraftForge.EVENT_BUS.post(ordinary);
            check(!ordinary.isCanceled(), "Ordinary item was blocked by kit retirement");
        } finally {
            fake.field_71071_by.func_174888_l();
            fake.field_71071_by.func_70443_b(saved);
            fake.field_71134_c.func_73076_a(gameType);
            fake.field_71075_bZ.func_75095_b(capabilities);
        }
        NBTTagCompound restoredCapabilities = new NBTTagCompound();
        fake.field_71075_bZ.func_75091_a(restoredCapabilities);
        check(fake.field_71134_c.func_73081_b() == gameType
                && restoredCapabilities.equals(capabilities),
                "Fake-player game type/capabilities were not restored");
        check(fake.field_71071_by.func_70442_a(new NBTTagList()).equals(saved),
                "Fake-player inventory was not restored");
        return checked;
    }

    /**
     * Fills slots 0, 1, 3 and 4 with iron tank walls, 2 and 5 with Thermal frames, 6 with a
     * vanilla block and 7 and 8 with a vanilla item. CraftingManager's match must yield the steam
     * locomotive role. Swapping slots 2 and 5 to Railcraft blast furnaces must then yield no
     * recipe or a different output. Both grids must be unchanged after matching.
     */
    private static Map<String, Object> locomotiveCrafting(ICommandSender sender) {
        InventoryCrafting matrix = matrix();
        for (int slot : new int[] { 0, 1, 3, 4 })
            matrix.func_70299_a(slot, PlatePolicy.stack("railcraft:tank_iron_wall"));
        for (int slot : new int[] { 2, 5 })
            matrix.func_70299_a(slot, PlatePolicy.stack("thermalexpansion:frame"));
        matrix.func_70299_a(6, new ItemStack(Blocks.field_150411_aY));
        for (int slot : new int[] { 7, 8 })
            matrix.func_70299_a(slot, new ItemStack(Items.field_151143_au));
        ItemStack[] before = snapshot(matrix);
        ItemStack target = PlatePolicy.stack("railcraft:locomotive_steam_solid");
        IRecipe positive = CraftingManager.func_192413_b(matrix, sender.func_130014_f_());
        check(positive != null && sameRole(positive.func_77572_b(matrix), target),
                "Thermal frame locomotive physical grid was rejected");
        unchanged(matrix, before);
        for (int slot : new int[] { 2, 5 })
            matrix.func_70299_a(slot, PlatePolicy.stack("railcraft:blast_furnace"));
        ItemStack[] wrongBefore = snapshot(matrix);
        IRecipe wrong = CraftingManager.func_192413_b(matrix, sender.func_130014_f_());
        check(wrong == null || !sameRole(wrong.func_77572_b(matrix), target),
                "Retired Railcraft blast furnace still crafts a locomotive");
        unchanged(matrix, wrongBefore);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("positiveNativeCraftingManager", true);
        // positive is non-null here because the check above would otherwise have thrown.
        result.put("recipe", String.valueOf(positive.getRegistryName()));
        result.put("thermalFrames", 2);
        result.put("retiredBlastFurnacesRejected", true);
        result.put("inputStacksUnchanged", true);
        return result;
    }

    /**
     * Lets IC2's reflective matches call and Ingredient's apply share one predicate; it declares
     * Exception because the reflective invoke can throw.
     */
    private interface NativeMatch { boolean accepts(ItemStack stack) throws Exception; }

    /**
     * Report form of a stack: id, damage and count, plus the tag text only when a tag is present.
     */
    private static Map<String, Object> described(ItemStack stack) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", String.valueOf(stack.func_77973_b().getRegistryName()));
        row.put("damage", stack.func_77960_j());
        row.put("count", stack.func_190916_E());
        if (stack.func_77942_o()) row.put("nbt", stack.func_77978_p().toString());
        return row;
    }

    /**
     * Sorts one recipe input cell into retained, mandatory or unknown, or records nothing. The
     * first pass keeps the advertised alternatives the native matcher accepts and tracks whether
     * any is retired. Wildcard damage is set to 0 before matching. The last accepted non-retired
     * alternative becomes the survivor. Only when no survivor exists does a second pass try known
     * scan outputs of the same item ids.
     */
    private static void inspectInput(IRecipe recipe, int slot, List<ItemStack> advertised,
            NativeMatch matcher, Map<String, List<ItemStack>> known,
            List<Map<String, Object>> mandatory, List<Map<String, Object>> unknown,
            List<Map<String, Object>> retained) throws Exception {
        List<Map<String, Object>> alternatives = new ArrayList<Map<String, Object>>();
        boolean accepted = false, retired = false, wildcard = false;
        ItemStack surviving = ItemStack.field_190927_a;
        for (ItemStack raw : advertised) {
            if (raw == null || raw.func_190926_b()) continue;
            ItemStack candidate = raw.func_77946_l();
            // The wildcard damage cannot be passed to the matcher, so a copy is tested at damage
            // 0. The flag is kept, because one damage-0 probe cannot speak for every variant.
            wildcard |= candidate.func_77960_j() == OreDictionary.WILDCARD_VALUE;
            if (candidate.func_77960_j() == OreDictionary.WILDCARD_VALUE) candidate.func_77964_b(0);
            if (!matcher.accepts(candidate)) continue;
            accepted = true;
            boolean removed = RetiredPolicy.retired(candidate);
            retired |= removed;
            Map<String, Object> choice = described(candidate);
            choice.put("retired", removed);
            alternatives.add(choice);
            if (!removed) surviving = candidate;
        }
        // No advertised stack survives: try known registered outputs of the same items
        if (surviving.func_190926_b()) for (ItemStack raw : advertised) {
            if (raw == null || raw.func_190926_b()) continue;
            for (ItemStack value : known.getOrDefault(
                    String.valueOf(raw.func_77973_b().getRegistryName()), Collections.emptyList())) {
                if (RetiredPolicy.retired(value)) continue;
                ItemStack candidate = value.func_77946_l();
                int needed = raw.func_190916_E();
                // The count is raised to at least the advertised amount, so a matcher that checks
                // count is not refused only because the scanned output was smaller.
                candidate.func_190920_e(Math.max(candidate.func_190916_E(), needed));
                if (!matcher.accepts(candidate)) continue;
                surviving = candidate;
                break;
            }
            if (!surviving.func_190926_b()) break;
        }
        // With no retired alternative and a survivor, the cell is ordinary and goes unreported.
        // With no survivor and no retired flag, nothing was accepted, and the cell falls to the
        // unknown branch below.
        if (!retired && !surviving.func_190926_b()) return;
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("recipe", String.valueOf(recipe.getRegistryName()));
        row.put("recipeClass", recipe.getClass().getName());
        row.put("output", recipe.func_77571_b().func_190926_b()
                ? "dynamic/empty recipe output" : described(recipe.func_77571_b()));
        row.put("inputSlot", slot);
        row.put("acceptedAdvertisedAlternatives", alternatives);
        if (!surviving.func_190926_b()) {
            row.put("acceptedSurvivingAlternative", described(surviving));
            retained.add(row);
        } else if (accepted && (!wildcard || !advertised.stream().anyMatch(stack ->
                !stack.func_190926_b() && !RetiredPolicy.retiredItem(stack.func_77973_b())))) {
            row.put("allAcceptedAlternativesRetired", true);
            mandatory.add(row);
        } else {
            row.put("reason", !accepted
                    ? "No advertised stack accepted; native/custom dynamic predicate requires further inspection"
                    : "Wildcard metadata has no proven surviving native output; cannot infer all variants retired");
            unknown.add(row);
        }
    }

    /**
     * Turns the scan's output rows into stacks, keyed by id for inspectInput's second pass. Rows
     * are de-duplicated by id, damage and tag text. It then walks every registered recipe whose
     * output is not retired. IC2 Adv recipes are read through their public input array and the
     * IRecipeInput methods; all other recipes are read through their advertised Ingredient list.
     * Missing IC2 classes throw here and fail the whole audit.
     */
    static Map<String, Object> nativeInputs(RetiredPolicy.Scan scan) throws Exception {
        Map<String, List<ItemStack>> known = new LinkedHashMap<String, List<ItemStack>>();
        Set<String> signatures = new HashSet<String>();
        for (Map<String, Object> row : scan.outputs) {
            // Two rows that differ only in count share a signature, so only the first one's count
            // is used for that stack.
            String signature = row.get("id") + ":" + row.get("damage") + ":" + row.getOrDefault("nbt", "");
            if (!signatures.add(signature)) continue;
            ItemStack stack = PlatePolicy.stack(row.get("id") + ":" + row.get("damage"));
            // Casting to Number accepts whichever boxed numeric type the scan row holds.
            stack.func_190920_e(((Number) row.get("count")).intValue());
            if (row.containsKey("nbt")) stack.func_77982_d(JsonToNBT.func_180713_a((String) row.get("nbt")));
            known.computeIfAbsent(String.valueOf(row.get("id")), key -> new ArrayList<ItemStack>()).add(stack);
        }
        Class<?> shaped = Class.forName("ic2.core.recipe.AdvRecipe");
        Class<?> shapeless = Class.forName("ic2.core.recipe.AdvShapelessRecipe");
        Class<?> api = Class.forName("ic2.api.recipe.IRecipeInput");
        Method alternatives = api.getMethod("getInputs");
        Method accepts = api.getMethod("matches", ItemStack.class);
        List<Map<String, Object>> mandatory = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> unknown = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> retained = new ArrayList<Map<String, Object>>();
        int recipes = 0, cells = 0, opaque = 0;
        for (IRecipe recipe : ForgeRegistries.RECIPES) {
            // Recipes whose output is retired are skipped entirely, since only surviving recipes
            // can form dead ends that leave players stuck.
            if (RetiredPolicy.retired(recipe.func_77571_b())) continue;
            recipes++;
            if (shaped.isInstance(recipe) || shapeless.isInstance(recipe)) {
                opaque++;
                // The field is looked up on the recipe's runtime class, and a null array means the
                // recipe is counted but has no cells to inspect.
                Object inputs = recipe.getClass().getField("input").get(recipe);
                if (inputs == null) continue;
                for (int slot = 0; slot < Array.getLength(inputs); slot++) {
                    Object input = Array.get(inputs, slot);
                    if (input == null) continue;
                    cells++;
                    List<ItemStack> choices = new ArrayList<ItemStack>();
                    @SuppressWarnings("unchecked")
                    List<Object> values = (List<Object>) alternatives.invoke(input);
                    for (Object value : values) choices.add(((ItemStack) value).func_77946_l());
                    inspectInput(recipe, slot, choices, stack -> (Boolean) accepts.invoke(input, stack),
                            known, mandatory, unknown, retained);
                }
                continue;
            }
            List<Ingredient> inputs = recipe.func_192400_c();
            // A recipe that advertises no ingredients cannot be judged from its list, so it is
            // reported as unknown and the loop below does nothing for it.
            if (inputs.isEmpty()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("recipe", String.valueOf(recipe.getRegistryName()));
                row.put("recipeClass", recipe.getClass().getName());
                row.put("reason", "Empty advertised ingredient list; special/dynamic recipe requires separate native inspection");
                unknown.add(row);
            }
            for (int slot = 0; slot < inputs.size(); slot++) {
                Ingredient input = inputs.get(slot);
                // Cells that are the shared Ingredient.field_193370_a instance, compared by
                // identity, are skipped and not counted.
                if (input == Ingredient.field_193370_a) continue;
                cells++;
                List<ItemStack> choices = new ArrayList<ItemStack>();
                for (ItemStack value : input.func_193365_a()) choices.add(value.func_77946_l());
                inspectInput(recipe, slot, choices, input::apply, known, mandatory, unknown, retained);
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("status", mandatory.isEmpty()
                ? "no-confirmed-retired-input-deadends" : "confirmed-retired-input-deadends");
        result.put("nativeCraftingRecipes", recipes);
        result.put("inspectedInputCells", cells);
        result.put("opaqueIC2Recipes", opaque);
        result.put("mandatoryAllRetiredInputCells", mandatory);
        result.put("unknownDynamicInputCells", unknown);
        result.put("typedSurvivingAlternatives", retained);
        result.put("mutations", 0);
        result.put("coverage", "Registered crafting predicates only; dynamic empty advertisements and machine input APIs remain explicit unknowns");
        return result;
    }

    /**
     * Starts with two checks of sameAcquisitionRole. The first charges a copy of an advanced
     * battery through the IC2 manager, requesting half of getMaxCharge: damage must differ while
     * the role stays equal. The second requires two Thermal metal metas to stay distinct. Then,
     * for every IC2 shaped recipe with a Mekanism transmitter among its inputs, it rebuilds the
     * positive grid and proves each wrong cable tier is refused.
     */
    private static List<Map<String, Object>> opaqueCrafting(ICommandSender sender)
            throws ReflectiveOperationException {
        Class<?> shaped = Class.forName("ic2.core.recipe.AdvRecipe");
        Class<?> api = Class.forName("ic2.api.recipe.IRecipeInput");
        Method inputs = api.getMethod("getInputs");
        Method amount = api.getMethod("getAmount");
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        ItemStack battery = PlatePolicy.stack("ic2:advanced_re_battery");
        ItemStack chargedBattery = battery.func_77946_l();
        Class<?> electricApi = Class.forName("ic2.api.item.IElectricItem");
        Class<?> managerApi = Class.forName("ic2.api.item.IElectricItemManager");
        Object manager = Class.forName("ic2.api.item.ElectricItem").getField("manager").get(null);
        double capacity = ((Number) electricApi.getMethod("getMaxCharge", ItemStack.class)
                .invoke(battery.func_77973_b(), battery)).doubleValue();
        managerApi.getMethod("charge", ItemStack.class, double.class, int.class,
                boolean.class, boolean.class).invoke(manager, chargedBattery, capacity / 2.0D,
                Integer.MAX_VALUE, true, false);
        check(electricApi.isInstance(battery.func_77973_b())
                && battery.func_77960_j() != chargedBattery.func_77960_j()
                && sameAcquisitionRole(battery, chargedBattery),
                "Electric charge damage hides the same acquired role");
        check(!sameAcquisitionRole(PlatePolicy.stack("thermalfoundation:material:128"),
                PlatePolicy.stack("thermalfoundation:material:129")),
                "Different typed metals were merged as one acquisition role");
        for (IRecipe recipe : ForgeRegistries.RECIPES) {
            if (!shaped.isInstance(recipe)) continue;
            Object input = shaped.getField("input").get(recipe);
            int[] masks = (int[]) shaped.getField("masks").get(recipe);
            if (input == null || masks == null || masks.length == 0) continue;
            boolean hasCable = false;
            for (int i = 0; i < Array.getLength(input); i++) {
                @SuppressWarnings("unchecked") List<Object> values = (List<Object>) inputs
                        .invoke(Array.get(input, i));
                for (Object entry : values) {
                    if ("mekanism:transmitter".equals(String.valueOf(
                            ((ItemStack) entry).func_77973_b().getRegistryName()))) hasCable = true;
                }
            }
            if (!hasCable) continue;
            // Only the first mask is used. Example: a mask of 432 sets bits 8, 7, 5 and 4, so
            // input elements 0 to 3 fill slots 0, 1, 3 and 4 in order.
            int mask = masks[0], sequence = 0;
            InventoryCrafting matrix = matrix();
            List<Integer> cableSlots = new ArrayList<Integer>();
            List<Integer> tiers = new ArrayList<Integer>();
            for (int slot = 0; slot < 9; slot++) {
                // The mask's highest of nine bits corresponds to the top-left grid slot
                if ((mask & (1 << (8 - slot))) == 0) continue;
                Object ingredient = Array.get(input, sequence++);
                @SuppressWarnings("unchecked") List<Object> options = (List<Object>)
                        inputs.invoke(ingredient);
                check(!options.isEmpty(), "Empty native ingredient " + recipe.getRegistryName());
                // Each cell takes its first advertised alternative, with wildcard damage set to 0
                // and count set to the recipe's required amount. The tier tag of each transmitter
                // placed is recorded for the wrong-tier pass.
                ItemStack chosen = ((ItemStack) options.get(0)).func_77946_l();
                if (chosen.func_77960_j() == OreDictionary.WILDCARD_VALUE) chosen.func_77964_b(0);
                chosen.func_190920_e((Integer) amount.invoke(ingredient));
                matrix.func_70299_a(slot, chosen);
                if ("mekanism:transmitter".equals(
                        String.valueOf(chosen.func_77973_b().getRegistryName()))) {
                    cableSlots.add(slot);
                    tiers.add(chosen.func_77978_p().func_74762_e("tier"));
                }
            }
            // Every input element must have been consumed by a set mask bit; otherwise the grid
            // would not be the recipe's own shape.
            check(sequence == Array.getLength(input), "Mask/input disagreement "
                    + recipe.getRegistryName());
            ItemStack[] before = snapshot(matrix);
            // The recipe must accept its own rebuilt grid. The first match CraftingManager finds
            // must then produce an output equal to the recipe's own output for that grid, so no
            // other recipe takes over the physical grid.
            check(recipe.func_77569_a(matrix, sender.func_130014_f_()), "Native opaque positive matrix rejected "
                    + recipe.getRegistryName());
            IRecipe matched = CraftingManager.func_192413_b(matrix, sender.func_130014_f_());
            ItemStack made = matched == null ? ItemStack.field_190927_a : matched.func_77572_b(matrix);
            ItemStack expected = recipe.func_77572_b(matrix);
            check(ItemStack.func_77989_b(made, expected),
                    "Physical CraftingManager changed target " + recipe.getRegistryName());
            unchanged(matrix, before);
            int rejected = 0;
            for (int index = 0; index < cableSlots.size(); index++) {
                int slot = cableSlots.get(index), tier = tiers.get(index);
                ItemStack correct = matrix.func_70301_a(slot).func_77946_l();
                // Each cable slot in turn gets every other tier from 0 to 3, with the same count
                // and all other slots unchanged. That is three rejections per slot when the real
                // tier lies in 0 to 3. The recipe must refuse each one, and no other matching
                // recipe may yield the same acquisition role.
                for (int wrongTier = 0; wrongTier < 4; wrongTier++) {
                    if (wrongTier == tier) continue;
                    ItemStack wrong = cable(wrongTier);
                    wrong.func_190920_e(correct.func_190916_E());
                    matrix.func_70299_a(slot, wrong);
                    ItemStack[] wrongBefore = snapshot(matrix);
                    check(!recipe.func_77569_a(matrix, sender.func_130014_f_()),
                            "Wrong cable tier matches native target " + recipe.getRegistryName());
                    IRecipe alternative = CraftingManager.func_192413_b(matrix, sender.func_130014_f_());
                    ItemStack alternativeOutput = alternative == null
                            ? ItemStack.field_190927_a : alternative.func_77572_b(matrix);
                    check(!sameAcquisitionRole(alternativeOutput, expected),
                            "Wrong cable tier finds alternative target route "
                            + recipe.getRegistryName());
                    unchanged(matrix, wrongBefore);
                    rejected++;
                }
                // The correct cable is put back before the next slot is tested, so only one slot
                // is ever wrong at a time; the unchanged check below confirms the grid returned to
                // its saved state.
                matrix.func_70299_a(slot, correct);
            }
            unchanged(matrix, before);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("recipe", String.valueOf(recipe.getRegistryName()));
            row.put("target", String.valueOf(recipe.func_77571_b().func_77973_b().getRegistryName()));
            row.put("targetDamage", recipe.func_77571_b().func_77960_j());
            row.put("actualDynamicOutput", described(expected));
            row.put("positivePhysicalCraftingManager", true);
            row.put("cableSlots", cableSlots);
            row.put("tiers", tiers);
            row.put("wrongTierPhysicalRejections", rejected);
            row.put("inputStacksUnchanged", true);
            result.add(row);
        }
        // Finding no such recipe fails the audit rather than passing it with nothing tested.
        check(!result.isEmpty(), "No opaque IC2/Gravi cable recipes physically audited");
        return result;
    }

    /**
     * Runs every probe in order and converts any exception into a CommandException. The scan must
     * report no retired outputs left and must cover all eight recipe families. Classification is
     * checked on factory blocks, on preserved unique roles that must keep a crafting recipe, on an
     * old damaged tool, and on the duplicate gear alias. The physical, loot, kit, locomotive and
     * input probes follow, and their results fill the report.
     */
    public static void run(ICommandSender sender) throws CommandException {
        try {
            RetiredPolicy.Scan scan = RetiredPolicy.scan(false);
            check(scan.violations.isEmpty(), "Remaining retired acquisition outputs " + scan.violations);
            Set<String> families = new HashSet<String>();
            // A family is the part of a group key before its first dot, and a key without a dot is
            // its own family.
            for (String group : scan.groups.keySet()) families.add(group.split("\\.")[0]);
            check(families.containsAll(Arrays.asList("crafting", "furnace", "ic2", "mekanism",
                    "thermal", "immersive", "railcraft", "forestry")), "Incomplete native retirement scan " + families);
            // For mekanism machineblock 5, 6 and 7, retirement must hold without a tag and with a
            // tag lacking recipeType. With recipeType 0 to 8 written into the same tag in turn,
            // only type 0 may be retired, so all eight other processes stay obtainable.
            for (int damage : new int[] { 5, 6, 7 }) {
                ItemStack plain = PlatePolicy.stack("mekanism:machineblock:" + damage);
                check(RetiredPolicy.retired(plain), "Untagged factory default smelting is not retired");
                plain.func_77982_d(new NBTTagCompound());
                plain.func_77978_p().func_74768_a("irrelevant", 42);
                check(RetiredPolicy.retired(plain), "Missing recipeType default smelting is not retired");
                for (int type = 0; type < 9; type++) {
                    plain.func_77978_p().func_74768_a("recipeType", type);
                    check(RetiredPolicy.retired(plain) == (type == 0),
                            "Factory typed retirement removed a unique process " + damage + ':' + type);
                }
            }
            List<String> preserved = Arrays.asList("ic2:te:44", "ic2:te:54", "ic2:te:47", "ic2:te:55",
                    "mekanism:machineblock:9", "mekanism:machineblock2:5", "thermalexpansion:machine:3",
                    "thermalexpansion:machine:15", "appliedenergistics2:molecular_assembler",
                    "forestry:apiary", "forestry:centrifuge", "gendustry:industrial_apiary",
                    "thermalfoundation:tool.hammer_steel", "thermalfoundation:tool.excavator_steel",
                    "thermalfoundation:tool.sickle_steel", "appliedenergistics2:certus_quartz_cutting_knife",
                    "appliedenergistics2:certus_quartz_wrench", "appliedenergistics2:nether_quartz_cutting_knife",
                    "appliedenergistics2:nether_quartz_wrench");
            for (String id : preserved) {
                ItemStack expected = PlatePolicy.stack(id);
                check(!RetiredPolicy.retired(expected), "Unique role was retired " + id);
                boolean available = false;
                // A preserved id passes only if some registered recipe's output matches it by item
                // and damage; being merely unretired is not enough.
                for (IRecipe recipe : ForgeRegistries.RECIPES) {
                    if (sameRole(recipe.func_77571_b(), expected)) { available = true; break; }
                }
                check(available, "Unique role lost crafting acquisition " + id);
            }
            // A renamed tool at damage 10 must still be retired. Classifying it must leave it
            // equal to its earlier copy, so existing saved items are never altered by the policy.
            ItemStack old = PlatePolicy.stack("forestry:bronze_pickaxe");
            old.func_77964_b(10);
            old.func_151001_c("Saved existing retired tool");
            ItemStack oldBefore = old.func_77946_l();
            check(RetiredPolicy.retired(old), "Existing damaged duplicate tool did not classify");
            check(ItemStack.func_77989_b(old, oldBefore), "Retirement classification changed an existing tool");
            // The bronze gear alias must be hidden yet not retired, so recipes that accept it as
            // an ingredient still work. The canonical Thermal gear must stay visible.
            check(RetiredPolicy.hiddenAlias(PlatePolicy.stack("forestry:gear_bronze")),
                    "Duplicate gear alias was not hidden");
            check(!RetiredPolicy.retired(PlatePolicy.stack("forestry:gear_bronze")),
                    "Alias ingredient compatibility was blocked");
            check(!RetiredPolicy.hiddenAlias(PlatePolicy.stack("thermalfoundation:material:291")),
                    "Canonical bronze gear was hidden");
            List<Map<String, Object>> physical = opaqueCrafting(sender);
            // opaqueCrafting runs before this check because it only needs the sender's world,
            // whereas the loot and kit probes cast it to WorldServer.
            check(sender.func_130014_f_() instanceof WorldServer, "Native loot/kit fixtures require the server world");
            List<Map<String, Object>> loot = typedLoot((WorldServer) sender.func_130014_f_());
            int kitEvents = oldKitEvents((WorldServer) sender.func_130014_f_());
            Map<String, Object> locomotive = locomotiveCrafting(sender);
            Map<String, Object> inputs = nativeInputs(scan);
            // Any input cell whose accepted alternatives are all retired fails the audit, and its
            // rows are included in the message.
            check(((List<?>) inputs.get("mandatoryAllRetiredInputCells")).isEmpty(),
                    "Crafting still requires exclusively retired inputs "
                    + inputs.get("mandatoryAllRetiredInputCells"));
            Map<String, Object> report = new LinkedHashMap<String, Object>();
            report.put("status", "passed");
            report.put("manifestEntries", RetiredPolicy.entryCount());
            report.put("canonicalMaterialForms", TradePolicy.resourceFamilies());
            report.put("nativeGroups", scan.groups);
            report.put("nativeOutputs", scan.outputs);
            report.put("retiredOutputViolations", scan.violations);
            report.put("nativePolicyRemovedRecipes", RetiredPolicy.removals());
            report.put("opaqueCableInputReplacements", RetiredPolicy.cableReplacements());
            report.put("opaquePhysicalCrafting", physical);
            report.put("preservedUniqueCraftingRoles", preserved);
            report.put("factorySubtype0Only", true);
            report.put("aliasIngredientsPreserved", true);
            report.put("oldItemNBTAndDamagePreserved", true);
            report.put("worldBlocksAndInventoriesUntouched", true);
            report.put("coverage", "Actual registered recipe outputs and detached physical matching; not a full playthrough or mathematical reachability proof");
            report.put("nativeTypedLootFixtures", loot);
            report.put("mixedMetadataNaturalLootPreserved", true);
            report.put("oldKitEventsRefusedWithoutLoss", kitEvents);
            report.put("kitCreativeExemptionAndOrdinaryItemsPreserved", true);
            report.put("locomotiveThermalCrafting", locomotive);
            report.put("nativeCraftingInputAudit", inputs);
            report.put("nativeMandatoryInputRemovals", RetiredPolicy.mandatoryInputRemovals());
            // Writes pretty-printed UTF-8 JSON to retired-audit.json in the process working
            // directory, creating or replacing the file.
            Files.write(Paths.get("retired-audit.json"), new GsonBuilder().setPrettyPrinting()
                    .create().toJson(report).getBytes(StandardCharsets.UTF_8));
            sender.func_145747_a(new TextComponentString("[packaudit] retired roles passed: "
                    + RetiredPolicy.entryCount() + " typed entries, " + families.size()
                    + " native recipe families, " + scan.outputs.size() + " output stacks, "
                    + physical.size() + " physical opaque cable recipes; unique roles and saved item NBT retained"));
        } catch (Exception error) {
            // Check failures, reflection errors from absent IC2 classes and file write errors all
            // reach here. Only the exception's toString is passed on in the command failure text.
            throw new CommandException("[packaudit] retired roles FAILED: " + error.toString());
        }
    }
}
