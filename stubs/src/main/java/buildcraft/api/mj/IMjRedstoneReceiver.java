// Stand-in for BuildCraft's marker of receivers that redstone engines may feed.
package buildcraft.api.mj;

public interface IMjRedstoneReceiver extends IMjReceiver {
}
