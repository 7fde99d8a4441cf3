// Stand-in for net.minecraft.core.registries.Registries (the game/library is served by no registry): members the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

public class Registries {
    protected Registries() { }
    public static ResourceKey<Registry<Level>> f_256858_;
    public static ResourceKey<Registry<DamageType>> f_268580_;
}
