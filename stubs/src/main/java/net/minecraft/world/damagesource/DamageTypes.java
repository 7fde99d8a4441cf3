// Stand-in for Minecraft's DamageTypes: keys of the vanilla damage types and their registration.
package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> f_268671_ = key("fall");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", id));
    }

    /**
     * Only these six vanilla types are registered, each with its message id and exhaustion alone;
     * Minecraft's bootstrap registers every vanilla type and sets scaling and effects too.
     */
    static void bootstrap(MappedRegistry<DamageType> registry) {
        registry.register(f_268671_, new DamageType("fall", 0.0F));
        registry.register(GENERIC, new DamageType("generic", 0.0F));
        registry.register(MAGIC, new DamageType("magic", 0.0F));
        registry.register(PLAYER_ATTACK, new DamageType("player", 0.1F));
        registry.register(MOB_ATTACK, new DamageType("mob", 0.1F));
        registry.register(LIGHTNING_BOLT, new DamageType("lightningBolt", 0.1F));
    }
}
