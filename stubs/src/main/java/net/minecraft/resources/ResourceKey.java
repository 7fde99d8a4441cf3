// Stand-in for Minecraft's ResourceKey: an id inside one registry (e.g. a level in the dimension registry).
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // Makes a new key on every call, unlike Minecraft, which interns keys so that equal keys
        // are also ==.
        return new ResourceKey<>(registry.location, location);
    }

    /** The key of a registry itself ("minecraft:root" / "minecraft:<name>"). */
    public static <T> ResourceKey<Registry<T>> m_135788_(String name) {
        return new ResourceKey<>(ROOT, new ResourceLocation("minecraft", name));
    }

    public ResourceLocation m_135782_() {
        return location;
    }

    public ResourceLocation location() {
        return m_135782_();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registryName.equals(registryName) && k.location.equals(location);
    }

    @Override
    public int hashCode() {
        return 31 * registryName.hashCode() + location.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registryName + " / " + location + "]";
    }
}
