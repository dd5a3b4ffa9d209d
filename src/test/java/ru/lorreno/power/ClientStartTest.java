/*
 * Drives a StandinClient at 854x480 through keys, clicks, wheel turns and frame captures, checking
 * the mod's menu, guide, pause screen and block models. The tests run in name order on one shared
 * client, so each starts on the screen the previous one left. Test a restores the presentation
 * file the client first failed on, b leaves the main menu up, c opens and closes the guide from
 * it, and d ends with no screen.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.block.Block;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import standin.StandinClient;

// The mod's client side in the stand-in client (427x240 GUI units): menus, guide, models, presentation file.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientStartTest {
    @ClassRule public static final TemporaryFolder RUN = new TemporaryFolder();
    private static final Path SHIPPED = Paths.get("../../../config/earlyprogression/presentation.json");
    private static final String PKG = "ru.lorreno.power.client.";
    private static StandinClient client;
    private static Path presentation;

    // Starts with the shipped presentation minus its last guide page; the first test restores it.
    @BeforeClass public static void start() throws Exception {
        presentation = RUN.getRoot().toPath().resolve("config/earlyprogression/presentation.json");
        Files.createDirectories(presentation.getParent());
        JsonObject json = new JsonParser().parse(new String(Files.readAllBytes(SHIPPED), StandardCharsets.UTF_8)).getAsJsonObject();
        // Index 3 is the fourth guide page, so three pages remain, which the client must refuse.
        json.getAsJsonArray("guide").remove(3);
        Files.write(presentation, json.toString().getBytes(StandardCharsets.UTF_8));
        // 854x480 pixels give the 427x240 GUI units that the click coordinates below use.
        client = new StandinClient(RUN.getRoot(), 854, 480, new File("../classes"));
        client.start();
    }

    private static String screen() { return client.mc.currentScreen == null ? "none" : client.mc.currentScreen.getClass().getName(); }

    /**
     * Has the client render into f.png and returns its pixels row by row, so two screens can be
     * compared exactly.
     */
    private static int[] frame() throws IOException {
        client.input("frame f.png");
        BufferedImage image = ImageIO.read(new File(RUN.getRoot(), "f.png"));
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    private static void keys(int key, int times) throws IOException { for (int i = 0; i < times; i++) client.input("key " + key); }

    // The guide's back and next buttons show the page: back off on page 1, next off on page 4
    private static String pageButtons() {
        // The first two buttons are back and next, and their flags are printed back first, next
        // second.
        List<GuiButton> b = client.mc.currentScreen.field_146292_n;
        return b.get(0).field_146124_l + "/" + b.get(1).field_146124_l;
    }

    @Test public void a_threeGuidePagesAreRefusedAndTheFileIsReadAgain() throws IOException {
        try {
            // With three pages the load fails, and frame() throws instead of drawing.
            frame();
            fail("three guide pages drawn");
        } catch (IllegalStateException e) {
            assertEquals("EarlyProgression client presentation could not load", e.getMessage());
            assertEquals("Invalid client presentation", e.getCause().getMessage());
        }
        Files.copy(SHIPPED, presentation, StandardCopyOption.REPLACE_EXISTING);
        // Once the full file is back, the next frame loads it again and draws, so a failed load is
        // not remembered.
        frame();
    }

    @Test public void b_mainAndPauseMenusAreReplacedTheirSubclassesAreNot() {
        assertEquals(PKG + "GuiEarlyMenu", screen());
        // Anonymous subclasses of both menus must be shown as given, while a plain GuiMainMenu is
        // swapped for GuiEarlyMenu.
        GuiScreen sub = new GuiMainMenu() {};
        client.mc.func_147108_a(sub);
        assertSame(sub, client.mc.currentScreen);
        sub = new GuiIngameMenu() {};
        client.mc.func_147108_a(sub);
        assertSame(sub, client.mc.currentScreen);
        client.mc.func_147108_a(new GuiMainMenu());
        assertEquals(PKG + "GuiEarlyMenu", screen());
    }

    @Test public void c_tabTwiceEnterOpensTheGuideWhichTurnsClampsScrollsAndEscapes() throws IOException {
        GuiScreen menu = client.mc.currentScreen;
        // Key 15 is Tab and 28 is Enter; two tabs then Enter must open the guide.
        keys(15, 2);
        assertEquals(PKG + "GuiEarlyGuide", client.input("key 28"));
        assertEquals("false/true", pageButtons());
        // Five right presses from page 1 stop at page 4. Left then gives page 3 with both buttons
        // on, five lefts stop at page 1, and one right reaches page 2.
        keys(205, 5);
        assertEquals("true/false", pageButtons());
        frame();
        keys(203, 1);
        assertEquals("true/true", pageButtons());
        keys(203, 5);
        keys(205, 1);
        assertEquals("true/true", pageButtons());
        // One more left returns to page 1 for the scroll checks.
        keys(203, 1);
        // Page 1 overflows its viewport: PgDn and the wheel stop at the end, PgUp at the top
        int[] top = frame();
        keys(209, 10);
        int[] end = frame();
        assertFalse(Arrays.equals(top, end));
        // A further PgDn after ten leaves the frame identical, so scrolling is clamped at the end.
        keys(209, 1);
        assertArrayEquals(end, frame());
        keys(201, 10);
        assertArrayEquals(top, frame());
        // Twenty wheel steps of -120 scroll down to the same clamped end frame.
        for (int i = 0; i < 20; i++) client.input("wheel -120");
        assertArrayEquals(end, frame());
        // Key 1 is Escape, and it must return to the very menu instance that opened the guide.
        client.input("key 1");
        assertSame(menu, client.mc.currentScreen);
    }

    @Test public void d_pauseRestylesTheVanillaButtonsAndQuestsNeedFtbquests() throws IOException {
        GuiIngameMenu vanilla = new GuiIngameMenu();
        vanilla.open(client.mc, 427, 240);
        assertEquals(PKG + "GuiEarlyPause", client.input("pause"));
        List<GuiButton> b = client.mc.currentScreen.field_146292_n;
        assertEquals(vanilla.field_146292_n.size() + 2, b.size());
        // (240 - 100) / 2 is 70, above the floor of 64, so every vanilla button moves down by 70
        // minus the topmost vanilla button's y.
        int shift = Math.max(64, (240 - 100) / 2) - vanilla.field_146292_n.stream().mapToInt(v -> v.field_146129_i).min().getAsInt();
        for (int i = 0; i < vanilla.field_146292_n.size(); i++) {
            GuiButton v = vanilla.field_146292_n.get(i), p = b.get(i);
            assertEquals(PKG + "PixelButton", p.getClass().getName());
            // Joining id, label, y and width compares all four in one assertion; the restyled
            // button's y must be the vanilla y plus shift.
            assertEquals(v.field_146127_k + v.field_146126_j + (v.field_146129_i + shift) + v.field_146120_f,
                    p.field_146127_k + p.field_146126_j + p.field_146129_i + p.field_146120_f);
        }
        // The last added button has id 401 and is enabled while ftbquests is loaded.
        assertEquals(401, b.get(b.size() - 1).field_146127_k);
        assertTrue(b.get(b.size() - 1).field_146124_l);
        // The quests button opens FTB Quests' book; Escape there comes back to the pause menu
        assertEquals("com.feed_the_beast.ftbquests.gui.tree.GuiQuestTree", client.input("click 260 207"));
        assertEquals(PKG + "GuiEarlyPause", client.input("key 1"));
        Loader.instance().removeMod("ftbquests");
        client.input("pause");
        GuiScreen pause = client.mc.currentScreen;
        // With the mod removed, the same quests button is disabled in a newly opened pause screen.
        assertFalse(pause.field_146292_n.get(b.size() - 1).field_146124_l);
        // Up from "Back to Game" skips the disabled quests button to the guide
        client.input("key 200");
        assertEquals(PKG + "GuiEarlyGuide", client.input("key 28"));
        // Clicking at (350, 215) in the guide returns to the pause screen that opened it, and
        // Escape from there leaves no screen.
        client.input("click 350 215");
        assertSame(pause, client.mc.currentScreen);
        assertEquals("none", client.input("key 1"));
    }

    @Test public void e_powerModelsGiveNodeItemsInventoryModelsAndBlocksStateMappers() {
        int nodes = 0;
        for (Block block : ForgeRegistries.BLOCKS) {
            if (!block.getRegistryName().func_110624_b().equals("projectpower")) continue;
            nodes++;
            // Each projectpower block's item must have its block's name with #inventory as its
            // first item model.
            assertEquals(block.getRegistryName() + "#inventory", ModelLoader.ITEM_MODELS.get(Item.func_150898_a(block)).get(0).toString());
            Set<String> variants = new HashSet<>();
            for (ModelResourceLocation m : ModelLoader.STATE_MAPPERS.get(block).variants(block).values()) variants.add(m.variant);
            // Cables are modelled by their six links, the other nodes by their facing alone
            boolean cable = block.getRegistryName().func_110623_a().startsWith("cable_");
            // A cable has six links, each on or off, giving 2^6 = 64 variants whose strings start
            // with down=; other nodes have six facings.
            assertEquals(block.getRegistryName().toString(), cable ? 64 : 6, variants.size());
            assertEquals(cable, variants.iterator().next().startsWith("down="));
        }
        // All 19 projectpower blocks must pass, so adding or removing a block changes this count.
        assertEquals(19, nodes);
    }
}
