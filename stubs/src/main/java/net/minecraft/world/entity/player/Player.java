// Stand-in for net.minecraft.world.entity.player.Player (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends LivingEntity {
    protected Player() { }
    /** Host hook: lie down in the bed at pos; false when the player can't sleep now. */
    public boolean startSleepInBed(BlockPos pos) { throw new UnsupportedOperationException("stand-in"); }
    public Inventory m_150109_() { throw new UnsupportedOperationException("stand-in"); }
    public ItemEntity m_36176_(ItemStack p0, boolean p1) { throw new UnsupportedOperationException("stand-in"); }
    public GameProfile m_36316_() { throw new UnsupportedOperationException("stand-in"); }
    public FoodData m_36324_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_5661_(Component p0, boolean p1) { }
    public void m_6330_(SoundEvent p0, SoundSource p1, float p2, float p3) { }
    public boolean m_7500_() { throw new UnsupportedOperationException("stand-in"); }
}
