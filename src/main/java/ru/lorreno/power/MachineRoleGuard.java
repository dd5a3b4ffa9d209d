/*
 * Listens to every Forge event, narrows them to Immersive Engineering's Pre formation event by
 * exact class name, and reads the multiblock's unique name through methods looked up once by
 * reflection in a nested holder. A match on the assembler id cancels the event and may also send
 * the player a translated message. Events of any other class or multiblock pass through unchanged.
 */
package ru.lorreno.power;

import java.lang.reflect.Method;

import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Cancels formation of the IE Assembler multiblock and tells the player why;
 * every other multiblock and event is left untouched.
 */
public final class MachineRoleGuard {
    /**
     * The match is on the exact runtime class name, so a subclass of Pre is not handled.
     */
    static final String PRE_EVENT = "blusunrize.immersiveengineering.api.MultiblockHandler$MultiblockFormEvent$Pre";
    static final String ASSEMBLER_ID = "IE:Assembler";

    /**
     * Lookups happen on the holder's first use, which is the first Pre event, and a lookup failure
     * surfaces there as the initializer's exception.
     */
    private static final class NativeAPI {
        static final Method MULTIBLOCK;
        static final Method UNIQUE_NAME;

        static {
            try {
                Class<?> base = Class.forName("blusunrize.immersiveengineering.api.MultiblockHandler$MultiblockFormEvent");
                Class<?> multiblock = Class.forName("blusunrize.immersiveengineering.api.MultiblockHandler$IMultiblock");
                MULTIBLOCK = base.getMethod("getMultiblock");
                UNIQUE_NAME = multiblock.getMethod("getUniqueName");
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException("Pinned IE multiblock API is unavailable", error);
            }
        }
    }

    /**
     * HIGHEST priority lets the cancel land before normal-priority subscribers see the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void forming(Event event) {
        if (!PRE_EVENT.equals(event.getClass().getName())) return;
        // An event that is already canceled is left alone, so no second message is sent.
        if (event.isCanceled()) return;
        try {
            Object multiblock = NativeAPI.MULTIBLOCK.invoke(event);
            String name = (String) NativeAPI.UNIQUE_NAME.invoke(multiblock);
            if (!ASSEMBLER_ID.equals(name)) return;
            // This throws rather than calling setCanceled on an event that does not support
            // cancellation.
            if (!event.isCancelable()) throw new IllegalStateException("Pinned IE Pre formation event is not cancelable");
            event.setCanceled(true);
            PlayerEvent playerEvent = (PlayerEvent) event;
            // The message is sent only when this flag on the player's world is false; otherwise
            // the cancel is silent.
            if (!playerEvent.getEntityPlayer().field_70170_p.field_72995_K) {
                playerEvent.getEntityPlayer().func_145747_a(new TextComponentTranslation("projectpower.machine_role.ae2"));
            }
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot enforce the IE assembler machine role", error);
        }
    }
}
