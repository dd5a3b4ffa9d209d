// Stand-in for BuildCraft's MJ receiver API: receivePower returns what was not taken.
package buildcraft.api.mj;

public interface IMjReceiver extends IMjConnector {
    long receivePower(long microJoules, boolean simulate);
}
