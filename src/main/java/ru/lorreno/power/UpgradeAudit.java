/*
 * Runs a self-check of machine upgrades and reports the result to the command sender. First it
 * walks every registered crafting recipe that takes one of the listed machine blocks. It checks
 * that recipes named "factory_" match a fresh machine and reject the same machine once it carries
 * stored content. Then it places an Enrichment Chamber and a Refinery at a fixed position and
 * applies upgrade kits through a fake player. After each kit it checks that inventory, energy,
 * upgrades, side configuration, gas and fluid survived. The fake player's held item and creative
 * flag, and any placed block, are restored in the finally block whatever the outcome.
 */
package ru.lorreno.power;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

import org.apache.logging.log4j.LogManager;

/**
 * Holds only static helpers and the run entry point, with no instance state.
 */
public final class UpgradeAudit {
    /**
     * Turns a false condition into an IllegalStateException carrying the message; run catches it
     * and reports the first failed check as a CommandException.
     */
    static void check(boolean ok, String message) {
        if (!ok) throw new IllegalStateException(message);
    }

    /**
     * Builds a 3x3 crafting inventory on an anonymous container whose one override returns false;
     * it exists only so recipe matching has a grid to read.
     */
    static InventoryCrafting grid() {
        return new InventoryCrafting(new Container() {
            public boolean func_75145_c(EntityPlayer player) { return false; }
        }, 3, 3);
    }

    /**
     * Sums the stack sizes of every slot holding the given item; the tile must implement
     * IInventory or the cast throws. Example: slot 0 with 7 of the item and slot 2 with another
     * item gives 7.
     */
    static int count(net.minecraft.tileentity.TileEntity tile, Item item) {
        int total = 0;
        IInventory inv = (IInventory) tile;
        for (int i = 0; i < inv.func_70302_i_(); i++)
            if (inv.func_70301_a(i).func_77973_b() == item) total += inv.func_70301_a(i).func_190916_E();
        return total;
    }

    public static void run(net.minecraft.server.MinecraftServer server, ICommandSender sender) throws CommandException {
        net.minecraft.world.WorldServer world = server.func_71218_a(0);
        BlockPos pos = new BlockPos(110, 220, 110);
        FakePlayer fake = FakePlayerFactory.get(world, new com.mojang.authlib.GameProfile(
                java.util.UUID.fromString("0188a112-aeaa-4ba4-966f-70828c95a520"), "[UpgradeAudit]"));
        // The held stack is copied up front so the finally block can put it back after the kits
        // replace it.
        ItemStack previous = fake.func_184614_ca().func_77946_l();
        // placed tracks whether a block now sits at pos that the finally block must remove.
        boolean creative = fake.field_71075_bZ.field_75098_d, placed = false;
        try {
            // Aborts unless the world name is one of the three listed test worlds, before anything
            // in the world is changed.
            check(java.util.Arrays.asList("world-030-test", "world-050-test", "world-060-test")
                    .contains(world.func_72912_H().func_76065_j()), "Disposable world only");
            check(world.func_175623_d(pos), "Upgrade bench is occupied");
            int factories = 0, guarded = 0;
            for (IRecipe recipe : net.minecraftforge.fml.common.registry.ForgeRegistries.RECIPES) {
                boolean factory = recipe.getRegistryName().func_110623_a().startsWith("factory_");
                InventoryCrafting inv = grid();
                // slot advances for every ingredient, even empty ones, so grid positions line up
                // with ingredient order; machineSlot keeps the last slot whose first choice
                // matched the machine pattern.
                int slot = 0, machineSlot = -1;
                for (net.minecraft.item.crafting.Ingredient cell : recipe.func_192400_c()) {
                    ItemStack[] choices = cell.func_193365_a();
                    if (choices.length > 0) {
                        ItemStack stack = choices[0].func_77946_l();
                        String id = stack.func_77973_b().getRegistryName().toString();
                        if (id.matches("ic2:te|mekanism:machineblock[23]?|thermalexpansion:machine"
                                + "|forestry:(fermenter|still|centrifuge|carpenter|squeezer)")) {
                            machineSlot = slot;
                            // factory ingredients carry the result's tag so the fresh fixture matches
                            if (factory && id.equals("mekanism:machineblock")
                                    && stack.func_77960_j() >= 5 && stack.func_77960_j() <= 6)
                                stack.func_77982_d(recipe.func_77571_b().func_77978_p().func_74737_b());
                        }
                        // Only the first choice of each ingredient is tried, as a copy, so later
                        // tag edits leave the ingredient untouched.
                        inv.func_70299_a(slot, stack);
                    }
                    slot++;
                }
                // Recipes with no machine ingredient, or that do not match the fresh grid, are
                // skipped, except factory recipes, whose failure to match aborts the whole audit.
                if (machineSlot < 0 || !recipe.func_77569_a(inv, world)) {
                    if (factory) throw new IllegalStateException("Fresh factory fixture does not match "
                            + recipe.getRegistryName() + " " + inv.func_70301_a(0));
                    continue;
                }
                ItemStack machine = inv.func_70301_a(machineSlot);
                // Existing tag keys are kept and two audit keys are added, so the only difference
                // from the matching grid is the stored content.
                NBTTagCompound stored = machine.func_77942_o()
                        ? machine.func_77978_p().func_74737_b() : new NBTTagCompound();
                stored.func_74768_a("auditStoredEnergy", 1200);
                stored.func_74778_a("auditInventory", "occupied");
                machine.func_77982_d(stored);
                // A rejection means the recipe refuses a machine with stored energy or inventory.
                // Factory recipes must reject, and every rejection is tallied in guarded for the
                // report.
                boolean rejected = !recipe.func_77569_a(inv, world);
                if (factory) {
                    check(rejected, "Factory craft accepts stored NBT " + recipe.getRegistryName());
                    factories++;
                }
                if (rejected) guarded++;
            }
            // Exactly 24 factory recipes must have passed both the fresh match and the stored
            // rejection.
            check(factories == 24, "Incomplete fresh-factory matrix: " + factories);

            world.func_180501_a(pos, net.minecraft.block.Block.field_149771_c.func_82594_a(
                    new net.minecraft.util.ResourceLocation("mekanism:machineblock")).func_176203_a(0), 3);
            net.minecraft.tileentity.TileEntity tile =
                    (net.minecraft.tileentity.TileEntity) Class.forName("mekanism.common.tile.TileEntityEnrichmentChamber").newInstance();
            world.func_175690_a(pos, tile);
            // Set only after the tile is in the world, so a failure during placement skips the
            // cleanup removal.
            placed = true;
            ((IInventory) tile).func_70299_a(0, new ItemStack(Items.field_151042_j, 7));
            ((IInventory) tile).func_70299_a(2, new ItemStack(Items.field_151043_k, 3));
            ProductionAudit.call(tile, "setEnergy", new Class[]{double.class}, 1234D);
            @SuppressWarnings({"unchecked", "rawtypes"}) Class<? extends Enum> upgrade =
                    (Class<? extends Enum>) Class.forName("mekanism.common.Upgrade");
            Object speed = Enum.valueOf(upgrade, "SPEED");
            ProductionAudit.call(ProductionAudit.field(tile, "upgradeComponent"), "addUpgrade", new Class[]{upgrade}, speed);
            // Cleared so the empty-hand check after each use tests real consumption of the kit;
            // finally restores the original flag.
            fake.field_71075_bZ.field_75098_d = false;
            for (int grade = 0; grade < 3; grade++) {
                NBTTagCompound config = new NBTTagCompound();
                // From grade 1 on, the side configuration is snapshotted before installing, to
                // compare with the state afterwards.
                if (grade > 0) ProductionAudit.call(ProductionAudit.field(tile, "configComponent"),
                        "write", new Class[]{NBTTagCompound.class}, config);
                ItemStack kit = PlatePolicy.stack("mekanism:tierinstaller:" + grade);
                // A stack of one means an empty hand afterwards proves exactly one kit was used.
                kit.func_190920_e(1);
                fake.func_184611_a(EnumHand.MAIN_HAND, kit);
                EnumActionResult action = kit.func_77973_b().onItemUseFirst(fake, world,
                        pos, EnumFacing.NORTH, 0.5F, 0.5F, 0.5F, EnumHand.MAIN_HAND);
                // Re-read because the install may leave a different tile entity at pos; the checks
                // below must inspect the current one.
                tile = world.func_175625_s(pos);
                check(action == EnumActionResult.SUCCESS && fake.func_184614_ca().func_190926_b(),
                        "Installer was not consumed exactly once at " + grade);
                check(count(tile, Items.field_151042_j) == 7 && count(tile, Items.field_151043_k) == 3,
                        "Inventory lost at " + grade);
                check(ProductionAudit.energy(tile) == 1234D, "Energy lost at " + grade);
                check(((Number) ProductionAudit.call(ProductionAudit.field(tile, "upgradeComponent"),
                        "getUpgrades", new Class[]{upgrade}, speed)).intValue() == 1, "Speed upgrade lost");
                check(ProductionAudit.call(tile, "getRecipeType", new Class[0]).toString().contains("ENRICHING"),
                        "Process changed");
                // Grade 0 seeds sorting and 321 hydrogen after its install, so grades 1 and 2
                // check that these survive a tier change.
                if (grade == 0) {
                    tile.getClass().getField("sorting").setBoolean(tile, true);
                    Object gas = Class.forName("mekanism.api.gas.GasRegistry").getMethod("getGas", String.class).invoke(null, "hydrogen");
                    Object stack = Class.forName("mekanism.api.gas.GasStack")
                            .getConstructor(Class.forName("mekanism.api.gas.Gas"), int.class).newInstance(gas, 321);
                    ProductionAudit.call(ProductionAudit.field(tile, "gasTank"), "setGas", new Class[]{stack.getClass()}, stack);
                } else {
                    NBTTagCompound after = new NBTTagCompound();
                    ProductionAudit.call(ProductionAudit.field(tile, "configComponent"),
                            "write", new Class[]{NBTTagCompound.class}, after);
                    check(config.equals(after), "Side configuration lost");
                    check(tile.getClass().getField("sorting").getBoolean(tile), "Sorting lost");
                    check(ProductionAudit.gasAmount(ProductionAudit.field(tile, "gasTank")) == 321, "Gas lost");
                }
            }

            world.func_175698_g(pos);
            // Cleared between removal and the next placement so a failure here does not remove a
            // block twice.
            placed = false;
            world.func_180501_a(pos, net.minecraft.block.Block.field_149771_c.func_82594_a(
                    new net.minecraft.util.ResourceLocation("thermalexpansion:machine"))
                    .func_176203_a(7), 3);
            tile = (net.minecraft.tileentity.TileEntity) Class.forName("cofh.thermalexpansion.block.machine.TileRefinery").newInstance();
            world.func_175690_a(pos, tile);
            placed = true;
            ((IInventory) tile).func_70299_a(0, new ItemStack(Items.field_151045_i, 5));
            ProductionAudit.call(tile, "setEnergyStored", new Class[]{int.class}, 1234);
            ProductionAudit.tank(tile, 0).fill(net.minecraftforge.fluids.FluidRegistry.getFluidStack("oil", 789), true);
            // Four kits, grades 0 to 3; each must report success, leave the hand empty and keep
            // the seeded contents.
            for (int grade = 0; grade < 4; grade++) {
                ItemStack kit = PlatePolicy.stack("thermalfoundation:upgrade:" + grade);
                fake.func_184611_a(EnumHand.MAIN_HAND, kit);
                EnumActionResult action = kit.func_77973_b().onItemUseFirst(fake, world,
                        pos, EnumFacing.NORTH, 0.5F, 0.5F, 0.5F, EnumHand.MAIN_HAND);
                check(action == EnumActionResult.SUCCESS && fake.func_184614_ca().func_190926_b(),
                        "Thermal kit not paid " + grade);
                check(count(tile, Items.field_151045_i) == 5 && ProductionAudit.energy(tile) == 1234D,
                        "Thermal inventory/energy lost");
                check(ProductionAudit.tank(tile, 0).getFluidAmount() == 789, "Thermal fluid lost");
            }
            sender.func_145747_a(new TextComponentString("[packaudit] upgrades passed: 24 factory crafts, " + guarded
                    + " stored-machine rejects, 3 Mekanism and 4 Thermal paid placed upgrades"));
        } catch (Exception e) {
            // Logs the full stack trace, then rethrows so the command shows the failure message.
            LogManager.getLogger("projectpower").error("Upgrade audit failed", e);
            throw new CommandException("[packaudit] upgrades FAILED: " + e);
        } finally {
            // Runs on success and failure alike, returning the fake player and the bench to their
            // prior state.
            fake.func_184611_a(EnumHand.MAIN_HAND, previous);
            fake.field_71075_bZ.field_75098_d = creative;
            if (placed) world.func_175698_g(pos);
        }
    }
}
