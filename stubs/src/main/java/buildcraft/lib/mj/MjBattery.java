// Stand-in for BuildCraft's MJ battery receiver: stores what it receives up to its capacity.
package buildcraft.lib.mj;

import buildcraft.api.mj.IMjConnector;
import buildcraft.api.mj.IMjReadable;
import buildcraft.api.mj.IMjReceiver;

public class MjBattery implements IMjReceiver, IMjReadable {
    private final long capacity;
    private long stored;

    public MjBattery(long capacity) { this.capacity = capacity; }

    public boolean canConnect(IMjConnector other) { return true; }

    public long receivePower(long microJoules, boolean simulate) {
        long taken = Math.min(microJoules, capacity - stored);
        if (!simulate) stored += taken;
        return microJoules - taken;
    }

    public long getStored() { return stored; }
}
