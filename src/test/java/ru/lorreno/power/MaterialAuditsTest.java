/*
 * Runs each material audit as a console command and reads its verdict line. The tests share one
 * server and run in name order, so each Fail test runs before its Pass test. Every failing test
 * adds one offending recipe, ore entry or world name, asserts the exact FAILED line, and restores
 * the content in a finally block before the matching pass test sees it. The pass lines pin exact
 * counts, so a change to the content fails here as a count mismatch.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import blusunrize.immersiveengineering.api.crafting.IngredientStack;
import blusunrize.immersiveengineering.api.crafting.MetalPressRecipe;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import standin.Host;
import standin.StandinServer;

// /packaudit gears, plates, materials, resources and primitive on the stand-in pack: PASS as shipped,
// the matching FAILED once the host's content breaks one rule (each break is undone afterwards).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MaterialAuditsTest {
    @ClassRule public static final TemporaryFolder RUN = new TemporaryFolder();
    /**
     * Prefix for Thermal material stacks; the metadata is appended, as in TF + 256.
     */
    private static final String TF = "thermalfoundation:material:";
    private static StandinServer server;

    @BeforeClass public static void start() throws Exception {
        // Primitive places its washing bench only in a disposable world.
        Files.write(RUN.newFile("server.properties").toPath(), "level-name=world-030-test\n".getBytes(StandardCharsets.UTF_8));
        server = new StandinServer(RUN.getRoot(), new File("../classes"));
        server.start();
    }

    // The console line of "/packaudit <word>" that starts with prefix.
    private static String line(String word, String prefix) {
        // Every call reruns the audit; the first line with the prefix is the verdict, and when
        // none matches the whole output is the failure message.
        List<String> out = server.command("packaudit " + word);
        for (String l : out) if (l.startsWith(prefix)) return l;
        throw new AssertionError(out.toString());
    }

    /**
     * The registry is cast to ForgeRegistry for remove, which the tests use to undo their added
     * recipes.
     */
    @SuppressWarnings("unchecked")
    private static ForgeRegistry<IRecipe> recipes() { return (ForgeRegistry<IRecipe>) ForgeRegistries.RECIPES; }

    @Test public void gearsPass() {
        String pass = line("gears", "[packaudit] gears PASS");
        // Both ends are pinned: 20 metal families and 20 IE press gears.
        assertTrue(pass, pass.startsWith("[packaudit] gears PASS metalFamilies=20 ") && pass.endsWith(" IE=20"));
    }

    @Test public void gearsFailOnCheapPressGear() {
        // Adds a press recipe that makes gear 256 from four copper ingots in the mold, which the
        // gears audit must reject as cheap or noncanonical.
        MetalPressRecipe cheap = MetalPressRecipe.addRecipe(Host.stack(TF + 256), new IngredientStack("ingotCopper", 4), Host.stack("immersiveengineering:mold:1"), 2400);
        try {
            assertEquals("[packaudit] gears FAILED: java.lang.IllegalStateException: Cheap/noncanonical press gear", line("gears", "[packaudit] gears"));
        } finally { MetalPressRecipe.recipeList.values().remove(cheap); }
    }

    @Test public void platesPass() {
        List<String> out = server.command("packaudit plates");
        // The verdict is the last line, and the plate-outputs check prints the line before it.
        String pass = out.get(out.size() - 1);
        assertTrue(out.toString(), out.get(out.size() - 2).startsWith("[packaudit] plate outputs PASS ") && pass.startsWith("[packaudit] plates PASS canonical=22 ")
            && pass.contains(" immersive=22 railcraft=21 dense=7 advancedAlloy=2:1 hammerLife="));
    }

    @Test public void platesFailOnOneIngotRoute() {
        // One copper ingot plus the forge hammer making plate 320, the route the plates audit
        // flags as a hammer bypass.
        IRecipe cheap = Host.shapeless("pack:plate_copper_one_ingot", Host.stack(TF + 320), "ingotCopper", Host.stack("ic2:forge_hammer"));
        try {
            assertEquals("[packaudit] plates FAILED: java.lang.IllegalStateException: One-ingot hammer bypass Copper", line("plates", "[packaudit] plates"));
        } finally { recipes().remove(cheap.getRegistryName()); }
    }

    @Test public void materialsPass() {
        String pass = line("materials", "[packaudit] materials PASS");
        assertTrue(pass, pass.startsWith("[packaudit] materials PASS canonical=24 ") && pass.endsWith(" groups=6"));
    }

    @Test public void materialsFailOnNonCanonicalIngot() {
        // Thermal's copper ingot carries ingotCopper too, but Mekanism's is the canonical one.
        ItemStack stick = Host.stack("minecraft:stick");
        // Smelting a stick now yields Thermal's ingot 128, which the audit reads as furnace
        // ingotCopper output against Mekanism's canonical ingot.
        FurnaceRecipes.func_77602_a().func_151394_a(stick, Host.stack(TF + 128), 0.1F);
        try {
            assertEquals("[packaudit] materials FAILED: furnace ingotCopper produced thermalfoundation:material:128 expected mekanism:ingot:5",
                line("materials", "[packaudit] materials FAILED"));
        } finally { FurnaceRecipes.func_77602_a().func_77599_b().remove(stick); }
    }

    @Test public void resourcesPass() {
        String pass = line("resources", "[packaudit] resources PASS");
        assertTrue(pass, pass.startsWith("[packaudit] resources PASS canonical=174 "));
    }

    @SuppressWarnings("unchecked")
    @Test public void resourcesFailOnMissingCanonicalOre() throws Exception {
        // Forge has no ore removal: the host's own ore lists are edited.
        Field table = OreDictionary.class.getDeclaredField("ID_TO_STACK");
        table.setAccessible(true);
        // The private list is live, so removing from it changes what OreDictionary reports for
        // gearStone, and re-adding restores it.
        List<ItemStack> ores = ((List<List<ItemStack>>) table.get(null)).get(OreDictionary.getOreID("gearStone"));
        // Exactly one entry is expected, the canonical stone gear named in the FAILED line.
        assertEquals(1, ores.size());
        ItemStack gone = ores.remove(0);
        try {
            assertEquals("[packaudit] resources FAILED: java.lang.IllegalStateException: Missing canonical OreDict entry gearStone=buildcraftcore:gear_stone",
                line("resources", "[packaudit] resources"));
        } finally { ores.add(gone); }
    }

    @Test public void primitivePass() {
        assertEquals("[packaudit] primitive passed: 11 inventory recipes, knife 32 uses, ceramic firing, industrial washing and 10 water/inventory boundaries",
            line("primitive", "[packaudit] primitive"));
    }

    @Test public void primitiveFailsOnKnifeFreeFibreAndOutsideTestWorlds() {
        ResourceLocation id = new ResourceLocation("crafttweaker", "primitive_cane_fibre");
        // Keeps the shipped recipe so it can be registered again, then puts a knife-free recipe,
        // two fibre from reeds, under the same id.
        IRecipe knifed = recipes().remove(id);
        Host.shapeless(id.toString(), Host.stack("contenttweaker:plant_fibre", 2, 0), Host.stack("minecraft:reeds"));
        try {
            assertEquals("[packaudit] primitive FAILED: java.lang.IllegalStateException: Fibre does not require knife", line("primitive", "[packaudit] primitive"));
        } finally { recipes().remove(id); recipes().register(knifed); }
        WorldInfo info = server.world().func_72912_H();
        // Under the plain name world the primitive audit refuses; the finally block restores the
        // name written at startup.
        info.func_76084_b("world");
        try {
            assertEquals("[packaudit] primitive FAILED: java.lang.IllegalStateException: Disposable world only", line("primitive", "[packaudit] primitive"));
        } finally { info.func_76084_b("world-030-test"); }
    }
}
