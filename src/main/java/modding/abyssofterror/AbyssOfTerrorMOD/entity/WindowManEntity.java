/*
 * A mob that stares at one target player and calls m_146870_ on itself once any exit condition
 * holds; configure gives it the target, a baseline distance and an optional watched window block.
 * Each tick, m_8119_ turns it toward the nearest player. On the server it then resolves the target
 * through getTargetPlayer, opens nearby doors and tests visibility with isVisibleToPlayer and
 * hasSightIgnoringGlass, which treat window blocks as see-through. Glass mode ends as soon as the
 * watched block stops being a window or the entity goes unseen. The other mode ends when the
 * player approaches or has not seen it for more than 20 ticks, and every run ends after 900 ticks.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.TintedGlassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

public class WindowManEntity extends PathfinderMob {
    /**
     * Synced int registered with default 0 in m_8097_; setTextureVariant clamps it so it never
     * holds a negative value.
     */
    private static final EntityDataAccessor<Integer> TEXTURE_VARIANT =
            SynchedEntityData.m_135353_(WindowManEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Null until configure is given a player or getTargetPlayer adopts the nearest one.
     */
    private UUID targetPlayerId;
    /**
     * Baseline distance to the target; m_8119_ ends the entity once a visible player is more than
     * 0.65 closer than this.
     */
    private double initialDistance;
    private boolean protectedByGlass;
    private BlockPos watchedGlass;
    /**
     * Consecutive ticks without visibility, reset to 0 by any visible tick; it is only consulted
     * outside glass mode.
     */
    private int unseenTicks;
    /**
     * Once true, faceExactlyAtEyes changes only pitch, so yaw keeps the first value either facing
     * method set.
     */
    private boolean fixedYawSet;

    public WindowManEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_20331_(true);
        this.m_21557_(true);
        this.m_20242_(true);
        this.m_21530_();
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(TEXTURE_VARIANT, 0);
    }

    public int getTextureVariant() {
        return this.f_19804_.m_135370_(TEXTURE_VARIANT);
    }

    public void setTextureVariant(int textureVariant) {
        // Negative input clamps to 0, e.g. -3 stores 0; larger values are stored unchanged.
        this.f_19804_.m_135381_(TEXTURE_VARIANT, Math.max(0, textureVariant));
    }

    /**
     * A null player leaves the target unset and the baseline at 0, so getTargetPlayer later adopts
     * the nearest player and recomputes the baseline from that player's distance.
     */
    public void configure(ServerPlayer player, boolean protectedByGlass, BlockPos watchedGlass) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;
        this.initialDistance = player != null
                ? player.m_20182_().m_82554_(this.m_20182_())
                : 0.0D;
        this.protectedByGlass = protectedByGlass;
        this.watchedGlass = watchedGlass != null ? watchedGlass.m_7949_() : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        // This runs before the client-side return, so both sides turn toward the nearest player;
        // the server then faces its own target below, and that call sets the final pitch.
        this.faceNearestPlayer();

        if (this.m_9236_().f_46443_) {
            return;
        }

        // Hard lifetime: past 900 ticks the entity ends regardless of mode or visibility.
        if (this.f_19797_ > 900) {
            this.m_146870_();
            return;
        }

        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        ServerPlayer player = this.getTargetPlayer(level);
        if (player == null || !player.m_6084_() || player.m_5833_()) {
            this.m_146870_();
            return;
        }

        this.openNearbyDoors(level);
        this.faceExactlyAtEyes(player.m_146892_());
        boolean visible = this.isVisibleToPlayer(player);

        // In glass mode the watched block must still be loaded and still pass isWindowBlock, and
        // the first unseen tick ends the entity; the approach and unseen-count checks below never
        // run.
        if (this.protectedByGlass) {
            if (this.watchedGlass == null || !level.m_46749_(this.watchedGlass) || !isWindowBlock(level.m_8055_(this.watchedGlass))) {
                this.m_146870_();
                return;
            }
            if (!visible) {
                this.m_146870_();
            }
            return;
        }

        double currentDistance = player.m_20182_().m_82554_(this.m_20182_());
        // The first 10 ticks are exempt. Example: with a baseline of 12.0, a current distance of
        // 11.3 is below 11.35 and ends the entity, but 11.4 does not.
        if (this.f_19797_ > 10 && visible && currentDistance < this.initialDistance - 0.65D) {
            this.m_146870_();
            return;
        }
        // It needs more than 20 consecutive unseen ticks, so the 21st in a row ends it.
        this.unseenTicks = visible ? 0 : this.unseenTicks + 1;
        if (this.unseenTicks > 20) {
            this.m_146870_();
        }
    }

    /**
     * A stored id whose lookup gives no ServerPlayer falls back to the nearest player within 64;
     * adopting that player overwrites both the id and the baseline distance.
     */
    private ServerPlayer getTargetPlayer(ServerLevel level) {
        if (this.targetPlayerId != null) {
            Player player = level.m_46003_(this.targetPlayerId);
            if (player instanceof ServerPlayer serverPlayer) {
                return serverPlayer;
            }
        }
        Player nearest = level.m_45930_(this, 64.0D);
        if (nearest instanceof ServerPlayer serverPlayer) {
            this.targetPlayerId = serverPlayer.m_20148_();
            this.initialDistance = serverPlayer.m_20182_().m_82554_(this.m_20182_());
            return serverPlayer;
        }
        return null;
    }

    private void faceNearestPlayer() {
        Player best = null;
        double bestDist = Double.MAX_VALUE;
        for (Player player : this.m_9236_().m_6907_()) {
            if (player.m_5833_()) continue;
            double dist = player.m_20280_(this);
            // 4096 is 64 squared, the radius used in getTargetPlayer and createAttributes; players
            // past it are ignored, and if none qualify the facing is left unchanged.
            if (dist < bestDist && dist <= 4096.0D) {
                bestDist = dist;
                best = player;
            }
        }
        if (best != null) {
            this.faceExactlyAtEyes(best.m_146892_());
        }
    }

    private boolean isVisibleToPlayer(ServerPlayer player) {
        // The aim point sits at 55% of m_20206_ above m_20182_, and the sight line runs from the
        // player's eye to it.
        Vec3 target = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.55D, 0.0D);
        Vec3 toEntity = target.m_82546_(player.m_146892_());
        // A near-zero offset counts as visible at once, before any direction test.
        if (toEntity.m_82556_() < 0.01D) return true;
        // A result below 0.35 rejects the entity as outside the player's view; as a cosine, 0.35
        // is an angle of about 69.5 degrees between the look direction and the line to the entity.
        if (toEntity.m_82541_().m_82526_(player.m_20252_(1.0F).m_82541_()) < 0.35D) return false;
        return hasSightIgnoringGlass(player.m_9236_(), player.m_146892_(), target);
    }

    private boolean hasSightIgnoringGlass(Level level, Vec3 from, Vec3 to) {
        // It samples about four points per block of distance. Example: a distance of 3.0 gives 12
        // steps and checks fractions 1/12 to 11/12; both endpoints are skipped, and a single step
        // checks nothing and returns true.
        int steps = Math.max(1, Mth.m_14165_(from.m_82554_(to) * 4.0D));
        for (int i = 1; i < steps; i++) {
            Vec3 point = from.m_165921_(to, (double) i / (double) steps);
            BlockPos pos = BlockPos.m_274446_(point);
            BlockState state = level.m_8055_(pos);
            // Air, blocks with an empty collision shape and window blocks let the line pass; any
            // other block blocks sight.
            if (state.m_60795_() || state.m_60812_(level, pos).m_83281_() || isWindowBlock(state)) {
                continue;
            }
            return false;
        }
        return true;
    }

    private void openNearbyDoors(ServerLevel level) {
        BlockPos center = this.m_20183_();
        // Scans 5 x 4 x 5 = 100 positions around m_20183_, from one block below to two above.
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-2, -1, -2), center.m_7918_(2, 2, 2))) {
            BlockState state = level.m_8055_(pos);
            if (!(state.m_60734_() instanceof DoorBlock) || state.m_61143_(DoorBlock.f_52727_)) continue;
            // An UPPER half is redirected to the block below. Both halves of one door lie in the
            // box, so re-reading doorPos lets the second visit see any change made by the first.
            BlockPos doorPos = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos.m_7949_();
            BlockState doorState = level.m_8055_(doorPos);
            if (!(doorState.m_60734_() instanceof DoorBlock doorBlock)) continue;
            if (!doorState.m_61143_(DoorBlock.f_52727_)) {
                doorBlock.m_153165_(null, level, doorState, doorPos, true);
            }
        }
    }

    /**
     * Used both by the watched-glass check in m_8119_ and by the sight walk; the four instanceof
     * tests also match subclasses, while the last test matches one Blocks constant by identity.
     */
    private static boolean isWindowBlock(BlockState state) {
        Block block = state.m_60734_();
        return block instanceof GlassBlock
                || block instanceof StainedGlassBlock
                || block instanceof StainedGlassPaneBlock
                || block instanceof TintedGlassBlock
                || block == Blocks.f_50185_;
    }

    /**
     * Sets yaw, head and body yaw and pitch toward the eye point, then locks yaw for
     * faceExactlyAtEyes. 57.2957763671875 converts radians to degrees; a target due +x (dz 0, dx
     * positive) gives yaw 0 - 90 = -90.
     */
    public void faceInitialYawAtEyes(Vec3 targetEye) {
        double dx = targetEye.f_82479_ - this.m_20185_();
        double dy = targetEye.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = targetEye.f_82481_ - this.m_20189_();
        double distXZ = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float)(Mth.m_14136_(dz, dx) * 57.2957763671875D) - 90.0F;
        float pitch = (float)(-(Mth.m_14136_(dy, distXZ) * 57.2957763671875D));
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.m_146926_(pitch);
        this.fixedYawSet = true;
    }

    /**
     * Pitch is recomputed on every call, but yaw only on the first facing call. Example: a target
     * 3 up and 4 across gives a pitch of about -36.9 degrees.
     */
    public void faceExactlyAtEyes(Vec3 targetEye) {
        double dx = targetEye.f_82479_ - this.m_20185_();
        double dy = targetEye.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = targetEye.f_82481_ - this.m_20189_();
        double distXZ = Math.sqrt(dx * dx + dz * dz);
        float pitch = (float)(-(Mth.m_14136_(dy, distXZ) * 57.2957763671875D));
        this.m_146926_(pitch);
        if (!this.fixedYawSet) {
            float yaw = (float)(Mth.m_14136_(dz, dx) * 57.2957763671875D) - 90.0F;
            this.m_146922_(yaw);
            this.m_5616_(yaw);
            this.m_5618_(yaw);
            this.fixedYawSet = true;
        }
    }

    /**
     * These overrides return fixed answers whatever their arguments, and m_6043_ is left empty.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void m_6043_() {
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }
}
