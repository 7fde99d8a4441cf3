package modding.abyssofterror.AbyssOfTerrorMOD.events;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.HorrorSpawnConfig;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NightmareVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveVisitorEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.network.BsodScreamerPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.network.DreamTextPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {

    private static final RandomSource RNG = RandomSource.m_216343_();

    private static final Map<UUID, FacelessVillagerEntity> SLEEP_VISITORS = new HashMap<>();
    private static final Map<UUID, Integer> SLEEP_VISITOR_FADE_TICKS = new HashMap<>();
    private static final Map<UUID, UUID> SLEEP_FRIEND_TO_VICTIM = new HashMap<>();
    private static final Map<UUID, Boolean> SLEEP_IS_VICTIM = new HashMap<>();

    private static final Map<UUID, BlockPos> NIGHTMARE_RETURN_POS = new HashMap<>();
    private static final Map<UUID, net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level>> NIGHTMARE_RETURN_DIM = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_TICKS_LEFT = new HashMap<>();
    private static final Map<UUID, BlockPos> NIGHTMARE_CENTER = new HashMap<>();

    private static final Map<UUID, SteveVisitorEntity> ACTIVE_STEVE_VISITORS = new HashMap<>();
    private static final Map<UUID, NightmareVillagerEntity> ACTIVE_NIGHTMARE_MONSTERS = new HashMap<>();

    private static final Map<UUID, Integer> NIGHTMARE_MONSTER_SPAWN_DELAY = new HashMap<>();
    private static final Map<UUID, Boolean> NIGHTMARE_MONSTER_SPAWNED = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_AUTO_KICKS = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_MONSTER_COOLDOWN = new HashMap<>();

    private static final List<BlockPos> ALL_NIGHTMARE_CENTERS = new java.util.ArrayList<>();

    private static void startSleepNightmare(ServerPlayer player, ServerLevel overworld) {
        UUID id = player.m_20148_();
        if (NIGHTMARE_TICKS_LEFT.containsKey(id)) return;
        if (player.m_5803_()) {
            player.m_5796_();
        }
        BlockPos bedPos = player.m_21257_().orElse(player.m_20183_());

        NIGHTMARE_RETURN_POS.put(id, bedPos);
        NIGHTMARE_RETURN_DIM.put(id, overworld.m_46472_());

        BlockPos spawnGround = findGround(overworld, bedPos);
        if (spawnGround == null) spawnGround = bedPos;

        ServerLevel nightmare = player.m_20194_().m_129880_(abyssofterror.NIGHTMARE_DIMENSION);
        if (nightmare == null) return;

        ALL_NIGHTMARE_CENTERS.clear();

        int topMargin = 40;
        int h = nightmare.m_151558_();
        int cy = Math.min(h - topMargin, spawnGround.m_123342_() + 80 + RNG.m_188503_(41));

        double dist = 600 + RNG.m_188500_() * 600;
        double ang = RNG.m_188500_() * Math.PI * 2;
        int offX = (int) Math.round(Math.cos(ang) * dist);
        int offZ = (int) Math.round(Math.sin(ang) * dist);
        BlockPos center = new BlockPos(spawnGround.m_123341_() + offX, cy, spawnGround.m_123343_() + offZ);

        NIGHTMARE_CENTER.put(id, center);
        ALL_NIGHTMARE_CENTERS.add(center);

        int cooldown = NIGHTMARE_MONSTER_COOLDOWN.getOrDefault(id, 0);
        boolean ignoreCooldown = HorrorSpawnConfig.NIGHTMARE_VILLAGER_IGNORE_COOLDOWN.get();
        if (cooldown > 0 && !ignoreCooldown) return;

        nightmare.m_6325_(center.m_123341_() >> 4, center.m_123343_() >> 4);

        buildLiminalStructure(nightmare, center);

        SteveVisitorEntity existingSteve = ACTIVE_STEVE_VISITORS.remove(id);
        if (existingSteve != null) existingSteve.m_146870_();

        int delaySeconds = HorrorSpawnConfig.NIGHTMARE_VILLAGER_DELAY_SECONDS.get();
        NIGHTMARE_MONSTER_SPAWN_DELAY.put(id, Math.max(0, delaySeconds) * 20);

        NIGHTMARE_MONSTER_SPAWNED.remove(id);

        for (int ox = -1; ox <= 1; ox++) {
            for (int oz = -1; oz <= 1; oz++) {
                for (int oy = 1; oy <= 3; oy++) {
                    BlockPos p = center.m_7918_(ox, oy, oz);
                    if (nightmare.m_46749_(p)) {
                        nightmare.m_7731_(p, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }

        player.m_8999_(nightmare,
                center.m_123341_() + 0.5,
                center.m_123342_() + 1.5,
                center.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_());

        if (player.m_5803_()) {
            player.m_5796_();
        }

        NetworkHandler.sendToPlayer(new BsodScreamerPacket(100), player);
        int totalTicks = (120 + RNG.m_188503_(61)) * 20;
        NIGHTMARE_TICKS_LEFT.put(id, totalTicks);

        saveNightmareStateToPlayerData(player, bedPos, overworld.m_46472_(), center, totalTicks);

        teleportAllCompanionsToNightmare(player, nightmare, center, totalTicks);
    }

    private static void teleportAllCompanionsToNightmare(ServerPlayer source, ServerLevel nightmare, BlockPos center, int totalTicks) {
        for (ServerPlayer other : source.f_8924_.m_6846_().m_11314_()) {
            if (other == source) continue;
            if (other.m_5833_()) continue;
            if (other.m_284548_().m_46472_().equals(abyssofterror.NIGHTMARE_DIMENSION)) continue;
            teleportCompanionToNightmare(other, nightmare, center, totalTicks);
        }
    }

    private static void teleportCompanionToNightmare(ServerPlayer player, ServerLevel nightmare, BlockPos center, int totalTicks) {
        UUID id = player.m_20148_();
        if (NIGHTMARE_TICKS_LEFT.getOrDefault(id, 0) > 0) return;
        if (player.m_5803_()) player.m_5796_();
        NIGHTMARE_RETURN_POS.put(id, player.m_20183_());
        NIGHTMARE_RETURN_DIM.put(id, player.m_284548_().m_46472_());
        NIGHTMARE_CENTER.put(id, center);
        NIGHTMARE_TICKS_LEFT.put(id, totalTicks);
        NIGHTMARE_MONSTER_SPAWNED.put(id, true);

        saveNightmareStateToPlayerData(player, player.m_20183_(), player.m_284548_().m_46472_(), center, totalTicks);

        player.m_8999_(nightmare,
                center.m_123341_() + 2.5,
                center.m_123342_() + 1.5,
                center.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_());
        NetworkHandler.sendToPlayer(new BsodScreamerPacket(100), player);
    }

    private static void handleNightmare(ServerPlayer player) {
        UUID id = player.m_20148_();
        Integer left = NIGHTMARE_TICKS_LEFT.get(id);
        if (left == null || left <= 0) return;

        ServerLevel nightmare = player.m_284548_();

        Integer delay = NIGHTMARE_MONSTER_SPAWN_DELAY.get(id);
        if (delay != null) {
            if (delay > 0) {
                NIGHTMARE_MONSTER_SPAWN_DELAY.put(id, --delay);
            }

            if (delay != null && delay <= 0 && !Boolean.TRUE.equals(NIGHTMARE_MONSTER_SPAWNED.get(id))) {
                if (spawnNightmareMonster(player, nightmare)) {
                    NIGHTMARE_MONSTER_SPAWNED.put(id, true);
                    NIGHTMARE_MONSTER_SPAWN_DELAY.remove(id);
                } else {
                    NIGHTMARE_MONSTER_SPAWN_DELAY.put(id, 20);
                }
            }
        }

        left--;
        if (left <= 0 || !player.m_6084_()) {
            teleportBackFromNightmare(player);
            return;
        }
        NIGHTMARE_TICKS_LEFT.put(id, left);
        player.getPersistentData().m_128405_("AbyssNightmareTicks", left);
    }

    private static boolean spawnNightmareMonster(ServerPlayer player, ServerLevel nightmare) {
        UUID id = player.m_20148_();

        BlockPos center = NIGHTMARE_CENTER.get(id);
        if (center == null) return false;

        AABB searchBox = new AABB(
                center.m_123341_() - 64, nightmare.m_141937_(), center.m_123343_() - 64,
                center.m_123341_() + 64, nightmare.m_151558_(), center.m_123343_() + 64
        );
        List<NightmareVillagerEntity> existingMonsters = nightmare.m_45976_(NightmareVillagerEntity.class, searchBox);
        NightmareVillagerEntity reuseMonster = null;
        for (NightmareVillagerEntity m : existingMonsters) {
            if (reuseMonster == null && !m.m_213877_()) {
                reuseMonster = m;
            } else {
                m.m_146870_();
            }
        }
        if (reuseMonster != null) {
            ACTIVE_NIGHTMARE_MONSTERS.put(id, reuseMonster);
            reuseMonster.setTargetPlayer(player);
            return true;
        }

        int cooldown = NIGHTMARE_MONSTER_COOLDOWN.getOrDefault(id, 0);
        boolean ignoreCooldown = HorrorSpawnConfig.NIGHTMARE_VILLAGER_IGNORE_COOLDOWN.get();
        if (cooldown > 0 && !ignoreCooldown) return false;

        NightmareVillagerEntity existingMonster = ACTIVE_NIGHTMARE_MONSTERS.remove(id);
        if (existingMonster != null && existingMonster.m_6084_()) {
            existingMonster.m_146870_();
        }

        NightmareVillagerEntity monster = null;
        Vec3 lastMonsterPos = null;
        for (int attempt = 0; attempt < 8; attempt++) {
            double d = 20.0 + RNG.m_188500_() * 10.0;
            double a = RNG.m_188500_() * Math.PI * 2;
            int ox = (int) Math.round(Math.cos(a) * d);
            int oz = (int) Math.round(Math.sin(a) * d);
            BlockPos spot = center.m_7918_(ox, 0, oz);

            nightmare.m_6325_(spot.m_123341_() >> 4, spot.m_123343_() >> 4);

            BlockPos ground = findGround(nightmare, spot);
            if (ground == null) continue;

            Vec3 engagePos = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_() + 1.0, ground.m_123343_() + 0.5);
            lastMonsterPos = engagePos;

            // Prefer a spot whose upper body the player can see
            Vec3 playerEye = player.m_146892_();
            Vec3 targetPoint = engagePos.m_82520_(0, 2.5, 0);
            net.minecraft.world.phys.HitResult los = nightmare.m_45547_(
                    new net.minecraft.world.level.ClipContext(
                            playerEye, targetPoint,
                            net.minecraft.world.level.ClipContext.Block.COLLIDER,
                            net.minecraft.world.level.ClipContext.Fluid.NONE,
                            player));

            boolean playerSeesByHit = los.m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS;
            if (!playerSeesByHit && los.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
                BlockPos hitPos = ((net.minecraft.world.phys.BlockHitResult) los).m_82425_();
                if (nightmare.m_46859_(hitPos)) playerSeesByHit = true;
            }

            if (playerSeesByHit) {
                monster = NightmareVillagerEntity.create(nightmare, engagePos);
                if (monster != null) break;
            }
        }

        if (monster == null && lastMonsterPos != null) {
            monster = NightmareVillagerEntity.create(nightmare, lastMonsterPos);
        }

        if (monster == null) {
            BlockPos fallback = center.m_7918_(18, 1, 0);
            nightmare.m_6325_(fallback.m_123341_() >> 4, fallback.m_123343_() >> 4);

            for (int oy = 0; oy <= 2; oy++) {
                BlockPos clearPos = fallback.m_6630_(oy);
                if (nightmare.m_46749_(clearPos)) {
                    nightmare.m_7731_(clearPos, Blocks.f_50016_.m_49966_(), 2);
                }
            }

            monster = NightmareVillagerEntity.create(nightmare,
                    new Vec3(fallback.m_123341_() + 0.5, fallback.m_123342_(), fallback.m_123343_() + 0.5));
        }

        if (monster != null) {
            monster.setTargetPlayer(player);
            nightmare.m_7967_(monster);
            ACTIVE_NIGHTMARE_MONSTERS.put(id, monster);
            return true;
        }

        return false;
    }

    private static void teleportBackFromNightmare(ServerPlayer player) {
        UUID id = player.m_20148_();

        BlockPos ret = NIGHTMARE_RETURN_POS.remove(id);
        BlockPos nightmareCenter = NIGHTMARE_CENTER.remove(id);
        net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dim = NIGHTMARE_RETURN_DIM.remove(id);
        NIGHTMARE_TICKS_LEFT.remove(id);

        NightmareVillagerEntity monster = ACTIVE_NIGHTMARE_MONSTERS.remove(id);
        if (monster != null) {
            monster.m_146870_();
        }

        if (ret == null) return;

        MinecraftServer server = player.m_20194_();
        server.m_129880_(abyssofterror.NIGHTMARE_DIMENSION);
        ServerLevel backTo = dim != null ? server.m_129880_(dim) : player.m_284548_();

        FacelessVillagerEntity fv = SLEEP_VISITORS.remove(id);
        if (fv != null) fv.m_146870_();
        SLEEP_VISITOR_FADE_TICKS.remove(id);
        SLEEP_IS_VICTIM.remove(id);
        SLEEP_FRIEND_TO_VICTIM.values().removeIf(v -> v.equals(id));

        ALL_NIGHTMARE_CENTERS.clear();

        if (backTo == null) return;

        WorldBorder wb = backTo.m_6857_();
        if (!wb.m_61937_(ret)) {
            return;
        }

        backTo.m_6325_(ret.m_123341_() >> 4, ret.m_123343_() >> 4);
        player.m_8999_(backTo, ret.m_123341_() + 0.5, ret.m_123342_() + 0.1, ret.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        clearNightmarePlayerData(player);

        NetworkHandler.sendToPlayer(new DreamTextPacket(100), player);
    }

    public static void handleNightmareCatch(ServerPlayer player) {
        UUID id = player.m_20148_();
        Integer left = NIGHTMARE_TICKS_LEFT.get(id);
        if (left == null || left <= 0) return;

        NIGHTMARE_AUTO_KICKS.put(id, 3);

        player.f_8906_.m_9942_(Component.m_237113_("YOUR WORLD IS CORRUPTED )))"));
    }

}
