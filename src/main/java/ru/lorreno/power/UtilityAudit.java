/*
 * Runs a server-side self-test of the pack's utility restrictions and stops at the first failed
 * check. It covers Forestry tool-kit crafting, the cfm RecipeAPI (MineBay offers, printer, soap
 * repair) and Forestry mail carriers, then checks right-click handling with a fake player. `run`
 * fills an ordered report map step by step, and `check` raises a `CommandException` for each
 * failure. `run` rethrows every exception as one "FAILED" `CommandException`. The mail part
 * expects `UtilityPolicy.apply` to have wrapped the carriers already, and calls it again to prove
 * it is idempotent. On success the report is written as JSON and the sender gets a summary
 * message.
 */
package ru.lorreno.power;

import com.google.gson.GsonBuilder;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class UtilityAudit {
    /**
     * Every audit assertion goes through this method, so the first false condition aborts the rest
     * of `run` with `why` as its message.
     */
    private static void check(boolean ok, String why) throws CommandException {
        if (!ok) {
            throw new CommandException(why);
        }
    }

    /**
     * Resolves `id` in the item registry and fails the audit if nothing is registered there,
     * instead of building an empty stack; `count` and `meta` are passed through unchanged.
     */
    private static ItemStack item(String id, int count, int meta) throws CommandException {
        Item value = Item.field_150901_e.func_82594_a(new ResourceLocation(id));
        check(value != null, "Missing utility item " + id);
        return new ItemStack(value, count, meta);
    }

    /**
     * Builds 2 tools × 4 input states = 8 detached crafting grids and requires that none yields an
     * output and that matching leaves every slot untouched. It returns one evidence row per grid,
     * which is why `run` can report 8 rejected matrices.
     */
    private static List<Map<String, Object>> kitCrafts(WorldServer world) throws CommandException {
        List<Map<String, Object>> evidence = new ArrayList<Map<String, Object>>();
        for (String tool : new String[] {"pickaxe", "shovel"}) {
            // The result is discarded: this only fails the audit if the kit item is no longer
            // registered.
            item("forestry:kit_" + tool, 1, 0);
            for (String state : new String[] {
                "pristine", "damage10", "enchantedNBT", "displayNameNBT"
            }) {
                // A fresh stack for each state keeps damage, enchantment and name from leaking
                // between states.
                ItemStack input = item("forestry:bronze_" + tool, 1, 0);
                if (state.equals("damage10")) {
                    input.func_77964_b(10);
                }
                if (state.equals("enchantedNBT")) {
                    // Enchanting, like the display name below, gives the stack an NBT tag, so
                    // tag-sensitive matching is exercised.
                    input.func_77966_a(Enchantments.field_185305_q, 1);
                }
                if (state.equals("displayNameNBT")) {
                    input.func_151001_c("Named bronze audit tool");
                }
                // A throwaway container refuses every player, so the grid belongs to no player and
                // nothing can take its output.
                InventoryCrafting matrix = new InventoryCrafting(
                    new Container() {
                        @Override
                        public boolean func_75145_c(EntityPlayer player) {
                            return false;
                        }
                    },
                    2,
                    2
                );
                // In a 2-wide grid slot index = row*2+column, so slot 0 is top-left and slot 3 is
                // bottom-right, a diagonal placement.
                matrix.func_70299_a(0, input);
                matrix.func_70299_a(3, item("forestry:carton", 1, 0));
                // Copies of all four slots, including the empty ones, are kept so that any change
                // made during matching can be detected.
                ItemStack[] before = new ItemStack[4];
                for (int slot = 0; slot < before.length; slot++) {
                    before[slot] = matrix.func_70301_a(slot).func_77946_l();
                }
                IRecipe recipe = CraftingManager.func_192413_b(matrix, world);
                // With no matching recipe the result is the empty stack, so the check passes both
                // when nothing matches and when a match yields nothing.
                ItemStack result = recipe == null ? ItemStack.field_190927_a : recipe.func_77572_b(matrix);
                check(result.func_190926_b(), "Retired Forestry kit remains craftable " + tool + "/" + state);
                for (int slot = 0; slot < before.length; slot++) {
                    // Compares item, count, damage and NBT slot by slot. Any recipe that consumed
                    // or edited an input during matching fails here.
                    check(
                        ItemStack.func_77989_b(before[slot], matrix.func_70301_a(slot)),
                        "Read-only kit matching changed input count/damage/NBT " + tool + "/"
                            + state + "/slot" + slot
                    );
                }
                // The "passed" flags are literal true, because this row is reached only after both
                // checks above succeeded.
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("tool", "forestry:bronze_" + tool);
                row.put("inputState", state);
                row.put("matrix", "2x2 detached; tool slot 0, carton slot 3");
                row.put("inputDamage", input.func_77952_i());
                row.put("inputHasTag", input.func_77942_o());
                // Stored as null when no recipe matched or the recipe has no registry name.
                row.put("matchedRecipe", recipe == null || recipe.getRegistryName() == null
                    ? null : recipe.getRegistryName().toString());
                row.put("output", result.func_190926_b() ? null
                    : result.func_77973_b().getRegistryName().toString());
                row.put("outputCount", result.func_190926_b() ? 0 : result.func_190916_E());
                row.put("passed", true);
                row.put("inputCountDamageNbtUnchanged", true);
                evidence.add(row);
            }
        }
        return evidence;
    }

    public static void run(WorldServer world, ICommandSender sender) throws CommandException {
        Map<String, Object> report = new LinkedHashMap<String, Object>();
        try {
            report.put("forestryKitPhysicalMatrices", kitCrafts(world));
            // These counts are constants rather than computed: any positive match would already
            // have thrown in `kitCrafts`, and 8 is its fixed number of grids.
            report.put("forestryKitPositiveMatrices", 0);
            report.put("forestryKitRejectedMatrices", 8);
            report.put("forestryKitRoleRetired", true);
            report.put("forestryKitChecksConsumeNothing", true);

            // A missing class or method throws a reflective exception, which the outer catch turns
            // into an audit failure.
            Class<?> cfm = Class.forName("com.mrcrayfish.furniture.api.RecipeAPI");
            Object[] offers = (Object[]) cfm.getMethod("getMineBayItems").invoke(null);
            List<String> remainingOffers = new ArrayList<String>();
            // Each offer's input is read through its `getInput` method, and the three items named
            // in the messages must not be on sale.
            for (Object offer : offers) {
                ItemStack input = (ItemStack) offer.getClass().getMethod("getInput")
                    .invoke(offer);
                check(
                    input.func_77973_b() != Items.field_151134_bR,
                    "MineBay still sells an enchanted book"
                );
                check(
                    input.func_77973_b() != Items.field_151062_by,
                    "MineBay still sells cheap experience"
                );
                check(
                    input.func_77973_b() != Items.field_151063_bx,
                    "MineBay still sells spawn eggs"
                );
                remainingOffers.add(input.func_77973_b().getRegistryName().toString());
            }
            // Checked after the loop because an empty offer array passes every check inside it.
            check(offers.length > 0, "All decorative MineBay offers were lost");
            // A null lookup means no printer recipe exists for that input. Enchanted books must
            // have none, while written books must still have one.
            Method printer = cfm.getMethod(
                "getPrinterRecipeFromInput",
                ItemStack.class
            );
            check(
                printer.invoke(null, new ItemStack(Items.field_151134_bR)) == null,
                "Enchanted-book copying is still registered"
            );
            check(
                printer.invoke(null, new ItemStack(Items.field_151164_bB)) != null,
                "Written-book printing was lost"
            );
            // Dishwasher and washing-machine lookups must still return a recipe for a sample tool
            // and a sample armour piece.
            check(
                cfm.getMethod("getDishwasherRecipeFromInput", ItemStack.class)
                    .invoke(null, new ItemStack(Items.field_151046_w)) != null,
                "Paid-stage finite tool repair was lost"
            );
            check(
                cfm.getMethod("getWashingMachineRecipeFromInput", ItemStack.class)
                    .invoke(null, new ItemStack(Items.field_151030_Z)) != null,
                "Paid-stage finite armour repair was lost"
            );
            report.put("mineBayRemainingOffers", remainingOffers);
            report.put("enchantedBookPrintingRejected", true);
            report.put("writtenBookPrintingRetained", true);
            report.put("finiteSoapRepairRetained", true);

            Class<?> registryApi = Class.forName("forestry.api.mail.IPostRegistry");
            Class<?> carrierApi = Class.forName("forestry.api.mail.IPostalCarrier");
            Class<?> addressApi = Class.forName("forestry.api.mail.IMailAddress");
            Class<?> letterApi = Class.forName("forestry.api.mail.ILetter");
            Class<?> officeApi = Class.forName("forestry.api.mail.IPostOffice");
            Class<?> stateApi = Class.forName("forestry.api.mail.IPostalState");
            Object registry = Class.forName("forestry.api.mail.PostManager")
                .getField("postRegistry").get(null);
            Map<?, ?> carriers = (Map<?, ?>) registryApi.getMethod("getRegisteredCarriers")
                .invoke(registry);
            // Copied so that the equality check after the second `apply` compares against the
            // map's state before it.
            Map<?, ?> carrierSnapshot = new LinkedHashMap<Object, Object>(carriers);
            Class<?> nativeRegistry = Class.forName("forestry.mail.PostRegistry");
            // These static caches are snapshotted so the audit can prove refused deliveries left
            // saved mail state alone.
            Map<?, ?> poBoxes = (Map<?, ?>) nativeRegistry.getField("cachedPOBoxes")
                .get(null);
            Map<?, ?> traders = (Map<?, ?>) nativeRegistry.getField("cachedTradeStations")
                .get(null);
            Map<?, ?> poSnapshot = new LinkedHashMap<Object, Object>(poBoxes);
            Map<?, ?> tradeSnapshot = new LinkedHashMap<Object, Object>(traders);
            // A fresh `PostOffice` instance, so postage counts start from its own initial state
            // and not from any world's office.
            Object office = Class.forName("forestry.mail.PostOffice")
                .getConstructor().newInstance();
            // The private postage array is cloned before delivery and compared after the loop,
            // which catches any charge for refused mail.
            Field collectedPostage = office.getClass()
                .getDeclaredField("collectedPostage");
            collectedPostage.setAccessible(true);
            int[] postageBefore = ((int[]) collectedPostage.get(office)).clone();
            // The same `NOT_MAILABLE` constant that `UtilityPolicy` returns, so results are
            // compared by identity.
            Object refusal = Class.forName("forestry.mail.EnumDeliveryState")
                .getField("NOT_MAILABLE").get(null);
            Object from = registryApi.getMethod("getMailAddress", GameProfile.class)
                .invoke(registry, new GameProfile(
                    UUID.fromString("5d32e125-f379-4e7c-b46a-b889537f75a0"),
                    "AuditMailFrom"
                ));
            Object playerTo = registryApi.getMethod("getMailAddress", GameProfile.class)
                .invoke(registry, new GameProfile(
                    UUID.fromString("ec6037f0-8348-4fae-bd35-e4073e5ad900"),
                    "AuditMailTo"
                ));
            Object traderTo = registryApi.getMethod("getMailAddress", String.class)
                .invoke(registry, "AuditMailTrader");
            int rejected = 0;
            // Only the PLAYER and TRADER entries are audited; other carrier types are skipped,
            // just as `apply` skips them.
            for (Map.Entry<?, ?> entry : carriers.entrySet()) {
                String type = ((Enum<?>) entry.getKey()).name();
                if (!type.equals("PLAYER") && !type.equals("TRADER")) {
                    continue;
                }
                Object carrier = entry.getValue();
                // Fails if `UtilityPolicy.apply` has not yet wrapped this carrier.
                check(
                    UtilityPolicy.guardedCarrier(carrier),
                    "Unprotected native mail carrier " + type
                );
                // `getType` and `getName` reach the proxy's forwarding path, so these prove the
                // original carrier still answers them.
                check(
                    carrierApi.getMethod("getType").invoke(carrier) == entry.getKey(),
                    "Carrier metadata changed"
                );
                check(
                    carrierApi.getMethod("getName").invoke(carrier) != null,
                    "Carrier name lost"
                );
                Object to = type.equals("PLAYER") ? playerTo : traderTo;
                Object letter = registryApi.getMethod("createLetter", addressApi, addressApi)
                    .invoke(registry, from, to);
                // A named stack of 7 makes the attachment's count and NBT part of the letter stack
                // compared below.
                ItemStack attachment = new ItemStack(Items.field_151045_i, 7);
                attachment.func_151001_c("Preserved detached attachment");
                letterApi.getMethod("addAttachment", ItemStack.class)
                    .invoke(letter, attachment);
                // The stamps are needed for the prepaid check that follows; a letter that isn't
                // mailable would be refused for its own sake and prove nothing about the carrier.
                letterApi.getMethod("addStamps", ItemStack.class).invoke(
                    letter,
                    item("forestry:stamps", 1, 6)
                );
                letterApi.getMethod("setText", String.class)
                    .invoke(letter, "Detached native mail audit");
                check(
                    (Boolean) letterApi.getMethod("isPostPaid").invoke(letter),
                    "Synthetic letter was not prepaid"
                );
                check(
                    (Boolean) letterApi.getMethod("isMailable").invoke(letter),
                    "Synthetic letter was not mailable"
                );
                ItemStack letterStack = (ItemStack) registryApi
                    .getMethod("createLetterStack", letterApi).invoke(registry, letter);
                ItemStack before = letterStack.func_77946_l();
                // Delivery is called directly on the carrier with `false` as the last argument. It
                // must return exactly the refusal constant, and that state's `isOk` must be false.
                Object result = carrierApi.getMethod(
                    "deliverLetter",
                    World.class,
                    officeApi,
                    addressApi,
                    ItemStack.class,
                    boolean.class
                ).invoke(carrier, world, office, to, letterStack, false);
                check(
                    result == refusal && !(Boolean) stateApi.getMethod("isOk").invoke(result),
                    "Carrier did not refuse mail"
                );
                // The letter stack must still equal its copy, which covers the attachments, stamps
                // and text stored in its NBT.
                check(
                    ItemStack.func_77989_b(before, letterStack),
                    "Carrier refusal changed attachments or postage"
                );
                // Routing the same letter through the post office must also produce the refusal
                // and leave the stack unchanged.
                Object lodgeResult = officeApi.getMethod(
                    "lodgeLetter",
                    World.class,
                    ItemStack.class,
                    boolean.class
                ).invoke(office, world, letterStack, false);
                check(lodgeResult == refusal, "Native PostOffice accepted blocked mail");
                check(
                    ItemStack.func_77989_b(before, letterStack),
                    "Native rejection changed letter NBT"
                );
                rejected++;
            }
            // Exactly 2 refusals are expected, one per PLAYER and TRADER carrier, so a missing
            // carrier of either type fails here.
            check(rejected == 2, "Expected both player and trader mail carriers");
            check(
                Arrays.equals(postageBefore, (int[]) collectedPostage.get(office)),
                "Rejected mail was charged postage"
            );
            check(
                poBoxes.equals(poSnapshot) && traders.equals(tradeSnapshot),
                "Native saved mail registries changed"
            );
            // A second `apply` skips proxies that are already guarded. The registry must return
            // the same map instance with equal contents. A re-wrap would put a new proxy there,
            // which is unequal because the proxies use identity equality.
            UtilityPolicy.apply();
            check(
                registryApi.getMethod("getRegisteredCarriers").invoke(registry) == carriers
                    && carriers.equals(carrierSnapshot),
                "Repeated policy application changed native carrier map or wrapped twice"
            );
            report.put("nativeCarrierRejections", rejected);
            report.put("postOfficeRejectedWithoutAttachmentOrPostageChange", true);
            report.put("savedMailRegistriesUnchanged", true);
            report.put("carrierPolicyIdempotent", true);

            // The fake player's inventory (as NBT) and creative flag are saved first, and the
            // `finally` block restores them even when a check fails.
            FakePlayer fake = FakePlayerFactory.getMinecraft(world);
            NBTTagList saved = fake.field_71071_by.func_70442_a(new NBTTagList());
            boolean creative = fake.field_71075_bZ.field_75098_d;
            try {
                // Survival mode is forced because the policy ignores creative players.
                fake.field_71075_bZ.field_75098_d = false;
                ItemStack oldLetter = item("forestry:letters", 1, 0);
                oldLetter.func_151001_c("Preserved old letter");
                // A copy is held, so `oldLetter` stays a clean reference for the no-loss check.
                fake.func_184611_a(EnumHand.MAIN_HAND, oldLetter.func_77946_l());
                PlayerInteractEvent.RightClickItem blocked =
                    new PlayerInteractEvent.RightClickItem(fake, EnumHand.MAIN_HAND);
                MinecraftForge.EVENT_BUS.post(blocked);
                // The right-click must come back cancelled with `FAIL`, the state the policy's
                // refusal sets.
                check(
                    blocked.isCanceled()
                        && blocked.getCancellationResult() == EnumActionResult.FAIL,
                    "Existing letter interaction not blocked"
                );
                check(
                    ItemStack.func_77989_b(fake.func_184614_ca(), oldLetter),
                    "Blocked interaction destroyed an old letter"
                );
                // A non-mail item in the same hand must pass through uncancelled.
                fake.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151055_y));
                PlayerInteractEvent.RightClickItem ordinary =
                    new PlayerInteractEvent.RightClickItem(fake, EnumHand.MAIN_HAND);
                MinecraftForge.EVENT_BUS.post(ordinary);
                check(!ordinary.isCanceled(), "Ordinary non-mail interaction was blocked");
                // The id lists are checked directly: both mail blocks and the catalogue must be
                // restricted, while the apiary and the cfm mailbox must not be.
                check(
                    UtilityPolicy.restrictedBlock("forestry:mailbox")
                        && UtilityPolicy.restrictedBlock("forestry:trade_station"),
                    "Old mail blocks can still open in survival"
                );
                check(
                    !UtilityPolicy.restrictedBlock("forestry:apiary")
                        && !UtilityPolicy.restrictedBlock("cfm:mail_box"),
                    "Bees or local decorative storage was blocked"
                );
                check(
                    UtilityPolicy.restrictedItem("forestry:catalogue"),
                    "Remote trade catalogue remains usable"
                );
            } finally {
                // Clearing first means items added during the test do not survive alongside the
                // restored contents.
                fake.field_71071_by.func_174888_l();
                fake.field_71071_by.func_70443_b(saved);
                fake.field_71075_bZ.field_75098_d = creative;
            }
            report.put("oldMailInteractionsRejectedWithoutItemLoss", true);
            report.put("ordinaryInteractionsRetained", true);
            report.put("status", "passed");
            // Written relative to the server's working directory and replaced on each passing run;
            // a failure never reaches this write.
            Files.write(
                Paths.get("utility-audit.json"),
                new GsonBuilder().setPrettyPrinting().create().toJson(report)
                    .getBytes(StandardCharsets.UTF_8)
            );
            sender.func_145747_a(new TextComponentString(
                "[packaudit] utilities passed: MineBay/printing restrictions, finite repair, "
                    + "2 native mail rejections, preserved attachments/postage, idempotent "
                    + "carrier map and old mail interaction guard"
            ));
        } catch (Exception error) {
            // Wraps every failure, including `CommandException`s from `check`. A reflective
            // failure shows the wrapper's `toString`, not its cause.
            throw new CommandException("[packaudit] utilities FAILED: " + error.toString());
        }
    }
}
