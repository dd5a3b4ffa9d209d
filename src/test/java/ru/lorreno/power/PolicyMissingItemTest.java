/*
 * Bootstraps the pack, removes one item from the Forge item registry and expects the server start
 * to throw IllegalStateException with the exact message from load completion. fail() runs only if
 * start returns normally. Its AssertionError is not an IllegalStateException, so the catch does
 * not swallow it.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Pack;
import standin.StandinServer;

// A canonical material item missing from the host stops loading in the trade (loot) policy.
public class PolicyMissingItemTest {
    /**
     * Each test gets a fresh run directory.
     */
    @Rule public final TemporaryFolder run = new TemporaryFolder();

    @Test public void missingCanonicalItemStopsLoading() {
        Pack.bootstrap();
        // The canonical itemSilicon, which no earlier policy reads.
        ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).remove(new ResourceLocation("appliedenergistics2:material"));
        try {
            new StandinServer(run.getRoot(), new File("../classes")).start();
            fail();
        } catch (IllegalStateException e) {
            // The message pins the failing phase and the missing item in ns:path:meta form.
            assertEquals("Mod projectpower failed in FMLLoadCompleteEvent: java.lang.IllegalStateException: "
                + "Missing plate policy item appliedenergistics2:material:5", e.getMessage());
        }
    }
}
