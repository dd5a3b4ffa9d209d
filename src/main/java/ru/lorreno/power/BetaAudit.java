/*
 * Runs a server-side audit of pack policies against live game objects and writes a JSON report.
 * run borrows a fake player and saves its inventory and creative flag so that the finally block
 * can restore both. It then checks the iridium replication guards on freshly built IC2 scanner and
 * replicator tiles, plank yields from real crafting grids, scrapbox drops, Thermal Expansion
 * processing routes, basic transport recipes and core-gated multiblock formation, and ends with
 * the BuildCraft checks in buildcraft. Any failed check throws IllegalStateException, which run
 * rethrows as a CommandException, so the first failure stops the audit before any report is
 * written.
 */
package ru.lorreno.power;

import blusunrize.immersiveengineering.api.MultiblockHandler;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Holds only static helpers; the tiles built here are never added to the world.
 */
public final class BetaAudit {
    /**
     * Every assertion fails through this one path, and the message becomes the failure text that
     * run wraps in its CommandException.
     */
    static void check(boolean ok, String why) { if (!ok) throw new IllegalStateException(why); }
    /**
     * Builds an IC2 machine tile from a class name suffix, so kind "Scanner" loads
     * TileEntityScanner, then gives it the world and a fixed position without adding it to the
     * world.
     */
    static Object tile(WorldServer world, String kind) throws Exception {
        TileEntity tile = (TileEntity)Class.forName("ic2.core.block.machine.tileentity.TileEntity"+kind).newInstance();
        tile.func_145834_a(world); tile.func_174878_a(new BlockPos(244,220,244)); return tile;
    }
    /**
     * getDeclaredMethod does not search superclasses, so the method is looked up on whichever
     * class IridiumPolicy.field reports as declaring the pattern field, and it is invoked once to
     * run a single server tick.
     */
    static void tick(Object tile) throws Exception {
        Method m = IridiumPolicy.field(tile.getClass(), "pattern").getDeclaringClass().getDeclaredMethod("updateEntityServer");
        m.setAccessible(true); m.invoke(tile);
    }
    /**
     * Forces 1.0E12 energy into the tile's energy component so the next tick cannot stall for lack
     * of power, which would let the scanner and replicator checks pass without testing the guard.
     */
    static void energy(Object tile) throws Exception {
        Object e = IridiumPolicy.get(tile,"energy"); e.getClass().getMethod("forceAddEnergy", double.class).invoke(e, 1.0E12);
    }
    /**
     * A bare 3x3 grid whose container lets no player use it; only the grid slots are read.
     */
    static InventoryCrafting grid() { return new InventoryCrafting(new Container(){ public boolean func_75145_c(EntityPlayer p){return false;}},3,3); }
    /**
     * Runs the BuildCraft checks: retired pipe variants, kept pipes, five support recipes in real
     * grids, and MJ links between detached engines and a laser. It returns a summary map that run
     * nests in its report.
     */
    static Map<String,Object> buildcraft(WorldServer world) throws Exception {
        // Counts the pipe variants checked: 2 families times damages 0 to 16 gives 34 when every
        // check passes.
        int variants = 0;
        for (String family : new String[]{"pipe_stripes_item","pipe_wood_power"}) for (int damage=0;damage<17;damage++) {
            check(RetiredPolicy.retired(PlatePolicy.stack("buildcrafttransport:"+family+":"+damage)), "Unused BC pipe escaped retirement "+family+":"+damage);
            variants++;
        }
        // These item pipes stay available for bee transport, so none of them may be retired.
        for (String kept : new String[]{"buildcrafttransport:pipe_wood_item","buildcrafttransport:pipe_cobble_item","buildcraftcompat:pipe_item_propolis"})
            check(!RetiredPolicy.retired(PlatePolicy.stack(kept)), "Bee transport support retired "+kept);
        List<String> grids = new ArrayList<>();
        for (String name : new String[]{"production_buildcraft_engine_0","production_buildcraft_engine_1","production_buildcraft_engine_2","audit_buildcraft_laser","audit_buildcraft_assembly_table"}) {
            IRecipe recipe = PrimitiveAudit.recipe(name); InventoryCrafting inventory = PrimitiveAudit.fill(recipe,3);
            check(recipe.func_77569_a(inventory, world), "BC support recipe rejected native grid "+name);
            // Matching alone is not enough. CraftingManager returns the result of the first
            // registered recipe that matches the grid, so another recipe claiming the same grid
            // shows up here as a collision.
            net.minecraft.item.ItemStack actual = net.minecraft.item.crafting.CraftingManager.func_82787_a(inventory, world);
            check(net.minecraft.item.ItemStack.func_77989_b(actual, recipe.func_77571_b()), "BC support recipe grid collision "+name+" -> "+actual);
            // The first engine tier must not need industrial cores, Mekanism parts or Applied
            // Energistics parts, and every listed alternative of every ingredient is checked, not
            // only the stack placed in the grid.
            if (name.endsWith("engine_0")) for (Ingredient input : recipe.func_192400_c()) for (net.minecraft.item.ItemStack item : input.func_193365_a()) {
                String id=String.valueOf(item.func_77973_b().getRegistryName()); check(!id.equals("contenttweaker:industrial_core")&&!id.startsWith("mekanism:")&&!id.startsWith("appliedenergistics2:"),"Bee engine needs later technology "+item);
            }
            if (name.endsWith("engine_1")||name.endsWith("engine_2")) {
                // Slot 4 is the grid centre, where the filled grid holds the previous engine;
                // engine_1 expects damage 0 and engine_2 expects damage 1.
                net.minecraft.item.ItemStack predecessor = inventory.func_70301_a(4).func_77946_l();
                check(String.valueOf(predecessor.func_77973_b().getRegistryName()).equals("buildcraftcore:engine"),"Engine upgrade omitted predecessor "+name);
                int expected = name.endsWith("engine_1") ? 0 : 1; check(predecessor.func_77960_j()==expected,"Wrong predecessor engine "+name);
                // A copy of the predecessor is tagged with NBT and put back in the centre slot.
                // The recipe must then refuse the grid, so an engine carrying saved data is not
                // consumed by the upgrade.
                net.minecraft.nbt.NBTTagCompound data=new net.minecraft.nbt.NBTTagCompound(); data.func_74778_a("cachedInventoryAudit","preserve-dont-consume"); predecessor.func_77982_d(data); inventory.func_70299_a(4,predecessor);
                check(!recipe.func_77569_a(inventory, world),"Engine upgrade accepted saved-NBT inventory "+name);
            }
            grids.add(name+" -> "+IridiumPolicy.key(recipe.func_77571_b()));
        }
        // The laser and the engines have no world; only their capability and connector objects are
        // used.
        TileEntity laser=(TileEntity)Class.forName("buildcraft.silicon.tile.TileLaser").newInstance();
        Object capability=Class.forName("buildcraft.api.mj.MjAPI").getField("CAP_RECEIVER").get(null);
        Object receiver=laser.getCapability((net.minecraftforge.common.capabilities.Capability)capability, net.minecraft.util.EnumFacing.NORTH); check(receiver!=null,"Laser has no native MJ capability");
        Class<?> connectorType=Class.forName("buildcraft.api.mj.IMjConnector");
        TileEntity stirling=(TileEntity)Class.forName("buildcraft.energy.tile.TileEngineStone_BC8").newInstance();
        TileEntity combustion=(TileEntity)Class.forName("buildcraft.energy.tile.TileEngineIron_BC8").newInstance();
        TileEntity redstone=(TileEntity)Class.forName("buildcraft.core.tile.TileEngineRedstone_BC8").newInstance();
        // Stirling and combustion engines must connect to the laser receiver in both directions.
        for (TileEntity engine : Arrays.asList(stirling,combustion)) {
            Object connector=IridiumPolicy.get(engine,"mjConnector");
            check((Boolean)connector.getClass().getMethod("canConnect",connectorType).invoke(connector,receiver),"Native engine cannot directly feed laser "+engine.getClass().getSimpleName());
            check((Boolean)receiver.getClass().getMethod("canConnect",connectorType).invoke(receiver,connector),"Laser rejects native engine");
        }
        Object redstoneConnector=IridiumPolicy.get(redstone,"mjConnector");
        // The redstone engine's connector must refuse the laser.
        check(!(Boolean)redstoneConnector.getClass().getMethod("canConnect",connectorType).invoke(redstoneConnector,receiver),"Redstone engine incorrectly accepted laser");
        long unit=Class.forName("buildcraft.api.mj.MjAPI").getField("MJ").getLong(null);
        // Exactly one MJ unit is sent with simulate set to false. The check expects 0 back and a
        // stored amount equal to that one unit, meaning the laser kept all of it.
        long rejected=(Long)receiver.getClass().getMethod("receivePower",long.class,boolean.class).invoke(receiver,unit,false);
        check(rejected==0L&&(Long)receiver.getClass().getMethod("getStored").invoke(receiver)==unit,"Laser direct capability did not store supplied MJ");
        // Apart from variants and grids, these values are constants, recorded only once every
        // check above has passed.
        Map<String,Object> result=new LinkedHashMap<>(); result.put("retiredPipeVariants",variants); result.put("nativeCraftingGrids",grids); result.put("directStirlingAndCombustionLaserAccepted",true); result.put("redstoneLaserRejected",true); result.put("laserStoredMjUnits",1); result.put("limitation","Detached actual engine/laser capabilities and real crafting grids; no placed laser-table production cycle or complete bee transport loop.");
        return result;
    }
    /**
     * The command entry point. The fake player's inventory is serialised into before, and its
     * creative flag saved, before anything changes, so the finally block can clear and restore
     * both whether the audit passes or fails.
     */
    public static void run(WorldServer world, ICommandSender sender) throws CommandException {
        FakePlayer fake = FakePlayerFactory.get(world,new GameProfile(UUID.fromString("3c371494-88e2-430b-a6ce-65644a1e7bb1"),"[BetaAudit]"));
        NBTTagList before=fake.field_71071_by.func_70442_a(new NBTTagList()); boolean creative=fake.field_71075_bZ.field_75098_d;
        try {
            // Refuses to run outside the three named worlds, because the audit empties the fake
            // player's inventory and ticks machine tiles.
            check(Arrays.asList("world-030-test","world-050-test","world-060-test").contains(world.func_72912_H().func_76065_j()),"Disposable test world required");
            // Iridium forms and derivatives must be refused by both the scanner and the replicator.
            List<String> forms=Arrays.asList("ic2:misc_resource:1","ic2:crafting:4","thermalfoundation:material:135","thermalfoundation:material:71","thermalfoundation:material:199","thermalfoundation:material:327","thermalfoundation:material:263","thermalfoundation:storage:7","advanced_solar_panels:crafting:10");
            // These control cases make sure ordinary items are not caught by the iridium block.
            check(!IridiumPolicy.replicationBlocked(PlatePolicy.stack("minecraft:stone")),"Iridium closure blocked ordinary stone"); check(!IridiumPolicy.replicationBlocked(PlatePolicy.stack("minecraft:iron_ingot")),"Iridium closure blocked ordinary iron");
            for (String safe:new String[]{"mekanism:ingot:5","mekanism:ingot:6","mekanism:ingot:2"}) check(!IridiumPolicy.replicationBlocked(PlatePolicy.stack(safe)),"Iridium closure blocked early copper/tin/bronze "+safe);
            // The quantum chestplate joins the nine forms as a derivative that must also be
            // blocked.
            List<String> protectedForms=new ArrayList<>(forms); protectedForms.add("ic2:quantum_chestplate");
            // Each protected stack must pass three checks. The policy must block it, the UU graph
            // must price it as infinite, and a fresh scanner given the stack and full energy must,
            // after one tick, still hold an identical stack with progress 0.
            int guarded=0; for(String id:protectedForms){ net.minecraft.item.ItemStack irid=PlatePolicy.stack(id); check(IridiumPolicy.replicationBlocked(irid),"Iridium form/derivative not protected "+id); double uu=(Double)Class.forName("ic2.core.uu.UuGraph").getMethod("get",net.minecraft.item.ItemStack.class).invoke(null,irid); check(Double.isInfinite(uu),"Finite iridium replication cost "+id); Object scan=tile(world,"Scanner"); Object input=IridiumPolicy.get(scan,"inputSlot"); input.getClass().getMethod("put",net.minecraft.item.ItemStack.class).invoke(input,irid.func_77946_l()); energy(scan); tick(scan); check(net.minecraft.item.ItemStack.func_77989_b(irid,(net.minecraft.item.ItemStack)input.getClass().getMethod("get").invoke(input)),"Scanner consumed iridium "+id); check((Integer)IridiumPolicy.get(scan,"progress")==0,"Scanner processed iridium "+id);
                // A fresh replicator is primed to make the item: pattern set to the stack, a
                // pattern cost of 1.0E-12 covered by 1.0 stored UU, mode SINGLE and full energy.
                // After one tick its output must be empty and its mode STOPPED. guarded reaches 10
                // when every stack passes.
                Object replica=tile(world,"Replicator"); IridiumPolicy.field(replica.getClass(),"pattern").set(replica,irid.func_77946_l()); IridiumPolicy.field(replica.getClass(),"patternUu").setDouble(replica,1.0E-12); IridiumPolicy.field(replica.getClass(),"extraUuStored").setDouble(replica,1.0); Field mode=IridiumPolicy.field(replica.getClass(),"mode"); for(Object value:mode.getType().getEnumConstants()) if(((Enum)value).name().equals("SINGLE")) mode.set(replica,value); energy(replica); tick(replica); Object output=IridiumPolicy.get(replica,"outputSlot"); check(((net.minecraft.item.ItemStack)output.getClass().getMethod("get").invoke(output)).func_190926_b(),"Saved replication pattern produced iridium "+id); check(((Enum)mode.get(replica)).name().equals("STOPPED"),"Iridium replication did not stop "+id); guarded++; }
            // Every single-ingredient plank recipe must turn one log into two planks.
            int grids=0; for(IRecipe recipe:ForgeRegistries.RECIPES){ if(!WoodPolicy.wood(recipe.func_77571_b(),"plankWood")) continue; List<Ingredient> ingredients=recipe.func_192400_c(); if(ingredients.size()!=1) continue; for(net.minecraft.item.ItemStack candidate:ingredients.get(0).func_193365_a()) if(WoodPolicy.wood(candidate,"logWood")) for(int meta=0; meta<(candidate.func_77960_j()==OreDictionary.WILDCARD_VALUE?16:1); meta++){ net.minecraft.item.ItemStack log=candidate.func_77946_l(); log.func_190920_e(1); if(log.func_77960_j()==OreDictionary.WILDCARD_VALUE) log.func_77964_b(meta); InventoryCrafting inventory=grid(); inventory.func_70299_a(0,log); if(recipe.func_77569_a(inventory,world)){ net.minecraft.item.ItemStack made=recipe.func_77572_b(inventory); check(!made.func_190926_b()&&made.func_190916_E()==2,"Actual wood grid bypass "+recipe.getRegistryName()+" "+log+" -> "+made); grids++; } } }
            // grids counts each log variant that matched a plank recipe and gave exactly two
            // planks. A wildcard-metadata log is tried at metas 0 to 15 and a specific one only
            // once, so fewer than six matches means the vanilla woods were not reached.
            check(grids>=6,"Native six vanilla woods were not exercised");
            // No scrapbox drop may be iridium.
            for(ScrapboxPolicy.Drop drop:ScrapboxPolicy.verify()) check(!IridiumPolicy.iridium(drop.item),"Scrapbox iridium shortcut");
            // Removing iridium coproducts must keep the ordinary primary output and energy cost.
            List<String> preservedRoutes=new ArrayList<>();
            // Each pinned route is looked up through its Thermal Expansion manager class by name,
            // using the one-input getRecipe when the second stack is empty and the two-input form
            // otherwise. The recipe must still exist with the same primary output and energy, and
            // its secondary output must be empty.
            for(IridiumPolicy.PreservedProcessing expected:IridiumPolicy.preservedProcessing){ Class<?> type=Class.forName("cofh.thermalexpansion.util.managers.machine."+expected.manager); Object actual=expected.second.func_190926_b()?type.getMethod("getRecipe",net.minecraft.item.ItemStack.class).invoke(null,expected.first):type.getMethod("getRecipe",net.minecraft.item.ItemStack.class,net.minecraft.item.ItemStack.class).invoke(null,expected.first,expected.second); check(actual!=null,"Iridium coproduct removal deleted ordinary processing "+expected.manager+" "+expected.first); check(net.minecraft.item.ItemStack.func_77989_b(expected.primary,(net.minecraft.item.ItemStack)IridiumPolicy.call(actual,"getPrimaryOutput")),"Ordinary primary output/yield changed "+expected.manager); check(expected.energy==(Integer)IridiumPolicy.call(actual,"getEnergy"),"Ordinary processing RF changed "+expected.manager); check(((net.minecraft.item.ItemStack)IridiumPolicy.call(actual,"getSecondaryOutput")).func_190926_b(),"Iridium coproduct survived "+expected.manager); preservedRoutes.add(expected.manager+" "+IridiumPolicy.key(expected.first)+" -> "+IridiumPolicy.key(expected.primary)+"*"+expected.primary.func_190916_E()+" @"+expected.energy+"RF"); }
            // Fewer than two checked routes means the pinned platinum cases were not covered.
            check(preservedRoutes.size()>=2,"Pinned platinum pulverizing/smelting preservation not exercised");
            // Each basic transport recipe must match its filled grid and win the CraftingManager
            // lookup. No ingredient alternative may be later-tier hardware, and some input must
            // accept the IC2 crafting item at metadata 1.
            int transport=0; for(String name:new String[]{"thermal_item_basic","thermal_fluid_basic","thermal_servo_basic"}){ IRecipe recipe=PrimitiveAudit.recipe(name); InventoryCrafting inventory=PrimitiveAudit.fill(recipe,3); check(recipe.func_77569_a(inventory, world),"Basic IC2 transport grid rejected "+name); net.minecraft.item.ItemStack output=net.minecraft.item.crafting.CraftingManager.func_82787_a(inventory, world); check(net.minecraft.item.ItemStack.func_77989_b(output,recipe.func_77571_b()),"Basic transport grid has another result "+name); boolean circuit=false; for(Ingredient input:recipe.func_192400_c()){ for(net.minecraft.item.ItemStack candidate:input.func_193365_a()){ String ref=String.valueOf(candidate.func_77973_b().getRegistryName()); check(!ref.startsWith("thermalexpansion:")&&!ref.startsWith("appliedenergistics2:")&&!ref.equals("contenttweaker:precision_mechanism"),"Basic transport needs later hardware "+name); circuit|=ref.equals("ic2:crafting")&&candidate.func_77960_j()==1; } } check(circuit,"Basic transport lacks basic IC2 circuit "+name); transport++; }
            // Core-gated multiblocks: refused without an industrial core, formed with one that is not consumed.
            fake.field_71075_bZ.field_75098_d=false; fake.field_71071_by.func_174888_l(); int events=0;
            // Creative mode was switched off and the inventory cleared just before this loop. For
            // each core-gated structure, a pre-form event with the empty inventory must be
            // cancelled. With a core in slot 0, the event must go through and the slot must still
            // hold 1. The inventory is then emptied again for the next structure.
            for(MultiblockHandler.IMultiblock structure:MultiblockHandler.getMultiblocks()){ if(!IEFormGuard.needsCore(structure.getUniqueName())) continue;
                MultiblockHandler.MultiblockFormEvent.Pre denied=new MultiblockHandler.MultiblockFormEvent.Pre(fake,structure,BlockPos.field_177992_a,net.minecraft.item.ItemStack.field_190927_a); net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(denied); check(denied.isCanceled(),"Early mine formed "+structure.getUniqueName());
                fake.field_71071_by.field_70462_a.set(0,PlatePolicy.stack("contenttweaker:industrial_core"));
                MultiblockHandler.MultiblockFormEvent.Pre allowed=new MultiblockHandler.MultiblockFormEvent.Pre(fake,structure,BlockPos.field_177992_a,net.minecraft.item.ItemStack.field_190927_a); net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(allowed); check(!allowed.isCanceled(),"Paid mine refused "+structure.getUniqueName());
                check(fake.field_71071_by.field_70462_a.get(0).func_190916_E()==1,"Mine core consumed"); fake.field_71071_by.func_174888_l(); events+=2; }
            // Each structure adds two events, so 4 means exactly two core-gated structures were
            // tested.
            check(events==4,"Excavator and bucket wheel not both tested");
            // A BuildCraft failure also throws here, before the report is built or written.
            Map<String,Object> buildcraft=buildcraft(world);
            Map<String,Object> report=new LinkedHashMap<>(); report.put("status","passed"); report.put("capturedAtUtc",Instant.now().toString()); report.put("iridiumGuardedForms",guarded); report.put("physicalWoodGrids",grids); report.put("mineFormationEvents",events); report.put("iridiumReplicationCostNodes",IridiumPolicy.replicationCostNodes); report.put("iridiumReplicationDeniedOutputs",IridiumPolicy.deniedOutputs()); report.put("basicIc2TransportPhysicalGrids",transport); report.put("buildcraftPreservedInfrastructure",buildcraft); report.put("preservedPrimaryProcessing",preservedRoutes); report.put("iridiumNativeRemovals",IridiumPolicy.removed); report.put("woodNativeChanges",WoodPolicy.changed); report.put("limitations","Detached native IC2 tiles and server-side recipe/event state; client JEI names/cache require a graphical client. No full player playthrough or whole-base throughput claim.");
            // Written relative to the server's working directory, replacing any earlier report.
            Files.write(Paths.get("beta-policy-audit.json"),new com.google.gson.GsonBuilder().setPrettyPrinting().create().toJson(report).getBytes(StandardCharsets.UTF_8));
            sender.func_145747_a(new TextComponentString("[packaudit] beta PASS iridium="+guarded+", wood grids="+grids+", mine events="+events));
        } catch(Exception error){ throw new CommandException("[packaudit] beta FAILED: "+error); }
        finally { fake.field_71071_by.func_174888_l(); fake.field_71071_by.func_70443_b(before); fake.field_71075_bZ.field_75098_d=creative; }
    }
}
