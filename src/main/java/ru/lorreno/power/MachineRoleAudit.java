/*
 * Self-tests the assembler formation ban using Immersive Engineering formation events built by
 * reflection, each carrying a fake player plus fixed position and item constants, so no world
 * structure is touched. A Pre event for the Assembler singleton is posted on the Forge event bus
 * and must come back canceled, while Pre events for six other multiblocks must pass through
 * uncanceled. A locally created MachineRoleGuard is then called directly with a Post event and a
 * bare Event, and neither may be canceled. Any failed step throws, and the single catch turns it
 * into one CommandException, so the PASS message is sent only after every check has held.
 */
package ru.lorreno.power;

import java.lang.reflect.Constructor;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.fml.common.eventhandler.Event;

public final class MachineRoleAudit {
    /**
     * Turns a false expectation into an exception, which the catch in run reports as a FAILED
     * command.
     */
    private static void check(boolean ok, String reason) {
        if (!ok) throw new IllegalStateException(reason);
    }

    /**
     * Loads the class named "Multiblock" plus the given suffix and reads its public static
     * instance field; for example, "Crusher" resolves MultiblockCrusher.instance.
     */
    private static Object singleton(String simpleName) throws ReflectiveOperationException {
        Class<?> type = Class.forName("blusunrize.immersiveengineering.common.blocks.multiblocks.Multiblock" + simpleName);
        return type.getField("instance").get(null);
    }

    public static void run(WorldServer world, ICommandSender sender) throws CommandException {
        try {
            Class<?> multiblock = Class.forName("blusunrize.immersiveengineering.api.MultiblockHandler$IMultiblock");
            Class<?> pre = Class.forName("blusunrize.immersiveengineering.api.MultiblockHandler$MultiblockFormEvent$Pre");
            // One constructor serves every Pre fixture, so each newInstance call must pass player,
            // multiblock, position and stack in this order.
            Constructor<?> construct = pre.getConstructor(EntityPlayer.class, multiblock, BlockPos.class, ItemStack.class);
            EntityPlayer player = FakePlayerFactory.getMinecraft(world);

            MachineRoleGuard guard = new MachineRoleGuard();
            Event rejected = (Event) construct.newInstance(player, singleton("Assembler"), BlockPos.field_177992_a, ItemStack.field_190927_a);
            // A fixture that is cancelable and not yet canceled ensures that any cancel seen after
            // posting comes from a bus subscriber, not from construction.
            check(rejected.isCancelable() && !rejected.isCanceled(), "Invalid detached native IE Pre fixture");
            // post returns true when the event ends up canceled, so both the return value and the
            // flag must agree.
            boolean canceled = MinecraftForge.EVENT_BUS.post(rejected);
            check(canceled && rejected.isCanceled(), "Registered guard did not reject general IE assembler formation");

            // This only reaches 6, because any blocked structure throws before the PASS message.
            int retained = 0;
            for (String name : new String[] {"AutoWorkbench", "MetalPress", "CokeOven", "BlastFurnace", "Crusher", "DieselGenerator"}) {
                Event allowed = (Event) construct.newInstance(player, singleton(name), BlockPos.field_177992_a, ItemStack.field_190927_a);
                boolean prevented = MinecraftForge.EVENT_BUS.post(allowed);
                check(!prevented && !allowed.isCanceled(), "Unrelated IE multiblock was blocked: " + name);
                retained++;
            }

            Class<?> post = Class.forName("blusunrize.immersiveengineering.api.MultiblockHandler$MultiblockFormEvent$Post");
            Event ignoredPost = (Event) post.getConstructor(EntityPlayer.class, multiblock, BlockPos.class, ItemStack.class)
                    .newInstance(player, singleton("Assembler"), BlockPos.field_177992_a, ItemStack.field_190927_a);
            // The guard is called directly rather than through the bus, so this isolates its own
            // handling of non-Pre events.
            guard.forming(ignoredPost);
            check(!ignoredPost.isCanceled(), "Post formation event was changed");
            Event unrelated = new Event();
            guard.forming(unrelated);
            check(!unrelated.isCanceled(), "Unrelated Forge event was changed");

            sender.func_145747_a(new TextComponentString("[packaudit] machine roles PASS: IE Assembler denied; "
                    + retained + " unique IE structures retained; Post/unrelated events unchanged; detached fixtures only"));
        } catch (Exception error) {
            throw new CommandException("[packaudit] machine roles FAILED: " + error);
        }
    }
}
