// Stand-in for BuildCraft's MJ tile base: one battery as receiver and meter on every side (plain).
package buildcraft.lib.mj;

import buildcraft.api.mj.MjAPI;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;

public class MjBatteryTile extends TileEntity {
    protected final MjBattery battery;

    public MjBatteryTile(long capacity) { battery = new MjBattery(capacity); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getCapability(Capability<T> capability, EnumFacing side) {
        if (capability == MjAPI.CAP_RECEIVER || capability == MjAPI.CAP_READABLE) return (T) battery;
        return super.getCapability(capability, side);
    }
}
