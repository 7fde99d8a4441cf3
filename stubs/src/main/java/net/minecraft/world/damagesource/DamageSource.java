// Stand-in for Minecraft's DamageSource: a damage type with the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.m_203565_(key);
    }

    /** The entity responsible (the shooter, the attacker), or null. */
    public Entity m_7639_() {
        return causingEntity;
    }

    public Entity m_7640_() {
        return directEntity;
    }

    public Holder<DamageType> m_269150_() {
        return type;
    }

    public DamageType m_269415_() {
        return type.m_203334_();
    }

    /** The type's message id, e.g. "magic" or "jar" (death messages). */
    public String msgId() {
        return m_269415_().msgId();
    }

    /** The type's id, e.g. minecraft:magic or abyssofterror:jar. */
    public String typeId() {
        return type instanceof Holder.Reference<DamageType> ref ? ref.m_205785_().location().toString() : msgId();
    }

    @Override
    public String toString() {
        return "DamageSource (" + typeId() + ")";
    }
}
