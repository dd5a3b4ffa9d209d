// Stand-in host content: PackModular.
package standin;

final class PackModular {
    static void register() {
    }
}
