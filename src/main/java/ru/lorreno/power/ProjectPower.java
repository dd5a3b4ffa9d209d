/*
 * Forge mod entry point that wires the pack's guards and policies into the game lifecycle. FML
 * calls each handler by its event type, not by its place in the file. preInit registers the
 * event-bus handlers, and init sets a chunk-loading callback. loadComplete applies the item, loot
 * and trade policies once every mod has loaded. The server events install advancement handling,
 * exclude replication costs, add the audit command and stop the audits.
 */
package ru.lorreno.power;

import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;

import org.apache.logging.log4j.LogManager;

import ru.lorreno.power.energy.PowerAudit;
import ru.lorreno.power.energy.PowerBlocks;

@Mod(
    modid = "projectpower",
    name = "FamilyCraft Mod",
    version = "1.0.0-beta.3",
    acceptedMinecraftVersions = "[1.12.2]")
public final class ProjectPower
{
    @Mod.Instance("projectpower")
    public static ProjectPower instance;

    @Mod.EventHandler
    public void aboutToStart(FMLServerAboutToStartEvent event)
    {
        // The about-to-start event fires on each server start ahead of world loading.
        AdvancementCompat.installBeforeWorlds(event.getServer());
    }

    @Mod.EventHandler
    public void stopping(FMLServerStoppingEvent event)
    {
        // Both audits are stopped as the server shuts down.
        ProductionAudit.stop();
        AssemblyAudit.stop();
    }

    @Mod.EventHandler
    public void loadComplete(FMLLoadCompleteEvent event)
    {
        // The policies apply in this fixed order. ScrapboxPolicy.apply throws if run twice, so
        // this handler must run only once per game. It also reads ProgressionGuard, IridiumPolicy,
        // TradePolicy and PlatePolicy state while it runs.
        PlatePolicy.apply();
        GearPolicy.apply();
        SteelPolicy.apply();
        IridiumPolicy.apply();
        WoodPolicy.apply();
        SecondaryMaterialsPolicy.apply();
        UtilityPolicy.apply();
        RetiredPolicy.apply();
        ScrapboxPolicy.apply();
        TradePolicy.initializeLootPolicy();
        LittleTilesPolicy.apply();
        ApatiteDeposits.register(Loader.instance().getConfigDir());
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event)
    {
        DisplayPolicy.apply();
        MinecraftForge.EVENT_BUS.register(new IEFormGuard());
        // Creating the instance runs ProgressionGuard's static initializer, so a missing or
        // unreadable blocked list stops loading here. Registering it activates its instance-level
        // subscriber methods.
        MinecraftForge.EVENT_BUS.register(new ProgressionGuard());
        MinecraftForge.EVENT_BUS.register(new StartGuard());
        MinecraftForge.EVENT_BUS.register(new PrimitiveWork());
        MinecraftForge.EVENT_BUS.register(new UtilityPolicy());
        MinecraftForge.EVENT_BUS.register(new RetiredPolicy());
        MinecraftForge.EVENT_BUS.register(new MachineRoleGuard());
        MinecraftForge.EVENT_BUS.register(new ProductionAudit());
        MinecraftForge.EVENT_BUS.register(new AssemblyAudit());
        MinecraftForge.EVENT_BUS.register(new PowerBlocks());
        MinecraftForge.EVENT_BUS.register(new PowerAudit());
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event)
    {
        // Runs at each server start, after the load-complete policies are already in place.
        IridiumPolicy.excludeReplicationCosts();
        event.registerServerCommand(new AuditCommand());
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event)
    {
        // The callback releases every ticket it is handed, so forced chunk loading does not carry
        // over from earlier sessions.
        ForgeChunkManager.setForcedChunkLoadingCallback(this,
            (tickets, world) -> tickets.forEach(ForgeChunkManager::releaseTicket));
        LogManager.getLogger("projectpower").info(
            "Progression guards loaded; native Mekanism/IC2/FE/RF energy is enabled. "
                + "Legacy power blocks are inert.");
    }
}
