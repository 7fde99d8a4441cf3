package modding.abyssofterror.AbyssOfTerrorMOD.events;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessRunnerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NightmareVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {

    private static final RandomSource RNG = RandomSource.m_216343_();

    // ==============================
    // STAN DIMENSIUNII "PILLAR"
    // ==============================

    private static final Map<UUID, BlockPos>                  PILLAR_RETURN_POS = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>>        PILLAR_RETURN_DIM = new HashMap<>();
    private static final Map<UUID, BlockPos>                  PILLAR_CENTER     = new HashMap<>();
    private static final List<BlockPos>                       ALL_PILLAR_CENTERS = new ArrayList<>();

    private static final Set<Long> PILLAR_GENERATED_CHUNKS = new HashSet<>();

    // 0 = faza pillar (pod / pilon / hunter)
    // 1 = faza white floor (podłoga + house + runner)
    private static final Map<UUID, Integer> PILLAR_PHASE = new HashMap<>();

    // Hunter
    private static final Map<UUID, Integer> PILLAR_WHITE_TIMER = new HashMap<>();
    private static final Map<UUID, Boolean> PILLAR_FIRST_WHITE_BLOCK_SPAWNED = new HashMap<>();

    // White floor: Faceless Runner
    private static final Map<UUID, Integer> PILLAR_RUNNER_TIMER = new HashMap<>();
    private static final Map<UUID, Boolean> PILLAR_RUNNER_SPAWNED = new HashMap<>();

    // ==============================
    // CATCH -> MERGEM ÎN PILLAR
    // ==============================

    public static void handleFacelessRunnerCatch(ServerPlayer player) {
        if (!player.m_284548_().m_46472_().equals(Level.f_46428_)) {
            return;
        }

        UUID uuid = player.m_20148_();

        PILLAR_RETURN_POS.put(uuid, player.m_20183_());
        PILLAR_RETURN_DIM.put(uuid, player.m_284548_().m_46472_());
        PILLAR_PHASE.put(uuid, 0);

        PILLAR_FIRST_WHITE_BLOCK_SPAWNED.put(uuid, false);
        PILLAR_WHITE_TIMER.put(uuid, Mth.m_216271_(RNG, 1200, 2400));

        PILLAR_RUNNER_TIMER.remove(uuid);
        PILLAR_RUNNER_SPAWNED.remove(uuid);

        ServerLevel pillarLevel = player.m_20194_().m_129880_(abyssofterror.PILLAR_DIMENSION);
        if (pillarLevel == null) {
            return;
        }

        // Curățăm pilonii vechi
        if (!ALL_PILLAR_CENTERS.isEmpty()) {
            for (BlockPos center : ALL_PILLAR_CENTERS) {
                int halfSize = 64;

                int minX = center.m_123341_() - halfSize;
                int maxX = center.m_123341_() + halfSize;
                int minZ = center.m_123343_() - halfSize;
                int maxZ = center.m_123343_() + halfSize;

                int minY = Math.max(pillarLevel.m_141937_(),      center.m_123342_() - 8);
                int maxY = Math.min(pillarLevel.m_151558_() - 1,  center.m_123342_() + 96);

                for (int x = minX; x <= maxX; x++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        for (int y = minY; y <= maxY; y++) {
                            BlockPos pos = new BlockPos(x, y, z);
                            if (!pillarLevel.m_46749_(pos)) continue;

                            BlockState st = pillarLevel.m_8055_(pos);
                            if (st.m_60795_()) continue;

                            if (st.m_60713_(Blocks.f_50752_) ||
                                    st.m_60713_(Blocks.f_50542_) ||
                                    st.m_60713_(Blocks.f_50652_) ||
                                    st.m_60713_(Blocks.f_49999_) ||
                                    st.m_60713_(Blocks.f_50050_)) {

                                pillarLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                            }
                        }
                    }
                }
            }
            ALL_PILLAR_CENTERS.clear();
        }

        // Sunet STEPSKO la jucător
        ServerLevel currentLevel = player.m_284548_();
        if (ModSounds.STEPSKO.get() != null) {
            currentLevel.m_6263_(
                    player,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.STEPSKO.get(),
                    SoundSource.MASTER,
                    4.0F, 1.0F
            );
        }

        // Aleg un centru aleator la cel mult 2000 blocuri pe fiecare axă
        int radius = 2000;
        int baseX = player.m_146903_() + Mth.m_216271_(RNG, -radius, radius);
        int baseZ = player.m_146907_() + Mth.m_216271_(RNG, -radius, radius);

        int maxBuildHeight = pillarLevel.m_151558_();
        int minBuildHeight = pillarLevel.m_141937_();

        int baseY = Mth.m_14045_(player.m_146904_() + 120, minBuildHeight + 40, maxBuildHeight - 40);

        BlockPos center = new BlockPos(baseX, baseY, baseZ);
        PILLAR_CENTER.put(uuid, center);
        ALL_PILLAR_CENTERS.add(center);

        // Forțăm generarea chunk-urilor din zonă
        int chunkRadius = 1;
        for (int cx = (center.m_123341_() >> 4) - chunkRadius; cx <= (center.m_123341_() >> 4) + chunkRadius; cx++) {
            for (int cz = (center.m_123343_() >> 4) - chunkRadius; cz <= (center.m_123343_() >> 4) + chunkRadius; cz++) {
                pillarLevel.m_6325_(cx, cz);
            }
        }

        preloadPillarChunks(pillarLevel, center);
        buildPillarStructure(pillarLevel, center);

        // Căutăm un punct de spawn pe podul pillarului
        int bridgeY = center.m_123342_() + 2;
        BlockPos spawnPos = null;
        int searchRadius = 32;

        for (int dx = -searchRadius; dx <= searchRadius && spawnPos == null; dx++) {
            for (int dz = -searchRadius; dz <= searchRadius && spawnPos == null; dz++) {
                BlockPos candidate = new BlockPos(center.m_123341_() + dx, bridgeY, center.m_123343_() + dz);
                if (!pillarLevel.m_46749_(candidate)) continue;

                BlockState st = pillarLevel.m_8055_(candidate);
                if (!st.m_60713_(Blocks.f_50752_)) continue;

                BlockPos above = candidate.m_7494_();
                if (pillarLevel.m_8055_(above).m_60795_()) {
                    spawnPos = above;
                    break;
                }
            }
        }

        if (spawnPos == null) {
            spawnPos = center.m_6630_(2);
        }

        BlockPos base = spawnPos.m_7495_();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos p = base.m_7918_(dx, 0, dz);
                if (!pillarLevel.m_46749_(p)) continue;
                pillarLevel.m_7731_(p, Blocks.f_50652_.m_49966_(), 2);
            }
        }

        // Teleport inițial pe podul pilonului
        player.m_8999_(
                pillarLevel,
                spawnPos.m_123341_() + 0.5D,
                spawnPos.m_123342_() + 0.1D,
                spawnPos.m_123343_() + 0.5D,
                player.m_146908_(),
                player.m_146909_()
        );

        teleportAllCompanionsToPillar(player, pillarLevel, spawnPos, center);
    }

    // ==============================
    // TELEPORT COMPANIONS
    // ==============================

    private static void teleportAllCompanionsToPillar(
            ServerPlayer source,
            ServerLevel pillarLevel,
            BlockPos spawnPos,
            BlockPos center
    ) {
        var server = source.f_8924_;

        for (ServerPlayer companion : server.m_6846_().m_11314_()) {
            if (companion == source) continue;
            if (companion.m_5833_()) continue;

            if (companion.m_284548_().m_46472_().equals(abyssofterror.PILLAR_DIMENSION)) {
                continue;
            }

            teleportCompanionToPillar(companion, pillarLevel, spawnPos, center);
        }
    }

    private static void teleportCompanionToPillar(
            ServerPlayer companion,
            ServerLevel pillarLevel,
            BlockPos spawnPos,
            BlockPos center
    ) {
        UUID companionId = companion.m_20148_();

        if (PILLAR_CENTER.containsKey(companionId)) {
            return;
        }

        PILLAR_RETURN_POS.put(companionId, companion.m_20183_());
        PILLAR_RETURN_DIM.put(companionId, companion.m_284548_().m_46472_());

        PILLAR_PHASE.put(companionId, 0);
        PILLAR_CENTER.put(companionId, center);
        PILLAR_FIRST_WHITE_BLOCK_SPAWNED.put(companionId, false);
        PILLAR_WHITE_TIMER.put(companionId, Mth.m_216271_(RNG, 1200, 2400));

        PILLAR_RUNNER_TIMER.remove(companionId);
        PILLAR_RUNNER_SPAWNED.remove(companionId);

        companion.m_8999_(
                pillarLevel,
                spawnPos.m_123341_() + 2.5D,
                spawnPos.m_123342_() + 0.1D,
                spawnPos.m_123343_() + 0.5D,
                companion.m_146908_(),
                companion.m_146909_()
        );
    }

    // ==============================
    // TICK DIMENSIUNE PILLAR
    // ==============================

    public static void handlePillarDimension(ServerPlayer player) {
        if (!player.m_284548_().m_46472_().equals(abyssofterror.PILLAR_DIMENSION)) {
            return;
        }

        UUID uuid = player.m_20148_();

        BlockPos center = PILLAR_CENTER.get(uuid);
        if (center == null) return;

        ServerLevel level = player.m_284548_();
        BlockPos feet = player.m_20183_();
        BlockPos below = feet.m_7495_();

        if (!level.m_46749_(below)) {
            return;
        }

        int phase = PILLAR_PHASE.getOrDefault(uuid, 0);
        double distSq = feet.m_123331_(center);

        // Peste distanța (extendRadius - safetyMargin, minim 8) față de centru se mută centrul
        int extendRadius = 48;
        int safetyMargin = 36;
        int effectiveRadius = Math.max(8, extendRadius - safetyMargin);
        double effectiveRadiusSq = (double) effectiveRadius * effectiveRadius;

        // ---------------------------------------------------------
        // LOGICĂ MOVING CENTER CU MARGINE DE SIGURANȚĂ (orizontală)
        // ---------------------------------------------------------
        if (phase == 0) {
            preloadPillarClustersAroundPlayer(level, feet, center);

            if (distSq > effectiveRadiusSq) {
                BlockPos origin = PILLAR_CENTER.get(uuid);
                if (origin == null) origin = center;

                int dx = feet.m_123341_() - origin.m_123341_();
                int dz = feet.m_123343_() - origin.m_123343_();

                int step = 48;
                int snappedX = origin.m_123341_() + Math.round((float) dx / step) * step;
                int snappedZ = origin.m_123343_() + Math.round((float) dz / step) * step;

                BlockPos newCenter = new BlockPos(snappedX, center.m_123342_(), snappedZ);

                if (!ALL_PILLAR_CENTERS.contains(newCenter)) {
                    System.out.println("[PILLAR GEN] phase=0 "
                            + "player=" + player.m_36316_().getName()
                            + " feet=" + feet
                            + " center=" + center
                            + " origin=" + origin
                            + " dx=" + dx
                            + " dz=" + dz
                            + " snapped=(" + snappedX + "," + snappedZ + ")"
                            + " distSq=" + distSq);

                    preloadPillarChunks(level, newCenter);
                    buildPillarStructure(level, newCenter);
                    ALL_PILLAR_CENTERS.add(newCenter);
                }

                PILLAR_CENTER.put(uuid, newCenter);
                center = newCenter;
            }

            // ==============================
            // Hunter
            // ==============================
            boolean hunterSpawned = PILLAR_FIRST_WHITE_BLOCK_SPAWNED.getOrDefault(uuid, false);

            if (!hunterSpawned) {
                int timer = PILLAR_WHITE_TIMER.computeIfAbsent(uuid,
                        id -> Mth.m_216271_(RNG, 1200, 2400)) - 1;

                if (timer <= 0) {
                    int nextInterval = 200;
                    PILLAR_WHITE_TIMER.put(uuid, nextInterval);

                    BlockPos hunterPos = findHunterSpotOnBridge(level, feet, center);
                    if (hunterPos != null) {
                        level.m_6325_(hunterPos.m_123341_() >> 4, hunterPos.m_123343_() >> 4);

                        BlockPos hunterBase = hunterPos.m_7495_();
                        for (int dx = -1; dx <= 1; dx++) {
                            for (int dz = -1; dz <= 1; dz++) {
                                BlockPos p = hunterBase.m_7918_(dx, 0, dz);
                                if (!level.m_46749_(p)) continue;
                                level.m_7731_(p, Blocks.f_50652_.m_49966_(), 2);
                            }
                        }

                        if (level.m_46749_(hunterPos)) {
                            level.m_7731_(hunterPos,               Blocks.f_50016_.m_49966_(), 2);
                            level.m_7731_(hunterPos.m_7494_(),     Blocks.f_50016_.m_49966_(), 2);
                        }

                        NightmareVillagerEntity hunter =
                                ModEntities.NIGHTMARE_VILLAGER.get().m_20615_(level);
                        if (hunter != null) {
                            hunter.m_7678_(
                                    hunterPos.m_123341_() + 0.5D,
                                    hunterPos.m_123342_(),
                                    hunterPos.m_123343_() + 0.5D,
                                    0.0F, 0.0F
                            );
                            hunter.setTargetPlayer(player);
                            level.m_7967_(hunter);
                            PILLAR_FIRST_WHITE_BLOCK_SPAWNED.put(uuid, true);
                        }
                    }
                } else {
                    PILLAR_WHITE_TIMER.put(uuid, timer);
                }
            }

        } else if (phase == 1) {
            // ====== WHITE FLOOR MODE ======
            int grassY = 299;

            int playerChunkX = feet.m_123341_() >> 4;
            int playerChunkZ = feet.m_123343_() >> 4;
            int chunkRadius = 6;

            for (int cx = playerChunkX - chunkRadius; cx <= playerChunkX + chunkRadius; cx++) {
                for (int cz = playerChunkZ - chunkRadius; cz <= playerChunkZ + chunkRadius; cz++) {
                    long key = (((long) cx) << 32) ^ (cz & 0xffffffffL);
                    if (!PILLAR_GENERATED_CHUNKS.add(key)) continue;

                    level.m_6325_(cx, cz);

                    int startX = cx << 4;
                    int startZ = cz << 4;
                    for (int localX = 0; localX < 16; localX++) {
                        for (int localZ = 0; localZ < 16; localZ++) {
                            BlockPos pos = new BlockPos(startX + localX, grassY, startZ + localZ);
                            level.m_7731_(pos, abyssofterror.LIMINAL_FLOOR.get().m_49966_(), 2);
                        }
                    }

                    if (RNG.m_188501_() < 0.03f) {
                        int baseX = startX + 2 + RNG.m_188503_(12);
                        int baseZ = startZ + 2 + RNG.m_188503_(12);
                        BlockPos basePos = new BlockPos(baseX, grassY + 1, baseZ);
                        buildLiminalOak(level, basePos);
                    }

                    if (RNG.m_188501_() < 0.02f) {
                        buildHouseWithVillagerAndSign(level, cx, cz, grassY + 1);
                    }
                }
            }

            if (!Boolean.TRUE.equals(PILLAR_RUNNER_SPAWNED.get(uuid))) {
                int timer = PILLAR_RUNNER_TIMER.getOrDefault(uuid, 0);

                if (timer <= 0) {
                    int delay = nextPillarRunnerDelay();
                    PILLAR_RUNNER_TIMER.put(uuid, delay);
                } else {
                    timer--;
                    PILLAR_RUNNER_TIMER.put(uuid, timer);

                    if (timer <= 0) {
                        BlockPos runnerPos = findRunnerSpotOnFloor(level, feet, grassY);
                        if (runnerPos != null) {
                            FacelessRunnerEntity runner =
                                    ModEntities.FACELESS_RUNNER.get().m_20615_(level);
                            if (runner != null) {
                                runner.m_7678_(
                                        runnerPos.m_123341_() + 0.5D,
                                        runnerPos.m_123342_(),
                                        runnerPos.m_123343_() + 0.5D,
                                        0.0F, 0.0F
                                );
                                runner.setTargetPlayer(player);
                                level.m_7967_(runner);
                                PILLAR_RUNNER_SPAWNED.put(uuid, true);
                            }
                        }
                    }
                }
            }
        }
    }

}
