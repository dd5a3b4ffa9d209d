// Stand-in for Forge 1.12.2 ForgeChunkManager: tickets per mod, forced chunks per ticket.
package net.minecraftforge.common;

import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;

public class ForgeChunkManager {
    private static final Map<Object, LoadingCallback> CALLBACKS = new IdentityHashMap<Object, LoadingCallback>();

    public interface LoadingCallback {
        void ticketsLoaded(List<Ticket> tickets, World world);
    }

    public enum Type { NORMAL }

    public static class Ticket {
        private final Set<ChunkPos> chunks = new LinkedHashSet<ChunkPos>();
    }

    public static void setForcedChunkLoadingCallback(Object mod, LoadingCallback callback) { CALLBACKS.put(mod, callback); }
    public static Ticket requestTicket(Object mod, World world, Type type) { return CALLBACKS.containsKey(mod) ? new Ticket() : null; }
    /**
     * This stub sets no per-ticket limit; Forge drops the oldest forced chunk once a ticket goes
     * over its allowed count.
     */
    public static void forceChunk(Ticket ticket, ChunkPos chunk) { ticket.chunks.add(chunk); }
    public static void releaseTicket(Ticket ticket) { if (ticket != null) ticket.chunks.clear(); }
}
