// Stand-in for Minecraft's DefaultAttributes: the attribute supplier of each entity type (the game's own, and the
// mod's filled from EntityAttributeCreationEvent by the loader).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS =
            new HashMap<>(Map.of(EntityType.PIG, Pig.createAttributes().m_22265_()));

    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static AttributeSupplier get(EntityType<?> type) {
        return SUPPLIERS.get(type);
    }
}
