/*
 * Runs a multi-tick energy transfer audit on the server in a row of blocks at ORIGIN, placing a
 * source, two cable blocks and a sink, then checking stored energy through reflection on external
 * classes. start checks the world and row, runs a stored-data round trip and builds phase 0; tick
 * then advances phases 0 to 7 on the END of each tick of that world, most phases adding energy at
 * tick 10 and checking at tick 70 before building the next fixture. All state is static and
 * shared; world being null means idle, and fail or the last phase clears the row and returns to
 * idle.
 */
package ru.lorreno.power.energy;

import net.minecraft.block.Block;
import net.minecraft.command.ICommandSender;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.apache.logging.log4j.LogManager;

/** Server-thread smoke audit for natively registered power APIs. */
public final class PowerAudit {
  /**
   * The row spans x 67 to 77 at y 220, z 70, since every loop covers offsets -3 to 7; the source
   * sits at offset -1, cables at 0 and 1, sinks at 2 and 6.
   */
  private static final BlockPos ORIGIN = new BlockPos(70, 220, 70);
  private static WorldServer world;
  private static ICommandSender sender;
  private static TileEntity source;
  private static TileEntity sink;
  private static TileEntity batterySink;
  private static int phase;
  private static int elapsed;
  private static ItemStack battery;

  /**
   * Moves along x only, e.g. p(-1) is 69, 220, 70.
   */
  private static BlockPos p(int x) { return ORIGIN.func_177982_a(x, 0, 0); }

  /**
   * Every failed condition becomes an exception, which start and tick route to fail.
   */
  private static void check(boolean ok, String why) {
    if (!ok) throw new IllegalStateException(why);
  }

  /**
   * Matches the world name exactly against three names; any other world throws before any block is
   * touched.
   */
  private static void restrict(WorldServer test) {
    String name = test.func_72912_H().func_76065_j();
    check(name.equals("world-030-test") || name.equals("world-050-test")
        || name.equals("world-060-test"), "Use disposable audit world only");
  }

  /**
   * getMethod sees only public methods, looked up on the runtime class, and exceptions from the
   * called method arrive wrapped in InvocationTargetException.
   */
  private static Object invoke(Object target, String name, Class<?>[] types, Object... args)
      throws Exception {
    return target.getClass().getMethod(name, types).invoke(target, args);
  }

  /**
   * Fetches the energy component from the tile via getComponent, passing the component class; eu
   * and seedEu both go through it.
   */
  private static Object component(TileEntity tile) throws Exception {
    return Class.forName("ic2.core.block.TileEntityBlock").getMethod("getComponent", Class.class)
        .invoke(tile, Class.forName("ic2.core.block.comp.Energy"));
  }

  private static double eu(TileEntity tile) throws Exception {
    return ((Number) invoke(component(tile), "getEnergy", new Class[0])).doubleValue();
  }

  /**
   * Adds 1000 EU; the phase 0 and 1 checks require the source to fall below that figure.
   */
  private static void seedEu(TileEntity tile) throws Exception {
    invoke(component(tile), "forceAddEnergy", new Class[]{ double.class }, 1000.0);
  }

  /**
   * Unlike eu, reads getEnergy straight from the tile itself.
   */
  private static double joules(TileEntity tile) throws Exception {
    return ((Number) invoke(tile, "getEnergy", new Class[0])).doubleValue();
  }

  /**
   * Returns the stored amount from the first side, in EnumFacing order, that offers the
   * capability, and throws if none does.
   */
  private static int rf(TileEntity tile) {
    for (EnumFacing side : EnumFacing.values()) {
      IEnergyStorage cap = tile.getCapability(CapabilityEnergy.ENERGY, side);
      if (cap != null) return cap.getEnergyStored();
    }
    throw new IllegalStateException("No native FE on " + tile.getClass().getName());
  }

  /**
   * Places the block state with meta and flag 3, then builds the named class with its no-arg
   * constructor and passes it to func_175690_a; the returned object is that new instance, not one
   * read back from the world.
   */
  private static TileEntity tile(int x, String block, int meta, String clazz) throws Exception {
    Block registered = Block.field_149771_c
        .func_82594_a(new ResourceLocation(block));
    // Both null and field_150350_a are treated as a missing block.
    check(registered != null && registered != Blocks.field_150350_a, "Missing fixture block " + block);
    world.func_180501_a(p(x), registered.func_176203_a(meta), 3);
    TileEntity tile = (TileEntity) Class.forName(clazz).newInstance();
    world.func_175690_a(p(x), tile);
    return tile;
  }

  /**
   * Lays cable at offsets 0 and 1, joining a source at -1 to a sink at 2; offset 6 stays
   * unconnected. Each cable is read back from the world and its class name checked.
   */
  private static void cables() throws Exception {
    for (int x = 0; x <= 1; x++) {
      world.func_180501_a(p(x), Block.field_149771_c
          .func_82594_a(new ResourceLocation("mekanism:transmitter")).func_176203_a(0), 3);
      TileEntity cable = world.func_175625_s(p(x));
      check(cable != null && cable.getClass().getName()
          .equals("mekanism.common.tile.transmitter.TileEntityUniversalCable"), "Wrong native cable");
      if (x == 0) {
        // The first cable pulls from the source on its west side.
        Object[] modes = (Object[]) cable.getClass().getField("connectionTypes").get(cable);
        @SuppressWarnings({"unchecked","rawtypes"}) Class<? extends Enum> mode = (Class<? extends Enum>)
            Class.forName("mekanism.common.tile.transmitter.TileEntitySidedPipe$ConnectionType");
        modes[EnumFacing.WEST.ordinal()] = Enum.valueOf(mode, "PULL");
        cable.getClass().getField("forceUpdate").setBoolean(cable, true);
      }
    }
  }

  /** Removes every block in the fixture row. */
  private static void clear() {
    // The same 11 positions that start and cleanFixture check.
    for (int x = -3; x <= 7; x++) world.func_175698_g(p(x));
  }

  /**
   * Builds a phase 6 or 7 fixture: a generator at -1 facing EAST toward the cables and a hatch at
   * 2 whose meta is grade. The hatch tile is read back, not constructed, and must start empty,
   * accept input from WEST and hold 8192 at grade 2 or 32768 otherwise; it is called with 2, then
   * 4. elapsed is reset here, but the caller sets phase.
   */
  private static void machineryInput(int grade) throws Exception {
    clear();
    source = tile(-1, "mekanismgenerators:generator", 0,
        "mekanism.generators.common.tile.TileEntityHeatGenerator");
    source.getClass().getField("facing").set(source, EnumFacing.EAST);
    Block hatch = Block.field_149771_c
        .func_82594_a(new ResourceLocation("modularmachinery:blockenergyinputhatch"));
    check(hatch != null && hatch != Blocks.field_150350_a, "Missing native MM energy hatch");
    world.func_180501_a(p(2), hatch.func_176203_a(grade), 3);
    sink = world.func_175625_s(p(2));
    check(sink != null && sink.getClass().getName()
        .equals("hellfirepvp.modularmachinery.common.tiles.TileEnergyInputHatch"),
        "Wrong native MM energy input");
    IEnergyStorage cap = sink.getCapability(CapabilityEnergy.ENERGY, EnumFacing.WEST);
    check(cap != null && cap.canReceive() && cap.getEnergyStored() == 0,
        "Native MM cable fixture must start empty");
    check(cap.getMaxEnergyStored() == (grade == 2 ? 8192 : 32768),
        "MM hatch capacity differs from pinned grade");
    cables();
    elapsed = 0;
  }

  /** Removes the fixture row, refusing if any occupant is not a known fixture. */
  public static void cleanFixture(WorldServer test) {
    restrict(test);
    // All 11 positions are checked before the second loop removes anything, so one unknown
    // occupant leaves the row untouched.
    check(world == null, "Audit is running");
    for (int x = -3; x <= 7; x++) {
      TileEntity t = test.func_175625_s(p(x));
      // A missing tile gives an empty name, which matches no listed class, so such a position
      // passes only through func_175623_d.
      String n = t == null ? "" : t.getClass().getName();
      check(test.func_175623_d(p(x)) || t instanceof PowerTile
          || n.equals("mekanism.common.tile.transmitter.TileEntityUniversalCable")
          || n.equals("ic2.core.block.generator.tileentity.TileEntityGenerator")
          || n.equals("ic2.core.block.machine.tileentity.TileEntityElectricFurnace")
          || n.equals("mekanism.common.tile.TileEntityMetallurgicInfuser")
          || n.equals("mekanism.generators.common.tile.TileEntityHeatGenerator")
          || n.equals("cofh.thermalexpansion.block.machine.TileSmelter")
          || n.equals("cofh.thermalexpansion.block.dynamo.TileDynamoSteam")
          || n.equals("buildcraft.factory.tile.TilePump")
          || n.equals("hellfirepvp.modularmachinery.common.tiles.TileEnergyInputHatch"),
          "Unknown fixture block; refusing cleanup");
    }
    for (int x = -3; x <= 7; x++) test.func_175698_g(p(x));
  }

  public static void start(WorldServer test, ICommandSender output) {
    // restrict, the idle check and the occupancy check run before world is set and outside the
    // try, so their exceptions reach the caller and fail is not called.
    restrict(test);
    check(world == null, "Audit already running");
    for (int x = -3; x <= 7; x++)
      check(test.func_175623_d(p(x)), "Fixture occupied; refusing mutation");
    // world and sender are set before any fixture is built, so fail can report and clear the row
    // if setup throws.
    world = test; sender = output; phase = 0; elapsed = 0;
    try {
      // Legacy NBT must survive a load/save round trip on the retired tile.
      NBTTagCompound old = new NBTTagCompound();
      old.func_74772_a("rf", 12345L);
      old.func_74757_a("source", true);
      old.func_74768_a("signal", 3);
      // PowerTile is built off-world here; only its NBT read and write are exercised, then every
      // face must lack the energy capability.
      PowerTile legacy = new PowerTile();
      legacy.func_145839_a(old);
      NBTTagCompound retained = legacy.func_189515_b(new NBTTagCompound());
      check(retained.func_74763_f("rf") == 12345L && retained.func_74767_n("source")
          && retained.func_74762_e("signal") == 3, "Legacy NBT was not retained");
      for (EnumFacing face : EnumFacing.values())
        check(!legacy.hasCapability(CapabilityEnergy.ENERGY, face), "Retired shell exposes energy");
      source = tile(-1, "ic2:te", 0, "ic2.core.block.generator.tileentity.TileEntityGenerator");
      sink = tile(2, "ic2:te", 0, "ic2.core.block.machine.tileentity.TileEntityElectricFurnace");
      // The sink at offset 6 lies past the cables, so in phase 0 it can only gain energy from the
      // eight items put in its dischargeSlot.
      batterySink = tile(6, "ic2:te", 0, "ic2.core.block.machine.tileentity.TileEntityElectricFurnace");
      Object slot = batterySink.getClass().getField("dischargeSlot").get(batterySink);
      Class.forName("ic2.core.block.invslot.InvSlot").getMethod("put", ItemStack.class)
          .invoke(slot, new ItemStack(Items.field_151137_ax, 8));
      cables();
      // Reported only after every fixture is placed.
      output.func_145747_a(new TextComponentString("[packaudit] native power fixtures started"));
    } catch (Throwable error) { fail(error); }
  }

  /**
   * Logs and reports the current phase, clears the row and returns to idle; phase and elapsed stay
   * as they are, and start resets them.
   */
  private static void fail(Throwable error) {
    LogManager.getLogger("projectpower").error("Native cable audit phase " + phase, error);
    sender.func_145747_a(new TextComponentString("[packaudit] power FAILED phase " + phase + ": " + error));
    clear();
    world = null; sender = null;
  }

  /**
   * Counts END ticks of the audit world only. Each phase adds energy at elapsed 10 and checks at
   * 70 or later; the check either throws or moves to the next phase and resets elapsed, so it runs
   * once. Example: phase 0 seeds 1000 EU at tick 10, and at tick 70 needs the source below 1000
   * and both sinks above 0.
   */
  @SubscribeEvent public void tick(TickEvent.WorldTickEvent event) {
    if (world == null || event.world != world || event.phase != TickEvent.Phase.END) return;
    elapsed++;
    try {
      if (phase == 0 && elapsed == 10) seedEu(source);
      else if (phase == 0 && elapsed >= 70) {
        check(eu(source) < 1000 && eu(sink) > 0, "IC2 source/cable/sink path failed");
        check(eu(batterySink) > 0, "Native IC2 battery input remained blocked");
        sender.func_145747_a(new TextComponentString("[packaudit] IC2 -> Mek cable -> IC2 and IC2 battery passed"));
        clear();
        // Rebuilds for phase 1 with the same source but a joule-storing sink at meta 8.
        source = tile(-1, "ic2:te", 0, "ic2.core.block.generator.tileentity.TileEntityGenerator");
        sink = tile(2, "mekanism:machineblock", 8, "mekanism.common.tile.TileEntityMetallurgicInfuser");
        cables(); phase = 1; elapsed = 0;
      } else if (phase == 1 && elapsed == 10) seedEu(source);
      else if (phase == 1 && elapsed >= 70) {
        check(eu(source) < 1000 && joules(sink) > 0, "IC2 EU -> Mek machine path failed");
        sender.func_145747_a(new TextComponentString("[packaudit] IC2 EU -> Mek cable -> Mekanism passed"));
        clear();
        source = tile(-1, "mekanismgenerators:generator", 0,
            "mekanism.generators.common.tile.TileEntityHeatGenerator");
        // Facing is set to EAST, toward the cable at offset 0.
        source.getClass().getField("facing").set(source, EnumFacing.EAST);
        sink = tile(2, "ic2:te", 0, "ic2.core.block.machine.tileentity.TileEntityElectricFurnace");
        cables(); phase = 2; elapsed = 0;
      } else if (phase == 2 && elapsed == 10) invoke(source, "setEnergy", new Class[]{ double.class }, 20000.0);
      else if (phase == 2 && elapsed >= 70) {
        check(joules(source) < 20000 && eu(sink) > 0, "Mek source -> IC2 EU path failed");
        sender.func_145747_a(new TextComponentString("[packaudit] Mekanism -> Mek cable -> IC2 EU passed"));
        clear();
        source = tile(-1, "thermalexpansion:dynamo", 0,
            "cofh.thermalexpansion.block.dynamo.TileDynamoSteam");
        // Facing here is a byte field, filled from func_176745_a of EAST.
        source.getClass().getField("facing").setByte(source, (byte) EnumFacing.EAST.func_176745_a());
        sink = tile(2, "thermalexpansion:machine", 3, "cofh.thermalexpansion.block.machine.TileSmelter");
        cables(); phase = 3; elapsed = 0;
      } else if (phase == 3 && elapsed == 10) invoke(source, "setEnergyStored", new Class[]{ int.class }, 5000);
      else if (phase == 3 && elapsed >= 70) {
        // Phase 3 checks only the sink, not how much the source lost.
        check(rf(sink) > 0, "Thermal dynamo -> Mek cable -> Thermal machine failed");
        sender.func_145747_a(new TextComponentString("[packaudit] Thermal RF -> Mek cable -> Thermal FE passed"));
        clear();
        // Phase 4 places no cables: the sink at 6 gets a tablet holding 10000 in slot 4, and the
        // sink at 2 must accept part of a direct 128 FE push from WEST at once.
        batterySink = tile(6, "mekanism:machineblock", 8,
            "mekanism.common.tile.TileEntityMetallurgicInfuser");
        battery = new ItemStack(Item.field_150901_e
            .func_82594_a(new ResourceLocation("mekanism:energytablet")));
        Class.forName("mekanism.api.energy.IEnergizedItem").getMethod("setEnergy",
            ItemStack.class, double.class).invoke(battery.func_77973_b(), battery, 10000.0);
        ((IInventory) batterySink).func_70299_a(4, battery);
        sink = tile(2, "mekanism:machineblock", 8, "mekanism.common.tile.TileEntityMetallurgicInfuser");
        IEnergyStorage input = sink.getCapability(CapabilityEnergy.ENERGY, EnumFacing.WEST);
        check(input != null && input.receiveEnergy(128, false) > 0,
            "Native Mek FE input remained blocked");
        phase = 4; elapsed = 0;
      } else if (phase == 4 && elapsed >= 30) {
        // Phase 4 has no seeding step and checks after 30 ticks rather than 70.
        check(joules(batterySink) > 0, "Native Mek tablet input remained blocked");
        sender.func_145747_a(new TextComponentString("[packaudit] Mekanism native FE input and energy tablet passed"));
        clear();
        sink = tile(2, "buildcraftfactory:pump", 0, "buildcraft.factory.tile.TilePump");
        @SuppressWarnings("unchecked") Capability<Object> mj = (Capability<Object>)
            Class.forName("buildcraft.api.mj.MjAPI").getField("CAP_RECEIVER").get(null);
        // The pump must offer the MJ receiver capability and not FE from WEST before the usual
        // generator and cables are added.
        check(sink.hasCapability(mj, EnumFacing.WEST), "BC fixture is not an MJ receiver");
        check(!sink.hasCapability(CapabilityEnergy.ENERGY, EnumFacing.WEST),
            "BC fixture unexpectedly has FE");
        source = tile(-1, "mekanismgenerators:generator", 0,
            "mekanism.generators.common.tile.TileEntityHeatGenerator");
        source.getClass().getField("facing").set(source, EnumFacing.EAST);
        cables(); phase = 5; elapsed = 0;
      } else if (phase == 5 && elapsed == 10)
        invoke(source, "setEnergy", new Class[]{ double.class }, 20000.0);
      else if (phase == 5 && elapsed >= 70) {
        // After 70 ticks the static get must find no adapter for the pump's west side, and its
        // readable MJ store must still be 0, so the seeded 20000 did not arrive as MJ.
        Object wrapper = Class.forName("mekanism.common.base.EnergyAcceptorWrapper")
            .getMethod("get", TileEntity.class, EnumFacing.class).invoke(null, sink, EnumFacing.WEST);
        check(wrapper == null,
            "BC fixture still has an unexpected energy adapter after native unload");
        @SuppressWarnings("unchecked") Capability<Object> readable = (Capability<Object>)
            Class.forName("buildcraft.api.mj.MjAPI").getField("CAP_READABLE").get(null);
        Object meter = sink.getCapability(readable, EnumFacing.WEST);
        check(meter != null, "No native MJ meter");
        long stored = ((Number) Class.forName("buildcraft.api.mj.IMjReadable")
            .getMethod("getStored").invoke(meter)).longValue();
        check(stored == 0, "Mek cable unexpectedly charged BuildCraft MJ receiver");
        sender.func_145747_a(new TextComponentString("[packaudit] BuildCraft MJ is separate: native Mek cable has no MJ receiver conversion"));
        // machineryInput resets elapsed, so phase 6 restarts its own 10 and 70 tick schedule.
        machineryInput(2); phase = 6;
      } else if ((phase == 6 || phase == 7) && elapsed == 10)
        invoke(source, "setEnergy", new Class[]{ double.class }, 20000.0);
      else if ((phase == 6 || phase == 7) && elapsed >= 70) {
        // Phases 6 and 7 share one schedule; the phase picks the grade in the message, 2 or 4, and
        // whether to build grade 4 or finish.
        check(joules(source) < 20000 && rf(sink) > 0,
            "Mek cable did not power the native MM hatch grade " + (phase == 6 ? 2 : 4));
        sender.func_145747_a(new TextComponentString("[packaudit] Mekanism -> real Mek cable -> MM "
            + (phase == 6 ? "normal" : "big") + " FE input passed"));
        if (phase == 6) { machineryInput(4); phase = 7; }
        else {
          // Last phase: clear the row, report and go idle; phase stays at 7 until the next start.
          clear();
          sender.func_145747_a(new TextComponentString("[packaudit] power passed: real Mek cables, IC2/Mekanism/Thermal/MM paths, native battery/FE inputs, inert legacy NBT, MJ incompatibility checked"));
          world = null; sender = null;
        }
      }
    } catch (Throwable error) { fail(error); }
  }
}
