// Stand-in for Minecraft's Entity: position, rotation, movement (gravity, block collision), riding, data, removal.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final double EPSILON = 1.0E-7;

    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = new Vec3(0.0D, 0.0D, 0.0D);
    private boolean onGround;
    private boolean noGravity;
    private boolean silent;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean customNameVisible;
    /**
     * Every entity here starts with a 0.6 block step; in Minecraft a plain Entity starts at 0 and
     * LivingEntity raises it to 0.6.
     */
    private float maxUpStep = 0.6F;
    private Component customName;
    private CompoundTag persistentData;
    private Entity.RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public float f_19789_;
    public RandomSource f_19796_ = RandomSource.m_216343_();
    public int f_19797_;
    public SynchedEntityData f_19804_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19862_;
    public boolean f_19864_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    /** getType: its id is ForgeRegistries.ENTITY_TYPES.getKey(type). */
    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    // Ticking

    public void m_8119_() {
        baseTick();
    }

    protected void baseTick() {
        // Minecraft's level counts the tick and saves the old rotation before calling tick, and
        // its baseTick handles fire, fluids and portals instead; none of that happens here.
        f_19797_++;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** One step of plain physics: move by the delta movement, then gravity and drag. */
    protected void applyMovement(double gravity, double drag, double groundFriction) {
        move(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_);
        double friction = onGround ? groundFriction : drag;
        double dy = deltaMovement.f_82480_;
        if (!noGravity) {
            dy -= gravity;
        }
        m_20334_(deltaMovement.f_82479_ * friction, dy * 0.98D, deltaMovement.f_82481_ * friction);
    }

    /** Moves the entity, stopping at solid blocks and stepping up to its max up step. */
    protected void move(double dx, double dy, double dz) {
        double[] box = box(x, y, z);
        // Only blocks stop the move here; Minecraft also collides with the world border and with
        // hard-collision entities such as boats, and applies block effects like speed factors and
        // cobwebs.
        double[] moved = collide(box, dx, dy, dz);
        boolean blockedX = Math.abs(moved[0] - dx) > EPSILON;
        boolean blockedZ = Math.abs(moved[2] - dz) > EPSILON;
        boolean blockedDown = dy < 0.0D && Math.abs(moved[1] - dy) > EPSILON;
        if ((blockedX || blockedZ) && maxUpStep > 0.0F && (onGround || blockedDown)) {
            double[] stepBox = box(x, y, z);
            double up = collideAxis(stepBox, 1, maxUpStep);
            offset(stepBox, 1, up);
            double[] stepped = collide(stepBox, dx, 0.0D, dz);
            double down = collideAxis(stepBox, 1, -up);
            offset(stepBox, 1, down);
            if (stepped[0] * stepped[0] + stepped[2] * stepped[2] > moved[0] * moved[0] + moved[2] * moved[2] + EPSILON) {
                moved = new double[] {stepped[0], up + down, stepped[2]};
            }
        }
        x += moved[0];
        y += moved[1];
        z += moved[2];
        f_19862_ = Math.abs(moved[0] - dx) > EPSILON || Math.abs(moved[2] - dz) > EPSILON;
        boolean verticalCollision = Math.abs(moved[1] - dy) > EPSILON;
        onGround = verticalCollision && dy < 0.0D;
        if (onGround) {
            // Landing only clears the fall distance here; Minecraft first lets the block under the
            // entity deal fall damage from it.
            f_19789_ = 0.0F;
        } else if (moved[1] < 0.0D) {
            f_19789_ -= (float) moved[1];
        }
        m_20334_(Math.abs(moved[0] - dx) > EPSILON ? 0.0D : deltaMovement.f_82479_,
                verticalCollision ? 0.0D : deltaMovement.f_82480_,
                Math.abs(moved[2] - dz) > EPSILON ? 0.0D : deltaMovement.f_82481_);
    }

    private double[] collide(double[] box, double dx, double dy, double dz) {
        double my = collideAxis(box, 1, dy);
        offset(box, 1, my);
        boolean zFirst = Math.abs(dx) < Math.abs(dz);
        double first = collideAxis(box, zFirst ? 2 : 0, zFirst ? dz : dx);
        offset(box, zFirst ? 2 : 0, first);
        double second = collideAxis(box, zFirst ? 0 : 2, zFirst ? dx : dz);
        offset(box, zFirst ? 0 : 2, second);
        return zFirst ? new double[] {second, my, first} : new double[] {first, my, second};
    }

    /** How far the box may move along one axis (0 x, 1 y, 2 z) before it meets a solid block. */
    private double collideAxis(double[] box, int axis, double move) {
        if (move == 0.0D || level == null) {
            return move;
        }
        int b = (axis + 1) % 3;
        int c = (axis + 2) % 3;
        int b0 = Mth.m_14107_(box[b] + EPSILON);
        int b1 = Mth.m_14107_(box[b + 3] - EPSILON);
        int c0 = Mth.m_14107_(box[c] + EPSILON);
        int c1 = Mth.m_14107_(box[c + 3] - EPSILON);
        int[] cell = new int[3];
        if (move > 0.0D) {
            int end = Mth.m_14107_(box[axis + 3] + move);
            for (int i = Mth.m_14107_(box[axis + 3] - EPSILON) + 1; i <= end; i++) {
                if (layerSolid(cell, axis, i, b, b0, b1, c, c0, c1)) {
                    return Math.min(move, i - box[axis + 3]);
                }
            }
        } else {
            int end = Mth.m_14107_(box[axis] + move);
            for (int i = Mth.m_14107_(box[axis] + EPSILON) - 1; i >= end; i--) {
                if (layerSolid(cell, axis, i, b, b0, b1, c, c0, c1)) {
                    return Math.max(move, i + 1 - box[axis]);
                }
            }
        }
        return move;
    }

    private boolean layerSolid(int[] cell, int axis, int i, int b, int b0, int b1, int c, int c0, int c1) {
        cell[axis] = i;
        for (int j = b0; j <= b1; j++) {
            cell[b] = j;
            for (int k = c0; k <= c1; k++) {
                cell[c] = k;
                BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
                // Any non-empty collision shape blocks the whole cell, unlike Minecraft, which
                // collides with the shape's own boxes, so slabs and carpets act as full blocks
                // here.
                if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void offset(double[] box, int axis, double amount) {
        box[axis] += amount;
        box[axis + 3] += amount;
    }

    /** The bounding box at a position as {minX, minY, minZ, maxX, maxY, maxZ}. */
    double[] box(double px, double py, double pz) {
        double half = type.width / 2.0D;
        return new double[] {px - half, py, pz - half, px + half, py + type.height, pz + half};
    }

    /** Whether this entity's box, grown by the margins, overlaps the other's box. */
    public boolean touches(Entity other, double growXZ, double growY) {
        double[] a = box(x, y, z);
        double[] o = other.box(other.x, other.y, other.z);
        return a[0] - growXZ < o[3] && a[3] + growXZ > o[0]
                && a[1] - growY < o[4] && a[4] + growY > o[1]
                && a[2] - growXZ < o[5] && a[5] + growXZ > o[2];
    }

    // Position and rotation

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return new BlockPos(m_146903_(), m_146904_(), m_146907_());
    }

    public int m_146903_() {
        return Mth.m_14107_(x);
    }

    public int m_146904_() {
        return Mth.m_14107_(y);
    }

    public int m_146907_() {
        return Mth.m_14107_(z);
    }

    protected void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6027_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        m_146922_(yRot % 360.0F);
        m_146926_(Math.max(-90.0F, Math.min(90.0F, xRot)) % 360.0F);
        f_19859_ = this.yRot;
        f_19860_ = this.xRot;
    }

    public void m_6021_(double x, double y, double z) {
        // This moves on any level and leaves passengers to follow at their next ride tick;
        // Minecraft's teleport does nothing off a server level and moves passengers at once.
        m_6027_(x, y, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) {
            this.xRot = xRot;
        }
    }

    public float m_6080_() {
        return 0.0F;
    }

    public void m_5616_(float yHeadRot) {
    }

    public void m_5618_(float yBodyRot) {
    }

    public Direction m_6350_() {
        return Direction.m_122364_(yRot);
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    public Vec3 m_20252_(float partialTick) {
        float pitch = (f_19860_ + (xRot - f_19860_) * partialTick) * ((float) Math.PI / 180.0F);
        float yaw = -(f_19859_ + (yRot - f_19859_) * partialTick) * ((float) Math.PI / 180.0F);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public float m_20192_() {
        return type.height * 0.85F;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + m_20192_(), z);
    }

    public float m_20206_() {
        return type.height;
    }

    public AABB m_20191_() {
        double[] b = box(x, y, z);
        return new AABB(b[0], b[1], b[2], b[3], b[4], b[5]);
    }

    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor.apply(this);
        double dx = target.f_82479_ - from.f_82479_;
        double dy = target.f_82480_ - from.f_82480_;
        double dz = target.f_82481_ - from.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        m_146926_(Mth.m_14177_((float) (-(Math.atan2(dy, horizontal) * 180.0D / Math.PI))));
        m_146922_(Mth.m_14177_((float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F));
        m_5616_(yRot);
        f_19860_ = xRot;
        f_19859_ = yRot;
    }

    // Distances

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    // Movement state

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 delta) {
        deltaMovement = delta;
    }

    public void m_20334_(double dx, double dy, double dz) {
        deltaMovement = new Vec3(dx, dy, dz);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void m_274367_(float maxUpStep) {
        this.maxUpStep = maxUpStep;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6072_() {
        return true;
    }

    /** Entities here never burn, so there is no fire to put out. */
    public void m_20095_() {
    }

    // Riding

    /** startRiding: gets on the vehicle, unless a listener cancels the EntityMountEvent fired first. */
    public boolean startRiding(Entity vehicle) {
        // This refuses while already riding and checks no riding loops or vehicle room; Minecraft
        // would take the rider off its old vehicle, and a plain Entity there takes one passenger.
        if (this.vehicle != null || vehicle == this
                || MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, true))) {
            return false;
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        // This gives the live list, which callers can change; Minecraft gives an immutable list.
        return passengers;
    }

    /** Host hook: a passenger's tick, after its vehicle's: it ticks without moving off, then sits on the vehicle. */
    public void rideTick() {
        m_20334_(0.0D, 0.0D, 0.0D);
        m_8119_();
        if (vehicle != null) {
            // The passenger is put exactly at the vehicle's position; Minecraft raises it by the
            // vehicle's passenger riding offset and the rider's own riding offset.
            setPos(vehicle.x, vehicle.y, vehicle.z);
        }
    }

    // Flags, names, data

    public boolean m_20067_() {
        return silent;
    }

    public void m_20225_(boolean silent) {
        this.silent = silent;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void m_6593_(Component name) {
        customName = name;
    }

    public void m_20340_(boolean visible) {
        customNameVisible = visible;
    }

    public Component m_7755_() {
        // Without a custom name this gives the type's id as literal text, e.g. minecraft:pig,
        // where Minecraft gives the type's translated name.
        return customName != null ? customName : Component.m_237113_(typeName());
    }

    /** The type's id, e.g. abyssofterror:noice. */
    private String typeName() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return key != null ? key.toString() : type.toString();
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    protected void m_8097_() {
    }

    public void m_7380_(CompoundTag tag) {
    }

    public void m_7378_(CompoundTag tag) {
    }

    public boolean m_5833_() {
        return false;
    }

    public void m_213846_(Component message) {
    }

    // Damage and removal

    public boolean m_6673_(DamageSource source) {
        // The source is ignored; Minecraft lets damage that bypasses invulnerability, and a
        // creative player's attack, through to an invulnerable entity.
        return m_213877_() || invulnerable;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6673_(source)) {
            f_19864_ = true;
        }
        return false;
    }

    public void m_6074_() {
        m_142687_(Entity.RemovalReason.KILLED);
    }

    public void m_142687_(Entity.RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            if (vehicle != null) {
                vehicle.passengers.remove(this);
                vehicle = null;
            }
            passengers.forEach(passenger -> passenger.vehicle = null);
            passengers.clear();
        }
    }

    public void m_146870_() {
        m_142687_(Entity.RemovalReason.DISCARDED);
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    /** A number as the output lines print it: one decimal. */
    protected static String num(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
