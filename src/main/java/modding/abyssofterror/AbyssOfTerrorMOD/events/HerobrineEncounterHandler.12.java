package modding.abyssofterror.AbyssOfTerrorMOD.events;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.HorrorSpawnConfig;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.CorruptSteveEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HeartmanEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveAbyssEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.TreemanEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
    private static final RandomSource RNG = RandomSource.m_216343_();

    private static final Map<UUID, Integer> HEARTMAN_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Boolean> HEARTMAN_ACTIVE = new HashMap<>();
    private static final Map<UUID, Integer> CORRUPT_STEVE_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> CORRUPT_STEVE_NEXT_DELAY = new HashMap<>();
    private static final Map<UUID, Boolean> CORRUPT_STEVE_ACTIVE = new HashMap<>();
    private static final Map<UUID, Integer> TREEMAN_LOGS_LEFT = new HashMap<>();
    private static final Map<UUID, Integer> TREEMAN_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> STEVE_ABYSS_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, BlockPos> ABYSS_MAZE_RETURN_POS = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>> ABYSS_MAZE_RETURN_DIM = new HashMap<>();
    private static final Map<UUID, BlockPos> ABYSS_MAZE_CENTER = new HashMap<>();
    private static final Map<UUID, BlockPos> ABYSS_MAZE_EXIT = new HashMap<>();
    private static final Map<UUID, Integer> ABYSS_MAZE_MONSTER_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> ABYSS_MAZE_DARKNESS_TICKS = new HashMap<>();

    // Closest living player to the origin that is neither a spectator nor in creative mode.
    private static ServerPlayer findNearestTimeTarget(ServerLevel level, Vec3 origin) {
        ServerPlayer nearest = null;
        double best = Double.MAX_VALUE;
        for (ServerPlayer p : level.m_6907_()) {
            if (p.m_6084_() && !p.m_5833_() && !p.m_7500_()) {
                double distance = p.m_20238_(origin);
                if (distance < best) {
                    best = distance;
                    nearest = p;
                }
            }
        }
        return nearest;
    }

    // Places Heartman on the ground roughly behind the player, 18 to 32 blocks away.
    private static void handleHeartman(ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_) || player.m_7500_()) {
            return;
        }
        if (!canSpawnHorrorEntity(player, "heartman")) {
            return;
        }

        UUID uuid = player.m_20148_();
        AABB nearby = player.m_20191_().m_82400_(96.0D);
        boolean present = !level.m_6443_(HeartmanEntity.class, nearby, LivingEntity::m_6084_).isEmpty();
        if (present) {
            HEARTMAN_ACTIVE.put(uuid, true);
            return;
        }
        HEARTMAN_ACTIVE.remove(uuid);

        int cooldown = HEARTMAN_COOLDOWN_TICKS.getOrDefault(uuid, nextHeartmanCooldown(level));
        if (cooldown > 0) {
            HEARTMAN_COOLDOWN_TICKS.put(uuid, cooldown - 1);
            return;
        }
        HEARTMAN_COOLDOWN_TICKS.put(uuid, nextHeartmanCooldown(level));

        double chance = isNight(level)
                ? HorrorSpawnConfig.HEARTMAN_NIGHT_CHANCE.get()
                : HorrorSpawnConfig.HEARTMAN_DAY_CHANCE.get();
        if (RNG.m_188500_() > chance) {
            return;
        }

        Vec3 look = player.m_20154_();
        Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        if (right.m_82556_() < 0.01D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        }
        Vec3 behind = look.m_82490_(-1.0D);
        Vec3 direction = behind.m_82549_(right.m_82541_().m_82490_((RNG.m_188500_() - 0.5D) * 1.6D));
        if (direction.m_82556_() < 0.01D) {
            direction = new Vec3(1.0D, 0.0D, 0.0D);
        }
        direction = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_).m_82541_();

        for (int attempt = 0; attempt < 8; attempt++) {
            double distance = 18.0D + RNG.m_188500_() * 14.0D;
            double angle = (RNG.m_188500_() - 0.5D) * Math.PI / 3.0D;
            double cosA = Math.cos(angle);
            double sinA = Math.sin(angle);
            Vec3 spawnDirection = new Vec3(
                    direction.f_82479_ * cosA - direction.f_82481_ * sinA,
                    0.0D,
                    direction.f_82479_ * sinA + direction.f_82481_ * cosA
            ).m_82541_();
            Vec3 spawn = player.m_20182_().m_82549_(spawnDirection.m_82490_(distance));
            BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(spawn.f_82479_), player.m_20183_().m_123342_(), Mth.m_14107_(spawn.f_82481_)));
            if (ground == null) {
                continue;
            }
            Vec3 exact = new Vec3(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D);
            if (!isSpawnLocationClear(level, exact)) {
                continue;
            }
            HeartmanEntity heartman = ModEntities.HEARTMAN.get().m_20615_(level);
            if (heartman == null) {
                return;
            }
            heartman.m_7678_(exact.f_82479_, exact.f_82480_, exact.f_82481_, 0.0F, 0.0F);
            heartman.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
            level.m_7967_(heartman);
            markHorrorEntitySpawned(player, "heartman");
            HEARTMAN_ACTIVE.put(uuid, true);
            return;
        }
    }

    // Spawns Corrupt Steve near the player after the randomized overworld countdown expires.
    private static void handleCorruptSteve(ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_) || player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (!canSpawnHorrorEntity(player, "corrupt_steve")) {
            return;
        }
        if (level.m_46468_() < 12000L) {
            return;
        }

        UUID uuid = player.m_20148_();
        AABB nearby = player.m_20191_().m_82400_(128.0D);
        boolean present = !level.m_6443_(CorruptSteveEntity.class, nearby, LivingEntity::m_6084_).isEmpty();
        if (present) {
            CORRUPT_STEVE_ACTIVE.put(uuid, true);
            return;
        }
        CORRUPT_STEVE_ACTIVE.remove(uuid);

        int ticks = CORRUPT_STEVE_TICKS.getOrDefault(uuid, 0) + 1;
        CORRUPT_STEVE_TICKS.put(uuid, ticks);
        int nextDelay = CORRUPT_STEVE_NEXT_DELAY.computeIfAbsent(uuid, id -> nextCorruptSteveFirstDelay());
        if (ticks < nextDelay) {
            return;
        }

        ServerPlayer target = pickCorruptSteveTarget(level);
        if (target == null) {
            CORRUPT_STEVE_TICKS.put(uuid, Math.max(0, nextDelay - 200));
            return;
        }
        if (spawnCorruptSteve(level, player, target)) {
            markHorrorEntitySpawned(player, "corrupt_steve");
            CORRUPT_STEVE_TICKS.put(uuid, 0);
            CORRUPT_STEVE_NEXT_DELAY.put(uuid, nextCorruptSteveCooldown());
            CORRUPT_STEVE_ACTIVE.put(uuid, true);
        } else {
            CORRUPT_STEVE_TICKS.put(uuid, Math.max(0, nextDelay - 200));
        }
    }

    private static ServerPlayer pickCorruptSteveTarget(ServerLevel level) {
        List<ServerPlayer> targets = new ArrayList<>();
        for (ServerPlayer p : level.m_6907_()) {
            if (p.m_6084_() && !p.m_5833_() && !p.m_7500_()) {
                targets.add(p);
            }
        }
        if (targets.isEmpty()) {
            return null;
        }
        return targets.get(RNG.m_188503_(targets.size()));
    }

    private static boolean spawnCorruptSteve(ServerLevel level, ServerPlayer spawnNear, ServerPlayer target) {
        for (int attempt = 0; attempt < 12; attempt++) {
            double distance = 3.0D + RNG.m_188500_() * 4.0D;
            double angle = RNG.m_188500_() * Math.PI * 2.0D;
            Vec3 base = spawnNear.m_20182_().m_82520_(Math.cos(angle) * distance, 0.0D, Math.sin(angle) * distance);
            BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(base.f_82479_), spawnNear.m_20183_().m_123342_(), Mth.m_14107_(base.f_82481_)));
            if (ground == null) {
                continue;
            }
            Vec3 exact = new Vec3(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D);
            if (!isSpawnLocationClear(level, exact)) {
                continue;
            }
            CorruptSteveEntity entity = ModEntities.CORRUPT_STEVE.get().m_20615_(level);
            if (entity == null) {
                return false;
            }
            entity.m_7678_(exact.f_82479_, exact.f_82480_, exact.f_82481_, 0.0F, 0.0F);
            entity.setTargetPlayer(target);
            entity.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
            level.m_7967_(entity);
            return true;
        }
        return false;
    }

    // Counts overworld log breaks and spawns Treeman after enough logs are cut.
    private static void handleTreemanLogBreak(ServerPlayer player, ServerLevel level, BlockPos brokenPos, BlockState state) {
        if (!level.m_46472_().equals(Level.f_46428_) || player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (!canSpawnHorrorEntity(player, "treeman")) {
            return;
        }
        if (!state.m_60713_(Blocks.f_49999_)) {
            return;
        }

        UUID uuid = player.m_20148_();
        if (TREEMAN_COOLDOWN_TICKS.getOrDefault(uuid, 0) > 0) {
            return;
        }
        if (!level.m_6443_(TreemanEntity.class, player.m_20191_().m_82400_(128.0D), LivingEntity::m_6084_).isEmpty()) {
            return;
        }

        int remaining = TREEMAN_LOGS_LEFT.computeIfAbsent(uuid, id -> nextTreemanLogThreshold()) - 1;
        if (remaining > 0) {
            TREEMAN_LOGS_LEFT.put(uuid, remaining);
            return;
        }

        ServerPlayer target = pickCorruptSteveTarget(level);
        if (target == null) {
            TREEMAN_LOGS_LEFT.put(uuid, nextTreemanLogThreshold());
            return;
        }
        if (spawnTreeman(level, brokenPos, player, target)) {
            markHorrorEntitySpawned(player, "treeman");
            TREEMAN_COOLDOWN_TICKS.put(uuid, nextTreemanCooldown());
            TREEMAN_LOGS_LEFT.put(uuid, nextTreemanLogThreshold());
        } else {
            TREEMAN_LOGS_LEFT.put(uuid, Math.max(1, nextTreemanLogThreshold() / 2));
        }
    }

    private static boolean spawnTreeman(ServerLevel level, BlockPos brokenPos, ServerPlayer nearPlayer, ServerPlayer target) {
        for (int attempt = 0; attempt < 12; attempt++) {
            double distance = 3.0D + RNG.m_188500_() * 4.0D;
            double angle = RNG.m_188500_() * Math.PI * 2.0D;
            Vec3 base = Vec3.m_82512_(brokenPos).m_82520_(Math.cos(angle) * distance, 0.0D, Math.sin(angle) * distance);
            BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(base.f_82479_), brokenPos.m_123342_(), Mth.m_14107_(base.f_82481_)));
            if (ground == null) {
                continue;
            }
            Vec3 exact = new Vec3(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D);
            if (!isSpawnLocationClear(level, exact)) {
                continue;
            }
            TreemanEntity treeman = ModEntities.TREEMAN.get().m_20615_(level);
            if (treeman == null) {
                return false;
            }
            treeman.m_7678_(exact.f_82479_, exact.f_82480_, exact.f_82481_, 0.0F, 0.0F);
            treeman.setTargetPlayer(target);
            treeman.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
            level.m_7967_(treeman);
            return true;
        }
        return spawnTreemanAtPlayer(level, nearPlayer, target);
    }

    private static boolean spawnTreemanAtPlayer(ServerLevel level, ServerPlayer nearPlayer, ServerPlayer target) {
        for (int attempt = 0; attempt < 12; attempt++) {
            double distance = 3.0D + RNG.m_188500_() * 4.0D;
            double angle = RNG.m_188500_() * Math.PI * 2.0D;
            Vec3 base = nearPlayer.m_20182_().m_82520_(Math.cos(angle) * distance, 0.0D, Math.sin(angle) * distance);
            BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(base.f_82479_), nearPlayer.m_20183_().m_123342_(), Mth.m_14107_(base.f_82481_)));
            if (ground == null) {
                continue;
            }
            Vec3 exact = new Vec3(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D);
            if (!isSpawnLocationClear(level, exact)) {
                continue;
            }
            TreemanEntity treeman = ModEntities.TREEMAN.get().m_20615_(level);
            if (treeman == null) {
                return false;
            }
            treeman.m_7678_(exact.f_82479_, exact.f_82480_, exact.f_82481_, 0.0F, 0.0F);
            treeman.setTargetPlayer(target);
            treeman.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
            level.m_7967_(treeman);
            return true;
        }
        return false;
    }

    // Builds a new abyss maze and teleports the caught player and the other online players into it.
    public static void handleSteveAbyssCatch(ServerPlayer caughtPlayer) {
        MinecraftServer server = caughtPlayer.m_20194_();
        ServerLevel mazeLevel = server.m_129880_(abyssofterror.ABYSS_MAZE_DIMENSION);
        if (mazeLevel == null) {
            return;
        }
        UUID uuid = caughtPlayer.m_20148_();
        ABYSS_MAZE_RETURN_POS.put(uuid, caughtPlayer.m_20183_());
        ABYSS_MAZE_RETURN_DIM.put(uuid, caughtPlayer.m_284548_().m_46472_());
        int cx = caughtPlayer.m_146903_() + Mth.m_216271_(RNG, -3000, 3000);
        int cz = caughtPlayer.m_146907_() + Mth.m_216271_(RNG, -3000, 3000);
        BlockPos center = new BlockPos(cx, 80, cz);
        ABYSS_MAZE_CENTER.put(uuid, center);
        int chunkX = center.m_123341_() >> 4;
        int chunkZ = center.m_123343_() >> 4;
        for (int x = chunkX - 2; x <= chunkX + 2; x++) {
            for (int z = chunkZ - 2; z <= chunkZ + 2; z++) {
                mazeLevel.m_6325_(x, z);
            }
        }
        buildAbyssMaze(mazeLevel, center, uuid);
        BlockPos spawn = center.m_7918_(1, 1, 1);
        caughtPlayer.m_8999_(
            mazeLevel,
            spawn.m_123341_() + 0.5D,
            spawn.m_123342_(),
            spawn.m_123343_() + 0.5D,
            caughtPlayer.m_146908_(),
            caughtPlayer.m_146909_()
        );
        ABYSS_MAZE_MONSTER_TICKS.put(uuid, Mth.m_216271_(RNG, 480, 1080));
        ABYSS_MAZE_DARKNESS_TICKS.put(uuid, nextAbyssMazeDarknessDelay());
        teleportAllCompanionsToAbyssMaze(caughtPlayer, mazeLevel, center, spawn, ABYSS_MAZE_EXIT.get(uuid));
    }

    private static void teleportAllCompanionsToAbyssMaze(ServerPlayer source, ServerLevel mazeLevel, BlockPos center, BlockPos spawn, BlockPos exit) {
        for (ServerPlayer companion : source.f_8924_.m_6846_().m_11314_()) {
            if (companion == source || companion.m_5833_() || companion.m_284548_().m_46472_().equals(abyssofterror.ABYSS_MAZE_DIMENSION)) {
                continue;
            }
            teleportCompanionToAbyssMaze(companion, mazeLevel, center, spawn, exit);
        }
    }

    private static void teleportCompanionToAbyssMaze(ServerPlayer companion, ServerLevel mazeLevel, BlockPos center, BlockPos spawn, BlockPos exit) {
        UUID companionId = companion.m_20148_();
        if (ABYSS_MAZE_CENTER.containsKey(companionId)) {
            return;
        }
        ABYSS_MAZE_RETURN_POS.put(companionId, companion.m_20183_());
        ABYSS_MAZE_RETURN_DIM.put(companionId, companion.m_284548_().m_46472_());
        ABYSS_MAZE_CENTER.put(companionId, center);
        if (exit != null) {
            ABYSS_MAZE_EXIT.put(companionId, exit);
        }
        companion.m_8999_(
            mazeLevel,
            spawn.m_123341_() + 2.5D,
            spawn.m_123342_(),
            spawn.m_123343_() + 0.5D,
            companion.m_146908_(),
            companion.m_146909_()
        );
        ABYSS_MAZE_MONSTER_TICKS.put(companionId, Mth.m_216271_(RNG, 480, 1080));
        ABYSS_MAZE_DARKNESS_TICKS.put(companionId, nextAbyssMazeDarknessDelay());
    }

    // Chance-based overworld Steve Abyss encounter with a long cooldown between attempts.
    private static void handleSteveAbyss(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.m_20148_();
        if (!canSpawnHorrorEntity(player, "steve_abyss")) {
            return;
        }
        int cooldown = STEVE_ABYSS_COOLDOWN_TICKS.getOrDefault(uuid, 12000);
        if (cooldown > 0) {
            STEVE_ABYSS_COOLDOWN_TICKS.put(uuid, cooldown - 1);
            return;
        }
        if (!level.m_46472_().equals(Level.f_46428_) || !level.m_46462_()) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (level.m_46468_() < 24000L) {
            return;
        }
        AABB nearby = player.m_20191_().m_82400_(96.0D);
        boolean present = !level.m_6443_(SteveAbyssEntity.class, nearby, LivingEntity::m_6084_).isEmpty();
        if (present) {
            return;
        }
        STEVE_ABYSS_COOLDOWN_TICKS.put(uuid, Mth.m_216271_(RNG, 9600, 16800));
        if (RNG.m_188500_() > 0.65D) {
            return;
        }

        for (int attempt = 0; attempt < 16; attempt++) {
            double distance = Mth.m_216263_(RNG, 20.0D, 30.0D);
            double angle = RNG.m_188500_() * Math.PI * 2.0D;
            Vec3 base = player.m_20182_().m_82520_(Math.cos(angle) * distance, 0.0D, Math.sin(angle) * distance);
            BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(base.f_82479_), player.m_20183_().m_123342_(), Mth.m_14107_(base.f_82481_)));
            if (ground == null) {
                continue;
            }
            Vec3 exact = new Vec3(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D);
            if (!isSpawnLocationClear(level, exact)) {
                continue;
            }
            SteveAbyssEntity steve = ModEntities.STEVE_ABYSS.get().m_20615_(level);
            if (steve == null) {
                return;
            }
            steve.m_7678_(exact.f_82479_, exact.f_82480_, exact.f_82481_, 0.0F, 0.0F);
            steve.setTargetPlayer(player);
            steve.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
            level.m_7967_(steve);
            markHorrorEntitySpawned(player, "steve_abyss");
            return;
        }
    }

}
