package modding.abyssofterror.AbyssOfTerrorMOD.events;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.HorrorSpawnConfig;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.WindowManEntity;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
    private static final RandomSource RNG = RandomSource.m_216343_();
    private static final Map<UUID, Integer> WINDOW_SCARE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> PATH_DESTRUCTION_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> PATH_DESTRUCTION_MIN_Y = new HashMap<>();
    private static final Map<UUID, WindowManEntity> ACTIVE_WINDOW_WATCHERS = new HashMap<>();
    private static BlockPos LAST_ENVIRONMENT_CENTER = null;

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

    private static void clearFakeFriendCage(ServerLevel level, FakeFriendTrapData trap) {
        for (BlockPos pos : trap.barriers) {
            if (!level.m_46749_(pos)) {
                continue;
            }
            if (level.m_8055_(pos).m_60713_(Blocks.f_50375_)) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            }
        }
    }

    private static void awardFriendAdvancement(net.minecraft.server.level.ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("abyssofterror", "friend"));
        if (advancement != null)
            player.m_8960_().m_135988_(advancement, "found");
    }

    private static void awardQuestionAdvancement(net.minecraft.server.level.ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation("abyssofterror", "question"));
        if (advancement != null)
            player.m_8960_().m_135988_(advancement, "found");
    }

    // Plays the sound at full volume for the primary player; others within 32 blocks hear it
    // quieter with distance and more muffled when the line of sight is blocked.
    private static void playLocalizedScreamer(ServerLevel level, net.minecraft.server.level.ServerPlayer primary,
            double x, double y, double z, SoundEvent sound) {
        float basePitch = 0.90F + RNG.m_188501_() * 0.20F;

        for (net.minecraft.server.level.ServerPlayer other : level.m_6907_()) {
            double distSq = other.m_20275_(x, y, z);
            if (distSq > 1024.0D)
                continue;

            float volume;
            if (other.m_20148_().equals(primary.m_20148_())) {
                volume = 1.5F;
            } else {
                double dist = Math.sqrt(distSq);
                float distanceFactor = (float) Mth.m_14008_(1.0D - dist / 32.0D, 0.0D, 1.0D);
                net.minecraft.world.phys.Vec3 eye = other.m_146892_();
                net.minecraft.world.phys.Vec3 target = new net.minecraft.world.phys.Vec3(x, y, z);
                net.minecraft.world.phys.HitResult hit = level.m_45547_(new net.minecraft.world.level.ClipContext(eye,
                        target, net.minecraft.world.level.ClipContext.Block.COLLIDER,
                        net.minecraft.world.level.ClipContext.Fluid.NONE, other));
                boolean canSee = hit.m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS;
                float visibilityFactor = canSee ? 0.8F : 0.4F;
                volume = 1.5F * distanceFactor * visibilityFactor;
                if (volume < 0.1F)
                    continue;
            }

            level.m_6263_(other, x, y, z, sound, SoundSource.HOSTILE, volume, basePitch);
        }
    }

    private static void handleWindowWatcher(net.minecraft.server.level.ServerPlayer player) {
        UUID uuid = player.m_20148_();
        WindowManEntity stare = ACTIVE_WINDOW_WATCHERS.get(uuid);
        if (stare == null)
            return;
        if (!stare.m_6084_()) {
            ACTIVE_WINDOW_WATCHERS.remove(uuid);
            return;
        }
        stare.faceExactlyAtEyes(player.m_146892_());
        if (!stare.m_6084_())
            ACTIVE_WINDOW_WATCHERS.remove(uuid);
    }

    private static boolean tryTriggerEncounter(net.minecraft.server.level.ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        boolean canWindow = WINDOW_SCARE_COOLDOWNS.getOrDefault(player.m_20148_(), 0) <= 0;
        double windowChance = isNight(level) ? HorrorSpawnConfig.WINDOW_NIGHT_CHANCE.get()
                : HorrorSpawnConfig.WINDOW_DAY_CHANCE.get();
        if (canWindow && RNG.m_188500_() < windowChance && tryWindowEncounter(player))
            return true;
        if (tryTreeEncounter(player))
            return true;
        if (tryStructureEncounter(player))
            return true;
        if (tryGrassEncounter(player))
            return true;
        if (player.m_20183_().m_123342_() < 50) {
            if (tryWindowManMineEncounter(player))
                return true;
        }
        if (RNG.m_188500_() < HorrorSpawnConfig.ENVIRONMENT_EVENT_CHANCE.get()) {
            if (triggerEnvironmentEvent(player))
                return true;
        }
        return tryDefaultEncounter(player, level);
    }

    private static void handlePathDestruction(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        int ticks = PATH_DESTRUCTION_TICKS.getOrDefault(uuid, 0);
        if (ticks <= 0)
            return;
        if (--ticks <= 0) {
            PATH_DESTRUCTION_TICKS.remove(uuid);
            PATH_DESTRUCTION_MIN_Y.remove(uuid);
            return;
        }
        PATH_DESTRUCTION_TICKS.put(uuid, ticks);

        ServerLevel level = player.m_284548_();
        int minY = PATH_DESTRUCTION_MIN_Y.getOrDefault(uuid, Integer.MIN_VALUE);
        BlockPos feet = player.m_20183_();
        // The first tick fixes how deep the path may be dug: at most three blocks below the start.
        if (minY == Integer.MIN_VALUE) {
            minY = feet.m_123342_() - 3;
            PATH_DESTRUCTION_MIN_Y.put(uuid, minY);
        }

        BlockPos below1 = feet.m_7495_();
        BlockPos below2 = below1.m_7495_();
        if (below1.m_123342_() > minY) {
            maybeRemoveBlock(level, below1);
        }
        if (below2.m_123342_() > minY) {
            maybeRemoveBlock(level, below2);
        }

        if (RNG.m_188501_() < 0.25F) {
            int radius = 6;
            for (int i = 0; i < 40; i++) {
                int dx = Mth.m_216271_(RNG, -radius, radius);
                int dz = Mth.m_216271_(RNG, -radius, radius);
                BlockPos pos = feet.m_7918_(dx, 0, dz);
                maybeBreakGrass(level, pos);
            }
        }
    }

    private static void maybeRemoveBlock(ServerLevel level, BlockPos pos) {
        if (!level.m_46749_(pos))
            return;
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_())
            return;
        // Unbreakable blocks have a negative destroy speed.
        if (state.m_60800_(level, pos) < 0)
            return;
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
    }

    private static void maybeBreakGrass(ServerLevel level, BlockPos pos) {
        if (!level.m_46749_(pos))
            return;
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        if (block == Blocks.f_50034_ || block == Blocks.f_50359_ || block == Blocks.f_50035_
                || block == Blocks.f_50360_) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
        }
    }

    private static boolean triggerEnvironmentEvent(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        double distance = 20.0D + RNG.m_188500_() * 20.0D;
        double angle = RNG.m_188500_() * Math.PI * 2.0D;
        int dx = (int) Math.round(Math.cos(angle) * distance);
        int dz = (int) Math.round(Math.sin(angle) * distance);
        BlockPos origin = player.m_20183_().m_7918_(dx, 0, dz);
        BlockPos ground = findGround(level, origin);
        if (ground == null) {
            return false;
        }
        if (!level.m_6425_(ground).m_76178_()) {
            return false;
        }
        BlockPos belowGround = ground.m_7495_();
        if (level.m_46749_(belowGround) && !level.m_6425_(belowGround).m_76178_()) {
            return false;
        }
        double minSpacingSq = 1600.0D;

        int choice = RNG.m_188503_(7);
        switch (choice) {
            case 0:
                buildNetherrackAltar(level, ground);
                break;
            case 1:
                buildFloatingCobblePillars(level, ground);
                break;
            case 2:
                buildMossyPyramid(level, ground);
                break;
            case 3:
                buildDeadForest(level, ground);
                break;
            case 4:
                if (LAST_ENVIRONMENT_CENTER != null && ground.m_123331_(LAST_ENVIRONMENT_CENTER) < minSpacingSq) {
                    return false;
                }
                startPathDestruction(player);
                break;
            case 5:
                if (LAST_ENVIRONMENT_CENTER != null && ground.m_123331_(LAST_ENVIRONMENT_CENTER) < minSpacingSq) {
                    return false;
                }
                buildLavaAbovePlayer(player);
                break;
            default:
                break;
        }
        if (choice != 3) {
            LAST_ENVIRONMENT_CENTER = ground;
        }
        return false;
    }

    // Scans from 8 blocks above to 16 below for the first solid block and returns the position on top of it.
    private static BlockPos findGround(ServerLevel level, BlockPos start) {
        BlockPos.MutableBlockPos cursor = start.m_122032_();
        for (int dy = 8; dy >= -16; dy--) {
            cursor.m_122178_(start.m_123341_(), start.m_123342_() + dy, start.m_123343_());
            if (!level.m_46749_(cursor))
                continue;
            BlockState state = level.m_8055_(cursor);
            if (state.m_60795_() || !state.m_280296_())
                continue;
            return cursor.m_7494_();
        }
        return null;
    }

    private static boolean isGoodRunnerSpawn(ServerLevel level, BlockPos pos) {
        if (!level.m_46749_(pos))
            return false;
        BlockState feet = level.m_8055_(pos);
        BlockState body = level.m_8055_(pos.m_7494_());
        BlockState head = level.m_8055_(pos.m_6630_(2));
        if ((!feet.m_60795_() && feet.m_280296_()))
            return false;
        if ((!body.m_60795_() && body.m_280296_()) || (!head.m_60795_() && head.m_280296_()))
            return false;
        if (!level.m_45527_(pos))
            return false;
        return true;
    }

    private static void buildNetherrackAltar(ServerLevel level, BlockPos centerTop) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos pos = centerTop.m_7918_(dx, -1, dz);
                level.m_7731_(pos, Blocks.f_50134_.m_49966_(), 2);
            }
        }
        BlockPos goldPos = centerTop.m_7918_(0, -1, 0);
        level.m_7731_(goldPos, Blocks.f_50074_.m_49966_(), 2);
        BlockPos firePos = goldPos.m_7494_();
        level.m_7731_(firePos, Blocks.f_50083_.m_49966_(), 2);
    }

    private static void buildFloatingCobblePillars(ServerLevel level, BlockPos centerTop) {
        int pillars = 2 + RNG.m_188503_(3);
        for (int i = 0; i < pillars; i++) {
            int dx = Mth.m_216271_(RNG, -4, 4);
            int dz = Mth.m_216271_(RNG, -4, 4);
            int height = 2 + RNG.m_188503_(14);
            BlockPos base = centerTop.m_6630_(15 + RNG.m_188503_(6)).m_7918_(dx, 0, dz);
            for (int h = 0; h < height; h++) {
                level.m_7731_(base.m_6630_(h), Blocks.f_50652_.m_49966_(), 2);
            }
            BlockPos top = base.m_6630_(height);
            level.m_7731_(top, Blocks.f_50174_.m_49966_(), 2);
        }
    }

    private static void buildMossyPyramid(ServerLevel level, BlockPos centerTop) {
        BlockPos baseCenter = centerTop.m_7495_();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos pos = baseCenter.m_7918_(dx, 0, dz);
                level.m_7731_(pos, Blocks.f_50079_.m_49966_(), 2);
            }
        }
        for (int dx = -1; dx <= 0; dx++) {
            for (int dz = -1; dz <= 0; dz++) {
                BlockPos pos = baseCenter.m_7918_(dx, 1, dz);
                level.m_7731_(pos, Blocks.f_50079_.m_49966_(), 2);
            }
        }
        BlockPos top = baseCenter.m_6630_(2);
        level.m_7731_(top, Blocks.f_50079_.m_49966_(), 2);
        level.m_7731_(top.m_7494_(), Blocks.f_50174_.m_49966_(), 2);
    }

    private static void buildDeadForest(ServerLevel level, BlockPos centerTop) {
        int radius = 8 + RNG.m_188503_(5);
        int trees = 6 + RNG.m_188503_(6);
        for (int i = 0; i < trees; i++) {
            int dx = Mth.m_216271_(RNG, -radius, radius);
            int dz = Mth.m_216271_(RNG, -radius, radius);
            BlockPos ground = findGround(level, centerTop.m_7918_(dx, 0, dz));
            if (ground == null)
                continue;
            int height = 3 + RNG.m_188503_(4);
            for (int h = 0; h < height; h++) {
                level.m_7731_(ground.m_6630_(h), Blocks.f_49999_.m_49966_(), 2);
            }
        }
    }

    private static void buildLiminalStructure(ServerLevel level, BlockPos center) {
        int desiredRadiusX = 96;
        int desiredRadiusZ = 96;
        int desiredHeight = 24 + RNG.m_188503_(7);
        int maxBuildHeight = level.m_151558_();
        int maxAllowedHeight = Math.max(4, maxBuildHeight - 2 - center.m_123342_());
        int height = Math.min(desiredHeight, maxAllowedHeight);

        int radiusX = desiredRadiusX;
        int radiusZ = desiredRadiusZ;
        int minChunkX = (center.m_123341_() - radiusX) >> 4;
        int maxChunkX = (center.m_123341_() + radiusX) >> 4;
        int minChunkZ = (center.m_123343_() - radiusZ) >> 4;
        int maxChunkZ = (center.m_123343_() + radiusZ) >> 4;
        // Load every chunk the structure covers before placing blocks.
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                level.m_6325_(cx, cz);
            }
        }

        for (int dx = -radiusX; dx <= radiusX; dx++) {
            for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                for (int dy = 0; dy <= height; dy++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    if (!level.m_46749_(pos))
                        continue;

                    boolean isWall = Math.abs(dx) == radiusX || Math.abs(dz) == radiusZ;
                    boolean isFloor = dy == 0;
                    boolean isCeil = dy == height;

                    if (isWall || isFloor || isCeil) {
                        if (!isFloor && !isCeil) {
                            if (RNG.m_188501_() < 0.35F) {
                                level.m_7731_(pos, Blocks.f_50333_.m_49966_(), 2);
                            } else if (RNG.m_188501_() < 0.15F) {
                                level.m_7731_(pos, Blocks.f_50735_.m_49966_(), 2);
                            } else {
                                level.m_7731_(pos, Blocks.f_50470_.m_49966_(), 2);
                            }
                        } else if (RNG.m_188501_() < 0.15F) {
                            level.m_7731_(pos, Blocks.f_50472_.m_49966_(), 2);
                        } else {
                            level.m_7731_(pos, Blocks.f_50470_.m_49966_(), 2);
                        }
                    } else {
                        if (RNG.m_188501_() < 0.015F) {
                            level.m_7731_(pos, Blocks.f_50261_.m_49966_(), 2);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < 18; i++) {
            int dx = Mth.m_216271_(RNG, -radiusX + 2, radiusX - 2);
            int dz = Mth.m_216271_(RNG, -radiusZ + 2, radiusZ - 2);
            int startY = 1 + RNG.m_188503_(Math.max(1, height - 3));
            int len = 3 + RNG.m_188503_(6);
            int stepX = RNG.m_188503_(3) - 1;
            int stepZ = stepX == 0 ? (RNG.m_188499_() ? 1 : -1) : 0;
            BlockPos current = center.m_7918_(dx, startY, dz);
            for (int l = 0; l < len; l++) {
                BlockPos pos = current.m_7918_(stepX * l, 0, stepZ * l);
                if (!level.m_46749_(pos))
                    continue;
                if (RNG.m_188501_() < 0.5F) {
                    level.m_7731_(pos, Blocks.f_50472_.m_49966_(), 2);
                } else {
                    level.m_7731_(pos, Blocks.f_50470_.m_49966_(), 2);
                }
            }
        }

        for (int i = 0; i < 4; i++) {
            int dx = Mth.m_216271_(RNG, -radiusX + 4, radiusX - 4);
            int dz = Mth.m_216271_(RNG, -radiusZ + 4, radiusZ - 4);
            int baseY = 1;
            int h = 3 + RNG.m_188503_(6);
            for (int dy = 0; dy < h; dy++) {
                BlockPos pos = center.m_7918_(dx, baseY + dy, dz);
                if (!level.m_46749_(pos))
                    continue;
                level.m_7731_(pos, Blocks.f_50472_.m_49966_(), 2);
            }
        }

        for (int i = 0; i < 16; i++) {
            int dx = Mth.m_216271_(RNG, -radiusX + 2, radiusX - 2);
            int dz = Mth.m_216271_(RNG, -radiusZ + 2, radiusZ - 2);
            BlockPos pos = center.m_7918_(dx, 1, dz);
            if (!level.m_46749_(pos))
                continue;
            if (level.m_8055_(pos).m_60795_()) {
                BlockPos below = pos.m_7495_();
                if (level.m_8055_(below).m_280296_()) {
                    level.m_7731_(pos, Blocks.f_50174_.m_49966_(), 2);
                }
            }
        }
    }

    private static void buildLiminalOak(ServerLevel level, BlockPos basePos) {
        int height = 4 + RNG.m_188503_(2);
        for (int dy = 0; dy < height; dy++) {
            BlockPos logPos = basePos.m_6630_(dy);
            if (!level.m_46749_(logPos))
                continue;
            level.m_7731_(logPos, Blocks.f_49999_.m_49966_(), 2);
        }

        BlockPos top = basePos.m_6630_(height);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (Math.abs(dx) + Math.abs(dz) + Math.abs(dy) <= 3) {
                        BlockPos leafPos = top.m_7918_(dx, dy, dz);
                        if (!level.m_46749_(leafPos))
                            continue;
                        BlockState state = level.m_8055_(leafPos);
                        if (state.m_60795_()) {
                            level.m_7731_(leafPos, Blocks.f_50050_.m_49966_(), 2);
                        }
                    }
                }
            }
        }
    }

    private static void startPathDestruction(net.minecraft.server.level.ServerPlayer player) {
        UUID uuid = player.m_20148_();
        int duration = 20 * (5 + RNG.m_188503_(6));
        PATH_DESTRUCTION_TICKS.put(uuid, duration);
    }

    private static void handleImmediateWindowMan(net.minecraft.server.level.ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_)) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        UUID uuid = player.m_20148_();
        int cooldown = WINDOW_SCARE_COOLDOWNS.getOrDefault(uuid, 0);
        if (cooldown > 0) {
            return;
        }
        if (!canSpawnHorrorEntity(player, "window_man")) {
            return;
        }

        WindowManEntity active = ACTIVE_WINDOW_WATCHERS.get(uuid);
        if (active != null && active.m_6084_()) {
            return;
        }

        if (RNG.m_188503_(3) != 0 && tryTreeEncounter(player)) {
            WINDOW_SCARE_COOLDOWNS.put(uuid, 20 * 60 * 2);
            return;
        }

        BlockPos windowPos = findNearbyBlock(level, player.m_20183_(), 10, 4, HerobrineEncounterHandler::isWindowBlock);
        if (windowPos == null) {
            return;
        }

        tryWindowEncounter(player);
    }

}
