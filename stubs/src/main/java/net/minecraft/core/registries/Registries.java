// Stand-in for Minecraft's Registries: the keys of the registries the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Registries {
    protected Registries() {
    }

    public static final ResourceKey<Registry<Level>> f_256858_ = ResourceKey.m_135788_("dimension");
    public static final ResourceKey<Registry<DamageType>> f_268580_ = ResourceKey.m_135788_("damage_type");
    public static final ResourceKey<Registry<Block>> BLOCK = ResourceKey.m_135788_("block");
}
