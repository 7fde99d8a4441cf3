// Stand-in for Forge's RegistryObject: a registry entry by id, present once its DeferredRegister is filled.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private Object value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    void set(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return (T) value;
    }

    public ResourceLocation getId() {
        return id;
    }
}
