// Stand-in for Minecraft 1.12.2 RegistryNamespacedDefaultedByKey (unknown names give the default).
package net.minecraft.util.registry;

public class RegistryNamespacedDefaultedByKey<K, V> extends RegistryNamespaced<K, V> {
    private final K defaultKey;

    public RegistryNamespacedDefaultedByKey(K defaultKey) { this.defaultKey = defaultKey; }

    @Override
    public V func_82594_a(K key) {
        V v = super.func_82594_a(key);
        return v == null ? super.func_82594_a(defaultKey) : v;
    }
}
