/*
 * Runs on the client only. For each node block, it binds the item's inventory model to the block's
 * registry name. It also installs a state mapper that drops the one property the block's model
 * does not vary by.
 */
package ru.lorreno.power.energy;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.StateMap;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "projectpower", value = Side.CLIENT)
public final class PowerModels {

    @SubscribeEvent
    public static void models(ModelRegistryEvent event) {
        for (PowerBlock block : PowerBlocks.ALL) {
            ModelLoader.setCustomModelResourceLocation(Item.func_150898_a(block), 0, new ModelResourceLocation(block.getRegistryName(), "inventory"));

            // Cables are modelled by their links, every other node by its facing
            StateMap.Builder mapper = new StateMap.Builder();
            if (block.kind == PowerBlock.Kind.CABLE) {
                // Dropping FACING leaves the six link flags as the only cable variant keys. This
                // matches getActualState, which sets links only on cables, so other kinds drop the
                // links instead.
                mapper.func_178442_a(PowerBlock.FACING);
            } else {
                mapper.func_178442_a(PowerBlock.LINKS);
            }
            ModelLoader.setCustomStateMapper(block, mapper.func_178441_a());
        }
    }
}
