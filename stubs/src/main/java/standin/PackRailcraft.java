// Stand-in host content: PackRailcraft.
package standin;

final class PackRailcraft {
    static void register() {
    }
}
