package modding.abyssofterror.AbyssOfTerrorMOD.events;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FakeRunnerCloneEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HoleJarEntity;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
    private static final RandomSource RNG = RandomSource.m_216343_();

    private static final Map<UUID, HoleJarTrapData> ACTIVE_HOLEJAR_TRAPS = new HashMap<>();
    private static final Map<UUID, HoleJarEscapeData> ACTIVE_HOLEJAR_ESCAPES = new HashMap<>();
    private static final ResourceKey<DamageType> JAR_DAMAGE_TYPE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("abyssofterror", "jar"));

    private static final Map<UUID, Integer> FAKE_RUNNER_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Deque<PlayerTrailPoint>> FAKE_RUNNER_TRAILS = new HashMap<>();
    private static final Map<UUID, Integer> FAKE_RUNNER_TRAIL_SAMPLE_TICKS = new HashMap<>();
    private static final Map<UUID, FakeFriendTrapData> ACTIVE_FAKE_FRIEND_TRAPS = new HashMap<>();

    private static final class HoleJarTrapData {
        private final BlockPos center;
        private final BlockPos returnPos;
        private final ResourceKey<Level> returnDim;
        private final BlockPos correctButton;
        private int ticksLeft;

        private HoleJarTrapData(BlockPos center, BlockPos returnPos, ResourceKey<Level> returnDim, BlockPos correctButton, int ticksLeft) {
            this.center = center;
            this.returnPos = returnPos;
            this.returnDim = returnDim;
            this.correctButton = correctButton;
            this.ticksLeft = ticksLeft;
        }
    }

    private static final class HoleJarEscapeData {
        private final BlockPos center;
        private final BlockPos returnPos;
        private final ResourceKey<Level> returnDim;
        private int ticksLeft;

        private HoleJarEscapeData(BlockPos center, BlockPos returnPos, ResourceKey<Level> returnDim, int ticksLeft) {
            this.center = center;
            this.returnPos = returnPos;
            this.returnDim = returnDim;
            this.ticksLeft = ticksLeft;
        }
    }

    private static final class PlayerTrailPoint {
        private final ResourceKey<Level> dimension;
        private final Vec3 position;
        private final float yaw;
        private final float pitch;
        private final long gameTime;

        private PlayerTrailPoint(ResourceKey<Level> dimension, Vec3 position, float yaw, float pitch, long gameTime) {
            this.dimension = dimension;
            this.position = position;
            this.yaw = yaw;
            this.pitch = pitch;
            this.gameTime = gameTime;
        }
    }

    private static final class FakeFriendTrapData {
        private final BlockPos center;
        private final List<BlockPos> barriers;
        private final int cloneEntityId;
        private int ticksLeft;

        private FakeFriendTrapData(BlockPos center, List<BlockPos> barriers, int cloneEntityId, int ticksLeft) {
            this.center = center;
            this.barriers = barriers;
            this.cloneEntityId = cloneEntityId;
            this.ticksLeft = ticksLeft;
        }
    }

    private static BlockPos pickTrapButtonPos(BlockPos center, int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
        int y = Mth.m_216271_(RNG, minY + 2, maxY - 2);
        int side = RNG.m_188503_(4);
        return switch (side) {
            case 0 -> new BlockPos(minX + 1, y, Mth.m_216271_(RNG, minZ + 1, maxZ - 1));
            case 1 -> new BlockPos(maxX - 1, y, Mth.m_216271_(RNG, minZ + 1, maxZ - 1));
            case 2 -> new BlockPos(Mth.m_216271_(RNG, minX + 1, maxX - 1), y, minZ + 1);
            default -> new BlockPos(Mth.m_216271_(RNG, minX + 1, maxX - 1), y, maxZ - 1);
        };
    }

    private static Direction trapButtonFacing(BlockPos pos, int minX, int maxX, int minZ, int maxZ) {
        if (pos.m_123341_() == minX + 1) {
            return Direction.EAST;
        }
        if (pos.m_123341_() == maxX - 1) {
            return Direction.WEST;
        }
        if (pos.m_123343_() == minZ + 1) {
            return Direction.SOUTH;
        }
        if (pos.m_123343_() == maxZ - 1) {
            return Direction.NORTH;
        }
        return null;
    }

    private static void handleHoleJarTrap(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        HoleJarTrapData trap = ACTIVE_HOLEJAR_TRAPS.get(uuid);
        if (trap == null) {
            return;
        }
        if (!player.m_284548_().m_46472_().equals(trap.returnDim)) {
            return;
        }
        trap.ticksLeft--;
        if (trap.ticksLeft <= 0) {
            ACTIVE_HOLEJAR_TRAPS.remove(uuid);
            failHoleJarTrap(player, trap);
        }
    }

    private static void completeHoleJarTrap(ServerPlayer player, HoleJarTrapData trap) {
        ServerLevel level = player.m_284548_();
        clearHoleJarTrap(level, trap.center);

        ServerLevel escapeLevel = player.f_8924_.m_129880_(abyssofterror.JAR_ESCAPE_DIMENSION);
        if (escapeLevel == null) {
            player.m_8999_(level, trap.returnPos.m_123341_() + 0.5, trap.returnPos.m_123342_() + 0.1, trap.returnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            return;
        }

        BlockPos escapeCenter = new BlockPos(
                trap.returnPos.m_123341_() + Mth.m_216271_(RNG, -256, 256),
                96,
                trap.returnPos.m_123343_() + Mth.m_216271_(RNG, -256, 256)
        );
        buildHoleJarEscape(escapeLevel, escapeCenter);
        ACTIVE_HOLEJAR_ESCAPES.put(player.m_20148_(), new HoleJarEscapeData(escapeCenter.m_7949_(), trap.returnPos.m_7949_(), trap.returnDim, 6000));
        player.m_20095_();
        player.m_8999_(escapeLevel, escapeCenter.m_123341_() + 0.5, escapeCenter.m_123342_() + 1.0, escapeCenter.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());

        teleportAllCompanionsToJarEscape(player, escapeLevel, escapeCenter);
    }

    private static void teleportAllCompanionsToJarEscape(ServerPlayer source, ServerLevel escapeLevel, BlockPos escapeCenter) {
        for (ServerPlayer companion : source.f_8924_.m_6846_().m_11314_()) {
            if (companion == source || companion.m_5833_()) {
                continue;
            }
            if (companion.m_284548_().m_46472_().equals(abyssofterror.JAR_ESCAPE_DIMENSION)) {
                continue;
            }
            teleportCompanionToJarEscape(companion, escapeLevel, escapeCenter);
        }
    }

    private static void teleportCompanionToJarEscape(ServerPlayer companion, ServerLevel escapeLevel, BlockPos escapeCenter) {
        if (ACTIVE_HOLEJAR_ESCAPES.containsKey(companion.m_20148_())) {
            return;
        }
        ACTIVE_HOLEJAR_ESCAPES.put(
                companion.m_20148_(),
                new HoleJarEscapeData(
                        escapeCenter.m_7949_(),
                        companion.m_20183_().m_7949_(),
                        companion.m_284548_().m_46472_(),
                        6000
                )
        );
        companion.m_20095_();
        companion.m_8999_(escapeLevel, escapeCenter.m_123341_() + 2.5, escapeCenter.m_123342_() + 1.0, escapeCenter.m_123343_() + 0.5, companion.m_146908_(), companion.m_146909_());
    }

    private static void failHoleJarTrap(ServerPlayer player, HoleJarTrapData trap) {
        ServerLevel level = player.m_284548_();
        Vec3 look = player.m_20154_().m_82541_();
        if (look.m_82556_() < 0.01) {
            look = new Vec3(0.0, 0.0, 1.0);
        }
        Vec3 spawn = player.m_146892_().m_82549_(look.m_82490_(1.5)).m_82520_(0.0, -1.45, 0.0);
        HoleJarEntity killer = HoleJarEntity.create(level, spawn);
        if (killer != null) {
            killer.setTargetPlayer(player);
            killer.faceExactlyAtEyes(player.m_146892_());
            level.m_7967_(killer);
        }
        player.m_7618_(EntityAnchorArgument.Anchor.EYES, spawn.m_82520_(0.0, 1.6, 0.0));
        player.m_6469_(jarDamageSource(level), 1000.0F);
        clearHoleJarTrap(level, trap.center);
    }

    private static DamageSource jarDamageSource(ServerLevel level) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(JAR_DAMAGE_TYPE));
    }

    private static void buildHoleJarEscape(ServerLevel level, BlockPos center) {
        int halfSize = 50;
        int minX = center.m_123341_() - halfSize;
        int minZ = center.m_123343_() - halfSize;
        for (int x = minX; x < minX + 100; x++) {
            for (int z = minZ; z < minZ + 100; z++) {
                BlockPos water = new BlockPos(x, center.m_123342_(), z);
                if (!level.m_46749_(water)) {
                    level.m_6325_(water.m_123341_() >> 4, water.m_123343_() >> 4);
                }
                level.m_7731_(water, Blocks.f_49990_.m_49966_(), 2);
            }
        }
        level.m_7731_(center, Blocks.f_50752_.m_49966_(), 2);
        level.m_7731_(center.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
        level.m_7731_(center.m_6630_(2), Blocks.f_50016_.m_49966_(), 2);
    }

    private static boolean handleHoleJarEscape(ServerPlayer player) {
        HoleJarEscapeData escape = ACTIVE_HOLEJAR_ESCAPES.get(player.m_20148_());
        if (escape == null) {
            return false;
        }
        if (!player.m_284548_().m_46472_().equals(abyssofterror.JAR_ESCAPE_DIMENSION)) {
            return false;
        }
        escape.ticksLeft--;
        BlockPos playerPos = player.m_20183_();
        boolean fellThrough = player.m_20186_() <= escape.center.m_123342_() - 0.25
                || player.m_284548_().m_8055_(playerPos).m_60713_(Blocks.f_49990_)
                || player.m_284548_().m_8055_(playerPos.m_7495_()).m_60713_(Blocks.f_49990_);
        if (!fellThrough && escape.ticksLeft > 0) {
            return true;
        }

        ACTIVE_HOLEJAR_ESCAPES.remove(player.m_20148_());
        ServerLevel escapeLevel = player.m_284548_();
        clearHoleJarEscape(escapeLevel, escape.center);
        ServerLevel returnLevel = player.f_8924_.m_129880_(escape.returnDim);
        if (returnLevel == null) {
            returnLevel = player.f_8924_.m_129783_();
        }
        player.m_20095_();
        player.m_8999_(returnLevel, escape.returnPos.m_123341_() + 0.5, escape.returnPos.m_123342_() + 0.1, escape.returnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        return false;
    }

    private static void clearHoleJarEscape(ServerLevel level, BlockPos center) {
        int radius = 8;
        for (int x = center.m_123341_() - radius; x <= center.m_123341_() + radius; x++) {
            for (int y = center.m_123342_() - 1; y <= center.m_123342_() + 2; y++) {
                for (int z = center.m_123343_() - radius; z <= center.m_123343_() + radius; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.m_46749_(pos)) {
                        continue;
                    }
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50752_)
                            || state.m_60713_(Blocks.f_49991_)
                            || state.m_60713_(Blocks.f_49990_)) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    private static void clearHoleJarTrap(ServerLevel level, BlockPos center) {
        int half = 5;
        for (int x = center.m_123341_() - half - 1; x <= center.m_123341_() + half; x++) {
            for (int y = center.m_123342_(); y <= center.m_123342_() + 10; y++) {
                for (int z = center.m_123343_() - half - 1; z <= center.m_123343_() + half; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.m_46749_(pos)) {
                        continue;
                    }
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50752_)
                            || state.m_60713_(Blocks.f_50124_)
                            || state.m_60713_(Blocks.f_50081_)
                            || state.m_60713_(Blocks.f_50174_)
                            || state.m_60713_(Blocks.f_50123_)) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
        AABB cleanupBox = new AABB(center.m_123341_() - half - 1, center.m_123342_(), center.m_123343_() - half - 1,
                center.m_123341_() + half + 1, center.m_123342_() + 11, center.m_123343_() + half + 1);
        for (ItemEntity item : level.m_45976_(ItemEntity.class, cleanupBox)) {
            item.m_146870_();
        }
    }

    private static void updateFakeRunnerTrail(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        int ticks = FAKE_RUNNER_TRAIL_SAMPLE_TICKS.getOrDefault(uuid, 0);
        if (ticks > 0) {
            FAKE_RUNNER_TRAIL_SAMPLE_TICKS.put(uuid, ticks - 1);
            return;
        }
        FAKE_RUNNER_TRAIL_SAMPLE_TICKS.put(uuid, 5);

        // Keep at most the last 4800 ticks of samples, capped at 1200 points.
        Deque<PlayerTrailPoint> trail = FAKE_RUNNER_TRAILS.computeIfAbsent(uuid, id -> new ArrayDeque<>());
        trail.addLast(new PlayerTrailPoint(player.m_284548_().m_46472_(), player.m_20182_(), player.m_146908_(), player.m_146909_(), player.m_284548_().m_46467_()));
        long cutoff = player.m_284548_().m_46467_() - 4800L;
        while (!trail.isEmpty() && trail.peekFirst().gameTime < cutoff) {
            trail.removeFirst();
        }
        while (trail.size() > 1200) {
            trail.removeFirst();
        }
    }

    private static void handleFakeRunnerRollback(ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_) || player.m_7500_() || player.m_5833_()) {
            return;
        }
        UUID uuid = player.m_20148_();
        if (ACTIVE_FAKE_FRIEND_TRAPS.containsKey(uuid)) {
            return;
        }
        if (!canSpawnHorrorEntity(player, "fake_runner_clone")) {
            return;
        }
        int cooldown = FAKE_RUNNER_COOLDOWN_TICKS.getOrDefault(uuid, nextFakeRunnerCooldown());
        if (cooldown > 0) {
            FAKE_RUNNER_COOLDOWN_TICKS.put(uuid, cooldown - 1);
            return;
        }
        if (!player.m_20142_() || player.m_20184_().m_165925_() < 0.0064) {
            return;
        }

        PlayerTrailPoint target = findFakeRunnerRollbackPoint(player);
        if (target == null) {
            return;
        }

        Vec3 clonePos = player.m_20182_();
        float cloneYaw = yawFromMotion(player);
        FakeRunnerCloneEntity clone = FakeRunnerCloneEntity.create(level, clonePos);
        if (clone != null) {
            clone.configureFrom(player, cloneYaw);
            level.m_7967_(clone);
        }

        BlockPos targetBlock = BlockPos.m_274446_(target.position);
        level.m_6325_(targetBlock.m_123341_() >> 4, targetBlock.m_123343_() >> 4);
        player.m_8999_(level, target.position.f_82479_, target.position.f_82480_, target.position.f_82481_, target.yaw, target.pitch);
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
        FAKE_RUNNER_COOLDOWN_TICKS.put(uuid, nextFakeRunnerCooldown());
        markHorrorEntitySpawned(player, "fake_runner_clone");

        Deque<PlayerTrailPoint> trail = FAKE_RUNNER_TRAILS.get(uuid);
        if (trail != null) {
            trail.clear();
        }
    }

    private static PlayerTrailPoint findFakeRunnerRollbackPoint(ServerPlayer player) {
        Deque<PlayerTrailPoint> trail = FAKE_RUNNER_TRAILS.get(player.m_20148_());
        if (trail == null || trail.isEmpty()) {
            return null;
        }
        PlayerTrailPoint best = null;
        double bestDist = 0.0;
        Vec3 current = player.m_20182_();
        ResourceKey<Level> dim = player.m_284548_().m_46472_();
        for (PlayerTrailPoint point : trail) {
            if (!point.dimension.equals(dim)) {
                continue;
            }
            double dist = point.position.m_82554_(current);
            if (dist < 100.0 || dist > 200.0) {
                continue;
            }
            if (dist > bestDist) {
                best = point;
                bestDist = dist;
            }
        }
        return best;
    }

    private static float yawFromMotion(ServerPlayer player) {
        Vec3 motion = player.m_20184_();
        if (motion.m_165925_() < 0.001) {
            return player.m_146908_();
        }
        return (float) (Math.toDegrees(Math.atan2(motion.f_82481_, motion.f_82479_)) - 90.0);
    }

    public static void handleFakeRunnerCloneHit(ServerPlayer attacker, FakeRunnerCloneEntity clone) {
        if (attacker.f_8924_.m_6846_().m_11314_().size() <= 1) {
            return;
        }
        UUID ownerId = clone.getOwnerId();
        if (ownerId != null && ownerId.equals(attacker.m_20148_())) {
            return;
        }
        if (ACTIVE_FAKE_FRIEND_TRAPS.containsKey(attacker.m_20148_())) {
            return;
        }
        ServerLevel level = attacker.m_284548_();
        BlockPos center = attacker.m_20183_();
        List<BlockPos> barriers = buildFakeFriendCage(level, center);
        int duration = Mth.m_216271_(RNG, 200, 300);
        ACTIVE_FAKE_FRIEND_TRAPS.put(attacker.m_20148_(), new FakeFriendTrapData(center.m_7949_(), barriers, clone.m_19879_(), duration));
    }

    private static List<BlockPos> buildFakeFriendCage(ServerLevel level, BlockPos center) {
        List<BlockPos> placed = new ArrayList<>();
        int radius = 2;
        int minY = center.m_123342_();
        int maxY = center.m_123342_() + 3;
        for (int x = center.m_123341_() - radius; x <= center.m_123341_() + radius; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = center.m_123343_() - radius; z <= center.m_123343_() + radius; z++) {
                    boolean wall = x == center.m_123341_() - radius || x == center.m_123341_() + radius
                            || z == center.m_123343_() - radius || z == center.m_123343_() + radius
                            || y == maxY;
                    if (!wall) {
                        continue;
                    }
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.m_46749_(pos) || !level.m_8055_(pos).m_60795_()) {
                        continue;
                    }
                    level.m_7731_(pos, Blocks.f_50375_.m_49966_(), 2);
                    placed.add(pos.m_7949_());
                }
            }
        }
        return placed;
    }

    private static boolean handleFakeFriendTrap(ServerPlayer player) {
        FakeFriendTrapData trap = ACTIVE_FAKE_FRIEND_TRAPS.get(player.m_20148_());
        if (trap == null) {
            return false;
        }
        ServerLevel level = player.m_284548_();
        player.m_8999_(level, trap.center.m_123341_() + 0.5, trap.center.m_123342_(), trap.center.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;

        FakeRunnerCloneEntity clone = null;
        Entity entity = level.m_6815_(trap.cloneEntityId);
        if (entity instanceof FakeRunnerCloneEntity fake && fake.m_6084_()) {
            clone = fake;
            player.m_7618_(EntityAnchorArgument.Anchor.EYES, fake.m_146892_());
        }

        trap.ticksLeft--;
        if (trap.ticksLeft <= 0) {
            ACTIVE_FAKE_FRIEND_TRAPS.remove(player.m_20148_());
            if (clone != null) {
                clone.m_146870_();
            }
            clearFakeFriendCage(level, trap);
            awardFriendAdvancement(player);
            return false;
        }
        return true;
    }

}
