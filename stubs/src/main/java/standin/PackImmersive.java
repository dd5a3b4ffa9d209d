// Stand-in host content: PackImmersive.
package standin;

final class PackImmersive {
    static void register() {
    }
}
