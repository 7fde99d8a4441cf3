package modding.abyssofterror.AbyssOfTerrorMOD.events;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.HorrorSpawnConfig;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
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
import net.minecraft.world.level.border.WorldBorder;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {

    private static final RandomSource RNG = RandomSource.m_216343_();

    private static final Map<UUID, Integer> AMBIENT_SOUND_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> LAST_AMBIENT_INDEX = new HashMap<>();

    // Pillar encounter storage: where to send the player back
    private static final Map<UUID, BlockPos> PILLAR_RETURN_POS = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>> PILLAR_RETURN_DIM = new HashMap<>();

    // Pillar structure data (center per player)
    private static final Map<UUID, BlockPos> PILLAR_CENTER = new HashMap<>();
    // Track all generated pillar centers for cleanup (cluster layout)
    private static final List<BlockPos> ALL_PILLAR_CENTERS = new ArrayList<>();

    // Generated pillar chunk keys
    private static final java.util.Set<Long> PILLAR_GENERATED_CHUNKS = new HashSet<>();

    // Per-player state in pillars
    private static final Map<UUID, Integer> PILLAR_PHASE = new HashMap<>();
    private static final Map<UUID, Integer> PILLAR_WHITE_TIMER = new HashMap<>();
    private static final Map<UUID, Boolean> PILLAR_FIRST_WHITE_BLOCK_SPAWNED = new HashMap<>();
    private static final Map<UUID, Integer> PILLAR_RUNNER_TIMER = new HashMap<>();
    private static final Map<UUID, Boolean> PILLAR_RUNNER_SPAWNED = new HashMap<>();


    /** ==========================
     *  PILLAR DIMENSION SETUP
     *  ========================== */

    public static void handlePillarVillagerCatch(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        ServerLevel level = player.m_284548_();

        if (PILLAR_PHASE.getOrDefault(uuid, 0) != 0) return;

        // --- Cleanup previous island if it exists ---
        int worldMaxY = level.m_151558_() - 5;
        int targetY = Math.min(299, worldMaxY);

        BlockPos currentCenter = PILLAR_CENTER.get(uuid);
        if (currentCenter == null) {
            // No pillar yet, start from player feet
            currentCenter = player.m_20183_();
        } else {
            // Delete previous island at its last known lift height
            int oldPlatformRadius = 8;
            int oldY = currentCenter.m_123342_();
            for (int dx = -oldPlatformRadius; dx <= oldPlatformRadius; dx++) {
                for (int dz = -oldPlatformRadius; dz <= oldPlatformRadius; dz++) {
                    BlockPos pos = new BlockPos(currentCenter.m_123341_() + dx, oldY, currentCenter.m_123343_() + dz);
                    if (level.m_46749_(pos) && level.m_8055_(pos).m_60713_(abyssofterror.LIMINAL_FLOOR.get())) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }

        // --- Generate a new island thousands of blocks away ---
        int islandRadius = 3000;
        int offsetX = Mth.m_216271_(RNG, -islandRadius, islandRadius);
        int offsetZ = Mth.m_216271_(RNG, -islandRadius, islandRadius);

        BlockPos newCenter = new BlockPos(
                currentCenter.m_123341_() + offsetX,
                targetY,
                currentCenter.m_123343_() + offsetZ
        );

        PILLAR_CENTER.put(uuid, newCenter);
        ALL_PILLAR_CENTERS.add(newCenter);

        PILLAR_PHASE.put(uuid, 1);
        PILLAR_FIRST_WHITE_BLOCK_SPAWNED.put(uuid, true);
        PILLAR_WHITE_TIMER.remove(uuid);

        // --- Preload chunks near the island so it doesn't stay as void ---
        int chunkRadius = 1;
        int centerChunkX = newCenter.m_123341_() >> 4;
        int centerChunkZ = newCenter.m_123343_() >> 4;
        for (int cx = centerChunkX - chunkRadius; cx <= centerChunkX + chunkRadius; cx++) {
            for (int cz = centerChunkZ - chunkRadius; cz <= centerChunkZ + chunkRadius; cz++) {
                level.m_6325_(cx, cz); // force load/generate
            }
        }

        // --- Build starting platform at lifted Y ---
        int platformRadius = 8;
        for (int dx = -platformRadius; dx <= platformRadius; dx++) {
            for (int dz = -platformRadius; dz <= platformRadius; dz++) {
                BlockPos pos = new BlockPos(newCenter.m_123341_() + dx, targetY, newCenter.m_123343_() + dz);
                level.m_7731_(pos, abyssofterror.LIMINAL_FLOOR.get().m_49966_(), 2);
            }
        }

        // --- Teleport player to center, floating above floor ---
        player.m_8999_(
                level,
                newCenter.m_123341_() + 0.5,
                targetY + 2.1,
                newCenter.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_()
        );

        // --- Set runner delay ---
        int delay = nextPillarRunnerDelay();
        PILLAR_RUNNER_TIMER.put(uuid, delay);
        PILLAR_RUNNER_SPAWNED.put(uuid, false);
    }

    public static void handlePillarRunnerCatch(ServerPlayer player) {
        UUID id = player.m_20148_();
        if (PILLAR_PHASE.getOrDefault(id, 0) != 1) return;
        teleportBackFromPillar(player);
    }

    private static BlockPos findRunnerSpotOnFloor(ServerLevel level, BlockPos playerFeet, int floorY) {
        int searchRadius = 32;

        for (int r = 4; r <= searchRadius; r += 2) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.abs(dx) != r && Math.abs(dz) != r) continue;

                    int x = playerFeet.m_123341_() + dx;
                    int z = playerFeet.m_123343_() + dz;

                    BlockPos below = new BlockPos(x, floorY, z);
                    BlockPos at = below.m_7494_();
                    BlockPos above = at.m_7494_();

                    if (!level.m_46749_(below) || !level.m_46749_(at) || !level.m_46749_(above)) continue;

                    if (level.m_8055_(below).m_60713_(abyssofterror.LIMINAL_FLOOR.get())
                            && level.m_8055_(at).m_60795_()
                            && level.m_8055_(above).m_60795_()) {
                        return at;
                    }
                }
            }
        }
        return null;
    }

    private static BlockPos findWhiteConcreteOnSpheres(ServerLevel level, BlockPos playerFeet, BlockPos center) {
        int baseY = center.m_123342_();
        int searchRadius = 96;

        for (int dx = -searchRadius; dx <= searchRadius; dx++) {
            for (int dz = -searchRadius; dz <= searchRadius; dz++) {

                int x = playerFeet.m_123341_() + dx;
                int z = playerFeet.m_123343_() + dz;

                BlockPos below = new BlockPos(x, baseY, z);
                BlockPos above = below.m_7494_();

                if (!level.m_46749_(below) || !level.m_46749_(above)) continue;

                BlockState platform = level.m_8055_(below);

                if (platform.m_60713_(Blocks.f_50440_)) {
                    if (level.m_8055_(above).m_60795_()) {
                        return above;
                    }
                }
            }
        }

        return null;
    }

    private static void buildIslandCluster(ServerLevel level, BlockPos center) {
        int halfSize = 64;
        int minX = center.m_123341_() - halfSize;
        int maxX = center.m_123341_() + halfSize;
        int minZ = center.m_123343_() - halfSize;
        int maxZ = center.m_123343_() + halfSize;
        int baseY = center.m_123342_();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                BlockPos pos = new BlockPos(x, baseY, z);
                if (!level.m_46749_(pos)) continue;
                level.m_7731_(pos, Blocks.f_50440_.m_49966_(), 2);
            }
        }
    }

    private static void teleportBackFromPillar(ServerPlayer player) {
        UUID uuid = player.m_20148_();

        BlockPos returnPos = PILLAR_RETURN_POS.remove(uuid);
        ResourceKey<Level> returnDim = PILLAR_RETURN_DIM.remove(uuid);

        ServerLevel currentLevel = player.m_284548_();

        // --- Cleanup ALL pillar structures (clusters) ---
        if (!ALL_PILLAR_CENTERS.isEmpty()) {
            for (BlockPos center : ALL_PILLAR_CENTERS) {
                ServerLevel pillarLevel = currentLevel.m_7654_().m_129880_(
                        abyssofterror.PILLAR_DIMENSION
                );

                if (pillarLevel == null) continue;

                int halfSize = 64; // covers all pillars + platforms
                int minX = center.m_123341_() - halfSize;
                int maxX = center.m_123341_() + halfSize;
                int minZ = center.m_123343_() - halfSize;
                int maxZ = center.m_123343_() + halfSize;

                int minY = Math.max(pillarLevel.m_141937_(), center.m_123342_() - 8);
                int maxY = Math.min(pillarLevel.m_151558_() - 1, center.m_123342_() + 96);

                for (int x = minX; x <= maxX; x++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        for (int y = minY; y <= maxY; y++) {
                            BlockPos pos = new BlockPos(x, y, z);
                            if (!pillarLevel.m_46749_(pos)) continue;

                            BlockState st = pillarLevel.m_8055_(pos);
                            if (st.m_60795_()) continue;

                            // Replace ONLY pillar-specific blocks
                            if (st.m_60713_(Blocks.f_50752_)
                                    || st.m_60713_(Blocks.f_50542_)
                                    || st.m_60713_(Blocks.f_50652_)
                                    || st.m_60713_(Blocks.f_49999_)
                                    || st.m_60713_(Blocks.f_50050_)) {

                                pillarLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                            }
                        }
                    }
                }
            }

            ALL_PILLAR_CENTERS.clear();
        }

        // --- Reset player-specific pillar state ---
        PILLAR_PHASE.remove(uuid);
        PILLAR_FIRST_WHITE_BLOCK_SPAWNED.remove(uuid);
        PILLAR_WHITE_TIMER.remove(uuid);
        PILLAR_GENERATED_CHUNKS.clear();

        if (returnPos == null || returnDim == null) {
            return;
        }

        // --- Teleport back to original dimension ---
        ServerLevel targetLevel = currentLevel.m_7654_().m_129880_(returnDim);
        if (targetLevel == null) return;

        WorldBorder border = targetLevel.m_6857_();
        if (!border.m_61937_(returnPos)) return;

        targetLevel.m_6325_(returnPos.m_123341_() >> 4, returnPos.m_123343_() >> 4);

        player.m_8999_(
                targetLevel,
                returnPos.m_123341_() + 0.5,
                returnPos.m_123342_() + 0.1,
                returnPos.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_()
        );
    }

    private static void preloadPillarChunks(ServerLevel level, BlockPos center) {
        int radius = 40; // generous for 16-block grid
        int minChunkX = (center.m_123341_() - radius) >> 4;
        int maxChunkX = (center.m_123341_() + radius) >> 4;
        int minChunkZ = (center.m_123343_() - radius) >> 4;
        int maxChunkZ = (center.m_123343_() + radius) >> 4;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                level.m_6325_(cx, cz); // force load/generate
            }
        }
    }

    private static void preloadPillarClustersAroundPlayer(ServerLevel level, BlockPos feet, BlockPos currentCenter) {
        int clusterStep = 48;

        int dx = feet.m_123341_() - currentCenter.m_123341_();
        int dz = feet.m_123343_() - currentCenter.m_123343_();

        int snapX = currentCenter.m_123341_() + Math.round((float) dx / clusterStep) * clusterStep;
        int snapZ = currentCenter.m_123343_() + Math.round((float) dz / clusterStep) * clusterStep;

        for (int gx = -1; gx <= 1; gx++) {
            for (int gz = -1; gz <= 1; gz++) {
                BlockPos cluster = new BlockPos(
                        snapX + gx * clusterStep,
                        currentCenter.m_123342_(),
                        snapZ + gz * clusterStep
                );

                if (!ALL_PILLAR_CENTERS.contains(cluster)) {
                    // PRELOAD CHUNKS HERE
                    preloadPillarChunks(level, cluster);

                    // NOW BUILD
                    buildPillarStructure(level, cluster);

                    ALL_PILLAR_CENTERS.add(cluster);
                }
            }
        }
    }

    private static void buildPillarStructure(ServerLevel level, BlockPos center) {
        int halfSize = 32;
        int step = 16;

        preloadPillarChunks(level, center);

        int minX = center.m_123341_() - halfSize;
        int maxX = center.m_123341_() + halfSize;
        int minZ = center.m_123343_() - halfSize;
        int maxZ = center.m_123343_() + halfSize;

        int minY = center.m_123342_();
        int maxY = Math.min(level.m_151558_() - 1, center.m_123342_() + 21);

        // --- Pass 1: PILLARS with tunnels carved through them ---
        for (int x = minX; x <= maxX; x += step) {
            for (int z = minZ; z <= maxZ; z += step) {

                // Solid 4×4 pillar
                for (int dx = 0; dx < 4; dx++) {
                    for (int dz = 0; dz < 4; dz++) {
                        for (int y = minY; y <= maxY; y++) {
                            BlockPos pos = new BlockPos(x + dx, y, z + dz);
                            if (!level.m_46749_(pos)) continue;
                            level.m_7731_(pos, Blocks.f_50652_.m_49966_(), 2);
                        }
                    }
                }

                // Two-block-high tunnels just above bridge level
                int bridgeY = minY + 2;
                int tunnelMinY = bridgeY + 1;
                int tunnelMaxY = bridgeY + 2;

                // Center core
                for (int y = tunnelMinY; y <= tunnelMaxY; y++) {
                    for (int tx = 1; tx <= 2; tx++) {
                        for (int tz = 1; tz <= 2; tz++) {
                            BlockPos pos = new BlockPos(x + tx, y, z + tz);
                            if (!level.m_46749_(pos)) continue;
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                        }
                    }
                }

                // +X side opening
                for (int y = tunnelMinY; y <= tunnelMaxY; y++) {
                    for (int tx = 2; tx <= 3; tx++) {
                        for (int tz = 1; tz <= 2; tz++) {
                            BlockPos pos = new BlockPos(x + tx, y, z + tz);
                            if (!level.m_46749_(pos)) continue;
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                        }
                    }
                }

                // -X side opening
                for (int y = tunnelMinY; y <= tunnelMaxY; y++) {
                    for (int tx = 0; tx <= 1; tx++) {
                        for (int tz = 1; tz <= 2; tz++) {
                            BlockPos pos = new BlockPos(x + tx, y, z + tz);
                            if (!level.m_46749_(pos)) continue;
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                        }
                    }
                }

                // +Z side opening
                for (int y = tunnelMinY; y <= tunnelMaxY; y++) {
                    for (int tz = 2; tz <= 3; tz++) {
                        for (int tx = 1; tx <= 2; tx++) {
                            BlockPos pos = new BlockPos(x + tx, y, z + tz);
                            if (!level.m_46749_(pos)) continue;
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                        }
                    }
                }

                // -Z side opening
                for (int y = tunnelMinY; y <= tunnelMaxY; y++) {
                    for (int tz = 0; tz <= 1; tz++) {
                        for (int tx = 1; tx <= 2; tx++) {
                            BlockPos pos = new BlockPos(x + tx, y, z + tz);
                            if (!level.m_46749_(pos)) continue;
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                        }
                    }
                }
            }
        }

        // --- Pass 2: BRIDGES (2-block width, at bridgeY) ---
        int bridgeY = minY + 2;

        for (int x = minX; x <= maxX; x += step) {
            for (int z = minZ; z <= maxZ; z += step) {

                // --- Bridge segment 1: 2 blocks wide, +X direction to the next pillar ---
                if (x + step <= maxX) {
                    for (int bx = x + 4; bx <= x + step; bx++) {
                        for (int bz = z + 1; bz <= z + 2; bz++) {
                            BlockPos pos = new BlockPos(bx, bridgeY, bz);
                            if (!level.m_46749_(pos)) continue;
                            level.m_7731_(pos, Blocks.f_50652_.m_49966_(), 2);
                        }
                    }
                }

                // --- Bridge segment 2: 2 blocks wide, +Z direction to the next pillar ---
                if (z + step <= maxZ) {
                    for (int bz = z + 4; bz <= z + step; bz++) {
                        for (int bx = x + 1; bx <= x + 2; bx++) {
                            BlockPos pos = new BlockPos(bx, bridgeY, bz);
                            if (!level.m_46749_(pos)) continue;
                            level.m_7731_(pos, Blocks.f_50652_.m_49966_(), 2);
                        }
                    }
                }
            }
        }
    }

    // ==========================
    //  AMBIENT SOUNDS
    // ==========================
    private static void handleAmbientSounds(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        int cooldown = AMBIENT_SOUND_COOLDOWNS.getOrDefault(uuid, 0);

        if (cooldown > 0) {
            AMBIENT_SOUND_COOLDOWNS.put(uuid, cooldown - 1);
            return;
        }

        ServerLevel level = player.m_284548_();
        double ambientChance = isNight(level)
                ? HorrorSpawnConfig.AMBIENT_NIGHT_CHANCE.get()
                : HorrorSpawnConfig.AMBIENT_DAY_CHANCE.get();
        if (RNG.m_188500_() < ambientChance) {

            int lastIndex = LAST_AMBIENT_INDEX.getOrDefault(uuid, -1);
            int index = RNG.m_188503_(9);

            // Avoid repeating the previous sound
            if (index == lastIndex) {
                index = (index + 1 + RNG.m_188503_(8)) % 9;
            }

            switch (index) {
                case 0 -> level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.HEROBRINE_AMBIENT1.get(), SoundSource.AMBIENT, 0.9F + RNG.m_188501_() * 0.3F, 0.9F + RNG.m_188501_() * 0.2F);
                case 1 -> level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.HEROBRINE_AMBIENT2.get(), SoundSource.AMBIENT, 0.9F + RNG.m_188501_() * 0.3F, 0.9F + RNG.m_188501_() * 0.2F);
                case 2 -> level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.HEROBRINE_AMBIENT3.get(), SoundSource.AMBIENT, 0.9F + RNG.m_188501_() * 0.3F, 0.9F + RNG.m_188501_() * 0.2F);
                case 3 -> level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.HEROBRINE_AMBIENT4.get(), SoundSource.AMBIENT, 0.9F + RNG.m_188501_() * 0.3F, 0.9F + RNG.m_188501_() * 0.2F);
                case 4 -> level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.HEROBRINE_AMBIENT5.get(), SoundSource.AMBIENT, 0.9F + RNG.m_188501_() * 0.3F, 0.9F + RNG.m_188501_() * 0.2F);
                case 5 -> level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.HEROBRINE_AMBIENT6.get(), SoundSource.AMBIENT, 0.9F + RNG.m_188501_() * 0.3F, 0.9F + RNG.m_188501_() * 0.2F);
                case 6 -> level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.HEROBRINE_AMBIENT7.get(), SoundSource.AMBIENT, 0.9F + RNG.m_188501_() * 0.3F, 0.9F + RNG.m_188501_() * 0.2F);
                case 7 -> level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.HEROBRINE_AMBIENT8.get(), SoundSource.AMBIENT, 0.9F + RNG.m_188501_() * 0.3F, 0.9F + RNG.m_188501_() * 0.2F);
                case 8 -> level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.HEROBRINE_AMBIENT9.get(), SoundSource.AMBIENT, 0.9F + RNG.m_188501_() * 0.3F, 0.9F + RNG.m_188501_() * 0.2F);
            }

            LAST_AMBIENT_INDEX.put(uuid, index);
            int next = isNight(level)
                    ? Mth.m_216271_(RNG, 2400, 4800)    // night cooldown
                    : Mth.m_216271_(RNG, 4800, 9600);   // day cooldown
            AMBIENT_SOUND_COOLDOWNS.put(uuid, next);
        }
    }


}
