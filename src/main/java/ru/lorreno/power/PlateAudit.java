/*
 * Checks that plates from every checked source cost two ingots each, and throws a CommandException
 * on the first breach. It tests IC2 machines and IC2 API classes, the crafting registry, the
 * Thermal compactor, the Immersive Engineering metal press and Railcraft recipes, reaching each
 * mod's classes through reflection. For each canonical metal it probes every ore-dictionary ingot
 * variant in the IC2 roller and in a hammer crafting grid. It then scans each mod's recipe lists
 * and counts the plate recipes it finds. Next it checks advanced alloy and dense plates, wears a
 * forge hammer out to measure its life, runs MaterialsAudit.runPlates and reports the counts to
 * the sender.
 */
package ru.lorreno.power;

import com.google.common.collect.Multimap;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;

public final class PlateAudit {
    /**
     * Hammer life measured by the most recent run that reached the wear loop. It stays 0 until
     * then, and a failing run leaves the previous value in place.
     */
    public static int manualHammerUses;

    /**
     * The IllegalStateException is caught by run's handler, which logs it and rethrows it as a
     * CommandException.
     */
    private static void require(boolean ok, String detail) {
        if (!ok) {
            throw new IllegalStateException(detail);
        }
    }

    /**
     * The comparison is non-strict, so a wildcard damage value in the first stack matches any
     * damage in the second.
     */
    private static boolean same(ItemStack a, ItemStack b) {
        return OreDictionary.itemMatches(a, b, false);
    }

    /**
     * The ore name is built from the metal; for example, "Tin" looks up "ingotTin". The stack
     * counts as an ingot if any registered entry matches it.
     */
    private static boolean ingot(ItemStack stack, String metal) {
        return OreDictionary.getOres("ingot" + metal).stream().anyMatch(s -> same(s, stack));
    }

    /**
     * The grid's container refuses every player, because the grid only serves for matching recipes
     * and reading what is left after crafting.
     */
    private static InventoryCrafting grid() {
        return new InventoryCrafting(new Container() {
            public boolean func_75145_c(EntityPlayer player) {
                return false;
            }
        }, 3, 3);
    }

    @SuppressWarnings("unchecked")
    public static void run(MinecraftServer server, ICommandSender sender) throws CommandException {
        try {
            // Maps each metal name to its canonical plate, which every matched output is compared
            // against.
            Map<String, ItemStack> policy = PlatePolicy.canonical();
            Class<?> managers = Class.forName("ic2.api.recipe.Recipes");
            Object rolling = managers.getField("metalformerRolling").get(null);
            Method apply = Class.forName("ic2.api.recipe.IMachineRecipeManager").getMethod("apply", Object.class, boolean.class);
            Method output = Class.forName("ic2.api.recipe.MachineRecipeResult").getMethod("getOutput");
            int variants = 0, hammerWear = 0;
            for (Map.Entry<String, ItemStack> entry : policy.entrySet()) {
                String metal = entry.getKey();
                // Each ingot registered under the metal is tested separately, so variants counts
                // metal and ingot pairs.
                for (ItemStack source : OreDictionary.getOres("ingot" + metal)) {
                    ItemStack one = source.func_77946_l();
                    one.func_190920_e(1);
                    ItemStack two = source.func_77946_l();
                    two.func_190920_e(2);
                    Object single = apply.invoke(rolling, one, false);
                    Object pair = apply.invoke(rolling, two, false);
                    // One ingot must be refused and two accepted; a single ingot yielding a plate
                    // would halve the cost.
                    require(single == null, "IC2 accepts one " + metal + " ingot");
                    require(pair != null, "IC2 rejects two " + metal + " ingots");
                    Collection<ItemStack> results = (Collection<ItemStack>) output.invoke(pair);
                    require(results.size() == 1, "Unexpected IC2 outputs " + metal);
                    ItemStack made = results.iterator().next();
                    // The two-ingot result must be exactly one canonical plate.
                    require(same(made, entry.getValue()) && made.func_190916_E() == 1, "Wrong IC2 plate " + metal);

                    // With one ingot in slot 0 and the hammer in slot 2, the grid must match
                    // nothing.
                    InventoryCrafting inventory = grid();
                    inventory.func_70299_a(0, one);
                    inventory.func_70299_a(2, PlatePolicy.stack("ic2:forge_hammer"));
                    require(CraftingManager.func_82787_a(inventory, server.func_71218_a(0)).func_190926_b(), "One-ingot hammer bypass " + metal);
                    // Adding a second ingot in slot 1 must give one canonical plate.
                    inventory.func_70299_a(1, one.func_77946_l());
                    ItemStack crafted = CraftingManager.func_82787_a(inventory, server.func_71218_a(0));
                    require(same(crafted, entry.getValue()) && crafted.func_190916_E() == 1, "Wrong manual plate " + metal);
                    // Both ingot slots must be used up, and the hammer must come back from slot 2
                    // with a damage value of exactly 1.
                    NonNullList<ItemStack> remaining = CraftingManager.func_180303_b(inventory, server.func_71218_a(0));
                    require(remaining.get(0).func_190926_b() && remaining.get(1).func_190926_b(), "Ingots returned " + metal);
                    ItemStack hammer = remaining.get(2);
                    require(!hammer.func_190926_b() && hammer.func_77952_i() == 1, "Hammer wear incorrect " + metal);
                    // Slot 0 still holds one ingot; with slot 1 cleared and the IE tool in the
                    // hammer slot, nothing may be crafted.
                    inventory.func_70299_a(1, ItemStack.field_190927_a);
                    inventory.func_70299_a(2, PlatePolicy.stack("immersiveengineering:tool"));
                    require(CraftingManager.func_82787_a(inventory, server.func_71218_a(0)).func_190926_b(), "IE hammer bypass " + metal);
                    variants++;
                    hammerWear++;
                }
            }

            int crafting = 0;
            // Every registered recipe whose output is a known plate is checked. Each non-empty
            // ingredient must accept only ingots of that metal or only forge hammers, and the
            // ingot ingredients must number twice the output; for example, one plate needs exactly
            // two ingot slots.
            for (IRecipe recipe : ForgeRegistries.RECIPES) {
                ItemStack made = recipe.func_77571_b();
                String metal = PlatePolicy.metal(made);
                if (metal == null) {
                    continue;
                }
                int ingots = 0;
                for (Ingredient ingredient : recipe.func_192400_c()) {
                    ItemStack[] choices = ingredient.func_193365_a();
                    // Ingredients with no choices are blank grid cells and do not count.
                    if (choices.length == 0) {
                        continue;
                    }
                    boolean allIngots = true, allHammers = true;
                    for (ItemStack choice : choices) {
                        allIngots &= ingot(choice, metal);
                        allHammers &= choice.func_77973_b() == PlatePolicy.stack("ic2:forge_hammer").func_77973_b();
                    }
                    require(allIngots || allHammers, "Unexpected manual plate source " + recipe.getRegistryName());
                    if (allIngots) {
                        ingots++;
                    }
                }
                require(ingots == 2 * made.func_190916_E(), "Cheap crafting plate " + recipe.getRegistryName());
                crafting++;
            }

            int ic2 = 0;
            // For these IC2 managers, the input amount times units must equal twice the plate
            // count. The blockcutter counts a block as nine units, so two blocks must give nine
            // plates.
            for (String manager : new String[]{"metalformerRolling", "metalformerCutting", "metalformerExtruding", "compressor", "macerator", "extractor", "centrifuge", "oreWashing", "blockcutter", "blastfurnace"}) {
                Object value = managers.getField(manager).get(null);
                for (Object recipe : (Iterable<?>) Class.forName("ic2.api.recipe.IMachineRecipeManager").getMethod("getRecipes").invoke(value)) {
                    Collection<Object> results = (Collection<Object>) recipe.getClass().getMethod("getOutput").invoke(recipe);
                    for (Object stack : results) {
                        ItemStack made = (ItemStack) stack;
                        String metal = PlatePolicy.metal(made);
                        if (metal == null) {
                            continue;
                        }
                        Object input = recipe.getClass().getMethod("getInput").invoke(recipe);
                        Class<?> inputType = Class.forName("ic2.api.recipe.IRecipeInput");
                        int amount = (Integer) inputType.getMethod("getAmount").invoke(input);
                        int units = manager.equals("blockcutter") ? 9 : 1;
                        require(amount * units == 2 * made.func_190916_E(), "IC2 cheap plate in " + manager + " " + metal);
                        for (Object candidate : (List<Object>) inputType.getMethod("getInputs").invoke(input)) {
                            ItemStack source = (ItemStack) candidate;
                            // Blockcutter inputs must be blocks of the metal; every other manager
                            // needs ingots.
                            boolean valid = units == 1 ? ingot(source, metal) : OreDictionary.getOres("block" + metal).stream().anyMatch(s -> same(s, source));
                            require(valid, "IC2 non-metal plate source");
                        }
                        ic2++;
                    }
                }
            }

            int thermal = 0;
            Class<?> compactor = Class.forName("cofh.thermalexpansion.util.managers.machine.CompactorManager");
            Class<?> mode = Class.forName("cofh.thermalexpansion.util.managers.machine.CompactorManager$Mode");
            // Every compactor mode is scanned, and each plate needs an ingot input stack twice the
            // size of the output.
            for (Object value : mode.getEnumConstants()) {
                for (Object recipe : (Object[]) compactor.getMethod("getRecipeList", mode).invoke(null, value)) {
                    ItemStack made = (ItemStack) recipe.getClass().getMethod("getOutput").invoke(recipe);
                    String metal = PlatePolicy.metal(made);
                    if (metal == null) {
                        continue;
                    }
                    ItemStack input = (ItemStack) recipe.getClass().getMethod("getInput").invoke(recipe);
                    require(input.func_190916_E() == 2 * made.func_190916_E() && ingot(input, metal), "Thermal cheap plate " + metal + " " + value + " " + input + " -> " + made);
                    thermal++;
                }
            }

            int immersive = 0;
            Class<?> press = Class.forName("blusunrize.immersiveengineering.api.crafting.MetalPressRecipe");
            // The press recipes come from a public static multimap. Each plate recipe's inputSize
            // must be twice the output, and every accepted stack must be an ingot.
            Multimap<?, ?> pressRecipes = (Multimap<?, ?>) press.getField("recipeList").get(null);
            for (Object recipe : pressRecipes.values()) {
                ItemStack made = (ItemStack) press.getField("output").get(recipe);
                String metal = PlatePolicy.metal(made);
                if (metal == null) {
                    continue;
                }
                Object input = press.getField("input").get(recipe);
                int amount = input.getClass().getField("inputSize").getInt(input);
                require(amount == 2 * made.func_190916_E(), "IE cheap plate " + metal);
                for (Object candidate : (List<Object>) input.getClass().getMethod("getStackList").invoke(input)) {
                    require(ingot((ItemStack) candidate, metal), "IE non-ingot plate source");
                }
                immersive++;
            }

            int rail = 0;
            for (Object value : PlatePolicy.railRecipes()) {
                IRecipe recipe = (IRecipe) value;
                String metal = PlatePolicy.metal(recipe.func_77571_b());
                if (metal == null) {
                    continue;
                }
                // Railcraft may not produce steel plates at all. Any other plate needs exactly two
                // ingredients, all ingots, and a single output.
                require(!metal.equals("Steel"), "Railcraft steel plates bypass IC2/IE role");
                require(recipe.func_192400_c().size() == 2 && recipe.func_77571_b().func_190916_E() == 1, "Railcraft cheap plate " + metal);
                for (Ingredient input : recipe.func_192400_c()) {
                    for (ItemStack candidate : input.func_193365_a()) {
                        require(ingot(candidate, metal), "Railcraft non-ingot plate source");
                    }
                }
                rail++;
            }

            Object compressor = managers.getField("compressor").get(null);
            ItemStack alloy = PlatePolicy.stack("ic2:ingot");
            // A single mixed ingot must be refused. The same stack is then resized to two, which
            // must give exactly one plate.
            require(apply.invoke(compressor, alloy, false) == null, "Advanced alloy still accepts one mixed ingot");
            alloy.func_190920_e(2);
            Object alloyResult = apply.invoke(compressor, alloy, false);
            require(alloyResult != null, "Two mixed ingots rejected");
            ItemStack alloyPlate = ((Collection<ItemStack>) output.invoke(alloyResult)).iterator().next();
            require(same(alloyPlate, PlatePolicy.stack("ic2:crafting:3")) && alloyPlate.func_190916_E() == 1, "Wrong advanced alloy plate");

            int dense = 0;
            // Eight canonical plates must be refused, and nine must give one plate registered
            // under "plateDense" plus the metal.
            for (String metal : new String[]{"Bronze", "Copper", "Gold", "Iron", "Lead", "Steel", "Tin"}) {
                ItemStack plate = policy.get(metal).func_77946_l();
                plate.func_190920_e(8);
                require(apply.invoke(compressor, plate, false) == null, "Dense plate accepts fewer than nine " + metal);
                plate.func_190920_e(9);
                Object result = apply.invoke(compressor, plate, false);
                require(result != null, "Canonical plates cannot make dense " + metal);
                ItemStack made = ((Collection<ItemStack>) output.invoke(result)).iterator().next();
                require(OreDictionary.getOres("plateDense" + metal).stream().anyMatch(s -> same(s, made)) && made.func_190916_E() == 1, "Wrong dense plate " + metal);
                dense++;
            }
            // The checks pass only with enough recipes from each source; immersive and rail must
            // hit their counts exactly.
            require(crafting >= 22 && ic2 >= 22 && thermal >= 22 && immersive == 22 && rail == 21, "Incomplete plate machine coverage");

            InventoryCrafting wearGrid = grid();
            ItemStack wearing = PlatePolicy.stack("ic2:forge_hammer");
            int uses = 0;
            // Each pass crafts with two new single-item stacks and the current hammer, then takes
            // the hammer back from slot 2 of the leftovers, until that slot comes back empty. The
            // limit check stops a hammer that never breaks.
            while (!wearing.func_190926_b()) {
                require(uses <= wearing.func_77958_k() + 1, "Manual hammer never breaks");
                wearGrid.func_70299_a(0, new ItemStack(Items.field_151042_j));
                wearGrid.func_70299_a(1, new ItemStack(Items.field_151042_j));
                wearGrid.func_70299_a(2, wearing);
                require(!CraftingManager.func_82787_a(wearGrid, server.func_71218_a(0)).func_190926_b(), "Hammer stopped crafting early");
                wearing = CraftingManager.func_180303_b(wearGrid, server.func_71218_a(0)).get(2);
                uses++;
            }
            // Stored only after the hammer broke, so a failed run leaves the previous value in
            // place.
            manualHammerUses = uses;
            // These further plate checks run only after everything above has passed.
            MaterialsAudit.runPlates(sender);
            sender.func_145747_a(new TextComponentString(
                    "[packaudit] plates PASS canonical=22 variants=" + variants
                            + " hammerWear=" + hammerWear + " crafting=" + crafting + " ic2=" + ic2
                            + " thermal=" + thermal + " immersive=" + immersive + " railcraft=" + rail
                            + " dense=" + dense + " advancedAlloy=2:1 hammerLife=" + uses));
        } catch (ReflectiveOperationException | RuntimeException error) {
            // Reflection failures and failed requirements alike are logged with their stack trace,
            // then reported through the CommandException message.
            LogManager.getLogger("projectpower").error("Plate audit failed", error);
            throw new CommandException("[packaudit] plates FAILED: " + error.toString());
        }
    }
}
