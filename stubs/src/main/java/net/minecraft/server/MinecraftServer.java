// Stand-in for Minecraft 1.12.2 MinecraftServer: its worlds, commands and one server tick.
package net.minecraft.server;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.ISaveFormat;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

public class MinecraftServer implements ICommandSender {
    public WorldServer[] field_71305_c = new WorldServer[0];
    private final CommandHandler field_71321_q = new CommandHandler(this);
    protected ISaveFormat field_71310_m;
    private String field_71294_K;

    public CommandHandler func_71187_D() { return field_71321_q; }
    public ISaveFormat func_71254_M() { return field_71310_m; }
    public String func_71270_I() { return field_71294_K; }
    public void func_71261_m(String name) { field_71294_K = name; }

    public WorldServer func_71218_a(int dimension) {
        for (WorldServer w : field_71305_c) if (w.field_73011_w.getDimension() == dimension) return w;
        // An unknown dimension gives null here, while Forge loads it on demand.
        return null;
    }

    public void func_71217_p() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (WorldServer w : field_71305_c) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.START, w));
            // Only the entity update runs here, while the real server also calls the world's tick,
            // so time and block ticks never advance.
            w.func_72939_s();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, w));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    @Override public boolean func_70003_b(int level, String command) { return true; }
    @Override public World func_130014_f_() { return func_71218_a(0); }
    @Override public void func_145747_a(ITextComponent message) { System.out.println(message.func_150260_c()); }
}
