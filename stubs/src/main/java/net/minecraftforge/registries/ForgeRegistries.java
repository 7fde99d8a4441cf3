// Stand-in for net.minecraftforge.registries.ForgeRegistries (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    protected ForgeRegistries() { }
    public static IForgeRegistry<EntityType<?>> ENTITY_TYPES;
    public static IForgeRegistry<SoundEvent> SOUND_EVENTS;
    public static IForgeRegistry<Block> BLOCKS;
    public static IForgeRegistry<Item> ITEMS;
}
