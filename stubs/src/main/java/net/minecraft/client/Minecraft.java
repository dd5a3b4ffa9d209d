// Stand-in for Minecraft 1.12.2's client: no window; the open screen paints into an off-screen image.
package net.minecraft.client;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.LanguageManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    public World field_71441_e;
    public EntityPlayer field_71439_g;
    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer field_71466_p = new FontRenderer();
    public final int displayWidth, displayHeight;
    public GuiScreen currentScreen;
    public boolean running = true;
    private final LanguageManager languages = new LanguageManager();
    private final SoundHandler sounds = new SoundHandler();
    private final TextureManager textures = new TextureManager();
    private final BufferedImage frame;
    private final Graphics2D canvas;

    public Minecraft(int displayWidth, int displayHeight) {
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        instance = this;
        ScaledResolution sr = new ScaledResolution(this);
        frame = new BufferedImage(sr.width(), sr.height(), BufferedImage.TYPE_INT_RGB);
        canvas = frame.createGraphics();
    }

    public static Minecraft func_71410_x() { return instance; }
    public Graphics2D canvas() { return canvas; }
    public LanguageManager func_135016_M() { return languages; }
    public SoundHandler func_147118_V() { return sounds; }
    public TextureManager func_110434_K() { return textures; }
    public void func_71400_g() { running = false; }

    // No screen outside a world means the main menu; handlers of GuiOpenEvent may swap the screen
    public void func_147108_a(GuiScreen screen) {
        // Only the no-world case picks a screen here; Minecraft also opens the game-over screen
        // when the player's health is zero or less.
        if (screen == null && field_71441_e == null) screen = new GuiMainMenu();
        GuiOpenEvent event = new GuiOpenEvent(screen);
        // The post's result is ignored, so a cancelled GuiOpenEvent still switches screens here,
        // unlike Forge, where cancelling leaves the current screen open.
        MinecraftForge.EVENT_BUS.post(event);
        if (currentScreen != null) currentScreen.func_146281_b();
        currentScreen = event.getGui();
        ScaledResolution sr = new ScaledResolution(this);
        if (currentScreen != null) currentScreen.open(this, sr.width(), sr.height());
    }

    public void frame(File file, int mouseX, int mouseY) throws IOException {
        canvas.setClip(null);
        canvas.setColor(Color.BLACK);
        canvas.fillRect(0, 0, frame.getWidth(), frame.getHeight());
        if (currentScreen != null) currentScreen.func_73863_a(mouseX, mouseY, 0);
        ImageIO.write(frame, "png", file);
    }
}
