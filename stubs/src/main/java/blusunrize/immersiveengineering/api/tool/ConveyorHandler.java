// Stand-in for Immersive Engineering's conveyor block and conveyor subtype registry.
package blusunrize.immersiveengineering.api.tool;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public class ConveyorHandler {
    public static Block conveyorBlock;
    private static final Map<ResourceLocation, Function<TileEntity, ? extends IConveyorBelt>> factories = new HashMap<ResourceLocation, Function<TileEntity, ? extends IConveyorBelt>>();

    public static void registerConveyorHandler(ResourceLocation key, Function<TileEntity, ? extends IConveyorBelt> factory) {
        factories.put(key, factory);
    }

    public static IConveyorBelt getConveyor(ResourceLocation key, TileEntity tile) {
        Function<TileEntity, ? extends IConveyorBelt> factory = factories.get(key);
        return factory == null ? null : factory.apply(tile);
    }

    public interface IConveyorBelt {
    }
}
