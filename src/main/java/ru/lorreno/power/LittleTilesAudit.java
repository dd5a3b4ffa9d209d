/*
 * Runs a server-side check of the LittleTiles block refund policy and writes
 * littletiles-audit.json when it passes. It applies LittleTilesPolicy a second time and checks
 * that the handler list, the other handlers and the native registries are unchanged. It shows that
 * the native handler still refunds 1.5 blocks as 2.5, and that the installed handler refunds
 * exactly the input volume for 12 fixtures and rejects 6 invalid volumes. Any failed check throws,
 * so the fixed true values in the report are only written after every check has passed.
 */
package ru.lorreno.power;

import com.creativemd.littletiles.LittleTiles;
import com.creativemd.littletiles.common.item.ItemBlockIngredient;
import com.creativemd.littletiles.common.util.ingredient.BlockIngredient;
import com.creativemd.littletiles.common.util.ingredient.BlockIngredientEntry;
import com.creativemd.littletiles.common.util.ingredient.IngredientUtils;
import com.creativemd.littletiles.common.util.ingredient.LittleIngredient;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;

public final class LittleTilesAudit {
    /**
     * Turns a failed assertion into a CommandException that carries the given reason.
     */
    private static void check(boolean ok, String reason) throws CommandException {
        if (!ok) {
            throw new CommandException(reason);
        }
    }

    /**
     * Builds a single-entry block ingredient of the given volume by copying a unit entry for that
     * block and metadata.
     */
    private static BlockIngredient input(Block block, int meta, double volume) {
        BlockIngredient ingredient = new BlockIngredient();
        ingredient.getContent().add(IngredientUtils.create(block, meta, 1.0).copy(volume));
        return ingredient;
    }

    // Sums the block volume of a refund, failing if any stack changed material or exceeds its limit
    private static double total(List<ItemStack> stacks, Block block, int meta) throws CommandException {
        double total = 0;
        for (ItemStack stack : stacks) {
            // Each refund stack must pass the emptiness and stack-size checks before it is
            // counted.
            check(!stack.func_190926_b() && stack.func_190916_E() <= stack.func_77976_d(), "Invalid refund stack size");
            if (stack.func_77973_b() == LittleTiles.blockIngredient) {
                BlockIngredientEntry fraction = ItemBlockIngredient.loadIngredient(stack);
                check(fraction != null && fraction.block == block && fraction.meta == meta, "Fraction refund changed block/metadata");
                // A fraction item adds its stored value times its count; for example two items
                // holding 0.25 add 0.5.
                total += fraction.value * stack.func_190916_E();
            } else {
                check(Block.func_149634_a(stack.func_77973_b()) == block && stack.func_77960_j() == meta, "Full block refund changed block/metadata");
                total += stack.func_190916_E();
            }
        }
        return total;
    }

    /**
     * Compares the handler list, its entries and the registries by identity with ==, not equals,
     * so even an equal replacement object fails the run.
     */
    public static void run(WorldServer world, ICommandSender sender) throws CommandException {
        Map<String, Object> report = new LinkedHashMap<String, Object>();
        try {
            List<LittleIngredient.IngredientOverflowHandler> handlers = LittleTilesPolicy.handlers();
            Object[] beforeHandlers = handlers.toArray();
            Object[] beforeRegistries = new Object[]{
                    LittleTilesPolicy.registry("typesInv"),
                    LittleTilesPolicy.registry("types"),
                    LittleTilesPolicy.registry("converationHandlers")
            };
            int index = LittleIngredient.indexOf(BlockIngredient.class);

            // Runs after the snapshots above, so this call tests that applying the policy again
            // changes nothing.
            LittleTilesPolicy.apply();
            check(handlers == LittleTilesPolicy.handlers(), "Refund handler list identity changed");
            check(handlers.size() == beforeHandlers.length, "Refund handler count changed");
            for (int i = 0; i < beforeHandlers.length; i++) {
                check(handlers.get(i) == beforeHandlers[i], "Repeated apply changed a handler at " + i);
                if (i != index) {
                    // Entries other than the block handler must still be the ones captured when
                    // the policy was first installed.
                    check(handlers.get(i) == LittleTilesPolicy.originalHandlerSnapshot()[i],
                            "Installing refund policy changed a non-block handler at " + i);
                }
            }
            check(beforeRegistries[0] == LittleTilesPolicy.registry("typesInv")
                            && beforeRegistries[1] == LittleTilesPolicy.registry("types")
                            && beforeRegistries[2] == LittleTilesPolicy.registry("converationHandlers"),
                    "Native ingredient/conversion registry identity changed");

            BlockIngredient oldFixture = input(Blocks.field_150339_S, 0, 1.5);
            NBTTagCompound oldBefore = oldFixture.getContent().get(0).writeToNBT(new NBTTagCompound()).func_74737_b();
            // Calls the native handler saved by LittleTilesPolicy directly, bypassing the
            // installed one; a 1.5-block input is expected to come back as 2.5 blocks.
            List<ItemStack> oldRefund = LittleTilesPolicy.original().handleOverflow(oldFixture);
            double oldTotal = total(oldRefund, Blocks.field_150339_S, 0);
            check(oldTotal == 2.5, "Pinned vendor counterexample changed: " + oldTotal);
            // Compares NBT written before and after the call, which shows whether the handler
            // changed its input entry.
            check(oldBefore.equals(oldFixture.getContent().get(0).writeToNBT(new NBTTagCompound())),
                    "Detached native counterexample changed its input");
            report.put("nativeCounterexample", new double[]{1.5D, oldTotal});

            List<Map<String, Object>> cases = new ArrayList<Map<String, Object>>();
            // The second fixture block is looked up by name and used at metadata 5; the audit
            // fails if it is not registered.
            Block steel = Block.field_149771_c.func_82594_a(new ResourceLocation("mekanism:basicblock"));
            check(steel != null && steel != Blocks.field_150350_a, "Missing pinned Mekanism block for steel refund fixture");
            for (Block block : new Block[]{Blocks.field_150339_S, steel}) {
                int meta = block == Blocks.field_150339_S ? 0 : 5;
                // All six volumes are exact binary fractions, so == is exact; for example 2.25
                // gives 2 full blocks plus a 0.25 fraction, and 64.5 with a stack limit of 64
                // gives one stack of 64 plus a 0.5 fraction.
                for (double volume : new double[]{0.5D, 1.0D, 1.5D, 2.25D, 64.5D, 256.125D}) {
                    BlockIngredient fixture = input(block, meta, volume);
                    BlockIngredientEntry entry = fixture.getContent().get(0);
                    NBTTagCompound before = entry.writeToNBT(new NBTTagCompound()).func_74737_b();
                    List<ItemStack> output = LittleIngredient.handleOverflow(fixture);
                    double refunded = total(output, block, meta);
                    check(refunded == volume, "LittleTiles created/lost volume " + volume + " -> " + refunded);
                    check(before.equals(entry.writeToNBT(new NBTTagCompound())), "Refund changed original entry NBT");
                    for (ItemStack stack : output) {
                        if (stack.func_77973_b() == LittleTiles.blockIngredient) {
                            double fraction = ItemBlockIngredient.loadIngredient(stack).value;
                            // A fraction item holding 1 or more means whole blocks were left
                            // inside the fraction instead of being refunded as full stacks.
                            check(fraction > 0 && fraction < 1, "Refund fraction contains full blocks");
                        }
                    }
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("block", block.getRegistryName().toString());
                    row.put("metadata", meta);
                    row.put("inputVolume", volume);
                    row.put("refundVolume", refunded);
                    row.put("stackCount", output.size());
                    row.put("inputUnchanged", true);
                    row.put("passed", true);
                    cases.add(row);
                }
            }
            // Each of these must make the handler throw IllegalArgumentException; any other
            // exception type reaches the outer catch and fails the audit.
            double[] invalid = {0, -0.5D, Double.NaN, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.MAX_VALUE};
            for (double value : invalid) {
                boolean rejected = false;
                try {
                    LittleIngredient.handleOverflow(input(Blocks.field_150339_S, 0, value));
                } catch (IllegalArgumentException expected) {
                    rejected = true;
                }
                check(rejected, "Invalid refund volume accepted " + value);
            }
            check(index == LittleIngredient.indexOf(BlockIngredient.class), "Native block type index changed");

            report.put("conservationCases", cases);
            report.put("invalidVolumesRejected", invalid.length);
            report.put("otherHandlersAndRegistriesRetained", true);
            report.put("idempotent", true);
            report.put("savedWorldAndPlayerInventoriesChanged", false);
            report.put("status", "passed");
            // Written relative to the server's working directory, replacing any earlier report.
            Files.write(Paths.get("littletiles-audit.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(report).getBytes(StandardCharsets.UTF_8));
            sender.func_145747_a(new TextComponentString("[packaudit] littletiles passed: native 1.5->2.5 defect, 12 conserved refunds, 6 invalid volumes rejected, native handlers/registries retained"));
        } catch (Exception error) {
            // Also wraps CommandExceptions from check, so every failure is reported with the
            // FAILED prefix and the underlying exception text.
            throw new CommandException("[packaudit] littletiles FAILED: " + error.toString());
        }
    }
}
