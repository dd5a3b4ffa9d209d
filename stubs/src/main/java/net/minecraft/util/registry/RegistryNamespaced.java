// Stand-in for Minecraft 1.12.2 RegistryNamespaced (name -> object, with numeric ids).
package net.minecraft.util.registry;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RegistryNamespaced<K, V> implements Iterable<V> {
    protected final Map<K, V> field_82596_a = new LinkedHashMap<K, V>();
    private final Map<V, K> keys = new IdentityHashMap<V, K>();
    private final Map<V, Integer> ids = new IdentityHashMap<V, Integer>();

    public V func_82594_a(K key) { return field_82596_a.get(key); }
    public K func_177774_c(V value) { return keys.get(value); }
    public boolean func_148741_d(K key) { return field_82596_a.containsKey(key); }
    public Set<K> func_148742_b() { return Collections.unmodifiableSet(field_82596_a.keySet()); }
    public int func_148757_b(V value) { Integer i = ids.get(value); return i == null ? -1 : i; }

    public void func_82595_a(K key, V value) {
        V old = field_82596_a.put(key, value);
        if (old != null) keys.remove(old);
        keys.put(value, key);
        // New objects get the next id from 0 here, while Minecraft's putObject assigns none, so
        // its id lookup stays at -1.
        if (!ids.containsKey(value)) ids.put(value, ids.size());
    }

    public V remove(K key) {
        V old = field_82596_a.remove(key);
        if (old != null) keys.remove(old);
        return old;
    }

    @Override
    public Iterator<V> iterator() { return Collections.unmodifiableCollection(field_82596_a.values()).iterator(); }
}
