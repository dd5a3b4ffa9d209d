/*
 * Bootstraps the pack, removes crafttweaker from Forge's mod list and expects the server start to
 * fail during pre-initialization with the exact wrapped message. A start that succeeds reaches
 * fail(), and the catch for IllegalStateException does not swallow its AssertionError.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import net.minecraftforge.fml.common.Loader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Pack;
import standin.StandinServer;

// Without CraftTweaker loaded, the display policy stops loading at pre-init.
public class PolicyMissingModTest {
    @Rule public final TemporaryFolder run = new TemporaryFolder();

    @Test public void missingAuthoredContentModStopsLoading() {
        Pack.bootstrap();
        Loader.instance().removeMod("crafttweaker");
        try {
            new StandinServer(run.getRoot(), new File("../classes")).start();
            fail();
        } catch (IllegalStateException e) {
            // The wrapper names the mod and the event that failed, then gives the policy's own
            // exception.
            assertEquals("Mod projectpower failed in FMLPreInitializationEvent: java.lang.IllegalStateException: "
                + "Missing authored-content mod crafttweaker", e.getMessage());
        }
    }
}
