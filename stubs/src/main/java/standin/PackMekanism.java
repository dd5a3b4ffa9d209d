// Stand-in host content: PackMekanism.
package standin;

final class PackMekanism {
    static void register() {
    }
}
