// Stand-in for Forge 1.12.2 ForgeRegistry, backed by a vanilla-style namespaced registry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final RegistryNamespaced<ResourceLocation, V> store;
    private final Class<V> type;
    private boolean locked;

    public ForgeRegistry(Class<V> type, RegistryNamespaced<ResourceLocation, V> store) {
        this.type = type;
        this.store = store;
    }

    public boolean isLocked() { return locked; }
    public void freeze() { locked = true; }
    public void unfreeze() { locked = false; }

    @Override
    public void register(V value) {
        if (locked) throw new IllegalStateException("The object " + value + " has been registered to a locked registry " + type.getSimpleName());
        ResourceLocation key = value.getRegistryName();
        if (key == null) throw new NullPointerException("Can't use a null-name for the registry, object " + value);
        // A taken name always throws here, whereas Forge replaces the entry when the registry
        // allows overrides, and warns and skips a repeat of the same object.
        if (store.func_148741_d(key) && store.func_82594_a(key) != value) throw new IllegalArgumentException("The name " + key + " has been registered twice");
        store.func_82595_a(key, value);
    }

    public V remove(ResourceLocation key) {
        if (locked) throw new IllegalStateException("Attempted to remove from a locked registry " + type.getSimpleName());
        return store.func_148741_d(key) ? store.remove(key) : null;
    }

    @Override public boolean containsKey(ResourceLocation key) { return store.func_148741_d(key); }
    @Override public V getValue(ResourceLocation key) { return store.func_82594_a(key); }
    @Override public Set<ResourceLocation> getKeys() { return store.func_148742_b(); }
    @Override public Collection<V> getValuesCollection() { Collection<V> c = new ArrayList<V>(); for (V v : store) c.add(v); return c; }
    @Override public Iterator<V> iterator() { return getValuesCollection().iterator(); }
}
