// Stand-in for BuildCraft's MJ API constants and capabilities.
package buildcraft.api.mj;

import net.minecraftforge.common.capabilities.Capability;

public class MjAPI {
    public static final long MJ = 1000000L;
    /**
     * Built directly here, while BuildCraft's are injected by Forge.
     */
    public static final Capability<IMjReceiver> CAP_RECEIVER = new Capability<IMjReceiver>(IMjReceiver.class.getName());
    public static final Capability<IMjReadable> CAP_READABLE = new Capability<IMjReadable>(IMjReadable.class.getName());
}
