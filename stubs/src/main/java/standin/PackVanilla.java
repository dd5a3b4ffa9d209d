// Stand-in host content: PackVanilla.
package standin;

final class PackVanilla {
    static void register() {
    }
}
