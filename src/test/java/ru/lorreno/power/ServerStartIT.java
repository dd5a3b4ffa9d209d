/*
 * Copies the one packaged projectpower jar into a temporary mods folder, starts StandinServer on
 * that root, and checks the result. The checks are that the mod is loaded, has written its
 * world-gen config and registered cable_lv, and has installed exactly one class transformer. That
 * transformer must return the mod's own class bytes unchanged and refuse the pinned class with an
 * IllegalStateException when it is not in a vendor jar.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandinServer;

// The packaged mod jar in a stand-in server's mods folder: the manifest's coremod and the mod load.
public class ServerStartIT {
    @ClassRule public static final TemporaryFolder RUN = new TemporaryFolder();
    private static StandinServer server;

    @BeforeClass public static void start() throws Exception {
        // Exactly one matching jar is required, so a second jar left from another build fails here
        // before any server starts.
        File[] jars = new File("..").listFiles((d, n) -> n.startsWith("projectpower-") && n.endsWith(".jar"));
        assertEquals(1, jars.length);
        // The jar must be in the mods folder before start(), since the server is given only the
        // root.
        Files.copy(jars[0].toPath(), new File(RUN.newFolder("mods"), jars[0].getName()).toPath());
        server = new StandinServer(RUN.getRoot());
        server.start();
    }

    @AfterClass public static void stop() { server.stop(); }

    @Test public void loadsFromJarWithHandlersRegistered() {
        assertTrue(Loader.isModLoaded("projectpower"));
        assertTrue(new File(RUN.getRoot(), "config/projectpower-worldgen.cfg").isFile());
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("projectpower", "cable_lv")));
    }

    @Test public void coremodTransformerPassesOthersAndRefusesPinnedClassOutsideVendorJar() throws Exception {
        List<IClassTransformer> transformers = Launch.classLoader.getTransformers();
        // The jar's manifest coremod must be the only transformer on the launch class loader.
        assertEquals(1, transformers.size());
        IClassTransformer t = transformers.get(0);
        byte[] bytes = Launch.classLoader.getClassBytes("ru.lorreno.power.ProjectPower");
        // assertSame requires the very same array back, not a copy, for a class the transformer
        // does not handle.
        assertSame(bytes, t.transform("ru.lorreno.power.ProjectPower", "ru.lorreno.power.ProjectPower", bytes));
        String pinned = "ic2.core.block.machine.tileentity.TileEntityStandardMachine";
        // The pinned class is handed the mod's bytes; the transformer must throw whenever that
        // name does not come from a vendor jar, as here.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> t.transform(pinned, pinned, bytes));
        assertTrue(e.getMessage(), e.getMessage().contains("not in a vendor JAR"));
    }
}
