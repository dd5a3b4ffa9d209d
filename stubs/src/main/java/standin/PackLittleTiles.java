// Stand-in host content: PackLittleTiles.
package standin;

final class PackLittleTiles {
    static void register() {
    }
}
