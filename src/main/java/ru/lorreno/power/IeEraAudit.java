/*
 * Audits one stage of a modpack's progression on a live server world. IC2 compressor recipes are
 * checked through reflection and a set of crafting grids through the recipe manager. The metal
 * press recipe for contenttweaker:precision_mechanism is then checked, and the crafting and
 * blueprint lists are scanned for other routes to it. Finally a real Immersive Engineering metal
 * press is built at a reserved spot and driven tick by tick to measure energy and duration. Each
 * check goes through require, whose exception the catch block reports. The finally block always
 * undoes the world changes and writes the ordered report map as JSON.
 */
package ru.lorreno.power;

import blusunrize.immersiveengineering.api.crafting.BlueprintCraftingRecipe;
import blusunrize.immersiveengineering.api.crafting.IngredientStack;
import blusunrize.immersiveengineering.api.crafting.MetalPressRecipe;
import blusunrize.immersiveengineering.api.tool.ConveyorHandler;
import blusunrize.immersiveengineering.common.blocks.metal.TileEntityConveyorBelt;
import blusunrize.immersiveengineering.common.blocks.metal.TileEntityMetalPress;
import blusunrize.immersiveengineering.common.blocks.multiblocks.MultiblockMetalPress;

import com.google.gson.GsonBuilder;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.oredict.OreDictionary;

public final class IeEraAudit {
    /**
     * Master position of the test press. run requires the box x -3..3, y -2..2, z -2..2 around it
     * (175 positions) to be empty before building anything.
     */
    private static final BlockPos ORIGIN = new BlockPos(240, 220, 240);

    /**
     * A false condition throws IllegalStateException carrying the reason; run's catch turns it
     * into the command failure message and the report's failure field.
     */
    private static void require(boolean ok, String reason) {
        if (!ok) throw new IllegalStateException(reason);
    }

    /**
     * Parses "namespace:path@meta" references; with no "@" (or more than one) the metadata is 0,
     * e.g. "immersiveengineering:mold@1" gives meta 1 and "immersiveengineering:mold" gives meta
     * 0. A lookup that returns null or the Items constant checked here fails require, and a
     * non-numeric meta throws NumberFormatException, which run also catches.
     */
    private static ItemStack stack(String ref, int count) {
        String[] parts = ref.split("@");
        Item item = Item.field_150901_e.func_82594_a(new ResourceLocation(parts[0]));
        require(item != null && item != Items.field_190931_a, "Missing IE era item " + ref);
        return new ItemStack(item, count, parts.length == 2 ? Integer.parseInt(parts[1]) : 0);
    }

    /**
     * Inverse of stack for reporting: metadata 0 is left off, so feeding the result back to stack
     * restores item and metadata but not the count.
     */
    private static String ref(ItemStack value) {
        return value.func_77973_b().getRegistryName().toString() + (value.func_77960_j() == 0 ? "" : "@" + value.func_77960_j());
    }

    /**
     * An empty first stack never matches, so an empty craft or lookup result always fails the
     * callers' checks. Counts are not compared here; callers check them separately.
     */
    private static boolean same(ItemStack a, ItemStack b) {
        return !a.func_190926_b() && OreDictionary.itemMatches(a, b, false);
    }

    /**
     * Arguments fill slots 0..8 row by row, top left first, one item each; a null argument leaves
     * that slot empty. The anonymous container only exists because the crafting inventory needs
     * one, and it reports itself unusable by any player.
     */
    private static InventoryCrafting grid(String... references) {
        InventoryCrafting inventory = new InventoryCrafting(new Container() {
            @Override public boolean func_75145_c(EntityPlayer player) { return false; }
        }, 3, 3);
        for (int i = 0; i < references.length; i++) if (references[i] != null) inventory.func_70299_a(i, stack(references[i], 1));
        return inventory;
    }

    /**
     * Requires the recipe manager's result for the grid to be the expected item and metadata with
     * exactly the given count, e.g. two ingots for the first grid in run.
     */
    private static void craft(WorldServer world, String output, int count, String... references) {
        ItemStack made = CraftingManager.func_82787_a(grid(references), world);
        require(same(made, stack(output, 1)) && made.func_190916_E() == count, "Wrong IE-era craft " + output);
    }

    /**
     * The position is recorded before placement, so the finally block in run removes it even if
     * the placement call below fails. The item must map to a real block, and its metadata becomes
     * the placed block state.
     */
    private static void place(WorldServer world, BlockPos pos, String item, List<BlockPos> placed) {
        ItemStack value = stack(item, 1);
        Block block = Block.func_149634_a(value.func_77973_b());
        require(block != Blocks.field_150350_a, "Non-block structure input " + item);
        placed.add(pos);
        require(world.func_180501_a(pos, block.func_176203_a(value.func_77960_j()), 3), "Cannot place fixture " + item);
    }

    /**
     * Same record-first order as place. The tile must be a conveyor belt, which is then turned
     * EAST and given the conveyor subtype registered under the id shown.
     */
    private static void conveyor(WorldServer world, BlockPos pos, List<BlockPos> placed) {
        placed.add(pos);
        world.func_180501_a(pos, ConveyorHandler.conveyorBlock.func_176223_P(), 3);
        require(world.func_175625_s(pos) instanceof TileEntityConveyorBelt, "Missing native conveyor tile");
        TileEntityConveyorBelt tile = (TileEntityConveyorBelt) world.func_175625_s(pos);
        tile.setFacing(EnumFacing.EAST);
        tile.setConveyorSubtype(ConveyorHandler.getConveyor(new ResourceLocation("immersiveengineering:conveyor"), tile));
    }

    /**
     * Sums item counts over every chest slot. Any non-empty slot holding something other than
     * expected fails at once instead of being skipped.
     */
    private static int output(TileEntityChest chest, ItemStack expected) {
        int count = 0;
        for (int i = 0; i < chest.func_70302_i_(); i++) {
            ItemStack value = chest.func_70301_a(i);
            require(value.func_190926_b() || same(value, expected), "Unexpected physical press output " + value);
            if (!value.func_190926_b()) count += value.func_190916_E();
        }
        return count;
    }

    /**
     * Runs the press tile's update method directly and synchronously, count times, without the
     * world ticking.
     */
    private static void nativeTicks(TileEntityMetalPress press, int count) {
        for (int i = 0; i < count; i++) press.func_73660_a();
    }

    /**
     * Builds an item entity holding amount steel components at the centre of the block west of
     * ORIGIN (x - 0.5, z + 0.5), where the input tile sits. Nothing adds the entity to the world;
     * the tile's collision handler gets it directly. The returned entity shows how much the
     * handler left in it, and amount 0 gives an empty stack.
     */
    private static EntityItem collide(WorldServer world, TileEntityMetalPress input, int amount) {
        EntityItem entity = new EntityItem(world, ORIGIN.func_177958_n() - 0.5, ORIGIN.func_177956_o() + 0.2, ORIGIN.func_177952_p() + 0.5,
                stack("immersiveengineering:material@9", amount));
        input.onEntityCollision(world, entity);
        return entity;
    }

    public static void run(MinecraftServer server, ICommandSender sender) throws CommandException {
        WorldServer world = server.func_71218_a(0);
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("capturedAtUtc", Instant.now().toString());
        // Kept outside the try because finally needs them: placed lists every position to remove,
        // and fake and priorHand let the player's held item be put back.
        List<BlockPos> placed = new ArrayList<>(); FakePlayer fake = null; ItemStack priorHand = ItemStack.field_190927_a;
        try {
            for (int x = -3; x <= 3; x++) for (int y = -2; y <= 2; y++) for (int z = -2; z <= 2; z++)
                require(world.func_175623_d(ORIGIN.func_177982_a(x, y, z)), "Reserved IE fixture is occupied");
            // Upper corner +4,+3,+3 is exclusive, so this box covers the same block volume as the
            // air check above.
            require(world.func_72872_a(Entity.class, new AxisAlignedBB(ORIGIN.func_177982_a(-3, -2, -2), ORIGIN.func_177982_a(4, 3, 3))).isEmpty(), "Reserved IE fixture has entities");
            // IC2 is reached only through reflection. A missing class, field or method throws
            // inside the try and ends up as a failed report rather than an unhandled error.
            Class<?> managers = Class.forName("ic2.api.recipe.Recipes");
            Object compressor = managers.getField("compressor").get(null);
            Method apply = Class.forName("ic2.api.recipe.IMachineRecipeManager").getMethod("apply", Object.class, boolean.class);
            ItemStack mixed = stack("ic2:ingot", 1);
            // apply returns null when there is no recipe: one ic2:ingot must not compress, then
            // the same stack is raised to two and must give exactly one ic2:crafting@3.
            require(apply.invoke(compressor, mixed, false) == null, "One mixed ingot makes advanced alloy");
            mixed.func_190920_e(2);
            Object compressed = apply.invoke(compressor, mixed, false);
            require(compressed != null, "Basic compressor cannot make advanced alloy");
            Collection<?> alloyOutput = (Collection<?>) Class.forName("ic2.api.recipe.MachineRecipeResult").getMethod("getOutput").invoke(compressed);
            require(alloyOutput.size() == 1 && same((ItemStack) alloyOutput.iterator().next(), stack("ic2:crafting@3", 1))
                    && ((ItemStack) alloyOutput.iterator().next()).func_190916_E() == 1, "Wrong compressed advanced alloy");
            // One ic2:misc_resource@1 must compress to exactly one thermalfoundation:material@135,
            // so the count is neither raised nor lowered.
            Object refined = apply.invoke(compressor, stack("ic2:misc_resource@1", 1), false);
            require(refined != null, "Photovoltaic iridium seed cannot become canonical ingot");
            Collection<?> refinedOutput = (Collection<?>) Class.forName("ic2.api.recipe.MachineRecipeResult").getMethod("getOutput").invoke(refined);
            require(refinedOutput.size() == 1 && same((ItemStack) refinedOutput.iterator().next(), stack("thermalfoundation:material@135", 1))
                    && ((ItemStack) refinedOutput.iterator().next()).func_190916_E() == 1, "Seed refinement creates or loses iridium units");
            report.put("iridiumSeedToCanonicalIngot", "ic2:misc_resource@1*1 -> thermalfoundation:material@135*1");

            // Four shaped crafts must give exact results; slot order follows grid, so a reordered
            // recipe fails.
            craft(world, "ic2:ingot", 2, "thermalfoundation:material@32", "thermalfoundation:material@32", "thermalfoundation:material@32",
                    "thermalfoundation:material@355", "thermalfoundation:material@355", "thermalfoundation:material@355",
                    "thermalfoundation:material@321", "thermalfoundation:material@321", "thermalfoundation:material@321");
            craft(world, "immersiveengineering:material@8", 1, "thermalfoundation:material@32", "contenttweaker:electric_motor",
                    "thermalfoundation:material@32", "thermalfoundation:material@291", "ic2:crafting@1", "thermalfoundation:material@291",
                    "thermalfoundation:material@32", "ic2:crafting@3", "thermalfoundation:material@32");
            craft(world, "immersiveengineering:material@9", 1, "thermalfoundation:material@352", "ic2:crafting@2", null,
                    "immersiveengineering:material@8", "thermalfoundation:material@352", null, null, null, null);
            craft(world, "thermalexpansion:frame", 1, "minecraft:glass", "thermalfoundation:material@352", "minecraft:glass",
                    "ic2:crafting@1", "ic2:resource@12", "ic2:crafting@1", "thermalfoundation:material@352",
                    "contenttweaker:precision_mechanism", "minecraft:glass");
            report.put("basicIC2Bootstrap", true);

            ItemStack precision = stack("contenttweaker:precision_mechanism", 1);
            ItemStack component = stack("immersiveengineering:material@9", 1);
            ItemStack mold = stack("immersiveengineering:mold@1", 1);
            int pressRoutes = 0; MetalPressRecipe recipe = null;
            // Counts every press recipe whose output matches; exactly one may exist, and recipe
            // keeps the last match.
            for (MetalPressRecipe candidate : MetalPressRecipe.recipeList.values()) if (same(candidate.output, precision)) { pressRoutes++; recipe = candidate; }
            require(pressRoutes == 1 && recipe != null, "Precision must have exactly one native press recipe");
            // The lookup with mold@1 and one component must return that same recipe object.
            // Declared balance is 32000 energy over 120 ticks. An empty input or the meta-0 mold
            // must find no recipe.
            require(recipe.input.inputSize == 1 && MetalPressRecipe.findRecipe(mold, component) == recipe && recipe.output.func_190916_E() == 1, "Precision press quantity or mold differs");
            require(recipe.getTotalProcessEnergy() == 32000 && recipe.getTotalProcessTime() == 120, "Precision press balance differs");
            require(MetalPressRecipe.findRecipe(mold, ItemStack.field_190927_a) == null, "Empty input starts native press");
            require(MetalPressRecipe.findRecipe(stack("immersiveengineering:mold", 1), component) == null, "Plate mold produces precision");

            Map<String, Integer> canonicalCrafts = new LinkedHashMap<>();
            canonicalCrafts.put("beta_ie_iron_component", 0); canonicalCrafts.put("beta_ie_steel_component", 0); canonicalCrafts.put("workshop_thermal_frame", 0);
            // No registered crafting recipe may output the precision mechanism. Each recipe whose
            // output is one of the three watched items must have the matching registry path and an
            // output count of 1. The ternary tests the iron component first, then the steel
            // component, then the frame.
            for (IRecipe candidate : ForgeRegistries.RECIPES) {
                require(!same(candidate.func_77571_b(), precision), "Handcrafted precision bypass " + candidate.getRegistryName());
                String expected = same(candidate.func_77571_b(), stack("immersiveengineering:material@8", 1)) ? "beta_ie_iron_component"
                        : same(candidate.func_77571_b(), component) ? "beta_ie_steel_component"
                        : same(candidate.func_77571_b(), stack("thermalexpansion:frame", 1)) ? "workshop_thermal_frame" : null;
                if (expected != null) {
                    require(candidate.getRegistryName() != null && candidate.getRegistryName().func_110623_a().equals(expected)
                            && candidate.func_77571_b().func_190916_E() == 1, "Alternate/multiplied component or Thermal frame route " + candidate.getRegistryName());
                    canonicalCrafts.put(expected, canonicalCrafts.get(expected) + 1);
                }
            }
            // count == 1 rejects both a missing recipe (0) and a duplicate route (2 or more).
            require(canonicalCrafts.values().stream().allMatch(count -> count == 1), "Missing/duplicate IE component or Thermal frame recipe");
            report.put("canonicalCrafts", canonicalCrafts);
            // Blueprint recipes may not produce the precision mechanism, either component or
            // either mold.
            for (BlueprintCraftingRecipe candidate : BlueprintCraftingRecipe.recipeList.values()) require(!same(candidate.output, precision)
                    && !same(candidate.output, stack("immersiveengineering:material@8", 1)) && !same(candidate.output, component)
                    && !same(candidate.output, mold) && !same(candidate.output, stack("immersiveengineering:mold", 1)), "Cheap blueprint component/mold bypass");

            List<Map<String, Object>> materials = new ArrayList<>();
            // Records what the multiblock declares it needs, one row per ingredient with its
            // example item and required count.
            for (IngredientStack ingredient : MultiblockMetalPress.instance.getTotalMaterials()) {
                ItemStack example = ingredient.getExampleStack();
                Map<String, Object> row = new LinkedHashMap<>(); row.put("item", ref(example)); row.put("count", ingredient.inputSize); materials.add(row);
            }
            report.put("physicalMaterials", materials);

            // Lay out the press parts by hand, then let the native multiblock handler form them around the piston.
            place(world, ORIGIN, "minecraft:piston", placed);
            // Below the piston; the two scaffolds go beside it, below each conveyor.
            place(world, ORIGIN.func_177977_b(), "immersiveengineering:metal_decoration0@3", placed);
            // The first ore dictionary entry is used; ref drops its count, and its metadata
            // carries over into the placed block.
            List<ItemStack> scaffolds = OreDictionary.getOres("scaffoldingSteel"); require(!scaffolds.isEmpty(), "Steel scaffolding unavailable");
            for (EnumFacing side : new EnumFacing[]{EnumFacing.WEST, EnumFacing.EAST}) {
                place(world, ORIGIN.func_177972_a(side).func_177977_b(), ref(scaffolds.get(0)), placed);
                conveyor(world, ORIGIN.func_177972_a(side), placed);
            }
            // Above the piston. The energy port is later looked up at this position on its UP
            // face.
            place(world, ORIGIN.func_177984_a(), "immersiveengineering:metal_decoration0@5", placed);
            // Two blocks east of the master; the later output checks read press results from this
            // chest.
            place(world, ORIGIN.func_177965_g(2), "minecraft:chest", placed);
            // A fixed profile gives the same fake player each run. Its held item is copied before
            // the tool goes into the main hand, and finally puts the copy back.
            fake = FakePlayerFactory.get(world, new GameProfile(UUID.fromString("42da115e-b467-4e79-932a-19a524d197fe"), "[IeEraAudit]"));
            priorHand = fake.func_184614_ca().func_77946_l();
            fake.func_184611_a(EnumHand.MAIN_HAND, stack("immersiveengineering:tool", 1));
            // Formation goes through the multiblock's own handler with the fake player. Afterwards
            // the tile at ORIGIN must be formed, be its own master and face EAST.
            require(MultiblockMetalPress.instance.createStructure(world, ORIGIN, EnumFacing.SOUTH, fake), "Native physical metal press formation failed");
            require(world.func_175625_s(ORIGIN) instanceof TileEntityMetalPress, "Native metal press master missing");
            TileEntityMetalPress press = (TileEntityMetalPress) world.func_175625_s(ORIGIN);
            // Unchecked cast: if the tile west of ORIGIN is not a press part, the
            // ClassCastException is caught and reported like any other failure.
            TileEntityMetalPress input = (TileEntityMetalPress) world.func_175625_s(ORIGIN.func_177976_e());
            require(press.formed && press.master() == press && press.facing == EnumFacing.EAST, "Wrong formed native master orientation");
            TileEntity energyTile = world.func_175625_s(ORIGIN.func_177984_a()); require(energyTile != null, "Native press energy port missing");
            IEnergyStorage energy = energyTile.getCapability(CapabilityEnergy.ENERGY, EnumFacing.UP); require(energy != null && energy.canReceive(), "Native press cannot receive FE");
            TileEntityChest chest = (TileEntityChest) world.func_175625_s(ORIGIN.func_177965_g(2));

            // Energy is zeroed so the unpowered check starts from nothing, and a copy of the mold
            // is set so the original stays untouched for the check at the end.
            press.energyStorage.setEnergy(0); press.mold = mold.func_77946_l();
            // A zero-count collision must queue nothing.
            EntityItem missingInput = collide(world, input, 0);
            require(press.processQueue.isEmpty() && missingInput.func_92059_d().func_190926_b(), "Empty input was queued");
            // With the meta-0 mold, two components are offered, and both must stay on the entity
            // with the queue still empty.
            press.mold = stack("immersiveengineering:mold", 1);
            EntityItem wrongMold = collide(world, input, 2); require(press.processQueue.isEmpty() && wrongMold.func_92059_d().func_190916_E() == 2, "Wrong mold accepted precision input");
            press.mold = mold.func_77946_l();

            // Of two components offered with the right mold, exactly one must be queued and one
            // left on the entity.
            EntityItem valid = collide(world, input, 2);
            require(press.processQueue.size() == 1 && same(valid.func_92059_d(), component) && valid.func_92059_d().func_190916_E() == 1, "Native press did not reserve exactly one of two components");
            // 160 unpowered ticks, more than the 120-tick process, must leave processTick at 0 and
            // the chest empty.
            nativeTicks(press, 160); require(press.processQueue.size() == 1 && press.processQueue.get(0).processTick == 0
                    && output(chest, precision) == 0, "Unpowered native press progressed or emitted output");
            // Per-tick energy is the declared total split over the ticks, truncated to an int:
            // 32000 / 120 = 266.67 gives 266.
            int energyPerTick = press.processQueue.get(0).energyPerTick, nativeTicks = press.processQueue.get(0).maxTicks;
            require(energyPerTick == 266 && nativeTicks == 120, "Unexpected IE integer energy rounding");
            // Each pass offers one tick's energy to the port and then ticks the press. The
            // 140-tick bound (120 + 20) ends the loop if the process stalls. supplied counts only
            // what the port accepted.
            int supplied = 0, ticks = 0; while (!press.processQueue.isEmpty() && ticks < nativeTicks + 20) {
                supplied += energy.receiveEnergy(energyPerTick, false); press.func_73660_a(); ticks++;
            }
            require(press.processQueue.isEmpty() && output(chest, precision) == 1, "Powered native press did not complete exactly one output");
            // Energy used is what was accepted minus what is still stored: 266 × 120 = 31920,
            // which is 80 short of the declared 32000 because of the truncation above.
            int consumed = supplied - press.energyStorage.getEnergyStored(); require(consumed == 31920 && ticks == 120, "Wrong measured native process RF or duration");
            // The mold must still compare equal to the original mold stack after the run.
            require(ItemStack.func_77989_b(press.mold, mold), "Native press consumed/changed reusable mold");
            // The flags below are literal true because reaching this point means every matching
            // require passed. remainingInputCount is read from the entity and should be 1.
            Map<String, Object> operation = new LinkedHashMap<>();
            operation.put("input", ref(component)); operation.put("inputCount", 1); operation.put("suppliedInputCount", 2);
            operation.put("remainingInputCount", valid.func_92059_d().func_190916_E());
            operation.put("output", ref(precision)); operation.put("outputCount", 1);
            operation.put("mold", ref(mold)); operation.put("configuredEnergy", recipe.getTotalProcessEnergy());
            operation.put("nativeEnergyPerTick", energyPerTick); operation.put("energyConsumed", consumed); operation.put("ticks", ticks);
            operation.put("formedByNativeHandler", true); operation.put("nativeCollisionConsumedInputs", true);
            operation.put("nativeTileProducedOutput", true); operation.put("missingInputRejected", true); operation.put("wrongMoldRejected", true);
            operation.put("unpoweredPaused", true); operation.put("moldRetained", true);
            report.put("precisionPress", operation); report.put("status", "passed");
            report.put("limitations", "Disposable synchronous native tile fixture; no player inventory or quest state modified. Does not establish complete pack playthrough duration.");
            // Sent only when every check above has passed.
            sender.func_145747_a(new TextComponentString("[packaudit] ieera PASS: basic IC2 bootstrap, native formed press, 1 component -> 1 precision, declared 32000 RF/measured 31920 RF, 120 ticks; three negative checks"));
        } catch (Exception error) {
            // Catches every Exception, including require's IllegalStateException and reflection
            // errors. The report is marked failed before the CommandException is thrown, and
            // finally still runs afterwards.
            report.put("status", "failed"); report.put("failure", error.toString());
            throw new CommandException("[packaudit] ieera FAILED: " + error);
        } finally {
            // fake stays null if the failure happened before the fake player was made, so the held
            // item is restored only when it was changed.
            if (fake != null) fake.func_184611_a(EnumHand.MAIN_HAND, priorHand);
            // All press tiles are marked unformed and the chest is emptied before any block is
            // removed, so nothing is left inside them when they go.
            for (BlockPos pos : placed) {
                TileEntity tile = world.func_175625_s(pos);
                if (tile instanceof TileEntityMetalPress) ((TileEntityMetalPress) tile).formed = false;
                if (tile instanceof TileEntityChest) ((TileEntityChest) tile).func_174888_l();
            }
            // Removal runs in reverse placement order, so the chest goes first and the piston
            // last.
            Collections.reverse(placed); for (BlockPos pos : placed) world.func_175698_g(pos);
            // The report is written to ie-era-audit.json in the working directory on both pass and
            // fail. A write error throws from finally and replaces any exception the catch block
            // threw.
            try { Files.write(Paths.get("ie-era-audit.json"), new GsonBuilder().setPrettyPrinting().create().toJson(report).getBytes(StandardCharsets.UTF_8)); }
            catch (Exception error) { throw new CommandException("[packaudit] ieera evidence write FAILED: " + error); }
        }
    }
}
