// Stand-in for Minecraft's Player: profile, inventory, food, game mode, sleeping in beds, messages to the player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Out;

public abstract class Player extends LivingEntity {
    private static final double SPRINT_SPEED = 0.28D;
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    /** survival, creative, adventure or spectator. */
    protected String gameMode = "survival";

    /** A player without level or profile yet (a client-side mirror fills it in). */
    protected Player() {
        this(null, null, 0.0F, null);
    }

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        if (profile != null) {
            this.uuid = profile.getId();
        }
        if (pos != null) {
            m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
        }
    }

    public GameProfile m_36316_() {
        return profile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(profile != null ? profile.getName() : "Player");
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public boolean m_7500_() {
        return "creative".equals(gameMode);
    }

    @Override
    public boolean m_5833_() {
        return "spectator".equals(gameMode);
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Creative and spectator players are invulnerable to every source here, whereas in
        // Minecraft damage that bypasses invulnerability, such as falling into the void, still
        // hurts them.
        return super.m_6673_(source) || m_7500_() || m_5833_();
    }

    @Override
    public float m_20192_() {
        return m_6144_() ? 1.27F : 1.62F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_5803_() && m_9236_().m_46461_()) {
            m_5796_();
        }
        m_5616_(m_146908_());
        m_5618_(m_146908_());
    }

    /** Sprinting runs forward in the look direction at sprint speed (5.6 blocks a second), as holding forward does. */
    @Override
    protected void serverAiStep() {
        if (m_20142_()) {
            double yaw = Math.toRadians(m_146908_());
            m_20334_(-Math.sin(yaw) * SPRINT_SPEED, m_20184_().f_82480_, Math.cos(yaw) * SPRINT_SPEED);
        }
    }

    /** Players are not removed when they die; they stay dead. */
    @Override
    protected void afterDeath(DamageSource source) {
    }

    @Override
    protected void report(String kind, String text) {
        Out.printTo(name(), kind, text);
    }

    @Override
    public boolean m_7292_(MobEffectInstance instance) {
        boolean added = super.m_7292_(instance);
        if (added) {
            report("effect", name() + " " + instance.m_19544_().id() + " " + instance.m_19557_());
        }
        return added;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return inventory.get(slot);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        inventory.set(slot, stack);
    }

    /** Throws the stack from the eyes along the look; null for an empty stack. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        // includeThrowerName is ignored, so no thrower is recorded, and the throw has no random
        // spread, where Minecraft adds a small random offset to this velocity.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        Vec3 look = m_20154_();
        item.m_20334_(look.f_82479_ * 0.3D, look.f_82480_ * 0.3D + 0.1D, look.f_82481_ * 0.3D);
        m_9236_().m_7967_(item);
        return item;
    }

    /** Host hook: lie down in the bed at pos; false when the player can't sleep now. */
    public boolean startSleepInBed(BlockPos pos) {
        if (m_5803_() || !m_6084_()) {
            return false;
        }
        startSleeping(pos);
        return true;
    }

    public void m_5661_(Component message, boolean actionBar) {
        // actionBar is ignored and every message is reported as chat, whereas Minecraft shows an
        // action-bar message above the hotbar instead of in chat.
        report("chat", message.getString());
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        ResourceLocation id = ForgeRegistries.SOUND_EVENTS.getKey(sound);
        report("sound", id + " at " + num(m_20185_()) + " " + num(m_20186_()) + " " + num(m_20189_()));
    }
}
