/*
 * Builds every node block once in a static list: a cable, a port and a buffer for each voltage
 * tier, plus a transformer for every tier except LV. The Forge block and item registry events both
 * walk this same list, and get looks blocks up by kind and tier from it. The list is filled during
 * class initialisation, so it is complete before any handler or lookup reads it.
 */
package ru.lorreno.power.energy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;

import ru.lorreno.power.core.Voltage;

public final class PowerBlocks {

    public static final List<PowerBlock> ALL = new ArrayList<>();

    static {
        for (Voltage tier : Voltage.values()) {
            ALL.add(new PowerBlock("cable_" + tier.name().toLowerCase(), PowerBlock.Kind.CABLE, tier));
            ALL.add(new PowerBlock("port_" + tier.name().toLowerCase(), PowerBlock.Kind.PORT, tier));
            ALL.add(new PowerBlock("buffer_" + tier.name().toLowerCase(), PowerBlock.Kind.BUFFER, tier));
            // LV therefore gets three blocks and every other tier gets four.
            if (tier != Voltage.LV) {
                ALL.add(new PowerBlock("transformer_" + tier.name().toLowerCase(), PowerBlock.Kind.TRANSFORMER, tier));
            }
        }
    }

    @SubscribeEvent
    public void blocks(RegistryEvent.Register<Block> event) {
        for (PowerBlock block : ALL) {
            event.getRegistry().register(block);
        }
        // All node blocks share this single tile entity class, registered under one id.
        GameRegistry.registerTileEntity(PowerTile.class, new ResourceLocation("projectpower:power_node"));
    }

    @SubscribeEvent
    public void items(RegistryEvent.Register<Item> event) {
        for (PowerBlock block : ALL) {
            // Each item takes its block's registry name, so the client model setup can find it by
            // the block's name.
            event.getRegistry().register(new PowerItem(block).setRegistryName(block.getRegistryName()));
        }
    }

    public static PowerBlock get(PowerBlock.Kind kind, Voltage tier) {
        // This is a linear scan. A missing pair, such as a transformer at LV, throws
        // IllegalArgumentException.
        return ALL.stream().filter(b -> b.kind == kind && b.tier == tier).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown node"));
    }
}
