// Stand-in for BuildCraft's MJ meter API.
package buildcraft.api.mj;

public interface IMjReadable {
    long getStored();
}
