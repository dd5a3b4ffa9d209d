/*
 * Runs a tick-driven audit of two Modular Machinery multiblocks in a disposable test world. start
 * reads both structure JSON files and dumps the loaded IC2 references and MM recipes into
 * assembly-registry.json. It then force-loads the fixture chunks and seeds the first craft. tick
 * advances a phase counter through four failure checks and then one craft per CRAFTS entry, and
 * seed and construct rebuild the fixture for each step. All state is static and shared by start,
 * tick, stop and fail; a non-null world marks a run in progress, and the outcome goes to
 * assembly-audit.json.
 */
package ru.lorreno.power;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.block.Block;
import net.minecraft.command.ICommandSender;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;

public final class AssemblyAudit {
	/**
	 * Controller position; every structure part offset is added to it, and start requires the box
	 * x and y from -2 to 2 and z from -1 to 5 around it to be empty.
	 */
	private static final BlockPos ORIGIN = new BlockPos(200, 220, 200);
	/**
	 * Non-null only while an audit runs: start refuses to begin when it is set, tick returns at
	 * once when it is null, and stop clears it.
	 */
	private static WorldServer world;
	private static ICommandSender sender;
	private static ForgeChunkManager.Ticket ticket;
	/**
	 * Every position written by place, so construct and stop can remove the previous fixture
	 * before building or ending.
	 */
	private static final List<BlockPos> placed = new ArrayList<>();
	/**
	 * One row per completed craft, written into the report as "operations" on both pass and
	 * failure.
	 */
	private static final List<Map<String, Object>> observed = new ArrayList<>();
	/**
	 * Index 0 is pack_assembler and index 1 is pack_photovoltaic, in the order start loads them;
	 * this matches construct's machine argument.
	 */
	private static final List<JsonObject> structures = new ArrayList<>();
	/**
	 * One map per loaded MM recipe with id, machine, ticks and a requirements list whose maps
	 * carry io and type keys; seed and tick read expected inputs and outputs from it.
	 */
	private static final List<Map<String, Object>> recipeDump = new ArrayList<>();
	/**
	 * Set by construct; a hatch reference keeps its earlier tile if a structure has no part of
	 * that kind.
	 */
	private static TileEntity controller, input, output, power, fluid;
	/**
	 * elapsed counts every audited tick; phaseTicks restarts on each seed; phase runs 0 to 3 for
	 * failure checks and then indexes CRAFTS with an offset of 4.
	 */
	private static int elapsed, phase, phaseTicks;
	/**
	 * FE accepted by the energy hatch since the last seed; subtracting what is still stored gives
	 * the consumption recorded per craft.
	 */
	private static long supplied;
	private static Map<String, Object> report;

	/**
	 * Crafts run from phase 4 in this order; the shaft appears twice, so phase 4 is the
	 * power-interrupted run and phase 5 an uninterrupted one, and the nine entries cover the eight
	 * recipes captureRegistry requires.
	 */
	private static final String[] CRAFTS = {
			"pack_machined_shaft", "pack_machined_shaft", "pack_bearing_assembly",
			"pack_pressure_manifold", "pack_control_backplane", "pack_industrial_core",
			"pack_photovoltaic_wafer", "pack_photovoltaic_cells", "pack_iridium_seed"
	};

	/**
	 * Every assertion throws IllegalStateException; inside start's try block and in tick it
	 * reaches fail, which writes the report and stops the audit.
	 */
	private static void check(boolean ok, String why) { if (!ok) throw new IllegalStateException(why); }
	/**
	 * Reflective no-argument call through a public method, so inherited public methods are found
	 * too.
	 */
	private static Object call(Object target, String name) throws Exception { return target.getClass().getMethod(name).invoke(target); }
	private static Object field(Object target, String name) throws Exception { return target.getClass().getField(name).get(target); }
	/**
	 * Builds the same "id" or "id@n" form that stack and the recipe dump use, appending the number
	 * only when it is nonzero, so a stack must give 3 there to equal "ic2:crafting@3".
	 */
	private static String ref(ItemStack stack) {
		return stack.func_77973_b().getRegistryName().toString() + (stack.func_77960_j() == 0 ? "" : "@" + stack.func_77960_j());
	}
	/**
	 * Hatch tiles are reached by reflection; a tile whose getInventory returns something else
	 * fails with a ClassCastException that ends in fail.
	 */
	private static IItemHandlerModifiable inventory(TileEntity tile) throws Exception {
		return (IItemHandlerModifiable) call(tile, "getInventory");
	}
	private static FluidTank tank() throws Exception { return (FluidTank) call(fluid, "getTank"); }
	private static IEnergyStorage energy() { return power.getCapability(CapabilityEnergy.ENERGY, EnumFacing.NORTH); }

	/**
	 * Turns a dumped reference back into a stack: "ore:name" copies the first ore dictionary entry
	 * and sets its count, while "ic2:crafting@14" with count 2 becomes item ic2:crafting, count 2
	 * and 14 as the third constructor argument.
	 */
	private static ItemStack stack(String ref, int count) {
		if (ref.startsWith("ore:")) {
			List<ItemStack> choices = OreDictionary.getOres(ref.substring(4));
			check(!choices.isEmpty(), "Missing ore input: " + ref);
			ItemStack s = choices.get(0).func_77946_l(); s.func_190920_e(count); return s;
		}
		String[] parts = ref.split("@");
		Item item = Item.field_150901_e.func_82594_a(new ResourceLocation(parts[0]));
		check(item != null && item != Items.field_190931_a, "Missing item: " + ref);
		// A reference with more than one "@" has more than two parts and falls back to 0 here.
		return new ItemStack(item, count, parts.length == 2 ? Integer.parseInt(parts[1]) : 0);
	}

	/**
	 * Must run after report is created; it pins three IC2 items, checks one IC2 compressor recipe,
	 * then walks every loaded MM machine and recipe and aborts on anything the audit cannot model.
	 */
	private static void captureRegistry() throws Exception {
		recipeDump.clear();
		Class<?> ic2Items = Class.forName("ic2.api.item.IC2Items");
		Method itemLookup = ic2Items.getMethod("getItem", String.class, String.class);
		ItemStack alloy = (ItemStack) itemLookup.invoke(null, "crafting", "alloy");
		ItemStack mesh = (ItemStack) itemLookup.invoke(null, "crafting", "carbon_mesh");
		ItemStack carbon = (ItemStack) itemLookup.invoke(null, "crafting", "carbon_plate");
		check(ref(alloy).equals("ic2:crafting@3")
				&& ref(mesh).equals("ic2:crafting@14")
				&& ref(carbon).equals("ic2:crafting@15"),
				"IC2 semantic material references differ from the pinned design");
		// Verify that IC2's own compressor turns carbon mesh into the carbon plate
		Object compressor = Class.forName("ic2.api.recipe.Recipes").getField("compressor").get(null);
		// The compressor receives a copy, so the mesh stack kept for comparison is never the
		// argument.
		Object compressed = Class.forName("ic2.api.recipe.IMachineRecipeManager")
				.getMethod("apply", Object.class, boolean.class)
				.invoke(compressor, mesh.func_77946_l(), false);
		check(compressed != null, "Native IC2 carbon compression route missing");
		Collection<?> carbonOutput = (Collection<?>) Class.forName("ic2.api.recipe.MachineRecipeResult")
				.getMethod("getOutput").invoke(compressed);
		// Exactly one output stack is allowed, and it must compare equal to the looked-up carbon
		// plate.
		check(carbonOutput.size() == 1 && ItemStack.func_77989_b((ItemStack) carbonOutput.iterator().next(), carbon),
				"Wrong native carbon plate result");
		Map<String, Object> semantic = new LinkedHashMap<>();
		semantic.put("advancedAlloy", ref(alloy));
		semantic.put("carbonMesh", ref(mesh));
		semantic.put("carbonPlate", ref(carbon));
		semantic.put("compressorOutputVerified", true);
		report.put("semanticItems", semantic);
		// Dump every loaded Modular Machinery machine and recipe
		Object registry = Class.forName("hellfirepvp.modularmachinery.common.machine.MachineRegistry").getMethod("getRegistry").invoke(null);
		// A sorted set makes the later equality check and the report order independent of registry
		// iteration order.
		Set<String> machines = new TreeSet<>();
		for (Object machine : (Iterable<?>) registry) {
			String id = call(machine, "getRegistryName").toString();
			machines.add(id);
			check(((Map<?, ?>) call(machine, "getModifiers")).isEmpty(), "Unexpected machine output modifier: " + id);
			for (Object recipe : (Iterable<?>) call(machine, "getAvailableRecipes")) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("id", call(recipe, "getRegistryName").toString());
				row.put("machine", id);
				row.put("ticks", call(recipe, "getRecipeTotalTickTime"));
				List<Object> requirements = new ArrayList<>();
				for (Object requirement : (List<?>) call(recipe, "getCraftingRequirements")) {
					Map<String, Object> r = new LinkedHashMap<>();
					// Lower-casing yields the "input" and "output" strings that seed and tick
					// compare against.
					r.put("io", call(requirement, "getActionType").toString().toLowerCase(Locale.ROOT));
					// Requirements are dispatched on exact simple class names, so any other class,
					// including a subclass with its own name, aborts the audit.
					String type = requirement.getClass().getSimpleName();
					if (type.equals("RequirementItem")) {
						r.put("type", "item");
						// Ore requirements keep the "ore:" prefix so stack can resolve them
						// through the ore dictionary again.
						String ore = (String) field(requirement, "oreDictName");
						if (ore != null) {
							check(!OreDictionary.getOres(ore).isEmpty(), "Empty loaded MM ore: " + ore);
							r.put("item", "ore:" + ore);
							r.put("count", field(requirement, "oreDictItemAmount"));
						} else {
							ItemStack s = (ItemStack) field(requirement, "required");
							check(s != null && !s.func_190926_b(), "Empty MM item requirement");
							r.put("item", ref(s)); r.put("count", s.func_190916_E());
						}
						// Only certain requirements are accepted; any chance other than exactly 1
						// aborts, because the audit expects fixed inputs and outputs.
						check(((Number) field(requirement, "chance")).floatValue() == 1F, "Unexpected chanced MM item");
					} else if (type.equals("RequirementEnergy")) {
						r.put("type", "energy");
						r.put("fePerTick", call(requirement, "getRequiredEnergyPerTick"));
					} else if (type.equals("RequirementFluid")) {
						r.put("type", "fluid");
						// A null fluid stack is treated as a gas requirement and rejected.
						FluidStack s = (FluidStack) call(field(requirement, "required"), "asFluidStack");
						check(s != null, "MM gas requirement is not supported by this audit");
						r.put("fluid", s.getFluid().getName()); r.put("amount", s.amount);
						check(((Number) field(requirement, "chance")).floatValue() == 1F, "Unexpected chanced MM fluid");
					} else {
						throw new IllegalStateException("Unknown loaded MM requirement: " + type);
					}
					requirements.add(r);
				}
				row.put("requirements", requirements);
				recipeDump.add(row);
			}
		}
		// The set must equal these two machines exactly; a missing or extra machine fails.
		check(machines.equals(new TreeSet<>(Arrays.asList("modularmachinery:pack_assembler", "modularmachinery:pack_photovoltaic"))),
				"Unexpected or missing MM machines: " + machines);
		// Counts recipes across both machines, so the total must be exactly eight.
		check(recipeDump.size() == 8, "Unexpected or missing MM recipes: " + recipeDump.size());
		report.put("machines", machines);
		report.put("recipes", recipeDump);
		// Written relative to the working directory before any blocks are placed; at this point
		// the report holds semanticItems, machines and recipes.
		Files.write(Paths.get("assembly-registry.json"), new GsonBuilder().setPrettyPrinting().create()
				.toJson(report).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Accepts "id" or "id@n"; n is passed to the block's state lookup, and every written position
	 * is recorded for removal.
	 */
	private static void place(BlockPos pos, String reference) {
		String[] split = reference.split("@");
		Block block = Block.field_149771_c.func_82594_a(new ResourceLocation(split[0]));
		check(block != null && block != Blocks.field_150350_a, "Missing fixture block: " + reference);
		world.func_180501_a(pos, block.func_176203_a(split.length == 2 ? Integer.parseInt(split[1]) : 0), 3);
		placed.add(pos);
	}

	// Rebuilds the fixture from the machine's structure JSON: 0 = assembler, 1 = photovoltaic
	private static void construct(int machine) throws Exception {
		// Clearing the previous fixture first keeps leftovers such as a removed structure block or
		// a filled output bus from carrying into the next step.
		for (BlockPos pos : placed) world.func_175698_g(pos);
		placed.clear();
		place(ORIGIN, "modularmachinery:blockcontroller");
		controller = world.func_175625_s(ORIGIN);
		// Each part places one block whose reference is the "elements" string, at its x, y and z
		// offset from the controller.
		for (JsonElement element : structures.get(machine).getAsJsonArray("parts")) {
			JsonObject p = element.getAsJsonObject();
			BlockPos pos = ORIGIN.func_177982_a(p.get("x").getAsInt(), p.get("y").getAsInt(), p.get("z").getAsInt());
			String block = p.get("elements").getAsString();
			place(pos, block);
			TileEntity tile = world.func_175625_s(pos);
			// Prefix matching also catches variants whose reference continues after the bus or
			// hatch name.
			if (block.startsWith("modularmachinery:blockinputbus")) input = tile;
			if (block.startsWith("modularmachinery:blockoutputbus")) output = tile;
			if (block.startsWith("modularmachinery:blockenergyinputhatch")) power = tile;
			if (block.startsWith("modularmachinery:blockfluidinputhatch")) fluid = tile;
		}
		// Both machines need a 9-slot input and a 4-slot output; the photovoltaic expects a 100 mB
		// tank and a 32768 FE buffer, the assembler 1000 mB and 8192 FE.
		check(energy() != null && energy().canReceive(), "Native MM hatch has no FE input");
		check(inventory(input).getSlots() == 9 && inventory(output).getSlots() == 4,
				"Native item hatch dimensions differ from production design");
		check(tank().getCapacity() == (machine == 1 ? 100 : 1000),
				"Native fluid hatch capacity differs from production design");
		check(energy().getMaxEnergyStored() == (machine == 1 ? 32768 : 8192),
				"Native FE buffer differs from production design");
	}

	/**
	 * Only the "_sub_0" recipe counts, so "pack_bearing_assembly" matches
	 * "modularmachinery:pack_bearing_assembly_sub_0", and the first such row wins.
	 */
	private static Map<String, Object> recipe(String id) {
		for (Map<String, Object> r : recipeDump)
			if (r.get("id").equals("modularmachinery:" + id + "_sub_0")) return r;
		throw new IllegalStateException("Missing recipe " + id);
	}

	@SuppressWarnings("unchecked")
	private static void seed(String id) throws Exception {
		construct(id.equals("pack_photovoltaic_cells") || id.equals("pack_iridium_seed") ? 1 : 0);
		int slot = 0;
		for (Map<String, Object> req : (List<Map<String, Object>>) recipe(id).get("requirements")) {
			if (!req.get("io").equals("input")) continue;
			if (req.get("type").equals("item")) {
				IItemHandlerModifiable inv = inventory(input);
				ItemStack value = stack(req.get("item").toString(), ((Number) req.get("count")).intValue());
				// A recipe with more item inputs than the hatch has slots fails here instead of
				// overflowing.
				check(slot < inv.getSlots(), "Recipe exceeds native item input slots: " + id
						+ " needs slot " + slot + " but hatch has " + inv.getSlots());
				inv.setStackInSlot(slot, value);
				check(ItemStack.func_77989_b(inv.getStackInSlot(slot), value),
						"Native hatch rejected fixture input at slot " + slot);
				slot++;
			}
			// The tank must take the full amount, so a photovoltaic recipe needing more than its
			// 100 mB fails.
			if (req.get("type").equals("fluid"))
				check(tank().fill(FluidRegistry.getFluidStack(req.get("fluid").toString(), ((Number) req.get("amount")).intValue()), true)
						== ((Number) req.get("amount")).intValue(), "Fixture fluid does not fit native hatch");
		}
		// elapsed is left alone so the final report holds the run's total ticks.
		supplied = 0; phaseTicks = 0;
	}

	/**
	 * Counts items across all output slots; with every slot full of 64 it returns 256, the value
	 * phase 2 expects.
	 */
	private static int outputCount() throws Exception {
		int count = 0; IItemHandlerModifiable inv = inventory(output);
		for (int i = 0; i < inv.getSlots(); i++) count += inv.getStackInSlot(i).func_190916_E(); return count;
	}
	private static int inputCount() throws Exception {
		int count = 0; IItemHandlerModifiable inv = inventory(input);
		for (int i = 0; i < inv.getSlots(); i++) count += inv.getStackInSlot(i).func_190916_E(); return count;
	}
	/**
	 * Fills every output slot with 64 of one block to jam the bus, or empties them all.
	 */
	private static void fillOutput(boolean full) throws Exception {
		IItemHandlerModifiable inv = inventory(output);
		for (int i = 0; i < inv.getSlots(); i++)
			inv.setStackInSlot(i, full ? new ItemStack(Blocks.field_150347_e, 64) : ItemStack.field_190927_a);
	}

	public static void start(WorldServer test, ICommandSender command) {
			// These checks run before the try block, so a refusal throws to the caller without
			// writing a report or touching state.
			check(world == null, "Assembly audit already running");
			check(Arrays.asList("world-030-test", "world-050-test", "world-060-test")
				.contains(test.func_72912_H().func_76065_j()), "Disposable audit world only");
			for (int x = -2; x <= 2; x++) for (int y = -2; y <= 2; y++) for (int z = -1; z <= 5; z++)
				check(test.func_175623_d(ORIGIN.func_177982_a(x, y, z)), "Reserved assembly fixture is occupied");
		try {
			// Set inside the try block so any later exception passes through fail and stop, which
			// clears them again.
			world = test; sender = command;
			report = new LinkedHashMap<>(); observed.clear(); structures.clear(); placed.clear();
			Path root = Loader.instance().getConfigDir().toPath().resolve("modularmachinery/machinery");
			for (String id : Arrays.asList("pack_assembler", "pack_photovoltaic"))
				structures.add(new JsonParser().parse(new String(Files.readAllBytes(root.resolve(id + ".json")), StandardCharsets.UTF_8)).getAsJsonObject());
			captureRegistry();
			// Forced chunks cover the same x and z range as the empty-space check, so the fixture
			// keeps ticking with no player nearby.
			ticket = ForgeChunkManager.requestTicket(ProjectPower.instance, test, ForgeChunkManager.Type.NORMAL);
			check(ticket != null, "No assembly chunk ticket");
			for (int x = -2; x <= 2; x++) for (int z = -1; z <= 5; z++)
				ForgeChunkManager.forceChunk(ticket, new ChunkPos(ORIGIN.func_177982_a(x, 0, z)));
			// Phase 0 seeds a craft that never receives power, because tick supplies no energy in
			// phase 0.
			phase = 0; elapsed = 0; seed("pack_machined_shaft");
			sender.func_145747_a(new TextComponentString("[packaudit] assembly started: loaded registry, native multiblocks and four operating failures"));
		} catch (Exception e) { fail(e); }
	}

	// Phases 0-3 check failure modes (no power, no water, blocked output, broken structure); phases from 4 run CRAFTS in order
	@SubscribeEvent
	public void tick(TickEvent.ServerTickEvent event) {
		// Acting only on the START phase runs the audit once per server tick.
		if (world == null || event.phase != TickEvent.Phase.START) return;
		try {
			elapsed++; phaseTicks++;
			// The first craft gets its power cut for a while to test that it resumes
			boolean energyPause = phase == 4 && phaseTicks >= 150 && phaseTicks < 350;
			if (phase != 0 && !energyPause)
				supplied += energy().receiveEnergy(energy().getMaxEnergyStored() == 32768 ? 8192 : 512, false);
			// On the last paused tick nothing may have been produced and storage must be below
			// 128, yet inputs and water must already be gone, which means the recipe took them
			// before power stopped and kept them.
			if (phase == 4 && phaseTicks == 349) {
				check(outputCount() == 0 && energy().getEnergyStored() < 128,
						"Assembly did not stop after its energy reserve ran out");
				check(inputCount() == 0 && tank().getFluidAmount() == 0,
						"In-flight recipe lost its reservation during power interruption");
				report.put("energyInterruption", true);
			}
			// Each failure phase waits 120 ticks, checks that the seeded six inputs stayed and
			// nothing was produced, then sets up the next failure and advances.
			if (phase < 4 && phaseTicks >= 120) {
				if (phase == 0) {
					check(outputCount() == 0, "Unpowered assembly produced output");
					check(inputCount() == 6, "Unpowered assembly consumed inputs");
					report.put("noPower", true); seed("pack_machined_shaft");
					// Emptied after the reseed so phase 1 runs powered but dry.
					tank().setFluid(null); check(tank().getFluidAmount() == 0, "Dry fixture still contains water");
				}
				if (phase == 1) { check(outputCount() == 0 && inputCount() == 6,
						"Dry assembly ran or consumed inputs: input=" + inputCount()
								+ " output=" + outputCount() + " water=" + tank().getFluidAmount());
					// Jammed after the reseed so phase 2 expects exactly 4 × 64 = 256 output
					// items.
					report.put("noWater", true); seed("pack_machined_shaft"); fillOutput(true); }
				if (phase == 2) { check(outputCount() == 256 && inputCount() == 6, "Blocked output consumed inputs or overflowed");
					// Removing the block at offset (-1,-1,0) after the reseed breaks the structure
					// for phase 3; construct later clears its recorded position again.
					report.put("blockedOutput", true); seed("pack_machined_shaft"); world.func_175698_g(ORIGIN.func_177982_a(-1,-1,0)); }
				if (phase == 3) { check(outputCount() == 0 && inputCount() == 6, "Broken structure ran or consumed inputs");
					// Reseeding rebuilds the full structure with water and an empty output, so
					// phase 4 can run the first real craft.
					report.put("brokenStructure", true); seed("pack_machined_shaft"); }
				phase++; phaseTicks = 0;
			} else if (phase >= 4) {
				String id = CRAFTS[phase - 4]; Map<String, Object> expected = recipe(id);
				// Any output item marks completion; then all inputs and fluid must be consumed.
				if (outputCount() > 0) {
					check(inputCount() == 0 && tank().getFluidAmount() == 0, "Completed MM recipe left inputs: " + id);
					// Every output requirement is compared with slot 0 only, by reference and
					// exact count.
					for (Map<String, Object> req : (List<Map<String, Object>>) expected.get("requirements")) if (req.get("io").equals("output")) {
						ItemStack actual = inventory(output).getStackInSlot(0);
						check(ref(actual).equals(req.get("item")) && actual.func_190916_E() == ((Number) req.get("count")).intValue(), "Wrong MM output: " + id);
					}
					Object found = call(controller, "getFoundMachine"); check(found != null, "Controller did not recognize native multiblock");
					Map<String, Object> r = new LinkedHashMap<>(); r.put("id", id);
					r.put("interrupted", phase == 4); r.put("elapsedTicks", phaseTicks);
					// For example, 10240 FE supplied with 512 left in the buffer records 9728
					// consumed.
					r.put("feConsumed", supplied - energy().getEnergyStored()); r.put("recognizedMachine", call(found, "getRegistryName").toString());
					observed.add(r); phase++;
					// Reaching phase 13 means all nine CRAFTS entries completed, so the report is
					// written and the fixture removed.
					if (phase == CRAFTS.length + 4) {
						report.put("operations", observed); report.put("status", "passed"); report.put("elapsedTicks", elapsed);
						Files.write(Paths.get("assembly-audit.json"), new GsonBuilder().setPrettyPrinting().create().toJson(report).getBytes(StandardCharsets.UTF_8));
						sender.func_145747_a(new TextComponentString("[packaudit] assembly passed: 2 native machines, all 8 complete crafts, 4 failure modes and separate resumed power interruption"));
						stop();
					} else seed(CRAFTS[phase - 4]);
				} else if (phaseTicks >= ((Number) expected.get("ticks")).intValue() + 500) {
					// The timeout message gathers controller status, non-empty input slots, water
					// and stored energy to show why the craft stalled.
					Object status = call(controller, "getCraftingStatus");
					List<String> slots = new ArrayList<>();
					IItemHandlerModifiable inv = inventory(input);
					for (int slot = 0; slot < inv.getSlots(); slot++) {
						ItemStack s = inv.getStackInSlot(slot);
						if (!s.func_190926_b()) slots.add(ref(s) + "*" + s.func_190916_E());
					}
					throw new IllegalStateException("MM craft timed out: " + id + " status=" + call(status, "getStatus")
						+ " message=" + call(status, "getUnlocMessage")
						+ " inputs=" + slots
						+ " fluid=" + tank().getFluidAmount()
						+ " energy=" + energy().getEnergyStored());
				}
			}
		} catch (Exception e) { fail(e); }
	}

	/**
	 * Removes the fixture blocks, releases forced chunks and clears world so tick stops; report
	 * and observed stay until the next start.
	 */
	public static void stop() {
		if (world != null) for (BlockPos p : placed) world.func_175698_g(p);
		placed.clear();
		if (ticket != null) ForgeChunkManager.releaseTicket(ticket);
		ticket = null; world = null; sender = null;
	}

	/**
	 * Reports the failure in chat, writes a failed report if one exists, logs it and stops; write
	 * errors are ignored so cleanup still runs.
	 */
	private static void fail(Exception e) {
		if (sender != null) sender.func_145747_a(new TextComponentString("[packaudit] assembly FAILED: " + e));
		if (report != null) try {
			report.put("status", "failed"); report.put("operations", observed); report.put("failure", e.toString());
			Files.write(Paths.get("assembly-audit.json"), new GsonBuilder().setPrettyPrinting().create().toJson(report).getBytes(StandardCharsets.UTF_8));
		} catch (Exception ignored) {}
		LogManager.getLogger("projectpower").error("Assembly audit failed", e);
		stop();
	}
}
