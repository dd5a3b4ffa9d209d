// Stand-in host content: PackForestry.
package standin;

final class PackForestry {
    static void register() {
    }
}
