// Stand-in host content: PackMaterials.
package standin;

final class PackMaterials {
    static void register() {
    }
}
