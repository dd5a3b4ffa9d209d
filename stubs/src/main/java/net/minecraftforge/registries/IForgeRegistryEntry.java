// Stand-in for Forge 1.12.2 IForgeRegistryEntry.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistryEntry<V> {
    V setRegistryName(ResourceLocation name);
    ResourceLocation getRegistryName();

    abstract class Impl<T extends IForgeRegistryEntry<T>> implements IForgeRegistryEntry<T> {
        private ResourceLocation registryName;

        @SuppressWarnings("unchecked")
        @Override
        public final T setRegistryName(ResourceLocation name) {
            if (registryName != null) throw new IllegalStateException("Attempted to set registry name with existing registry name! New: " + name + " Old: " + registryName);
            registryName = name;
            return (T) this;
        }

        public final T setRegistryName(String modid, String name) { return setRegistryName(new ResourceLocation(modid, name)); }
        /**
         * A name without a domain gets ResourceLocation's default domain here, unlike Forge, which
         * prefixes the id of the mod being loaded.
         */
        public final T setRegistryName(String name) { return setRegistryName(new ResourceLocation(name)); }
        @Override public final ResourceLocation getRegistryName() { return registryName; }
    }
}
