// Stand-in host content: PackFurniture.
package standin;

final class PackFurniture {
    static void register() {
    }
}
