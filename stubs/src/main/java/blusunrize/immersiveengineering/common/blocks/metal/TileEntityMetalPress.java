// Stand-in for Immersive Engineering's metal press part tile: it holds state only and does not process.
package blusunrize.immersiveengineering.common.blocks.metal;

import blusunrize.immersiveengineering.api.energy.immersiveflux.FluxStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.world.World;

public class TileEntityMetalPress extends TileEntity implements ITickable {
    public boolean formed;
    public EnumFacing facing = EnumFacing.NORTH;
    public ItemStack mold = ItemStack.field_190927_a;
    public FluxStorage energyStorage = new FluxStorage(16000);
    public List<MultiblockProcess> processQueue = new ArrayList<MultiblockProcess>();

    public TileEntityMetalPress master() {
        return formed ? this : null;
    }

    public void onEntityCollision(World world, Entity entity) {
    }

    /**
     * Empty here, so queued processes never advance, unlike Immersive Engineering, which works the
     * queue each tick.
     */
    @Override
    public void func_73660_a() {
    }

    public static class MultiblockProcess {
        public int processTick;
        public int maxTicks;
        public int energyPerTick;
    }
}
