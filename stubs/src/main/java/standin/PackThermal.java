// Stand-in host content: PackThermal.
package standin;

final class PackThermal {
    static void register() {
    }
}
