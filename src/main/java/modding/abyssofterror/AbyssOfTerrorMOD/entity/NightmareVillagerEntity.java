/*
 * A mob whose server-side tick picks a player, turns to face that player's eyes every tick, and
 * runs one of two scripted chases depending on the level's dimension. In the Pillar dimension the
 * chase starts on the first tick a player is found. In the Nightmare dimension the player must
 * first look at it for 60 ticks in a row; a see sound then plays and a go sound follows after a
 * delay. Both chases replay the go sound every 800 ticks and stop at 50 blocks or after 1200
 * ticks, and reaching 2.25 blocks calls a catch handler. Server logic reads the `chasing` field,
 * while clients read a synced flag kept equal to it by setChasing.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.events.HerobrineEncounterHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class NightmareVillagerEntity extends PathfinderMob {

    /**
     * Minimum dot product between the player's look vector and the direction to this mob, which is
     * a cone of about 25.8 degrees (acos 0.90).
     */
    private static final double GAZE_THRESHOLD = 0.90;
    /**
     * At 20 ticks per second this is 3 seconds. The ticks must be consecutive, because seeTicks
     * resets whenever the gaze breaks before the see sound.
     */
    private static final int SEE_DURATION_TICKS = 60;
    /**
     * This delay is decremented on the same tick it is set. The go sound and the chase therefore
     * start 39 ticks after the see sound.
     */
    private static final int GO_DELAY_TICKS = 40;
    private static final int CHASE_MUSIC_INTERVAL_TICKS = 800;
    /**
     * Synced boolean with a default of false, registered in m_8097_. It is written only through
     * setChasing, so it always matches the `chasing` field.
     */
    private static final EntityDataAccessor<Boolean> CHASING_FLAG =
            SynchedEntityData.m_135353_(NightmareVillagerEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Id of the player to follow. The tick replaces it with the nearest player when it no longer
     * resolves to a usable player.
     */
    private UUID targetPlayerId;
    private int seeTicks;
    private int chaseDelayTicks;
    private boolean chasing;
    private boolean seeSoundPlayed;
    private boolean goSoundPlayed;
    /**
     * Set once the catch distance is reached. It blocks repeat catch calls and, in the Nightmare
     * branch, also blocks the timeout stop.
     */
    private boolean catchTriggered;
    private Vec3 patrolTarget;
    private int patrolCooldown;
    private int autoJumpTime;
    private int chaseMusicTicks;
    /**
     * Set to 1200 ticks (60 seconds) when a chase starts. At zero, the chase ends unless a catch
     * already happened.
     */
    private int chaseDurationTicks;

    public NightmareVillagerEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_20331_(true);
        this.m_21530_();
        this.f_21364_ = 0; // No XP rewards
        MonsterAiHelper.configureGroundMob(this);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(CHASING_FLAG, false);
    }

    /**
     * Reads the synced flag because the `chasing` field is only updated by the server tick; the
     * tick returns early on the client.
     */
    public boolean isChasingClient() {
        return this.f_19804_.m_135370_(CHASING_FLAG);
    }

    private void setChasing(boolean value) {
        this.chasing = value;
        this.f_19804_.m_135381_(CHASING_FLAG, value);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return m_21183_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.3F)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    @Override
    protected void m_8099_() {
        // No vanilla goals: we control behavior manually based on gazing.
    }

    /**
     * Passing null clears the assignment. The next tick then falls back to the nearest player
     * within 64 blocks.
     */
    public void setTargetPlayer(ServerPlayer player) {
        if (player != null) {
            this.targetPlayerId = player.m_20148_();
        } else {
            this.targetPlayerId = null;
        }
    }

    /**
     * Takes yaw and pitch from the offset between this mob's eye height and the target point. For
     * example, a point 1 block away horizontally and 2 blocks below the eyes gives atan2(-2, 1) ≈
     * -63.4°, so the pitch is 63.4 before clamping.
     */
    public void faceExactlyAtEyes(Vec3 target) {
        double dx = target.f_82479_ - this.m_20185_();
        double dy = target.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = target.f_82481_ - this.m_20189_();

        double distXZ = Math.sqrt(dx * dx + dz * dz);

        // Subtracting 90 degrees converts the math angle of atan2(dz, dx) into the game's yaw
        // convention.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        float pitch = (float) -(Math.atan2(dy, distXZ) * (180.0 / Math.PI));

        // Distance-based pitch clamping: if close, limit looking down.
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Within 3 blocks, downward pitch is capped at 10 degrees. In the example above, 63.4
        // becomes 10, while looking up (negative pitch) is never capped.
        if (dist < 3.0) {
            float maxDown = 10.0f; // positive 10 degrees max downward look
            if (pitch > maxDown) pitch = maxDown;
        }

        // Ensure body yaw also faces target so pathfinder computes correct forward/strafe
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.m_146926_(pitch);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Everything below runs only on the server side, which also makes the cast to ServerLevel
        // valid.
        if (this.m_9236_().f_46443_) {
            return;
        }

        ServerLevel level = (ServerLevel) this.m_9236_();

        ServerPlayer target = null;
        if (targetPlayerId != null) {
            Player assigned = level.m_46003_(targetPlayerId);
            if (assigned instanceof ServerPlayer sp) {
                target = sp;
            }
        }

        // Dynamic fallback: if we don't have a valid assigned player, find the nearest one.
        if (target == null || !target.m_6084_()) {
            Player nearest = level.m_45930_(this, 64.0D);
            if (nearest instanceof ServerPlayer sp) {
                target = sp;
                targetPlayerId = sp.m_20148_();
            } else {
                target = null;
            }
        }

        // With no player in range, no counter changes, so an idle or chase phase simply pauses.
        if (target == null) {
            return;
        }

        faceExactlyAtEyes(target.m_146892_());

        double distSq = this.m_20280_(target);

        boolean isNightmare = level.m_46472_().equals(abyssofterror.NIGHTMARE_DIMENSION);
        boolean isPillar = level.m_46472_().equals(abyssofterror.PILLAR_DIMENSION);

        if (isPillar) {
            // In The Pillar, behavior is simpler: auto-chase on spawn and play the go sound
            if (!chasing) {
                // goSoundPlayed makes this start happen at most once. The mob moves from the
                // following tick onward.
                if (!goSoundPlayed) {
                    goSoundPlayed = true;
                    setChasing(true);
                    chaseMusicTicks = CHASE_MUSIC_INTERVAL_TICKS;
                    chaseDurationTicks = 1200;
                    if (ModSounds.NIGHTMARE_CHASE_GO.get() != null) {
                        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), ModSounds.NIGHTMARE_CHASE_GO.get(), SoundSource.MASTER, 4.0f, 1.0f);
                    }
                }
            } else {
                // Chase until close, then trigger catch
                MonsterAiHelper.moveToTargetOrWait(this, level, target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.6);
                // Comparing squared distances avoids a square root: 50 blocks squared is 2500.
                if (distSq > 50.0 * 50.0) {
                    setChasing(false);
                    this.m_146870_();
                    return;
                }

                if (chaseMusicTicks > 0) {
                    chaseMusicTicks--;
                } else {
                    chaseMusicTicks = CHASE_MUSIC_INTERVAL_TICKS;
                    if (ModSounds.NIGHTMARE_CHASE_GO.get() != null) {
                        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), ModSounds.NIGHTMARE_CHASE_GO.get(), SoundSource.MASTER, 4.0f, 1.0f);
                    }
                }

                if (chaseDurationTicks > 0) {
                    chaseDurationTicks--;
                }
                // The timeout only applies while no catch has happened.
                if (!catchTriggered && chaseDurationTicks <= 0) {
                    setChasing(false);
                    this.m_146870_();
                    return;
                }

                // 5.0625 is 2.25 squared. In the Pillar branch a catch also ends the chase right
                // away.
                if (!catchTriggered && distSq < 5.0625) { // 2.25 blocks
                    catchTriggered = true;
                    HerobrineEncounterHandler.handlePillarVillagerCatch(target);
                    setChasing(false);
                    this.m_146870_();
                    return;
                }
            }
        } else if (isNightmare) {
        if (!chasing) {
            // Idle phase: wait to be seen (raycast style); once the see sound played, the go delay runs on
            if (seeSoundPlayed || target.m_142582_(this) && isPlayerLookingAtMe(target)) {
                seeTicks++;

                // Example: a player who looks for 60 straight ticks triggers the see sound on tick
                // 60. Looking away at tick 59 instead drops to the branch that resets seeTicks to
                // 0.
                if (!seeSoundPlayed && seeTicks >= SEE_DURATION_TICKS) {
                    seeSoundPlayed = true;
                    chaseDelayTicks = GO_DELAY_TICKS;
                    if (ModSounds.NIGHTMARE_CHASE_SEE.get() != null) {
                        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), ModSounds.NIGHTMARE_CHASE_SEE.get(), SoundSource.MASTER, 4.0f, 1.0f);
                    }
                    // Stops navigation so the mob stands still between the see and go sounds.
                    this.m_21573_().m_26573_();
                }

                if (seeSoundPlayed && !chasing && chaseDelayTicks > 0) {
                    chaseDelayTicks--;
                    if (chaseDelayTicks == 0) {
                        setChasing(true);
                        chaseMusicTicks = CHASE_MUSIC_INTERVAL_TICKS;
                        chaseDurationTicks = 1200;
                        if (ModSounds.NIGHTMARE_CHASE_GO.get() != null) {
                            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), ModSounds.NIGHTMARE_CHASE_GO.get(), SoundSource.MASTER, 4.0f, 1.0f);
                        }
                    }
                }
            } else if (!seeSoundPlayed) {
                seeTicks = 0;
                chaseDelayTicks = 0;
            }
        } else {
            // Chase phase: follow the player unless they are inside red torch light
            boolean inRed = isPlayerInRedTorchLight(level, target);
            if (!inRed) {
                // Only chase when not in red torch light
                MonsterAiHelper.moveToTargetOrWait(this, level, target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.6);
            } else {
                this.m_21573_().m_26573_();
            }

            if (distSq > 50.0 * 50.0) {
                setChasing(false);
                this.m_146870_();
                return;
            }

            if (chaseMusicTicks > 0) {
                chaseMusicTicks--;
            } else {
                chaseMusicTicks = CHASE_MUSIC_INTERVAL_TICKS;
                if (ModSounds.NIGHTMARE_CHASE_GO.get() != null) {
                    level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), ModSounds.NIGHTMARE_CHASE_GO.get(), SoundSource.MASTER, 4.0f, 1.0f);
                }
            }

            if (chaseDurationTicks > 0) {
                chaseDurationTicks--;
            }
            if (!catchTriggered && chaseDurationTicks <= 0) {
                setChasing(false);
                this.m_146870_();
                return;
            }

            // Unlike the Pillar branch, a catch here keeps the mob and its chase going. The
            // timeout is then skipped, so only the 50-block rule can end the chase.
            if (!catchTriggered && distSq < 5.0625) { // 2.25 blocks
                catchTriggered = true;
                HerobrineEncounterHandler.handleNightmareCatch(target);
            }
        }
        }
    }

    /**
     * Scans a 13×7×13 box around the player's block (2 below to 4 above), which is 1183 positions.
     * It returns on the first match of either block type whose light value is 7 or more. Positions
     * that fail the level's m_46749_ check are skipped before their block state is read.
     */
    private boolean isPlayerInRedTorchLight(ServerLevel level, ServerPlayer player) {
        BlockPos center = player.m_20183_();
        final int radius = 6;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -2; dy <= 4; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    if (!level.m_46749_(p)) continue;
                    BlockState bs = level.m_8055_(p);
                    if (bs.m_60713_(Blocks.f_50174_) || bs.m_60713_(Blocks.f_50123_)) {
                        int light = level.m_46803_(p);
                        if (light >= 7) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        if (this.m_9236_().f_46443_) {
            return;
        }

        // Auto-jump over 1-block obstacles when moving on the ground
        if (this.m_20096_() && this.f_19862_) {
            if (autoJumpTime <= 0) {
                this.m_21569_().m_24901_();
                autoJumpTime = 10;
            }
        } else {
            autoJumpTime = 0;
        }
        if (autoJumpTime > 0) {
            autoJumpTime--;
        }
    }

    /**
     * Makes up to 16 random tries at a horizontal offset of -10..+10 blocks, kept at this mob's
     * own Y. A try is accepted when the block below passes m_280296_, the feet block passes
     * m_60795_, and the block below is not the one excluded type. It returns the block centre, or
     * null when all 16 tries fail.
     */
    private Vec3 pickPatrolTarget(ServerLevel level) {
        BlockPos base = this.m_20183_();
        // Try a few random offsets within 10 blocks horizontally
        for (int i = 0; i < 16; i++) {
            int dx = this.f_19796_.m_188503_(21) - 10; // -10..+10
            int dz = this.f_19796_.m_188503_(21) - 10; // -10..+10
            BlockPos p = base.m_7918_(dx, 0, dz);

            if (!level.m_46749_(p)) {
                continue;
            }

            // Try to find a standable position at current Y: solid ground below and air at feet
            BlockPos feet = new BlockPos(p.m_123341_(), base.m_123342_(), p.m_123343_());
            BlockPos ground = feet.m_7495_();
            BlockState groundState = level.m_8055_(ground);
            BlockState feetState = level.m_8055_(feet);
            if (groundState.m_280296_()
                    && feetState.m_60795_()
                    && !groundState.m_60713_(Blocks.f_50261_)) {
                return new Vec3(feet.m_123341_() + 0.5D, feet.m_123342_(), feet.m_123343_() + 0.5D);
            }
        }

        // No standable position found
        return null;
    }

    /**
     * Aims at the mob's mid-height rather than its eyes. Both vectors are normalized, so the dot
     * product is the cosine of the angle between them.
     */
    private boolean isPlayerLookingAtMe(ServerPlayer player) {
        // Angle check: is the player's view pointing toward the entity at half its eye height
        Vec3 toEntity = this.m_20182_().m_82520_(0, this.m_20192_() * 0.5, 0)
                .m_82546_(player.m_146892_())
                .m_82541_();
        Vec3 look = player.m_20252_(1.0F).m_82541_();
        double dot = toEntity.m_82526_(look);
        return dot > GAZE_THRESHOLD;
    }

    // Invulnerable and cannot be damaged.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_6138_() {
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    public static NightmareVillagerEntity create(ServerLevel level, Vec3 pos) {
        // The entity type may return null; callers get that null back unpositioned. Otherwise the
        // new entity is placed at the position with zero yaw and pitch.
        NightmareVillagerEntity entity = ModEntities.NIGHTMARE_VILLAGER.get().m_20615_(level);
        if (entity != null) {
            entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0f, 0.0f);
        }
        return entity;
    }
}
