// Stand-in for net.minecraft.world.damagesource.DamageTypes (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public interface DamageTypes {
    ResourceKey<DamageType> f_268671_ = null;
}
