// Stand-in for Minecraft's DamageSources: the damage sources of one level's damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registries) {
        this.damageTypes = registries.m_175515_(Registries.f_268580_);
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity entity) {
        return new DamageSource(damageTypes.m_246971_(key), entity);
    }

    public DamageSource m_269425_() {
        return source(DamageTypes.MAGIC, null);
    }

    public DamageSource m_269264_() {
        return source(DamageTypes.GENERIC, null);
    }

    public DamageSource m_268989_() {
        return source(DamageTypes.f_268671_, null);
    }

    public DamageSource m_269548_() {
        return source(DamageTypes.LIGHTNING_BOLT, null);
    }

    public DamageSource m_269075_(Player attacker) {
        return source(DamageTypes.PLAYER_ATTACK, attacker);
    }

    public DamageSource m_269333_(LivingEntity attacker) {
        return source(DamageTypes.MOB_ATTACK, attacker);
    }
}
