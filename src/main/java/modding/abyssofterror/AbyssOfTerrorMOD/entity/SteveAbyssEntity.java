/*
 * A server-side stalker entity locks onto one player and faces their eyes. It plays a repeating
 * sound and sends a red ScreenFilterPacket to the level. Each time the player looks at it within
 * 15 blocks, it teleports closer in three steps (10, 5, then 3 blocks ahead of the player). At the
 * last step, within 4 blocks, it hands the player to HerobrineEncounterHandler and calls
 * m_146870_. A separate maze-scare mode, armed by configureMazeScare, runs a countdown instead.
 * Death and m_142687_ both send stop packets through once-only flags.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.events.HerobrineEncounterHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.ScreenFilterPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Movement is driven entirely from m_8119_, since m_8099_ registers no goals; GeckoLib only reads
 * motion to choose the walk loop.
 */
public class SteveAbyssEntity extends PathfinderMob implements GeoEntity {
    private static final ResourceLocation SPAWN_SOUND_ID =
            new ResourceLocation("abyssofterror", "steveabyss_spawn");
    private static final RawAnimation WALK_ANIM =
            RawAnimation.begin().thenLoop("animation.corruptsteve.walk");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Null until set or resolved; once resolveTarget picks the nearest player, the entity stays on
     * that UUID for its lifetime.
     */
    private UUID targetPlayerId;
    private int lifetimeTicks;
    /**
     * Counts teleports done, 0 to 3; a catch is only possible after it reaches 3.
     */
    private int teleportStage;
    private int teleportCooldown;
    /**
     * When above zero, the maze branch of m_8119_ runs and the normal stalking rules, including
     * the dimension and lifetime checks, are skipped.
     */
    private int mazeScareTicks;
    private int soundRepeatCooldown;
    private boolean mazeAggressive;
    /**
     * These four flags make start and stop happen at most once each; they are not saved, so a
     * reloaded entity starts its sound and filter again.
     */
    private boolean soundStarted;
    private boolean soundStopped;
    private boolean filterStarted;
    private boolean filterStopped;

    public SteveAbyssEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        m_21530_();
        m_20242_(false);
        MonsterAiHelper.configureGroundMob(this);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22277_, 96.0D);
    }

    @Override
    protected void m_8099_() {
        // Nessun goal: il comportamento è gestito nel tick.
    }

    public void setTargetPlayer(ServerPlayer player) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All logic needs a ServerLevel; nothing runs when f_46443_ is true or the level is of
        // another type.
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!soundStarted) {
            startSound(serverLevel);
        }
        tickSound(serverLevel);

        if (!filterStarted) {
            startFilter(serverLevel);
        }

        // lifetimeTicks counts up every server tick; at over 2400 (two minutes at 20 ticks per
        // second) the stalking branch removes the entity.
        lifetimeTicks++;
        if (teleportCooldown > 0) teleportCooldown--;

        ServerPlayer target = resolveTarget(serverLevel);
        // A target that logged out, changed level (resolveTarget then returns null), or fails the
        // m_5833_ or m_6084_ checks ends the entity.
        if (target == null || target.m_5833_() || !target.m_6084_()) {
            m_146870_();
            return;
        }

        if (mazeScareTicks > 0) {
            mazeScareTicks--;
            faceExactlyAtEyes(target.m_146892_());
            if (mazeAggressive) {
                if (MonsterAiHelper.tryPillarUpToPlayer(this, serverLevel, target)) {
                    return;
                }
                chaseMazeTarget(target);
                // The squared-distance form (2.8 squared, about 7.84) avoids a square root; inside
                // that range the target takes damage equal to its health minus one, clamped at 0,
                // e.g. 20 health gives 19, and the entity is removed.
                if (this.m_20280_(target) <= 2.8D * 2.8D) {
                    target.m_6469_(target.m_269291_().m_269425_(), Math.max(0.0F, target.m_21223_() - 1.0F));
                    m_146870_();
                }
            } else {
                this.m_20256_(Vec3.f_82478_);
                this.m_21573_().m_26573_();
            }
            // The countdown was already decremented above, so a duration of N gives N ticks of
            // scare before removal.
            if (mazeScareTicks <= 0) {
                m_146870_();
            }
            return;
        }

        // Outside the maze mode the entity is removed unless the level's dimension key equals
        // Level.f_46428_ and either m_46462_ holds for the level or m_7500_ holds for the target.
        if (!serverLevel.m_46472_().equals(Level.f_46428_) || (!serverLevel.m_46462_() && !target.m_7500_())) {
            m_146870_();
            return;
        }

        // Ferma il movimento: teletrasporta solo quando serve.
        faceExactlyAtEyes(target.m_146892_());
        this.m_20256_(Vec3.f_82478_);
        this.m_21573_().m_26573_();

        double distance = this.m_20270_(target);
        if (distance > 48.0D || lifetimeTicks > 2400) {
            m_146870_();
            return;
        }

        // Example: the player looks at it from 12 blocks, so stage 1 places it about 10 blocks
        // ahead; 20 ticks later a new look moves it to 5 and then to 3. A look within 4 blocks
        // after stage 3 triggers the catch. The stage and cooldown advance even when
        // teleportNearTarget finds no safe spot.
        if (teleportCooldown <= 0 && distance <= 15.0D && isPlayerLookingAtMe(target)) {
            if (teleportStage < 3) {
                teleportStage++;
                teleportNearTarget(serverLevel, target, teleportStage == 1 ? 10.0D : teleportStage == 2 ? 5.0D : 3.0D);
                teleportCooldown = 20;
            } else if (distance <= 4.0D) {
                stopSound();
                HerobrineEncounterHandler.handleSteveAbyssCatch(target);
                m_146870_();
            }
        }
    }

    private void teleportNearTarget(ServerLevel level, ServerPlayer target, double preferredDistance) {
        Vec3 playerLook = target.m_20154_();
        Vec3 flat = new Vec3(playerLook.f_82479_, 0.0D, playerLook.f_82481_);
        // When the horizontal look component is almost empty (m_82556_ under 0.001), as when
        // looking straight up or down, a fixed +X direction is used so normalizing does not work
        // on a near-zero vector.
        if (flat.m_82556_() < 0.001D) {
            flat = new Vec3(1.0D, 0.0D, 0.0D);
        }
        Vec3 forward = flat.m_82541_();

        Vec3 safe = findSafeTeleportPosition(level, target, forward, preferredDistance);
        // With no safe spot the entity stays put and no sound is played.
        if (safe == null) {
            return;
        }

        this.m_6021_(safe.f_82479_, safe.f_82480_, safe.f_82481_);
        faceExactlyAtEyes(target.m_146892_());
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.STEVEABYSS_SPAWN.get(), SoundSource.HOSTILE, 1.4F, 1.0F);
    }

    private Vec3 findSafeTeleportPosition(ServerLevel level, ServerPlayer target, Vec3 forward, double preferredDistance) {
        for (int ring = 0; ring < 8; ring++) {
            // The eight angles run from -1.225 to +1.225 radians in steps of 0.35, so the sweep
            // goes from one side of the look direction to the other rather than starting straight
            // ahead; ring 3 and ring 4 are the closest to it, at plus or minus 0.175.
            double angle = (ring - 3.5D) * 0.35D;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            // Standard 2D rotation of the forward vector around the vertical axis by angle.
            Vec3 direction = new Vec3(forward.f_82479_ * cos - forward.f_82481_ * sin, 0.0D, forward.f_82479_ * sin + forward.f_82481_ * cos).m_82541_();
            Vec3 rough = target.m_20182_().m_82549_(direction.m_82490_(preferredDistance));
            // The height starts at the player's block Y, not at the rough point's Y.
            BlockPos base = new BlockPos(Mth.m_14107_(rough.f_82479_), target.m_20183_().m_123342_(), Mth.m_14107_(rough.f_82481_));

            // Nine heights from 3 above to 5 below are tried top-down, so the highest safe spot in
            // a column wins. The result is centered on the block with the +0.5 offsets.
            for (int dy = 3; dy >= -5; dy--) {
                BlockPos feet = base.m_7918_(0, dy, 0);
                if (isSafeTeleportBlock(level, feet)) {
                    return new Vec3(feet.m_123341_() + 0.5D, feet.m_123342_(), feet.m_123343_() + 0.5D);
                }
            }
        }
        return null;
    }

    private boolean isSafeTeleportBlock(ServerLevel level, BlockPos feet) {
        BlockState below = level.m_8055_(feet.m_7495_());
        BlockState body = level.m_8055_(feet);
        BlockState head = level.m_8055_(feet.m_7494_());
        // Needs a floor whose top face passes m_60783_, and the feet and head blocks must both
        // pass m_60795_, giving two blocks of room.
        if (!below.m_60783_(level, feet.m_7495_(), Direction.UP)) {
            return false;
        }
        if (!body.m_60795_() || !head.m_60795_()) {
            return false;
        }
        BlockState floor = level.m_8055_(feet.m_7495_());
        // The floor must not be one of the six listed blocks, and neither the feet nor the floor
        // position may hold a fluid state that fails m_76178_.
        return !floor.m_60713_(Blocks.f_50128_)
                && !floor.m_60713_(Blocks.f_50450_)
                && !floor.m_60713_(Blocks.f_50683_)
                && !floor.m_60713_(Blocks.f_50684_)
                && !floor.m_60713_(Blocks.f_50083_)
                && !floor.m_60713_(Blocks.f_50084_)
                && level.m_6425_(feet).m_76178_()
                && level.m_6425_(feet.m_7495_()).m_76178_();
    }

    /**
     * Called from outside after spawning; durationTicks above zero switches m_8119_ into maze
     * mode, and aggressive picks chasing over standing still.
     */
    public void configureMazeScare(ServerPlayer target, int durationTicks, boolean aggressive) {
        setTargetPlayer(target);
        this.mazeScareTicks = durationTicks;
        this.mazeAggressive = aggressive;
    }

    private void chaseMazeTarget(ServerPlayer target) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            MonsterAiHelper.moveToTargetOrWait(this, serverLevel, target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.25D);
        }
    }

    private boolean isPlayerLookingAtMe(ServerPlayer player) {
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 toEntity = this.m_146892_().m_82546_(player.m_146892_());
        double len = toEntity.m_82553_();
        if (len < 0.001) return true;
        // A dot product above 0.88 means the entity lies within about 28 degrees of the player's
        // view line. Eyes closer than 0.001 count as looking, which also avoids normalizing a zero
        // vector.
        return look.m_82526_(toEntity.m_82541_()) > 0.88D;
    }

    private void startSound(ServerLevel level) {
        // The flag is set before the m_20067_ check so a silent entity never retries.
        soundStarted = true;
        if (this.m_20067_()) {
            return;
        }
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.STEVEABYSS_SPAWN.get(), SoundSource.HOSTILE, 1.6F, 1.0F);
        // tickSound runs in the same tick and decrements this, so the first repeat comes about 180
        // ticks after spawn, then every 221 ticks (220 countdown plus the playing tick).
        soundRepeatCooldown = 180;
    }

    private void tickSound(ServerLevel level) {
        if (this.m_20067_()) {
            return;
        }
        if (soundRepeatCooldown > 0) {
            soundRepeatCooldown--;
            return;
        }
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.STEVEABYSS_SPAWN.get(), SoundSource.HOSTILE, 1.25F, 0.90F + this.m_217043_().m_188501_() * 0.14F);
        soundRepeatCooldown = 220;
    }

    private void stopSound() {
        if (soundStopped || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        soundStopped = true;
        for (ServerPlayer player : serverLevel.m_6907_()) {
            // Stops by SPAWN_SOUND_ID in the HOSTILE source for every player in the level, so it
            // only silences the sound played above if that id matches ModSounds.STEVEABYSS_SPAWN.
            player.f_8906_.m_9829_(new ClientboundStopSoundPacket(SPAWN_SOUND_ID, SoundSource.HOSTILE));
        }
    }

    private void startFilter(ServerLevel level) {
        filterStarted = true;
        // The red filter goes to the whole level, not just the target, with duration 12000 and
        // strength 1.0; stopFilter later overrides it with CLEAR.
        NetworkHandler.sendToLevel(new ScreenFilterPacket(ScreenFilterPacket.RED, 12000, 1.0F), level);
    }

    private void stopFilter() {
        if (filterStopped || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        filterStopped = true;
        NetworkHandler.sendToLevel(new ScreenFilterPacket(ScreenFilterPacket.CLEAR, 1, 1.0F), serverLevel);
    }

    /**
     * With no stored UUID, the closest living, non-m_5833_ player by squared distance is chosen
     * and remembered. Otherwise the player is fetched from the server's list and must be in this
     * same level.
     */
    private ServerPlayer resolveTarget(ServerLevel level) {
        if (targetPlayerId == null) {
            ServerPlayer nearest = null;
            double best = Double.MAX_VALUE;
            for (ServerPlayer player : level.m_6907_()) {
                if (!player.m_6084_() || player.m_5833_()) continue;
                double distance = this.m_20280_(player);
                if (distance < best) {
                    best = distance;
                    nearest = player;
                }
            }
            if (nearest != null) {
                targetPlayerId = nearest.m_20148_();
            }
            return nearest;
        }
        ServerPlayer target = level.m_7654_().m_6846_().m_11259_(targetPlayerId);
        return target != null && target.m_9236_() == level ? target : null;
    }

    public void faceExactlyAtEyes(Vec3 targetEyes) {
        double dx = targetEyes.f_82479_ - this.m_20185_();
        double dy = targetEyes.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = targetEyes.f_82481_ - this.m_20189_();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // Yaw is atan2(dz, dx) in degrees minus 90; e.g. a target straight along +Z gives atan2(1,
        // 0) = 90, so yaw 0. A target above gives a negative pitch.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) (-(Math.atan2(dy, horizontalDist) * (180.0 / Math.PI)));

        // The same yaw goes into body, head and stored rotation fields alike, so all of them agree
        // on the angle each tick.
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.f_19859_ = yaw;
        this.f_20886_ = yaw;
        this.f_20884_ = yaw;
        this.m_146926_(pitch);
        this.f_19860_ = pitch;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MonsterAiHelper.shouldIgnoreBuildFallDamage(this, source)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Death and removal both stop sound and filter; the soundStopped and filterStopped flags
        // keep the packets from going out twice when both run.
        stopSound();
        stopFilter();
        MonsterAiHelper.forgetBuildMemory(this);
        super.m_6667_(source);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        stopSound();
        stopFilter();
        super.m_142687_(reason);
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    protected void m_6138_() {
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    /**
     * Only the target, lifetime, teleport stage and maze settings persist; cooldowns and
     * start/stop flags reset to zero or false on load.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (targetPlayerId != null) {
            tag.m_128362_("TargetPlayer", targetPlayerId);
        }
        tag.m_128405_("LifetimeTicks", lifetimeTicks);
        tag.m_128405_("TeleportStage", teleportStage);
        tag.m_128405_("MazeScareTicks", mazeScareTicks);
        tag.m_128379_("MazeAggressive", mazeAggressive);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("TargetPlayer")) {
            targetPlayerId = tag.m_128342_("TargetPlayer");
        }
        lifetimeTicks = tag.m_128451_("LifetimeTicks");
        teleportStage = tag.m_128451_("TeleportStage");
        mazeScareTicks = tag.m_128451_("MazeScareTicks");
        mazeAggressive = tag.m_128471_("MazeAggressive");
    }

    private PlayState animationPredicate(AnimationState<SteveAbyssEntity> state) {
        // The walk animation plays only while the movement vector from m_20184_ has m_165925_ of
        // at least 0.001, so it stops whenever m_8119_ halts the entity.
        if (this.m_20184_().m_165925_() < 0.001D) {
            return PlayState.STOP;
        }
        state.getController().setAnimation(WALK_ANIM);
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
