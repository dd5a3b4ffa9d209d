// Stand-in for LaunchWrapper Launch: the shared class loader.
package net.minecraft.launchwrapper;

public class Launch {
    public static LaunchClassLoader classLoader;
}
