// Stand-in host: the dedicated server. Run folder, mod loading, the overworld, ticks and console commands on one server thread.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.ISaveHandler;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StandinServer extends MinecraftServer {
    private static final Logger LOG = LogManager.getLogger("minecraft/DedicatedServer");
    private static final long TICK = 50_000_000L;
    // Chunks -SPAWN..SPAWN around the origin are populated when the overworld is created.
    private static final int SPAWN = 1;
    private final File runDir;
    private final List<File> mods;
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();
    private final List<String> printed = Collections.synchronizedList(new ArrayList<String>());
    private volatile Thread thread;
    private volatile boolean realTime;
    private ModLoader loader;

    private interface Task {
        void run() throws Exception;
    }

    // Mods come from runDir/mods unless jars or class folders are named here.
    public StandinServer(File runDir, File... mods) {
        this.runDir = runDir;
        this.mods = mods.length == 0 ? null : Arrays.asList(mods);
        // Worlds are saved in folders of the run folder, named as the world.
        field_71310_m = (name, players) -> () -> new File(runDir, name);
    }

    public void start() {
        thread = new Thread(this::loop, "Server thread");
        thread.setDaemon(true);
        thread.start();
        try {
            run(this::load);
        } catch (RuntimeException | Error e) {
            thread = null;
            throw e;
        }
    }

    private void load() throws Exception {
        long started = System.nanoTime();
        Pack.bootstrap();
        runDir.mkdirs();
        File file = new File(runDir, "server.properties");
        Properties props = new Properties();
        if (file.exists()) try (InputStream in = new FileInputStream(file)) { props.load(in); }
        else {
            props.setProperty("level-name", "world");
            // A new server.properties here holds only level-name, whereas the vanilla server
            // writes out its full set of default properties.
            try (OutputStream out = new FileOutputStream(file)) { props.store(out, "Minecraft server properties"); }
        }
        String level = props.getProperty("level-name", "world");
        func_71261_m(level);
        File config = new File(runDir, "config");
        config.mkdirs();
        Loader.instance().setConfigDir(config);
        loader = new ModLoader(Side.SERVER, mods != null ? mods : ModLoader.sources(new File(runDir, "mods")));
        loader.load();
        loader.post(new FMLServerAboutToStartEvent(this));
        LOG.info("Preparing level \"{}\"", level);
        ISaveHandler save = func_71254_M().func_75804_a(level, true);
        save.func_75765_b().mkdirs();
        WorldServer world = new WorldServer(this, save, new WorldInfo(level, 0L), 0);
        field_71305_c = new WorldServer[] {world};
        DimensionManager.setWorld(0, world);
        // Only the 3 by 3 chunks around the origin are populated here, unlike the vanilla
        // dedicated server, which prepares a 25 by 25 chunk square around the spawn point before
        // it reports Done.
        for (int x = -SPAWN; x <= SPAWN; x++) for (int z = -SPAWN; z <= SPAWN; z++) world.populate(x, z);
        loader.post(new FMLServerStartingEvent(this));
        loader.post(new FMLServerStartedEvent());
        LOG.info(String.format("Done (%.3fs)! Type a command, or stop", (System.nanoTime() - started) / 1e9));
    }

    // From now on the server thread ticks 20 times a second by itself.
    public void startTicking() { realTime = true; }
    public boolean isRunning() { return thread != null; }
    public WorldServer world() { return func_71218_a(0); }

    // Runs n ticks at once on the server thread; returns what was printed meanwhile.
    public List<String> tick(int n) {
        return run(() -> { for (int i = 0; i < n; i++) func_71217_p(); });
    }

    // One console line, with or without '/', sent by the server console; returns what was printed.
    public List<String> command(String line) {
        return run(() -> {
            if (line.trim().replaceFirst("^/", "").equals("stop")) halt();
            else func_71187_D().func_71556_a(this, line);
        });
    }

    public void stop() {
        if (thread != null) run(this::halt);
    }

    /**
     * Stopping here only posts the stopping event and ends the server loop, while vanilla also
     * saves the players and every world.
     */
    private void halt() throws ReflectiveOperationException {
        LOG.info("Stopping the server");
        loader.post(new FMLServerStoppingEvent());
        thread = null;
    }

    @Override public void func_145747_a(ITextComponent message) {
        String text = message.func_150260_c();
        LOG.info(text);
        printed.add(text);
    }

    // Queued tasks run between ticks; while ticking in real time a tick falls due every 50 ms.
    private void loop() {
        long next = System.nanoTime();
        while (thread == Thread.currentThread()) {
            // Until startTicking is called, no tick runs by itself, only those asked for through
            // tick(n), unlike the vanilla server, which ticks every 50 ms from the moment it
            // starts.
            if (!realTime) next = System.nanoTime();
            Runnable task;
            try {
                task = tasks.poll(realTime ? Math.max(0, next - System.nanoTime()) : TICK, TimeUnit.NANOSECONDS);
            } catch (InterruptedException e) {
                return;
            }
            if (task != null) task.run();
            else if (realTime) try {
                func_71217_p();
                next += TICK;
            } catch (RuntimeException | Error e) {
                LOG.fatal("Encountered an unexpected exception in the server tick", e);
                thread = null;
            }
        }
    }

    private List<String> run(Task task) {
        FutureTask<List<String>> f = new FutureTask<List<String>>(() -> {
            int from = printed.size();
            task.run();
            return new ArrayList<String>(printed.subList(from, printed.size()));
        });
        if (Thread.currentThread() == thread) f.run();
        else if (thread == null) throw new IllegalStateException("The server is not running");
        else tasks.add(f);
        try {
            return f.get();
        } catch (ExecutionException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new IllegalStateException(t);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
