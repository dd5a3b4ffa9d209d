// Stand-in for BuildCraft's engine MJ connector: feeds receivers, redstone engines only redstone receivers.
package buildcraft.lib.engine;

import buildcraft.api.mj.IMjConnector;
import buildcraft.api.mj.IMjReceiver;
import buildcraft.api.mj.IMjRedstoneReceiver;

public class EngineConnector implements IMjConnector {
    private final boolean redstoneOnly;

    public EngineConnector(boolean redstoneOnly) { this.redstoneOnly = redstoneOnly; }

    public boolean canConnect(IMjConnector other) {
        return redstoneOnly ? other instanceof IMjRedstoneReceiver : other instanceof IMjReceiver;
    }
}
