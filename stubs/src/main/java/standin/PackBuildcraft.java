// Stand-in host content: PackBuildcraft.
package standin;

final class PackBuildcraft {
    static void register() {
    }
}
