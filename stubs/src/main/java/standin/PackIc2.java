// Stand-in host content: PackIc2.
package standin;

final class PackIc2 {
    static void register() {
    }
}
