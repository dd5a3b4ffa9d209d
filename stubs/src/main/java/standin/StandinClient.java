// Stand-in host: the game client's start. Loads the mod on the client side, opens the main menu and reads device lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.feed_the_beast.ftbquests.client.ClientQuestFile;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;
import org.lwjgl.input.Mouse;

public final class StandinClient {
    public final File runDir;
    public final Minecraft mc;
    private final List<File> mods;

    // Mods come from runDir/mods unless jars or class folders are named here.
    public StandinClient(File runDir, int displayWidth, int displayHeight, File... mods) {
        System.setProperty("java.awt.headless", "true");
        this.runDir = runDir;
        this.mods = mods.length == 0 ? ModLoader.sources(new File(runDir, "mods")) : Arrays.asList(mods);
        mc = new Minecraft(displayWidth, displayHeight);
    }

    // The mods load up to load complete with their client subscribers, set their models, then the main menu opens
    public void start() throws IOException, ReflectiveOperationException {
        Pack.bootstrap();
        File config = new File(runDir, "config");
        config.mkdirs();
        Loader.instance().setConfigDir(config);
        new ModLoader(Side.CLIENT, mods).load();
        MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        mc.func_147108_a(new GuiMainMenu());
    }

    // One device line: key <lwjgl code>, click <x> <y>, wheel <delta>, frame <file.png>, pause or quit.
    // Returns the class of the screen open afterwards.
    public String input(String line) throws IOException {
        String[] a = line.trim().split("\\s+");
        GuiScreen screen = mc.currentScreen;
        if (a[0].equals("key")) {
            if (screen != null) screen.key((char) 0, Integer.parseInt(a[1]));
        } else if (a[0].equals("click") || a[0].equals("wheel")) {
            boolean click = a[0].equals("click");
            int x = click ? Integer.parseInt(a[1]) : Mouse.getEventX(), y = click ? Integer.parseInt(a[2]) : Mouse.getEventY();
            Mouse.event(x, y, click ? 0 : -1, click ? 0 : Integer.parseInt(a[1]));
            try {
                if (screen != null) screen.func_146274_d();
            } finally {
                Mouse.event(x, y, -1, 0);
            }
        } else if (a[0].equals("frame")) {
            File file = new File(a[1]);
            mc.frame(file.isAbsolute() ? file : new File(runDir, a[1]), Mouse.getEventX(), Mouse.getEventY());
        } else if (a[0].equals("pause")) {
            enterWorld();
            mc.func_147108_a(new GuiIngameMenu());
        } else if (a[0].equals("quit")) {
            mc.func_71400_g();
        } else {
            throw new IllegalArgumentException("Unknown device line: " + line);
        }
        if (mc.currentScreen != null) mc.currentScreen.func_73876_c();
        return mc.currentScreen == null ? "none" : mc.currentScreen.getClass().getName();
    }

    // A client world and player, as after joining a singleplayer world; FTB Quests then has its quest file
    private void enterWorld() {
        if (mc.field_71441_e != null) return;
        mc.field_71441_e = new World(() -> null, new WorldInfo("world", 0L), new WorldProvider(0), true) {};
        mc.field_71439_g = new EntityPlayer(mc.field_71441_e, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player")) {};
        if (Loader.isModLoaded("ftbquests")) ClientQuestFile.INSTANCE = new ClientQuestFile();
    }

    // Arguments: [run folder] [display WIDTHxHEIGHT, default 854x480]
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        String[] size = (args.length > 1 ? args[1] : "854x480").split("x");
        StandinClient client = new StandinClient(new File(args.length > 0 ? args[0] : "."), Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        client.start();
        System.out.println("screen " + client.mc.currentScreen.getClass().getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; client.mc.running && (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            try {
                System.out.println("screen " + client.input(line));
            } catch (IOException | IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("error " + e);
            }
        }
    }
}
