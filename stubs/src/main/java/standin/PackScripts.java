// Stand-in host content: PackScripts.
package standin;

final class PackScripts {
    static void register() {
    }
}
