/*
 * Drives a hostile pathfinding mob whose whole behaviour runs on the server in its per-update
 * override. Each update resolves one target player, may end early in a close-range scare, and
 * otherwise runs one of three phases. PRESENCE is a scripted ritual near the player that breaks
 * nearby blocks and looks skyward, then forces a chase. SEARCH walks to the focus point and then
 * on to remembered noises. CHASE follows the player while the player can be seen or is still
 * remembered. Outside callers feed it through setTargetPlayer and hearNoise, which share the focus
 * point, the noise memory and the phase counters with the update loop; every phase change goes
 * through enterPhase.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Timing constants count calls of the update override, since every counter here moves by one per
 * call. Distances compared against squared values are squared where they are used:
 * PANIC_DISTANCE_SQR of 36 is 6 blocks, and JUMPSCARE_DISTANCE 8 becomes 64.
 */
public class NoiceEntity extends PathfinderMob {
    private static final ResourceLocation BREATH_SOUND_ID = new ResourceLocation("abyssofterror", "noice_breath");
    private static final int BREATH_INTERVAL_TICKS = 180;
    private static final int PRESENCE_MIN_TICKS = 100;
    private static final int PRESENCE_MAX_TICKS = 220;
    private static final int RITUAL_DURATION_TICKS = 220;
    private static final int SKY_LOOK_TICKS = 40;
    private static final int SEARCH_TIMEOUT_TICKS = 360;
    private static final int CHASE_TIMEOUT_TICKS = 200;
    private static final int VANISH_QUIET_TICKS = 640;
    private static final int INVESTIGATE_HOLD_TICKS = 40;
    private static final int HEAD_SNAP_INTERVAL_MIN = 14;
    private static final int HEAD_SNAP_INTERVAL_MAX = 42;
    private static final int FALSE_SOUND_INTERVAL_MIN = 80;
    private static final int FALSE_SOUND_INTERVAL_MAX = 180;
    private static final int NOISE_MEMORY_SIZE = 5;
    private static final int PANIC_DISTANCE_SQR = 36;
    private static final double VISIBLE_REACTION_DISTANCE = 14.0D;
    private static final double JUMPSCARE_DISTANCE = 8.0D;
    private static final double JUMPSCARE_LUNGE_DISTANCE = 1.5D;
    private static final double PRESENCE_SPEED = 0.72D;
    private static final double SEARCH_SPEED = 0.98D;
    private static final double CHASE_SPEED = 1.18D;

    /**
     * Target is kept by id and looked up again on every update. When it is null or the player is
     * not in this level, resolveTarget adopts the nearest eligible player.
     */
    private UUID targetPlayerId;
    /**
     * Block of the latest noise or sighting. moveToNextRememberedNoise skips any memory equal to
     * it, so a refreshed position is not searched twice.
     */
    private BlockPos lastNoisePos;
    /**
     * Point the entity walks to and snaps its head toward. The update falls back to the entity's
     * own block whenever this is still null.
     */
    private Vec3 focusPoint;
    /**
     * Grows by one per update and is lowered by noises, sightings and hits. Once it passes
     * VANISH_QUIET_TICKS, the update calls m_146870_.
     */
    private int quietTicks;
    private int breathCooldown;
    private int attackCooldown;
    private int soundCooldown;
    /**
     * Starts at -1 so the first reaction sound can never match a previous pick.
     */
    private int lastReactionSound = -1;
    private int reactionSoundCursor;
    private int falseSoundCursor;
    private int phaseTicks;
    private int investigateHoldTicks;
    private int headSnapCooldown;
    private int lastHeardLoudness;
    private int chaseMemoryTicks;
    private int presenceDurationTicks;
    private int falseSoundCooldown;
    private int stuckTicks;
    private int ritualActionCooldown;
    private int skyLookTicks;
    private boolean ritualVoicePlayed;
    private boolean ritualTurnedToPlayer;
    private double lastMoveX;
    private double lastMoveZ;
    /**
     * Newest noise first, at most NOISE_MEMORY_SIZE entries. Entries are consumed when SEARCH
     * moves on to them.
     */
    private final Deque<NoiseMemory> noiseMemory = new ArrayDeque<>();
    private NoicePhase phase = NoicePhase.PRESENCE;

    /**
     * Draws the head-snap, presence and false-sound cooldowns at construction, so the first head
     * snap and first false sound arrive at random delays. The stuck tracker starts from the
     * current position.
     */
    public NoiceEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        MonsterAiHelper.configureGroundMob(this);
        this.f_21364_ = 0;
        this.headSnapCooldown = this.randomHeadSnapCooldown();
        this.presenceDurationTicks = this.randomPresenceDuration();
        this.falseSoundCooldown = this.randomFalseSoundCooldown();
        this.lastMoveX = this.m_20185_();
        this.lastMoveZ = this.m_20189_();
    }

    /**
     * Builds on the base mob attribute builder and sets three attribute values. Callers register
     * the result for this entity type.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 50.0D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22277_, 96.0D);
    }

    /**
     * Empty override. Nothing is added here, because all movement and targeting come from the
     * per-update methods below.
     */
    @Override
    protected void m_8099_() {
    }

    /**
     * A null player clears the target id, so the next update picks the nearest player, and a null
     * noise position falls back to the entity's own block. The ritual flags are reset directly
     * here because enterPhase does nothing when the phase is already PRESENCE. Without this reset,
     * a repeat call would skip the ritual voice. The noise memory is cleared and seeded with this
     * one origin at loudness 12.
     */
    public void setTargetPlayer(ServerPlayer player, BlockPos noisePos) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;
        BlockPos origin = noisePos != null ? noisePos.m_7949_() : this.m_20183_();
        this.lastNoisePos = origin;
        this.focusPoint = Vec3.m_82512_(origin);
        this.quietTicks = 0;
        this.phaseTicks = 0;
        this.investigateHoldTicks = 0;
        this.chaseMemoryTicks = 0;
        this.ritualActionCooldown = 0;
        this.skyLookTicks = 0;
        this.ritualVoicePlayed = false;
        this.ritualTurnedToPlayer = false;
        this.lastHeardLoudness = 12;
        this.presenceDurationTicks = RITUAL_DURATION_TICKS;
        this.noiseMemory.clear();
        this.rememberNoise(origin, this.lastHeardLoudness);
        this.enterPhase(NoicePhase.PRESENCE);
    }

    /**
     * Compares by UUID, so the check still holds for a player object looked up again after a
     * respawn, as long as the id is the same.
     */
    public boolean isTrackingPlayer(ServerPlayer player) {
        return player != null && this.targetPlayerId != null && this.targetPlayerId.equals(player.m_20148_());
    }

    /**
     * Quiet time drops by at least 8. For example, loudness 5 removes max(8, 15) = 15 ticks, and
     * loudness 1 removes 8. The stored loudness is never below 1, and the head turns to the noise
     * at once.
     */
    public void hearNoise(BlockPos noisePos, int loudness) {
        BlockPos heard = noisePos != null ? noisePos.m_7949_() : this.m_20183_();
        this.lastNoisePos = heard;
        this.focusPoint = Vec3.m_82512_(heard);
        this.lastHeardLoudness = Math.max(1, loudness);
        this.rememberNoise(heard, this.lastHeardLoudness);
        this.quietTicks = Math.max(0, this.quietTicks - Math.max(8, loudness * 3));
        this.investigateHoldTicks = 0;
        this.phaseTicks = 0;
        this.snapToFocus();

        // Поведение Хэра: шаги тихие и окружают издалека, обычные перемещения не раскрывают его и не делают агрессивным.
        if (loudness >= 14 || this.m_20238_(this.focusPoint) <= PANIC_DISTANCE_SQR) {
            // A very loud noise, or one within 6 blocks, starts a full chase. Because phaseTicks
            // was just zeroed, a PRESENCE phase always takes the next branch. Both non-CHASE
            // branches move to SEARCH, and an ongoing CHASE stays as it is.
            this.chaseMemoryTicks = CHASE_TIMEOUT_TICKS;
            this.enterPhase(NoicePhase.CHASE);
        } else if (this.phase == NoicePhase.PRESENCE && this.phaseTicks <= 0) {
            this.enterPhase(NoicePhase.SEARCH);
        } else if (this.phase != NoicePhase.CHASE) {
            this.enterPhase(NoicePhase.SEARCH);
        }

        // Runs after the phase change, so the pitch range matches the new phase. The sound is
        // skipped entirely while soundCooldown is running.
        this.playReactionSound(loudness >= 12 ? 1.90F : 1.55F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // All behaviour is server-only. A client copy only runs the inherited update.
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        ServerPlayer target = this.resolveTarget(level);
        // With no usable target, m_146870_ is called and no phase logic runs.
        if (target == null || !target.m_6084_() || target.m_5833_()) {
            this.m_146870_();
            return;
        }

        // The scare check comes before cooldowns and the phase switch, and it runs in every phase.
        // When it fires, nothing else happens this update.
        if (this.tryCloseJumpscare(level, target)) {
            return;
        }

        this.loopBreath(level);
        this.decayCooldowns();
        this.quietTicks++;
        this.phaseTicks++;

        // 640 updates without a refresh from a noise, sighting or hit end the entity here.
        if (this.quietTicks > VANISH_QUIET_TICKS) {
            this.m_146870_();
            return;
        }

        // В фазе-ритуале игрока игнорируем до конца; перед этим даже зрительный контакт не должен менять сценарий.
        if (this.phase != NoicePhase.PRESENCE) {
            // Sightings are ignored during PRESENCE, so the ritual always runs its full
            // RITUAL_DURATION_TICKS unless a noise or a hit interrupts it.
            this.updateFocusFromPlayerPresence(target);
            this.reactToVisiblePlayer(target);
        }
        if (this.focusPoint == null) {
            this.focusPoint = Vec3.m_82512_(this.m_20183_());
        }

        // Head snaps and false sounds are also held back during the ritual, so its looks and
        // sounds stay scripted.
        if (this.phase != NoicePhase.PRESENCE) {
            this.handleHeadSnap();
            this.tickFalseSounds(level, target);
        }

        switch (this.phase) {
            case PRESENCE -> this.tickPresence(level, target);
            case SEARCH -> this.tickSearch(level, target);
            case CHASE -> this.tickChase(level, target);
        }

        // Runs after the phase logic in every phase, so a hit can switch even the ritual straight
        // into CHASE.
        this.tryAttack(target);
    }

    /**
     * The voice plays once per PRESENCE entry, guarded by ritualVoicePlayed. Right after it, the
     * breath is delayed to 180 * 4 / 3 = 240 updates so the two sounds do not overlap.
     */
    private void tickPresence(ServerLevel level, ServerPlayer target) {
        // Короткая сцена: ломает блоки рядом, смотрит в небо, затем начинает погоню.
        if (!this.ritualVoicePlayed) {
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.NOICE_VOICE.get(), SoundSource.HOSTILE, 3.0F, 1.0F);
            this.ritualVoicePlayed = true;
            this.breathCooldown = BREATH_INTERVAL_TICKS * 4 / 3;
        }

        // Positioning comes before looking, so the head direction set by the ritual look is the
        // last rotation written this update.
        this.keepPresenceNearPlayer(level, target);
        this.tickRitualLookAndBreak(level, target);

        // After 220 updates in PRESENCE, the chase is forced even if the player was never seen or
        // heard.
        if (this.phaseTicks >= RITUAL_DURATION_TICKS) {
            this.startForcedChase(target);
        }
    }

    /**
     * The threshold 5.0 is squared, so the entity only walks when it is more than about 2.24
     * blocks from the desired point. Within that range it stops its navigation and keeps 60% of
     * its velocity each update, which lets it settle instead of jittering around the spot.
     */
    private void keepPresenceNearPlayer(ServerLevel level, ServerPlayer target) {
        Vec3 desired = this.choosePresencePoint(target);
        double distanceToDesiredSqr = this.m_20238_(desired);
        if (distanceToDesiredSqr > 5.0D) {
            this.moveToward(level, desired, PRESENCE_SPEED * 0.85D);
        } else {
            this.m_21573_().m_26573_();
            this.m_20256_(this.m_20184_().m_82490_(0.60D));
        }
    }

    /**
     * The point lies 8 blocks from the player, on the side where the entity already stands, and
     * sways sideways by up to 2.2 blocks along a wave driven by f_19797_. For example, with the
     * entity 10 blocks east of the player, the base point is 8 blocks east and the sway runs
     * north-south.
     */
    private Vec3 choosePresencePoint(ServerPlayer target) {
        Vec3 toNoice = this.m_20182_().m_82546_(target.m_20182_());
        Vec3 horizontal = new Vec3(toNoice.f_82479_, 0.0D, toNoice.f_82481_);
        // Standing directly above or below the player leaves no horizontal direction, so the
        // direction opposite the player's look is used. If that is vertical too, plain +X is used.
        if (horizontal.m_82556_() < 0.01D) {
            Vec3 look = target.m_20154_();
            horizontal = new Vec3(-look.f_82479_, 0.0D, -look.f_82481_);
        }
        if (horizontal.m_82556_() < 0.01D) {
            horizontal = new Vec3(1.0D, 0.0D, 0.0D);
        }

        horizontal = horizontal.m_82541_();
        // (-z, 0, x) is the horizontal perpendicular of the unit direction, so the sway never
        // changes the 8-block radius direction itself.
        Vec3 side = new Vec3(-horizontal.f_82481_, 0.0D, horizontal.f_82479_)
                .m_82490_(Mth.m_14031_((float)this.f_19797_ * 0.05F) * 2.2D);
        return target.m_20182_().m_82549_(horizontal.m_82490_(8.0D)).m_82549_(side);
    }

    /**
     * While a sky look is running, it takes over the whole step and block breaking pauses. The
     * early return also skips the ritualActionCooldown countdown at the end.
     */
    private void tickRitualLookAndBreak(ServerLevel level, ServerPlayer target) {
        if (this.skyLookTicks > 0) {
            this.lookAtSky();
            this.skyLookTicks--;
            return;
        }
        // A sky look can only start between updates 36 and 184 of the ritual, with a 1 in 90
        // chance per update. This keeps the opening and the turn toward the player free of it.
        if (this.phaseTicks > 35 && this.phaseTicks < RITUAL_DURATION_TICKS - 35 && this.skyLookTicks <= 0 && this.m_217043_().m_188503_(90) == 0) {
            this.skyLookTicks = SKY_LOOK_TICKS;
            return;
        }

        // If a breakable block is found, the entity faces it and breaks it once the cooldown is
        // spent, then waits between 10 and 18 updates. With no block found, it half-turns toward
        // the player's feet area instead.
        BlockPos targetBlock = this.findRitualBreakBlock(level);
        if (targetBlock != null) {
            this.lookToward(Vec3.m_82512_(targetBlock), 0.95F);
            if (this.ritualActionCooldown <= 0) {
                this.breakRitualBlock(level, targetBlock);
                this.ritualActionCooldown = Mth.m_216271_(this.m_217043_(), 10, 18);
            }
        } else {
            this.lookToward(target.m_20182_().m_82520_(0.0D, 0.2D, 0.0D), 0.55F);
        }

        if (this.ritualActionCooldown > 0) {
            this.ritualActionCooldown--;
        }
    }

    /**
     * Tries 16 random offsets within 3 blocks horizontally and 1 vertically, and also the block
     * just above each sample. It returns the first match that passes m_46749_ and
     * isRitualBreakable, or null after 16 misses, so results differ from update to update.
     */
    private BlockPos findRitualBreakBlock(ServerLevel level) {
        BlockPos center = this.m_20183_();
        for (int attempt = 0; attempt < 16; attempt++) {
            BlockPos pos = center.m_7918_(Mth.m_216271_(this.m_217043_(), -3, 3), Mth.m_216271_(this.m_217043_(), -1, 1), Mth.m_216271_(this.m_217043_(), -3, 3));
            if (level.m_46749_(pos)) {
                BlockState state = level.m_8055_(pos);
                if (this.isRitualBreakable(level, pos, state)) {
                    return pos.m_7949_();
                }
                BlockPos above = pos.m_7494_();
                if (level.m_46749_(above)) {
                    BlockState aboveState = level.m_8055_(above);
                    if (this.isRitualBreakable(level, above, aboveState)) {
                        return above.m_7949_();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The first five block types always qualify. The second five qualify only when m_60800_ is not
     * negative for that position.
     */
    private boolean isRitualBreakable(ServerLevel level, BlockPos pos, BlockState state) {
        Block block = state.m_60734_();
        if (block == Blocks.f_50034_ || block == Blocks.f_50359_
                || block == Blocks.f_50035_ || block == Blocks.f_50360_
                || block == Blocks.f_50036_) {
            return true;
        }
        return (block == Blocks.f_50440_
                || block == Blocks.f_50493_
                || block == Blocks.f_50599_
                || block == Blocks.f_50546_
                || block == Blocks.f_152549_)
                && state.m_60800_(level, pos) >= 0.0F;
    }

    /**
     * The state is read again because the world may have changed since the search. Blocks that
     * pass m_60795_ or have a negative m_60800_ are left alone. The level event is sent before the
     * block is replaced, so it still carries the old state's id.
     */
    private void breakRitualBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || state.m_60800_(level, pos) < 0.0F) {
            return;
        }
        level.m_46796_(2001, pos, Block.m_49956_(state));
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
    }

    /**
     * The turn and bone sound happen once per ritual, guarded by ritualTurnedToPlayer. The look,
     * the two 80-tick effects and the switch to CHASE follow on every call.
     */
    private void startForcedChase(ServerPlayer target) {
        if (!this.ritualTurnedToPlayer) {
            this.ritualTurnedToPlayer = true;
            this.faceExactlyAt(target.m_146892_());
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    ModSounds.NOICE_CRACKING_BONES.get(), SoundSource.HOSTILE, 2.5F, 0.55F);
        }

        // Только сюжетно сковываем и подсвечиваем игрока при смене фазы; обычные шаги на это не влияют.
        target.m_7618_(EntityAnchorArgument.Anchor.EYES, this.m_146892_());
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1, false, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false, true));
        // The focus is set at 45% of the player's height, the same aim used by every sighting in
        // this class.
        this.focusPoint = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.45D, 0.0D);
        this.lastNoisePos = target.m_20183_();
        this.chaseMemoryTicks = CHASE_TIMEOUT_TICKS;
        this.enterPhase(NoicePhase.CHASE);
    }

    /**
     * Fires whenever the target is within 8 blocks, at squared distance 64 or less. The entity is
     * placed 1.5 blocks from the player, on the side it came from and at the player's height.
     * Player and entity are turned to face each other, the scare sound plays at the player, and
     * m_146870_ is called. Returning true skips the rest of the update.
     */
    private boolean tryCloseJumpscare(ServerLevel level, ServerPlayer target) {
        // Вплотную к игроку: скример без урона, после которого сущность исчезает.
        if (this.m_20280_(target) > JUMPSCARE_DISTANCE * JUMPSCARE_DISTANCE) {
            return false;
        }

        this.m_21573_().m_26573_();
        // Only horizontal motion is cleared, so vertical velocity such as a fall is kept.
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        // Игрок смотрит в глаза монстру.
        Vec3 head = this.m_146892_();
        target.m_7618_(EntityAnchorArgument.Anchor.EYES, head);

        // Монстр смотрит строго в глаза игрока.
        this.faceExactlyAt(target.m_146892_());

        // The same fallback chain as choosePresencePoint picks a lunge direction when the two
        // stand in one vertical line.
        Vec3 fromPlayer = this.m_20182_().m_82546_(target.m_20182_());
        Vec3 horizontal = new Vec3(fromPlayer.f_82479_, 0.0D, fromPlayer.f_82481_);
        if (horizontal.m_82556_() < 0.001D) {
            Vec3 look = target.m_20154_();
            horizontal = new Vec3(-look.f_82479_, 0.0D, -look.f_82481_);
        }
        if (horizontal.m_82556_() < 0.001D) {
            horizontal = new Vec3(1.0D, 0.0D, 0.0D);
        }

        Vec3 dir = horizontal.m_82541_();
        Vec3 lungePos = target.m_20182_().m_82549_(dir.m_82490_(JUMPSCARE_LUNGE_DISTANCE));
        this.m_6021_(lungePos.f_82479_, target.m_20186_(), lungePos.f_82481_);
        // The entity faces the player again after being moved, because its old facing was computed
        // from the position before the lunge.
        this.faceExactlyAt(target.m_146892_());

        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                ModSounds.HERJUMPSCARE.get(), SoundSource.MASTER, 3.0F, 1.0F);
        this.m_146870_();
        return true;
    }

    /**
     * Walks until within 1.5 blocks (2.25 squared) of the focus, then holds still. While holding,
     * it snaps its head to the focus on the first hold update and every 20 after that.
     */
    private void tickSearch(ServerLevel level, ServerPlayer target) {
        this.lookToward(this.focusPoint, 0.85F);

        double distanceToFocusSqr = this.m_20238_(this.focusPoint);
        if (distanceToFocusSqr > 2.25D) {
            this.moveToward(level, this.focusPoint, SEARCH_SPEED);
        } else {
            this.m_21573_().m_26573_();
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            this.investigateHoldTicks++;
            if (this.investigateHoldTicks == 1 || this.investigateHoldTicks % 20 == 0) {
                this.snapToFocus();
            }
        }

        // Погоня возможна лишь когда игрок визуально виден и находится рядом с сущностью.
        if (this.canSensePlayerShape(target) && this.m_20280_(target) <= PANIC_DISTANCE_SQR) {
            this.chaseMemoryTicks = CHASE_TIMEOUT_TICKS;
            this.enterPhase(NoicePhase.CHASE);
            return;
        }

        // After 40 hold updates or 360 updates in SEARCH, the next remembered noise is tried. With
        // none left, 200 or more quiet updates restart the ritual through PRESENCE. Otherwise the
        // timeout simply restarts, so searching continues at the same spot.
        if (this.investigateHoldTicks >= INVESTIGATE_HOLD_TICKS || this.phaseTicks >= SEARCH_TIMEOUT_TICKS) {
            if (this.moveToNextRememberedNoise()) {
                this.phaseTicks = 0;
                this.investigateHoldTicks = 0;
                return;
            }

            if (this.quietTicks >= CHASE_TIMEOUT_TICKS) {
                this.enterPhase(NoicePhase.PRESENCE);
            } else {
                this.phaseTicks = 0;
            }
            this.investigateHoldTicks = 0;
        }
    }

    /**
     * A memory is replaced when m_123331_ between it and the new position is at most 2.0, so
     * repeated noises at one spot keep a single entry. The newest entry goes to the front, and the
     * oldest is dropped once there are more than 5.
     */
    private void rememberNoise(BlockPos pos, int loudness) {
        this.noiseMemory.removeIf(memory -> memory.pos.m_123331_(pos) <= 2.0D);
        this.noiseMemory.addFirst(new NoiseMemory(pos.m_7949_(), Math.max(1, loudness), this.f_19797_));
        while (this.noiseMemory.size() > NOISE_MEMORY_SIZE) {
            this.noiseMemory.removeLast();
        }
    }

    /**
     * Pops entries from the front until one differs from lastNoisePos. The entry just recorded by
     * hearNoise is usually that position, so it is discarded. Popped entries are gone for good,
     * and false is returned once the deque is empty.
     */
    private boolean moveToNextRememberedNoise() {
        while (!this.noiseMemory.isEmpty()) {
            NoiseMemory next = this.noiseMemory.pollFirst();
            if (next != null && !next.pos.equals(this.lastNoisePos)) {
                this.lastNoisePos = next.pos;
                this.focusPoint = Vec3.m_82512_(next.pos);
                // Loudness fades by 1 for every 80 updates since the noise, never below 1. For
                // example, loudness 12 heard 200 updates ago gives 12 - 2 = 10.
                this.lastHeardLoudness = Math.max(1, next.loudness - Math.max(0, (this.f_19797_ - next.heardAt) / 80));
                this.snapToFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Normally it only asks navigation for a path and returns. Direct steering starts once the
     * entity has barely moved for 18 updates, whether or not a path was found. If no path exists
     * and the entity is not yet stuck, nothing moves it this call.
     */
    private void moveToward(ServerLevel level, Vec3 point, double speed) {
        this.updateStuckCounter();
        MonsterAiHelper.openNearbyObstacles(this, level, 2);

        boolean moving = this.m_21573_().m_26519_(point.f_82479_, point.f_82480_ - 0.5D, point.f_82481_, speed);
        if (moving || this.stuckTicks >= 18) {
            if (this.stuckTicks < 18) {
                return;
            }
            double dx = point.f_82479_ - this.m_20185_();
            double dz = point.f_82481_ - this.m_20189_();
            double distSqr = dx * dx + dz * dz;
            if (distSqr > 0.0001D) {
                double dist = Math.sqrt(distSqr);
                // Direct steering blends 55% of the current velocity with 45% of a fixed-speed
                // push toward the point, which is faster in CHASE. Vertical velocity is carried
                // over unchanged.
                double directSpeed = this.phase == NoicePhase.CHASE ? 0.16D : 0.11D;
                this.m_21573_().m_26573_();
                Vec3 current = this.m_20184_();
                Vec3 desired = new Vec3(dx / dist * directSpeed, current.f_82480_, dz / dist * directSpeed);
                this.m_20256_(current.m_82490_(0.55D).m_82549_(desired.m_82490_(0.45D)));
                this.f_19864_ = true;
            }
            // A jump is requested only when standing on the ground and blocked horizontally, which
            // lets the stuck steering climb a one-block step.
            if (this.m_20096_() && this.f_19862_) {
                this.m_21569_().m_24901_();
            }
        }
    }

    /**
     * Moving less than 0.05 blocks horizontally from the last recorded spot counts as stuck. The
     * reference spot only moves when the entity gets farther than that, so slow creeping still
     * adds up to a reset.
     */
    private void updateStuckCounter() {
        double dx = this.m_20185_() - this.lastMoveX;
        double dz = this.m_20189_() - this.lastMoveZ;
        if (dx * dx + dz * dz < 0.0025D) {
            this.stuckTicks++;
        } else {
            this.stuckTicks = 0;
            this.lastMoveX = this.m_20185_();
            this.lastMoveZ = this.m_20189_();
        }
    }

    /**
     * Skipped in CHASE. Each sound plays at a random point on a ring 4 to 12 blocks around the
     * player, cycling through the four entity sounds. Volume and pitch vary slightly.
     */
    private void tickFalseSounds(ServerLevel level, ServerPlayer target) {
        if (this.phase == NoicePhase.CHASE) {
            return;
        }

        if (this.falseSoundCooldown > 0) {
            this.falseSoundCooldown--;
            return;
        }

        double angle = this.m_217043_().m_188500_() * Math.PI * 2.0D;
        double distance = 4.0D + this.m_217043_().m_188500_() * 8.0D;
        double x = target.m_20185_() + Math.cos(angle) * distance;
        double y = target.m_20186_() + 0.35D;
        double z = target.m_20189_() + Math.sin(angle) * distance;
        SoundEvent sound = this.noiceSoundFor(this.falseSoundCursor++);
        level.m_6263_(null, x, y, z, sound, SoundSource.HOSTILE, 0.75F + this.m_217043_().m_188501_() * 0.45F, 0.82F + this.m_217043_().m_188501_() * 0.22F);
        this.falseSoundCooldown = this.randomFalseSoundCooldown();
    }

    /**
     * For the first 80 chase updates, a player within 26 blocks (676 squared) is turned toward the
     * entity and given a 10-tick effect. The effect is applied again each update, so it lasts
     * exactly as long as this window.
     */
    private void tickChase(ServerLevel level, ServerPlayer target) {
        Vec3 chasePoint = this.chooseChasePoint(target);
        if (this.phaseTicks <= 80 && this.m_20280_(target) <= 676.0D) {
            target.m_7618_(EntityAnchorArgument.Anchor.EYES, this.m_146892_());
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 1, false, false, true));
        }
        this.lookToward(chasePoint, 1.0F);
        this.moveToward(level, chasePoint, CHASE_SPEED);

        // updateFocusFromPlayerPresence refills this counter to 200 on every update with sight, so
        // it only runs out after 200 updates unseen.
        if (this.chaseMemoryTicks > 0) {
            this.chaseMemoryTicks--;
        }

        if (!this.canSensePlayerShape(target) && this.chaseMemoryTicks <= 0) {
            this.enterPhase(NoicePhase.SEARCH);
            this.investigateHoldTicks = 0;
        } else if (!this.canSensePlayerShape(target) && this.focusPoint != null) {
            this.lastNoisePos = BlockPos.m_274446_(this.focusPoint);
        }

        // The phase timeout only ends the chase when the player is unseen. While the player stays
        // visible, the chase continues past 200 updates.
        if (this.phaseTicks >= CHASE_TIMEOUT_TICKS && !this.canSensePlayerShape(target)) {
            this.enterPhase(NoicePhase.SEARCH);
        }
    }

    /**
     * The hit range 7.0225 is 2.65 squared. Damage is 6 in CHASE and 4 otherwise, judged by the
     * phase before this hit switches it to CHASE. The attack cooldown of 18 or 30 is chosen after
     * that switch, so it is always 18.
     */
    private void tryAttack(ServerPlayer target) {
        if (this.attackCooldown > 0) {
            return;
        }

        if (this.m_20280_(target) > 7.0225D) {
            return;
        }

        target.m_6469_(target.m_269291_().m_269425_(), this.phase == NoicePhase.CHASE ? 6.0F : 4.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 1, false, false, true));
        this.attackCooldown = this.phase == NoicePhase.CHASE ? 18 : 30;
        this.quietTicks = 0;
        this.chaseMemoryTicks = CHASE_TIMEOUT_TICKS;
        this.enterPhase(NoicePhase.CHASE);
        this.playReactionSound(2.00F);
    }

    /**
     * Only a visible player during CHASE overrides the focus. Otherwise an existing focus is kept
     * as it is, and lastNoisePos is used only to fill a null focus.
     */
    private void updateFocusFromPlayerPresence(ServerPlayer target) {
        if (this.phase == NoicePhase.CHASE && this.canSensePlayerShape(target)) {
            this.focusPoint = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.45D, 0.0D);
            this.lastNoisePos = target.m_20183_();
            this.chaseMemoryTicks = CHASE_TIMEOUT_TICKS;
            return;
        }

        // Без зрительного контакта фокус берётся из последнего услышанного шума.
        if (this.focusPoint == null && this.lastNoisePos != null) {
            this.focusPoint = Vec3.m_82512_(this.lastNoisePos);
        }
    }

    /**
     * A sighting within 14 blocks refreshes the focus and caps quietTicks at 80, so disappearing
     * then needs more than 560 further updates. Outside CHASE it starts a chase, unless the player
     * passes m_6144_ and is more than 6 blocks away.
     */
    private void reactToVisiblePlayer(ServerPlayer target) {
        if (!this.canSensePlayerShape(target)) {
            return;
        }

        double distanceSqr = this.m_20280_(target);
        if (distanceSqr > VISIBLE_REACTION_DISTANCE * VISIBLE_REACTION_DISTANCE) {
            return;
        }

        this.focusPoint = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.45D, 0.0D);
        this.lastNoisePos = target.m_20183_();
        this.quietTicks = Math.min(this.quietTicks, 80);
        if (this.phase != NoicePhase.CHASE && (!target.m_6144_() || distanceSqr <= PANIC_DISTANCE_SQR)) {
            this.chaseMemoryTicks = CHASE_TIMEOUT_TICKS;
            this.enterPhase(NoicePhase.CHASE);
        }
    }

    /**
     * Also rewrites focusPoint while the player is seen, so a later loss of sight keeps chasing
     * the last seen spot.
     */
    private Vec3 chooseChasePoint(ServerPlayer target) {
        if (this.canSensePlayerShape(target)) {
            this.focusPoint = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.45D, 0.0D);
            return this.focusPoint;
        }
        if (this.focusPoint != null) {
            return this.focusPoint;
        }
        return target.m_20182_();
    }

    /**
     * Sight reaches 18 blocks in CHASE and 9 otherwise, and only 4 blocks (16 squared) for a
     * player passing m_6144_. A ray from eye to eye against block colliders, with fluids ignored,
     * must hit nothing.
     */
    private boolean canSensePlayerShape(ServerPlayer player) {
        if (player == null || !player.m_6084_()) {
            return false;
        }

        double maxDistance = this.phase == NoicePhase.CHASE ? 18.0D : 9.0D;
        if (this.m_20280_(player) > maxDistance * maxDistance) {
            return false;
        }
        if (player.m_6144_() && this.m_20280_(player) > 16.0D) {
            return false;
        }

        Vec3 eye = this.m_146892_();
        Vec3 target = player.m_146892_();
        HitResult hit = this.m_9236_().m_45547_(new ClipContext(eye, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Plays every 180 updates once the cooldown runs out, at volume 1.65 in PRESENCE and 2.0
     * otherwise, and at a lower pitch in CHASE.
     */
    private void loopBreath(ServerLevel level) {
        if (this.breathCooldown > 0) {
            this.breathCooldown--;
            return;
        }

        float pitch = this.phase == NoicePhase.CHASE ? 0.92F : 1.00F;
        float volume = this.phase == NoicePhase.PRESENCE ? 1.65F : 2.0F;
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.NOICE_BREATH.get(), SoundSource.HOSTILE, volume, pitch);
        this.breathCooldown = BREATH_INTERVAL_TICKS;
    }

    /**
     * Picks the next of the four sounds by cursor, bumped by one if it would repeat the last pick.
     * After playing, it blocks further reaction sounds for 20 updates in CHASE or 40 otherwise.
     */
    private void playReactionSound(float volume) {
        if (this.soundCooldown > 0 || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        int roll = this.reactionSoundCursor++ % 4;
        if (roll == this.lastReactionSound) {
            roll = (roll + 1) % 4;
        }
        this.lastReactionSound = roll;

        SoundEvent sound = this.noiceSoundFor(roll);
        float pitch = switch (this.phase) {
            case PRESENCE -> 0.86F + this.m_217043_().m_188501_() * 0.14F;
            case SEARCH -> 0.92F + this.m_217043_().m_188501_() * 0.16F;
            case CHASE -> 1.00F + this.m_217043_().m_188501_() * 0.12F;
        };
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), sound, SoundSource.HOSTILE, volume, pitch);
        this.soundCooldown = this.phase == NoicePhase.CHASE ? 20 : 40;
    }

    /**
     * floorMod keeps negative indexes in range, so -1 maps to 3, the steps sound.
     */
    private SoundEvent noiceSoundFor(int index) {
        return switch (Math.floorMod(index, 4)) {
            case 0 -> ModSounds.NOICE_CRACKING_BONES.get();
            case 1 -> ModSounds.NOICE_XRUST.get();
            case 2 -> ModSounds.NOICE_KNOCK.get();
            default -> ModSounds.NOICE_STEPS.get();
        };
    }

    /**
     * The stored id wins only if that player is in this same level. Otherwise the nearest player
     * that passes m_6084_ and fails m_5833_ is adopted and stored, so the choice sticks from then
     * on.
     */
    private ServerPlayer resolveTarget(ServerLevel level) {
        if (this.targetPlayerId != null) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(this.targetPlayerId);
            if (player != null && player.m_9236_() == level) {
                return player;
            }
        }

        ServerPlayer nearest = null;
        double best = Double.MAX_VALUE;
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) {
                continue;
            }
            double dist = this.m_20280_(player);
            if (dist < best) {
                best = dist;
                nearest = player;
            }
        }

        if (nearest != null) {
            this.targetPlayerId = nearest.m_20148_();
        }
        return nearest;
    }

    /**
     * Snaps the head to the focus every 14 to 42 updates. Between snaps, other looks may turn the
     * head freely.
     */
    private void handleHeadSnap() {
        // Короткий снап виден как "рывок": угол меняется сразу, без плавной интерполяции.
        if (this.headSnapCooldown > 0) {
            this.headSnapCooldown--;
            return;
        }

        this.snapToFocus();
        this.headSnapCooldown = this.randomHeadSnapCooldown();
    }

    private void snapToFocus() {
        if (this.focusPoint != null) {
            this.faceExactlyAt(this.focusPoint);
        }
    }

    /**
     * turnScale is the interpolation factor between the current and target angles: 1.0 reaches the
     * target at once, and smaller values turn only part of the way. Pitch is bounded to -35..35 by
     * m_14036_. The same yaw goes to all three setters and to the three previous-rotation fields,
     * so no field keeps an older angle.
     */
    private void lookToward(Vec3 target, float turnScale) {
        double dx = target.f_82479_ - this.m_20185_();
        double dy = target.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = target.f_82481_ - this.m_20189_();
        double distXZ = Math.sqrt(dx * dx + dz * dz);

        float targetYaw = (float)(Mth.m_14136_(dz, dx) * 57.2957763671875D) - 90.0F;
        float targetPitch = Mth.m_14036_((float)(-(Mth.m_14136_(dy, distXZ) * 57.2957763671875D)), -35.0F, 35.0F);
        float yaw = Mth.m_14189_(turnScale, this.m_146908_(), targetYaw);
        float pitch = Mth.m_14179_(turnScale, this.m_146909_(), targetPitch);

        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.f_19859_ = yaw;
        this.f_20886_ = yaw;
        this.f_20884_ = yaw;
        this.m_146926_(pitch);
        this.f_19860_ = pitch;
    }

    /**
     * Keeps the current yaw and only tips the head to -82 pitch. Pitch is written directly,
     * without the -35..35 bound that lookToward applies.
     */
    private void lookAtSky() {
        float yaw = this.m_146908_();
        float pitch = -82.0F;
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.f_19859_ = yaw;
        this.f_20886_ = yaw;
        this.f_20884_ = yaw;
        this.m_146926_(pitch);
        this.f_19860_ = pitch;
    }

    /**
     * The same angle math as lookToward without interpolation, so the turn is complete in one
     * call.
     */
    public void faceExactlyAt(Vec3 target) {
        double dx = target.f_82479_ - this.m_20185_();
        double dy = target.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = target.f_82481_ - this.m_20189_();
        double distXZ = Math.sqrt(dx * dx + dz * dz);

        float yaw = (float)(Mth.m_14136_(dz, dx) * 57.2957763671875D) - 90.0F;
        float pitch = Mth.m_14036_((float)(-(Mth.m_14136_(dy, distXZ) * 57.2957763671875D)), -35.0F, 35.0F);

        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.f_19859_ = yaw;
        this.f_20886_ = yaw;
        this.f_20884_ = yaw;
        this.m_146926_(pitch);
        this.f_19860_ = pitch;
    }

    /**
     * True in CHASE, or when horizontal motion by m_165925_ is above 0.0064, so a fast search walk
     * also counts.
     */
    public boolean isNoiceRunning() {
        return this.phase == NoicePhase.CHASE || this.m_20184_().m_165925_() > 0.0064D;
    }

    /**
     * Only the sound and attack cooldowns count down here. The breath, false-sound, head-snap and
     * ritual cooldowns count down inside their own methods.
     */
    private void decayCooldowns() {
        if (this.soundCooldown > 0) {
            this.soundCooldown--;
        }
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
    }

    /**
     * Re-entering the current phase is ignored and keeps its counters running. Entering PRESENCE
     * resets the ritual, so its voice, block breaking and final turn play again, for example after
     * a search gives up.
     */
    private void enterPhase(NoicePhase nextPhase) {
        if (this.phase == nextPhase) {
            return;
        }

        this.phase = nextPhase;
        this.phaseTicks = 0;
        this.investigateHoldTicks = 0;
        if (nextPhase == NoicePhase.PRESENCE) {
            this.presenceDurationTicks = RITUAL_DURATION_TICKS;
            this.ritualActionCooldown = 0;
            this.skyLookTicks = 0;
            this.ritualVoicePlayed = false;
            this.ritualTurnedToPlayer = false;
        }
    }

    private int randomPresenceDuration() {
        return Mth.m_216271_(this.m_217043_(), PRESENCE_MIN_TICKS, PRESENCE_MAX_TICKS);
    }

    private int randomHeadSnapCooldown() {
        return Mth.m_216271_(this.m_217043_(), HEAD_SNAP_INTERVAL_MIN, HEAD_SNAP_INTERVAL_MAX);
    }

    private int randomFalseSoundCooldown() {
        return Mth.m_216271_(this.m_217043_(), FALSE_SOUND_INTERVAL_MIN, FALSE_SOUND_INTERVAL_MAX);
    }

    /**
     * Stops the breath sound for players before the inherited removal runs, whatever the removal
     * reason.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        this.stopBreathSound();
        super.m_142687_(reason);
    }

    /**
     * Sends a stop packet for the breath sound id in the hostile category to every player in this
     * level, not only the target.
     */
    private void stopBreathSound() {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        for (ServerPlayer player : level.m_6907_()) {
            player.f_8906_.m_9829_(new ClientboundStopSoundPacket(BREATH_SOUND_ID, SoundSource.HOSTILE));
        }
    }

    /**
     * Memories are written front to back with indexed keys. Their age is stored rather than
     * heardAt, because heardAt is measured against f_19797_, which may differ after loading.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.targetPlayerId != null) {
            tag.m_128362_("TargetPlayer", this.targetPlayerId);
        }
        if (this.lastNoisePos != null) {
            tag.m_128405_("NoiseX", this.lastNoisePos.m_123341_());
            tag.m_128405_("NoiseY", this.lastNoisePos.m_123342_());
            tag.m_128405_("NoiseZ", this.lastNoisePos.m_123343_());
        }
        tag.m_128405_("NoiseMemoryCount", this.noiseMemory.size());
        int index = 0;
        for (NoiseMemory memory : this.noiseMemory) {
            tag.m_128405_("MemoryX" + index, memory.pos.m_123341_());
            tag.m_128405_("MemoryY" + index, memory.pos.m_123342_());
            tag.m_128405_("MemoryZ" + index, memory.pos.m_123343_());
            tag.m_128405_("MemoryLoudness" + index, memory.loudness);
            tag.m_128405_("MemoryAge" + index, Math.max(0, this.f_19797_ - memory.heardAt));
            index++;
        }
        if (this.focusPoint != null) {
            tag.m_128347_("FocusX", this.focusPoint.f_82479_);
            tag.m_128347_("FocusY", this.focusPoint.f_82480_);
            tag.m_128347_("FocusZ", this.focusPoint.f_82481_);
        }
        tag.m_128405_("QuietTicks", this.quietTicks);
        tag.m_128405_("PhaseTicks", this.phaseTicks);
        tag.m_128405_("InvestigateHold", this.investigateHoldTicks);
        tag.m_128405_("HeardLoudness", this.lastHeardLoudness);
        tag.m_128405_("ChaseMemory", this.chaseMemoryTicks);
        tag.m_128405_("PresenceDuration", this.presenceDurationTicks);
        tag.m_128405_("FalseSoundCooldown", this.falseSoundCooldown);
        tag.m_128359_("NoicePhase", this.phase.name());
    }

    /**
     * Reads at most 5 memories and appends them in saved order, so the newest stays in front.
     * heardAt is rebuilt as the current f_19797_ minus the saved age. A missing focus falls back
     * to the centre of lastNoisePos, and an unknown phase name falls back to PRESENCE. The
     * head-snap cooldown is not saved and is drawn fresh.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("TargetPlayer")) {
            this.targetPlayerId = tag.m_128342_("TargetPlayer");
        }
        if (tag.m_128441_("NoiseX")) {
            this.lastNoisePos = new BlockPos(tag.m_128451_("NoiseX"), tag.m_128451_("NoiseY"), tag.m_128451_("NoiseZ"));
        }
        this.noiseMemory.clear();
        int count = Math.min(NOISE_MEMORY_SIZE, tag.m_128451_("NoiseMemoryCount"));
        for (int i = 0; i < count; i++) {
            BlockPos pos = new BlockPos(tag.m_128451_("MemoryX" + i), tag.m_128451_("MemoryY" + i), tag.m_128451_("MemoryZ" + i));
            int loudness = Math.max(1, tag.m_128451_("MemoryLoudness" + i));
            int age = Math.max(0, tag.m_128451_("MemoryAge" + i));
            this.noiseMemory.addLast(new NoiseMemory(pos, loudness, this.f_19797_ - age));
        }
        if (tag.m_128441_("FocusX")) {
            this.focusPoint = new Vec3(tag.m_128459_("FocusX"), tag.m_128459_("FocusY"), tag.m_128459_("FocusZ"));
        } else if (this.lastNoisePos != null) {
            this.focusPoint = Vec3.m_82512_(this.lastNoisePos);
        }
        this.quietTicks = tag.m_128451_("QuietTicks");
        this.phaseTicks = tag.m_128451_("PhaseTicks");
        this.investigateHoldTicks = tag.m_128451_("InvestigateHold");
        this.lastHeardLoudness = tag.m_128451_("HeardLoudness");
        this.chaseMemoryTicks = tag.m_128451_("ChaseMemory");
        this.presenceDurationTicks = tag.m_128441_("PresenceDuration") ? tag.m_128451_("PresenceDuration") : this.randomPresenceDuration();
        this.falseSoundCooldown = tag.m_128441_("FalseSoundCooldown") ? tag.m_128451_("FalseSoundCooldown") : this.randomFalseSoundCooldown();
        if (tag.m_128441_("NoicePhase")) {
            try {
                this.phase = NoicePhase.valueOf(tag.m_128461_("NoicePhase"));
            } catch (IllegalArgumentException ignored) {
                this.phase = NoicePhase.PRESENCE;
            }
        }
        this.headSnapCooldown = this.randomHeadSnapCooldown();
    }

    /**
     * PRESENCE is the scripted ritual, SEARCH walks to noises, and CHASE follows the player. All
     * transitions go through enterPhase, except the direct assignment when loading.
     */
    private enum NoicePhase {
        PRESENCE,
        SEARCH,
        CHASE
    }

    /**
     * heardAt is an f_19797_ value, and moveToNextRememberedNoise uses it to fade loudness by 1
     * for every 80 updates.
     */
    private record NoiseMemory(BlockPos pos, int loudness, int heardAt) {
    }
}
