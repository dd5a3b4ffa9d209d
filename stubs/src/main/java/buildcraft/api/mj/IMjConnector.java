// Stand-in for BuildCraft's MJ connector API.
package buildcraft.api.mj;

public interface IMjConnector {
    boolean canConnect(IMjConnector other);
}
