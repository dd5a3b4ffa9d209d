/*
 * Seeds two machines in a fixed three-cell row of a disposable world and follows them on the
 * server tick until each has produced, then removes the row and reports to whoever started the
 * run. Static fields hold the single run. start checks the row and fills those fields, and the
 * tick handler advances elapsed and records each machine's first output tick. A pass, fail or stop
 * clears the row and nulls world, which is the flag that a run is active. Machines are driven
 * through reflection helpers that look up members by name along the class chain.
 */
package ru.lorreno.power;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.command.ICommandSender;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.IFluidTank;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.apache.logging.log4j.LogManager;

/**
 * Server-thread audit that the native production machines really process: a Mekanism enrichment
 * chamber and a Thermal refinery are seeded and followed until each has made its output. The
 * reflection helpers are shared with UpgradeAudit.
 */
public final class ProductionAudit {
    /**
     * The fixture row runs from x offset 0 to 2 at this origin: chamber at 0, refinery at 2, and
     * the empty cell between keeps either from pushing into the other.
     */
    private static final BlockPos ORIGIN = new BlockPos(150, 220, 150);
    /**
     * These exact class names are both instantiated for the fixture and compared by cleanFixture
     * to decide what it may remove.
     */
    private static final String CHAMBER = "mekanism.common.tile.TileEntityEnrichmentChamber";
    private static final String REFINERY = "cofh.thermalexpansion.block.machine.TileRefinery";
    /** Ticks both machines get to produce before the run fails. */
    private static final int LIMIT = 1200;
    private static WorldServer world;
    private static ICommandSender sender;
    private static TileEntity chamber, refinery;
    /** Tick at which each machine's output was first seen, 0 while none. */
    private static int elapsed, chamberDone, refineryDone;

    /**
     * Cell x of the row as a block position; p(2) is (152, 220, 150).
     */
    private static BlockPos p(int x) { return ORIGIN.func_177982_a(x, 0, 0); }

    private static void check(boolean ok, String why) { if (!ok) throw new IllegalStateException(why); }

    /** Only these three world names pass; every public entry point calls this before any block is touched. */
    private static void restrict(WorldServer test) {
        // Only the world's level name decides, and any other name throws before a block is read or
        // changed.
        String name = test.func_72912_H().func_76065_j();
        check(name.equals("world-030-test") || name.equals("world-050-test")
            || name.equals("world-060-test"), "Use disposable audit world only");
    }

    /** Finds the method on the target's class or a superclass, non-public ones too, and invokes it. */
    static Object call(Object target, String name, Class<?>[] types, Object... args) throws Exception {
        // The most derived declaration wins, and parameter types must match exactly, so an int
        // parameter is not found through Integer.class. An exception thrown by the target arrives
        // wrapped by Method.invoke.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            Method method;
            try { method = c.getDeclaredMethod(name, types); } catch (NoSuchMethodException next) { continue; }
            method.setAccessible(true);
            return method.invoke(target, args);
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    /** Reads the named field on the target's class or a superclass, as IridiumPolicy does. */
    static Object field(Object target, String name) throws Exception {
        return IridiumPolicy.get(target, name);
    }

    /** Stored energy in native units: Mekanism joules (a double), Thermal RF (an int, from IEnergyInfo). */
    static double energy(Object tile) throws Exception {
        // The choice rests only on the class name prefix; a Thermal tile holding 20000 RF returns
        // 20000.0.
        return ((Number) call(tile, tile.getClass().getName().startsWith("mekanism.")
            ? "getEnergy" : "getInfoEnergyStored", new Class[0])).doubleValue();
    }

    /**
     * The tile's index-th IFluidTank field, its own class first and in declaration order; the live
     * tank, so a fill reaches the machine. Tank 0 of the refinery is its input, 1 its output.
     */
    static IFluidTank tank(Object tile, int index) throws Exception {
        List<IFluidTank> tanks = new ArrayList<>();
        // Non-static fields declared as an IFluidTank type are collected subclass first, so index
        // is a position in that combined order, and a field still holding null is collected as
        // null.
        for (Class<?> c = tile.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (IFluidTank.class.isAssignableFrom(f.getType()) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    tanks.add((IFluidTank) f.get(tile));
                }
        // Asking for index 1 on a tile with one tank fails here with the class name, rather than
        // with an IndexOutOfBoundsException.
        check(index < tanks.size(), "No tank " + index + " on " + tile.getClass().getName());
        return tanks.get(index);
    }

    /** Stored gas of a Mekanism gas tank. */
    static int gasAmount(Object gasTank) throws Exception {
        return ((Number) call(gasTank, "getStored", new Class[0])).intValue();
    }

    /** Places the block with flag 3, then installs a freshly built clazz instance at the same spot. */
    private static TileEntity tile(int x, String block, int meta, String clazz) throws Exception {
        Block registered = Block.field_149771_c.func_82594_a(new ResourceLocation(block));
        // Both a null lookup and the Blocks constant compared here fail the fixture before
        // anything is placed.
        check(registered != null && registered != Blocks.field_150350_a, "Missing fixture block " + block);
        world.func_180501_a(p(x), registered.func_176203_a(meta), 3);
        // The class needs an accessible no-argument constructor, and this instance is the one that
        // every later reflection call targets.
        TileEntity tile = (TileEntity) Class.forName(clazz).newInstance();
        world.func_175690_a(p(x), tile);
        return tile;
    }

    private static void power() throws Exception {
        // Sets each machine to 20000 in its own unit through its own setter, using the exact
        // primitive parameter type that call() requires.
        call(chamber, "setEnergy", new Class[]{ double.class }, 20000D);
        call(refinery, "setEnergyStored", new Class[]{ int.class }, 20000);
    }

    private static void clear(WorldServer in) {
        // Removes cells 0 to 2 without looking at them; callers decide beforehand whether that is
        // allowed.
        for (int x = 0; x <= 2; x++) in.func_175698_g(p(x));
    }

    /** Removes the fixture row, refusing if any cell holds anything but this audit's machine for it. */
    public static void cleanFixture(WorldServer test) {
        restrict(test);
        // A running audit's machines are left to that run, which removes them itself.
        check(world == null, "Audit is running");
        // Every cell is checked before any is removed.
        for (int x = 0; x <= 2; x++) {
            TileEntity t = test.func_175625_s(p(x));
            String n = t == null ? "" : t.getClass().getName();
            // A cell passes when it is empty, or when cell 0 holds the chamber class or cell 2 the
            // refinery class. The middle cell must be empty, so a chest at x 1 refuses the whole
            // cleanup.
            check(test.func_175623_d(p(x)) || x != 1 && n.equals(x == 0 ? CHAMBER : REFINERY),
                "Unknown fixture block; refusing cleanup");
        }
        clear(test);
    }

    public static void start(WorldServer test, ICommandSender output) {
        restrict(test);
        check(world == null, "Audit already running");
        // Every check here throws before world is set, so a refused start leaves no run behind and
        // nothing placed.
        for (int x = 0; x <= 2; x++)
            check(test.func_175623_d(p(x)), "Fixture occupied; refusing mutation");
        // Set before the try so fail() can report to output and clear this world.
        world = test; sender = output; elapsed = 0; chamberDone = 0; refineryDone = 0;
        try {
            chamber = tile(0, "mekanism:machineblock", 0, CHAMBER);
            // Slot 0 is the chamber's input and slot 2 its output.
            ItemStack ore = PlatePolicy.stack("minecraft:iron_ore");
            ore.func_190920_e(8);
            ((IInventory) chamber).func_70299_a(0, ore);
            refinery = tile(2, "thermalexpansion:machine", 7, REFINERY);
            // Passing true to fill commits the oil and returns the amount accepted; zero means the
            // input tank took none.
            check(tank(refinery, 0).fill(FluidRegistry.getFluidStack("oil", 1000), true) > 0, "Refinery refused oil");
            // Energy is set only after both tiles exist, because power() reaches both of them.
            power();
            output.func_145747_a(new TextComponentString("[packaudit] production started: enrichment chamber and refinery seeded"));
        } catch (Throwable error) { fail(error); }
    }

    /** Clearing world also stops the tick handler and lets start() run again. */
    private static void fail(Throwable error) {
        // elapsed is the tick of the failure, or 0 when start itself failed.
        LogManager.getLogger("projectpower").error("Production audit failed at tick " + elapsed, error);
        sender.func_145747_a(new TextComponentString("[packaudit] production FAILED at tick " + elapsed + ": " + error));
        // The row is cleared without cleanFixture's checks; start found all three cells empty
        // before placing into them.
        clear(world);
        world = null; sender = null;
    }

    /** Server stopping: a running audit leaves no fixture behind. */
    public static void stop() {
        // Clears the row unconditionally, as fail does but without a message, and does nothing
        // when no run is active.
        if (world != null) clear(world);
        world = null; sender = null;
    }

    /** Instance method, so an instance must be on the event bus. */
    @SubscribeEvent public void tick(TickEvent.WorldTickEvent event) {
        // Only the END phase of the audited world counts, so elapsed rises by one per server tick
        // however many worlds tick.
        if (world == null || event.world != world || event.phase != TickEvent.Phase.END) return;
        elapsed++;
        try {
            // Energy is topped up each tick, so only a machine that does not process can time out.
            power();
            // The first tick an output is seen is kept and later ticks leave it, so a chamber done
            // at tick 300 still reports 300 if the refinery takes until tick 900.
            if (chamberDone == 0 && !((IInventory) chamber).func_70301_a(2).func_190926_b()) chamberDone = elapsed;
            if (refineryDone == 0 && tank(refinery, 1).getFluidAmount() > 0) refineryDone = elapsed;
            // A pass needs both machines; otherwise, at tick 1200 the timeout names the chamber if
            // it has no output yet, else the refinery.
            if (chamberDone > 0 && refineryDone > 0) {
                sender.func_145747_a(new TextComponentString("[packaudit] production passed: enrichment chamber output at tick "
                    + chamberDone + ", refinery output at tick " + refineryDone));
                clear(world);
                world = null; sender = null;
            } else if (elapsed >= LIMIT)
                throw new IllegalStateException((chamberDone == 0 ? "Enrichment chamber" : "Refinery")
                    + " produced no output in " + LIMIT + " ticks");
        } catch (Throwable error) { fail(error); }
    }
}
