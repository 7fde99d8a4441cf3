package modding.abyssofterror.AbyssOfTerrorMOD.events;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.HorrorSpawnConfig;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NoiceEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {

    private static final RandomSource RNG = RandomSource.m_216343_();
    private static final Map<UUID, Integer> BROKEN_JAR_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> BROKEN_HOLE_COOLDOWN_TICKS = new HashMap<>();

    private static final Map<UUID, Integer> HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Map<String, Integer>> HORROR_ENTITY_REPEAT_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Deque<String>> HORROR_ENTITY_RECENT_TYPES = new HashMap<>();
    private static final Map<UUID, Set<String>> HORROR_ENTITY_SEEN_CYCLE = new HashMap<>();
    private static final Deque<String> HORROR_ENTITY_SERVER_RECENT_TYPES = new ArrayDeque<>();
    private static long NEXT_HORROR_ENTITY_SERVER_TICK = 0L;
    private static final Map<UUID, Integer> CHAOS_ENTITY_SPAWN_TICKS = new HashMap<>();

    private static final Map<UUID, Integer> NOICE_NOISE_SCORE = new HashMap<>();
    private static final Map<UUID, BlockPos> NOICE_LAST_NOISE_POS = new HashMap<>();
    private static final Map<UUID, Integer> NOICE_SPAWN_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> NOICE_SPRINT_TICKS = new HashMap<>();
    private static final Map<UUID, Boolean> NOICE_LAST_ON_GROUND = new HashMap<>();
    private static final Map<UUID, Double> NOICE_AIR_START_Y = new HashMap<>();
    private static final Map<UUID, Integer> NOICE_ITEM_USE_TICKS = new HashMap<>();

    private static int randomSeconds(int minSeconds, int maxSeconds) {
        int min = Math.max(0, minSeconds);
        int max = Math.max(min, maxSeconds);
        return Mth.m_216271_(RNG, min, max) * 20;
    }

    private static int nextStartDelay(ServerLevel level) {
        return 1200;
    }

    private static int nextHerobrineCooldown(ServerLevel level) {
        if (isNight(level)) {
            return randomSeconds(((Integer) HorrorSpawnConfig.HEROBRINE_NIGHT_MIN_SECONDS.get()).intValue(),
                    ((Integer) HorrorSpawnConfig.HEROBRINE_NIGHT_MAX_SECONDS.get()).intValue());
        }
        return randomSeconds(((Integer) HorrorSpawnConfig.HEROBRINE_DAY_MIN_SECONDS.get()).intValue(),
                ((Integer) HorrorSpawnConfig.HEROBRINE_DAY_MAX_SECONDS.get()).intValue());
    }

    private static int nextDoorCooldown(ServerLevel level) {
        if (isNight(level)) {
            return randomSeconds(((Integer) HorrorSpawnConfig.DOOR_NIGHT_MIN_SECONDS.get()).intValue(),
                    ((Integer) HorrorSpawnConfig.DOOR_NIGHT_MAX_SECONDS.get()).intValue());
        }
        return randomSeconds(((Integer) HorrorSpawnConfig.DOOR_DAY_MIN_SECONDS.get()).intValue(),
                ((Integer) HorrorSpawnConfig.DOOR_DAY_MAX_SECONDS.get()).intValue());
    }

    private static int nextWindowCooldown(ServerLevel level) {
        if (isNight(level)) {
            return randomSeconds(((Integer) HorrorSpawnConfig.WINDOW_NIGHT_MIN_SECONDS.get()).intValue(),
                    ((Integer) HorrorSpawnConfig.WINDOW_NIGHT_MAX_SECONDS.get()).intValue());
        }
        return randomSeconds(((Integer) HorrorSpawnConfig.WINDOW_DAY_MIN_SECONDS.get()).intValue(),
                ((Integer) HorrorSpawnConfig.WINDOW_DAY_MAX_SECONDS.get()).intValue());
    }

    private static boolean rollDoorScare(ServerLevel level) {
        return RNG.m_188500_() < ((Double) (isNight(level)
                ? HorrorSpawnConfig.DOOR_NIGHT_CHANCE.get()
                : HorrorSpawnConfig.DOOR_DAY_CHANCE.get())).doubleValue();
    }

    private static boolean rollSleepVisitor(ServerLevel level) {
        double chance = isNight(level)
                ? ((Double) HorrorSpawnConfig.SLEEP_VISITOR_NIGHT_CHANCE.get()).doubleValue()
                : ((Double) HorrorSpawnConfig.SLEEP_VISITOR_DAY_CHANCE.get()).doubleValue();
        return RNG.m_188500_() < chance;
    }

    private static long nextSteveVisitDelay(ServerLevel level) {
        return isNight(level)
                ? (long) randomSeconds(((Integer) HorrorSpawnConfig.STEVE_NIGHT_MIN_SECONDS.get()).intValue(),
                ((Integer) HorrorSpawnConfig.STEVE_NIGHT_MAX_SECONDS.get()).intValue())
                : randomSeconds(((Integer) HorrorSpawnConfig.STEVE_DAY_MIN_SECONDS.get()).intValue(),
                        ((Integer) HorrorSpawnConfig.STEVE_DAY_MAX_SECONDS.get()).intValue());
    }

    private static int nextRunnerDelay(ServerLevel level) {
        return isNight(level)
                ? randomSeconds(((Integer) HorrorSpawnConfig.RUNNER_NIGHT_MIN_SECONDS.get()).intValue(),
                ((Integer) HorrorSpawnConfig.RUNNER_NIGHT_MAX_SECONDS.get()).intValue())
                : randomSeconds(((Integer) HorrorSpawnConfig.RUNNER_DAY_MIN_SECONDS.get()).intValue(),
                        ((Integer) HorrorSpawnConfig.RUNNER_DAY_MAX_SECONDS.get()).intValue());
    }

    private static int nextHeartmanCooldown(ServerLevel level) {
        return isNight(level)
                ? randomSeconds(((Integer) HorrorSpawnConfig.HEARTMAN_NIGHT_MIN_SECONDS.get()).intValue(),
                ((Integer) HorrorSpawnConfig.HEARTMAN_NIGHT_MAX_SECONDS.get()).intValue())
                : randomSeconds(((Integer) HorrorSpawnConfig.HEARTMAN_DAY_MIN_SECONDS.get()).intValue(),
                        ((Integer) HorrorSpawnConfig.HEARTMAN_DAY_MAX_SECONDS.get()).intValue());
    }

    private static int nextHoleCooldown(ServerLevel level) {
        return isNight(level)
                ? randomSeconds(((Integer) HorrorSpawnConfig.HOLE_NIGHT_MIN_SECONDS.get()).intValue(),
                ((Integer) HorrorSpawnConfig.HOLE_NIGHT_MAX_SECONDS.get()).intValue())
                : randomSeconds(((Integer) HorrorSpawnConfig.HOLE_DAY_MIN_SECONDS.get()).intValue(),
                        ((Integer) HorrorSpawnConfig.HOLE_DAY_MAX_SECONDS.get()).intValue());
    }

    private static int nextHoleJarCooldown(ServerLevel level) {
        return isNight(level)
                ? randomSeconds(((Integer) HorrorSpawnConfig.HOLEJAR_NIGHT_MIN_SECONDS.get()).intValue(),
                ((Integer) HorrorSpawnConfig.HOLEJAR_NIGHT_MAX_SECONDS.get()).intValue())
                : randomSeconds(((Integer) HorrorSpawnConfig.HOLEJAR_DAY_MIN_SECONDS.get()).intValue(),
                        ((Integer) HorrorSpawnConfig.HOLEJAR_DAY_MAX_SECONDS.get()).intValue());
    }

    private static int nextFakeRunnerCooldown() {
        return randomSeconds(((Integer) HorrorSpawnConfig.FAKE_RUNNER_MIN_SECONDS.get()).intValue(),
                ((Integer) HorrorSpawnConfig.FAKE_RUNNER_MAX_SECONDS.get()).intValue());
    }

    private static int nextCorruptSteveFirstDelay() {
        return Mth.m_216271_(RNG, 7200, 12000);
    }

    private static int nextCorruptSteveCooldown() {
        return Mth.m_216271_(RNG, 1200, 2400);
    }

    private static int nextTreemanLogThreshold() {
        return Mth.m_216271_(RNG, 8, 12);
    }

    private static int nextTreemanCooldown() {
        return Mth.m_216271_(RNG, 1200, 2400);
    }

    private static int nextChaosEntitySpawnDelay() {
        return Mth.m_216271_(RNG, 400, 900);
    }

    private static int nextHorrorGlobalCooldown() {
        return Mth.m_216271_(RNG, 1200, 2400);
    }

    private static void tickHorrorEntitySpawnCooldowns(UUID uuid) {
        int chaos = CHAOS_ENTITY_SPAWN_TICKS.getOrDefault(uuid, nextChaosEntitySpawnDelay()).intValue();
        if (chaos > 0) {
            CHAOS_ENTITY_SPAWN_TICKS.put(uuid, chaos - 1);
        }

        int global = HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS.getOrDefault(uuid, 0).intValue();
        if (global > 0) {
            HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS.put(uuid, global - 1);
        } else {
            HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS.remove(uuid);
        }

        Map<String, Integer> repeat = HORROR_ENTITY_REPEAT_COOLDOWNS.get(uuid);
        if (repeat == null || repeat.isEmpty()) {
            return;
        }

        repeat.entrySet().removeIf(entry -> entry.getValue().intValue() <= 1);
        repeat.replaceAll((type, ticks) -> Integer.valueOf(ticks.intValue() - 1));
        if (repeat.isEmpty()) {
            HORROR_ENTITY_REPEAT_COOLDOWNS.remove(uuid);
        }
    }

    private static boolean canSpawnHorrorEntity(ServerPlayer player, String type) {
        UUID uuid = player.m_20148_();
        if (player.m_284548_().m_46467_() < NEXT_HORROR_ENTITY_SERVER_TICK) {
            return false;
        }

        Set<String> seenCycle = HORROR_ENTITY_SEEN_CYCLE.get(uuid);
        if (seenCycle != null && HORROR_ENTITY_CYCLE_TYPES.contains(type) && seenCycle.contains(type)) {
            return false;
        }

        if (HORROR_ENTITY_SERVER_RECENT_TYPES.contains(type)) {
            return false;
        }

        if (HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS.getOrDefault(uuid, 0).intValue() > 0) {
            return false;
        }

        Deque<String> recent = HORROR_ENTITY_RECENT_TYPES.get(uuid);
        if (recent != null && recent.contains(type)) {
            return false;
        }

        Map<String, Integer> repeat = HORROR_ENTITY_REPEAT_COOLDOWNS.get(uuid);
        return repeat == null || repeat.getOrDefault(type, 0).intValue() <= 0;
    }

    private static void markHorrorEntitySpawned(ServerPlayer player, String type) {
        UUID uuid = player.m_20148_();
        if (HORROR_ENTITY_CYCLE_TYPES.contains(type)) {
            Set<String> seenCycle = HORROR_ENTITY_SEEN_CYCLE.computeIfAbsent(uuid, id -> new HashSet<>());
            seenCycle.add(type);
            if (seenCycle.size() >= HORROR_ENTITY_CYCLE_TYPES.size()) {
                seenCycle.clear();
                seenCycle.add(type);
            }
        }

        int cooldown = nextHorrorGlobalCooldown();
        NEXT_HORROR_ENTITY_SERVER_TICK = player.m_284548_().m_46467_() + cooldown;
        HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS.put(uuid, cooldown);
        int repeatTicks = type.equals("window_man") ? 2400 : 7200;
        HORROR_ENTITY_REPEAT_COOLDOWNS.computeIfAbsent(uuid, id -> new HashMap<>()).put(type, repeatTicks);
        HORROR_ENTITY_SERVER_RECENT_TYPES.remove(type);
        HORROR_ENTITY_SERVER_RECENT_TYPES.addFirst(type);
        while (HORROR_ENTITY_SERVER_RECENT_TYPES.size() > 2) {
            HORROR_ENTITY_SERVER_RECENT_TYPES.removeLast();
        }
        Deque<String> recent = HORROR_ENTITY_RECENT_TYPES.computeIfAbsent(uuid, id -> new ArrayDeque<>());
        recent.remove(type);
        recent.addFirst(type);
        while (recent.size() > 2) {
            recent.removeLast();
        }
    }

    private static void markBrokenEntitySpawned(ServerPlayer player, String type) {
        markHorrorEntitySpawned(player, type);
        UUID uuid = player.m_20148_();
        Map<String, Integer> repeat = HORROR_ENTITY_REPEAT_COOLDOWNS.computeIfAbsent(uuid, id -> new HashMap<>());
        repeat.put("broken_jar", Integer.valueOf(7200));
        repeat.put("broken_hole", Integer.valueOf(7200));
        BROKEN_JAR_COOLDOWN_TICKS.put(uuid, Integer.valueOf(7200));
        BROKEN_HOLE_COOLDOWN_TICKS.put(uuid, Integer.valueOf(7200));
    }

    private static void tickNoiceNoise(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        int cooldown = NOICE_SPAWN_COOLDOWNS.getOrDefault(uuid, 0).intValue();
        if (cooldown > 0) {
            NOICE_SPAWN_COOLDOWNS.put(uuid, cooldown - 1);
        } else {
            NOICE_SPAWN_COOLDOWNS.remove(uuid);
        }

        if (player.m_20142_() && !player.m_7500_() && !player.m_5833_()) {
            int sprintTicks = NOICE_SPRINT_TICKS.getOrDefault(uuid, 0).intValue() + 1;
            if (sprintTicks >= 20) {
                addNoiceNoise(player, 2, player.m_20183_());
                sprintTicks = 0;
            }
            NOICE_SPRINT_TICKS.put(uuid, sprintTicks);
        } else {
            NOICE_SPRINT_TICKS.remove(uuid);
        }

        boolean onGround = player.m_20096_();
        boolean wasOnGround = NOICE_LAST_ON_GROUND.getOrDefault(uuid, onGround).booleanValue();
        if (wasOnGround && !onGround) {
            NOICE_AIR_START_Y.put(uuid, player.m_20186_());
            if (player.m_20184_().f_82480_ > 0.18D) {
                addNoiceNoise(player, player.m_20142_() ? 4 : 2, player.m_20183_());
            }
        } else if (!wasOnGround && onGround) {
            double startY = NOICE_AIR_START_Y.getOrDefault(uuid, player.m_20186_()).doubleValue();
            double fallDistance = startY - player.m_20186_();
            if (fallDistance >= 5.0D) {
                addNoiceNoise(player, 18, player.m_20183_());
            } else if (fallDistance >= 2.5D) {
                addNoiceNoise(player, 10, player.m_20183_());
            } else if (player.m_20142_()) {
                addNoiceNoise(player, 3, player.m_20183_());
            }
            NOICE_AIR_START_Y.remove(uuid);
        }
        NOICE_LAST_ON_GROUND.put(uuid, onGround);

        if (player.m_6117_()) {
            int useTicks = NOICE_ITEM_USE_TICKS.getOrDefault(uuid, 0).intValue() + 1;
            if (useTicks >= 20) {
                ItemStack used = player.m_21211_();
                if (used.m_41614_()) {
                    addNoiceNoise(player, 4, player.m_20183_());
                } else if (used.m_150930_(Items.f_42411_) || used.m_150930_(Items.f_42717_)) {
                    addNoiceNoise(player, 5, player.m_20183_());
                } else if (used.m_150930_(Items.f_42740_)) {
                    addNoiceNoise(player, 3, player.m_20183_());
                }
                useTicks = 0;
            }
            NOICE_ITEM_USE_TICKS.put(uuid, useTicks);
        } else {
            NOICE_ITEM_USE_TICKS.remove(uuid);
        }

        int score = NOICE_NOISE_SCORE.getOrDefault(uuid, 0).intValue();
        if (score > 0) {
            int decay = player.m_6144_() ? 2 : 1;
            NOICE_NOISE_SCORE.put(uuid, Math.max(0, score - decay));
        }
    }

    private static void addNoiceNoise(ServerPlayer player, int amount, BlockPos pos) {
        if (player.m_7500_() || player.m_5833_() || !player.m_284548_().m_46472_().equals(Level.f_46428_)) {
            return;
        }

        UUID uuid = player.m_20148_();
        BlockPos noisePos = pos != null ? pos.m_7949_() : player.m_20183_();
        NOICE_LAST_NOISE_POS.put(uuid, noisePos);

        NoiceEntity active = findActiveNoice(player.m_284548_(), player);
        if (active != null) {
            active.hearNoise(noisePos, amount);
            return;
        }

        if (NOICE_SPAWN_COOLDOWNS.getOrDefault(uuid, 0).intValue() > 0 || !canSpawnHorrorEntity(player, "noice")) {
            return;
        }

        int score = Math.min(140, NOICE_NOISE_SCORE.getOrDefault(uuid, 0).intValue() + amount);
        NOICE_NOISE_SCORE.put(uuid, score);
        if (score >= 40 && spawnNoiceNearPlayer(player, player.m_284548_(), noisePos)) {
            NOICE_NOISE_SCORE.put(uuid, 0);
            NOICE_SPAWN_COOLDOWNS.put(uuid, 9600);
            markHorrorEntitySpawned(player, "noice");
        }
    }

    private static NoiceEntity findActiveNoice(ServerLevel level, ServerPlayer player) {
        AABB area = player.m_20191_().m_82400_(128.0D);
        List<NoiceEntity> entities = level.m_6443_(NoiceEntity.class, area, LivingEntity::m_6084_);
        NoiceEntity nearest = null;
        double bestDistance = Double.MAX_VALUE;
        for (NoiceEntity entity : entities) {
            if (!entity.isTrackingPlayer(player)) {
                continue;
            }
            double distance = entity.m_20280_(player);
            if (distance < bestDistance) {
                bestDistance = distance;
                nearest = entity;
            }
        }
        return nearest;
    }

    private static void clearNoiceForPlayer(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        AABB area = player.m_20191_().m_82400_(128.0D);
        List<NoiceEntity> entities = player.m_284548_().m_6443_(NoiceEntity.class, area, entity -> entity.m_6084_() && entity.isTrackingPlayer(player));
        for (NoiceEntity entity : entities) {
            entity.m_146870_();
        }
        NOICE_NOISE_SCORE.remove(uuid);
        NOICE_LAST_NOISE_POS.remove(uuid);
        NOICE_SPAWN_COOLDOWNS.remove(uuid);
        NOICE_SPRINT_TICKS.remove(uuid);
        NOICE_LAST_ON_GROUND.remove(uuid);
        NOICE_AIR_START_Y.remove(uuid);
        NOICE_ITEM_USE_TICKS.remove(uuid);
    }

    private static boolean spawnNoiceNearPlayer(ServerPlayer player, ServerLevel level, BlockPos noisePos) {
        for (int attempt = 0; attempt < 24; ++attempt) {
            double distance = 20.0 + RNG.m_188500_() * 24.0;
            double angle = RNG.m_188500_() * Math.PI * 2.0;
            BlockPos target = player.m_20183_().m_7918_((int) Math.round(Math.cos(angle) * distance), 0, (int) Math.round(Math.sin(angle) * distance));
            BlockPos ground = findGround(level, target);
            if (ground == null) {
                continue;
            }

            // Skip spots that are blocked, closer than 18 blocks, in view, or under open daytime sky
            Vec3 spawn = new Vec3((double) ground.m_123341_() + 0.5, (double) ground.m_123342_(), (double) ground.m_123343_() + 0.5);
            if (!isSpawnLocationClear(level, spawn) || player.m_20238_(spawn) < 324.0
                    || hasDirectLine(player, spawn.m_82520_(0.0, 1.55, 0.0))
                    || level.m_45527_(BlockPos.m_274446_(spawn)) && level.m_46461_()) {
                continue;
            }

            NoiceEntity noice = (NoiceEntity) ModEntities.NOICE.get().m_20615_(level);
            if (noice == null) {
                return false;
            }
            noice.m_7678_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_, 0.0F, 0.0F);
            noice.setTargetPlayer(player, noisePos);
            level.m_7967_(noice);
            return true;
        }
        return false;
    }

}
