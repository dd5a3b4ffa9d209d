// Stand-in for Immersive Engineering's multiblock registry and formation events.
package blusunrize.immersiveengineering.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.eventhandler.Cancelable;

public class MultiblockHandler {
    private static final List<IMultiblock> multiblocks = new ArrayList<IMultiblock>();

    public static void registerMultiblock(IMultiblock multiblock) {
        multiblocks.add(multiblock);
    }

    public static List<IMultiblock> getMultiblocks() {
        return multiblocks;
    }

    /**
     * This interface declares only the name, while Immersive Engineering's declares further
     * methods for checking and forming structures.
     */
    public interface IMultiblock {
        String getUniqueName();
    }

    @Cancelable
    public static class MultiblockFormEvent extends PlayerEvent {
        private final IMultiblock multiblock;

        /**
         * The clicked position and hammer are accepted but not stored, unlike Immersive
         * Engineering's event, which keeps both and exposes getters for them.
         */
        public MultiblockFormEvent(EntityPlayer player, IMultiblock multiblock, BlockPos clickedBlock, ItemStack hammer) {
            super(player);
            this.multiblock = multiblock;
        }

        public IMultiblock getMultiblock() {
            return multiblock;
        }

        public static class Pre extends MultiblockFormEvent {
            public Pre(EntityPlayer player, IMultiblock multiblock, BlockPos clickedBlock, ItemStack hammer) {
                super(player, multiblock, clickedBlock, hammer);
            }
        }

        public static class Post extends MultiblockFormEvent {
            public Post(EntityPlayer player, IMultiblock multiblock, BlockPos clickedBlock, ItemStack hammer) {
                super(player, multiblock, clickedBlock, hammer);
            }
        }
    }
}
