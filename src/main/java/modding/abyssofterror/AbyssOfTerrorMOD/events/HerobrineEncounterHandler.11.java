package modding.abyssofterror.AbyssOfTerrorMOD.events;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.AbyssMinerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenManEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessRunnerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveAbyssEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.TimeEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
    private static final RandomSource RNG = RandomSource.m_216343_();

    private static final Map<UUID, Integer> AMBIENT_STEP_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, AmbientStepSequence> AMBIENT_STEP_SEQUENCES = new HashMap<>();

    private static final Map<UUID, Integer> HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS = new HashMap<>();
    private static long NEXT_HORROR_ENTITY_SERVER_TICK = 0L;
    private static final Map<UUID, Integer> CHAOS_ENTITY_SPAWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> ABYSS_MINER_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> EMPTY_VILLAGE_CLEANUP_TICKS = new HashMap<>();

    private static void handleAmbientStepSounds(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        if (!level.m_46472_().equals(Level.f_46428_)) {
            AMBIENT_STEP_SEQUENCES.remove(player.m_20148_());
            return;
        }

        UUID playerId = player.m_20148_();
        AmbientStepSequence activeSequence = AMBIENT_STEP_SEQUENCES.get(playerId);
        if (activeSequence != null) {
            activeSequence.tickDelay--;
            if (activeSequence.tickDelay <= 0) {
                playAmbientStepSound(level, activeSequence);
                activeSequence.remaining--;
                if (activeSequence.remaining <= 0) {
                    AMBIENT_STEP_SEQUENCES.remove(playerId);
                } else {
                    activeSequence.tickDelay = Mth.m_216271_(RNG, 4, 9);
                }
            }
            return;
        }

        int cooldown = AMBIENT_STEP_COOLDOWNS.getOrDefault(playerId, 0);
        if (cooldown > 0) {
            AMBIENT_STEP_COOLDOWNS.put(playerId, cooldown - 1);
            return;
        }

        AMBIENT_STEP_COOLDOWNS.put(playerId, isNight(level) ? Mth.m_216271_(RNG, 500, 1400) : Mth.m_216271_(RNG, 900, 2200));
        double chance = isNight(level) ? 0.55D : 0.28D;
        if (RNG.m_188500_() >= chance) {
            return;
        }

        BlockPos soundPos = findAmbientStepSoundPos(player, level);
        if (soundPos == null) {
            return;
        }

        boolean grassBreak = RNG.m_188503_(4) == 0;
        int repeats = grassBreak
                ? (RNG.m_188500_() < 0.45D ? Mth.m_216271_(RNG, 2, 4) : 1)
                : Mth.m_216271_(RNG, 2, 5);

        AmbientStepSequence sequence = new AmbientStepSequence(soundPos, grassBreak, repeats, 0);
        playAmbientStepSound(level, sequence);
        sequence.remaining--;
        if (sequence.remaining > 0) {
            sequence.tickDelay = Mth.m_216271_(RNG, 4, 9);
            AMBIENT_STEP_SEQUENCES.put(playerId, sequence);
        }
    }

    private static void playAmbientStepSound(ServerLevel level, AmbientStepSequence sequence) {
        double x = sequence.pos.m_123341_() + 0.5D + Mth.m_216263_(RNG, -0.7D, 0.7D);
        double z = sequence.pos.m_123343_() + 0.5D + Mth.m_216263_(RNG, -0.7D, 0.7D);
        SoundEvent sound = sequence.grassBreak ? SoundEvents.f_11988_ : SoundEvents.f_11992_;

        level.m_6263_(null, x, sequence.pos.m_123342_(), z, sound, SoundSource.AMBIENT,
                sequence.grassBreak ? 0.75F : 0.55F, 0.75F + RNG.m_188501_() * 0.35F);
    }

    private static BlockPos findAmbientStepSoundPos(ServerPlayer player, ServerLevel level) {
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = RNG.m_188500_() * Math.PI * 2.0D;
            double dist = Mth.m_216263_(RNG, 6.0D, 16.0D);
            BlockPos rough = BlockPos.m_274561_(player.m_20185_() + Math.cos(angle) * dist, player.m_20186_(),
                    player.m_20189_() + Math.sin(angle) * dist);
            BlockPos spot = findGround(level, rough);
            if (spot == null || !level.m_6857_().m_61937_(spot) || player.m_20275_(spot.m_123341_() + 0.5D, spot.m_123342_(), spot.m_123343_() + 0.5D) < 25.0D) {
                continue;
            }

            BlockState below = level.m_8055_(spot.m_7495_());
            if (below.m_60713_(Blocks.f_50440_) || below.m_60713_(Blocks.f_50493_) || below.m_60713_(Blocks.f_50599_)
                    || below.m_60713_(Blocks.f_50546_) || below.m_60713_(Blocks.f_152549_)) {
                return spot;
            }
        }

        return null;
    }

    private static void handleEmptyVillageCleanup(ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_)) {
            return;
        }

        UUID playerId = player.m_20148_();
        int ticks = EMPTY_VILLAGE_CLEANUP_TICKS.getOrDefault(playerId, 0);
        if (ticks > 0) {
            EMPTY_VILLAGE_CLEANUP_TICKS.put(playerId, ticks - 1);
            return;
        }
        EMPTY_VILLAGE_CLEANUP_TICKS.put(playerId, 100);

        AABB area = player.m_20191_().m_82377_(96.0D, 32.0D, 96.0D);
        List<Villager> villagers = level.m_6443_(Villager.class, area,
                villager -> !villager.m_213877_() && level.m_8802_(villager.m_20183_()));

        for (Villager villager : villagers) {
            villager.m_146870_();
        }
    }

    private static void handleChaosEntitySpawn(ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_) || player.m_7500_() || player.m_5833_() || !player.m_6084_()) {
            return;
        }

        UUID playerId = player.m_20148_();
        int timer = CHAOS_ENTITY_SPAWN_TICKS.getOrDefault(playerId, nextChaosEntitySpawnDelay());
        if (timer > 0) {
            return;
        }

        int horrorCd = HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS.getOrDefault(playerId, 0);
        long currentGameTime = level.m_46467_();
        if (horrorCd > 0 || currentGameTime < NEXT_HORROR_ENTITY_SERVER_TICK) {
            CHAOS_ENTITY_SPAWN_TICKS.put(playerId, 200);
            return;
        }

        List<String> candidates = new ArrayList<>();
        addWeightedChaosCandidate(player, candidates, "window_man", 4);
        addChaosCandidate(player, candidates, "faceless_runner");
        addChaosCandidate(player, candidates, "hole");
        addChaosCandidate(player, candidates, "hole_jar");
        addChaosCandidate(player, candidates, "corrupt_steve");
        addChaosCandidate(player, candidates, "treeman");
        addChaosCandidate(player, candidates, "steve_abyss");
        addWeightedChaosCandidate(player, candidates, "time", 5);
        addChaosCandidate(player, candidates, "broken_jar");
        addChaosCandidate(player, candidates, "broken_hole");
        addWeightedChaosCandidate(player, candidates, "broken_man", 5);
        addWeightedChaosCandidate(player, candidates, "player_mirror", 5);
        addWeightedChaosCandidate(player, candidates, "abyss_miner", isCavePlayer(player, level) ? 7 : 2);

        while (!candidates.isEmpty()) {
            String type = candidates.remove(RNG.m_188503_(candidates.size()));
            if (spawnChaosEntity(type, player, level)) {
                markHorrorEntitySpawned(player, type);
                CHAOS_ENTITY_SPAWN_TICKS.put(playerId, nextChaosEntitySpawnDelay());
                return;
            }
        }

        CHAOS_ENTITY_SPAWN_TICKS.put(playerId, 400);
    }

    private static void addChaosCandidate(ServerPlayer target, List<String> candidates, String type) {
        if (canSpawnHorrorEntity(target, type)) {
            candidates.add(type);
        }
    }

    private static void addWeightedChaosCandidate(ServerPlayer target, List<String> candidates, String type, int weight) {
        if (!canSpawnHorrorEntity(target, type)) {
            return;
        }

        for (int i = 0; i < Math.max(1, weight); i++) {
            candidates.add(type);
        }
    }

    private static boolean spawnChaosEntity(String type, ServerPlayer target, ServerLevel level) {
        switch (type) {
            case "window_man":
                return tryTreeEncounter(target)
                        || tryTreeEncounter(target)
                        || tryWindowEncounter(target)
                        || tryWindowManMineEncounter(target);
            case "faceless_runner":
                return spawnFacelessRunnerNearPlayer(target, level);
            case "hole":
                return spawnHoleBehindPlayer(target, level)
                        || spawnPeripheralHole(target, level)
                        || spawnHoleInSky(target, level);
            case "hole_jar":
                return spawnHoleJarNearPlayer(target, level);
            case "corrupt_steve":
                return spawnCorruptSteve(level, target, target);
            case "treeman":
                return spawnTreemanAtPlayer(level, target, target);
            case "steve_abyss":
                return spawnSteveAbyssNearPlayer(target, level);
            case "time":
                return spawnTimeNearPlayer(target, level);
            case "broken_jar":
                return spawnBrokenJarNearPlayer(target, level);
            case "broken_hole":
                return spawnBrokenHoleNearPlayer(target, level);
            case "broken_man":
                return spawnBrokenManNearPlayer(target, level);
            case "player_mirror":
                return spawnPlayerMirror(target);
            case "abyss_miner":
                return spawnAbyssMinerNearPlayer(target, level);
            default:
                return false;
        }
    }

    private static boolean isCavePlayer(ServerPlayer player, ServerLevel level) {
        return player.m_20183_().m_123342_() < 55 || !level.m_45527_(player.m_20183_());
    }

    private static boolean spawnAbyssMinerNearPlayer(ServerPlayer target, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_) || target.m_7500_() || target.m_5833_()) {
            return false;
        }
        if (!isCavePlayer(target, level)) {
            return false;
        }

        List<AbyssMinerEntity> existing = level.m_6443_(AbyssMinerEntity.class, target.m_20191_().m_82400_(96.0D), LivingEntity::m_6084_);
        if (!existing.isEmpty()) {
            return false;
        }

        for (int attempt = 0; attempt < 32; attempt++) {
            double dist = Mth.m_216263_(RNG, 8.0D, 24.0D);
            double angle = RNG.m_188500_() * Math.PI * 2.0D;
            int y = target.m_20183_().m_123342_() + Mth.m_216271_(RNG, -8, 5);
            BlockPos rough = new BlockPos(
                    Mth.m_14107_(target.m_20185_() + Math.cos(angle) * dist),
                    y,
                    Mth.m_14107_(target.m_20189_() + Math.sin(angle) * dist));
            BlockPos ground = findGround(level, rough);
            if (ground == null || level.m_45527_(ground)) {
                continue;
            }
            if (findNearbyBlock(level, ground, 5, 3, HerobrineEncounterHandler::isMineBlock) == null) {
                continue;
            }

            Vec3 pos = new Vec3(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D);
            if (!isSpawnLocationClear(level, pos)) {
                continue;
            }

            AbyssMinerEntity miner = ModEntities.ABYSS_MINER.get().m_20615_(level);
            if (miner == null) {
                return false;
            }
            miner.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
            miner.setTargetPlayer(target);
            level.m_7967_(miner);
            level.m_6263_(null, miner.m_20185_(), miner.m_20186_(), miner.m_20189_(), SoundEvents.f_12446_, SoundSource.HOSTILE, 1.1F, 0.65F);
            return true;
        }

        return false;
    }

    private static void handleFrequentAbyssMiner(ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_) || player.m_7500_() || player.m_5833_() || !isCavePlayer(player, level)) {
            return;
        }

        UUID uuid = player.m_20148_();
        int cooldown = ABYSS_MINER_COOLDOWN_TICKS.getOrDefault(uuid, Mth.m_216271_(RNG, 400, 1200));
        if (cooldown > 0) {
            ABYSS_MINER_COOLDOWN_TICKS.put(uuid, cooldown - 1);
            return;
        }

        ABYSS_MINER_COOLDOWN_TICKS.put(uuid, Mth.m_216271_(RNG, 900, 2400));
        if (RNG.m_188500_() < 0.85D) {
            spawnAbyssMinerNearPlayer(player, level);
        }
    }

    private static boolean spawnBrokenManNearPlayer(ServerPlayer target, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_) || target.m_7500_() || target.m_5833_()) {
            return false;
        }

        List<BrokenManEntity> existing = level.m_6443_(BrokenManEntity.class, target.m_20191_().m_82400_(96.0D), LivingEntity::m_6084_);
        if (!existing.isEmpty()) {
            return false;
        }

        Vec3 look = target.m_20154_();
        Vec3 behind = new Vec3(-look.f_82479_, 0.0D, -look.f_82481_);
        if (behind.m_82556_() < 0.01D) {
            float yaw = target.m_146908_() * ((float) Math.PI / 180F);
            behind = new Vec3(Mth.m_14031_(yaw), 0.0D, -Mth.m_14089_(yaw));
        }
        behind = behind.m_82541_();

        for (int attempt = 0; attempt < 18; attempt++) {
            double dist = Mth.m_216263_(RNG, 10.0D, 20.0D);
            double angleOffset = (RNG.m_188500_() - 0.5D) * Math.PI * 0.85D;
            double cos = Math.cos(angleOffset);
            double sin = Math.sin(angleOffset);
            Vec3 rotated = new Vec3(behind.f_82479_ * cos - behind.f_82481_ * sin, 0.0D,
                    behind.f_82479_ * sin + behind.f_82481_ * cos).m_82541_();
            Vec3 rough = target.m_20182_().m_82549_(rotated.m_82490_(dist));
            BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(rough.f_82479_), target.m_20183_().m_123342_(), Mth.m_14107_(rough.f_82481_)));
            if (ground == null) {
                continue;
            }

            Vec3 spawnPos = new Vec3(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D);
            if (!isSpawnLocationClear(level, spawnPos)) {
                continue;
            }

            BrokenManEntity brokenMan = ModEntities.BROKEN_MAN.get().m_20615_(level);
            if (brokenMan == null) {
                return false;
            }
            brokenMan.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0.0F, 0.0F);
            brokenMan.setTargetPlayer(target);
            brokenMan.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
            level.m_7967_(brokenMan);
            target.m_5661_(Component.m_237113_("Look behind you"), false);
            return true;
        }

        return false;
    }

    private static boolean spawnFacelessRunnerNearPlayer(ServerPlayer target, ServerLevel level) {
        for (int i = 0; i < 12; i++) {
            double dist = 24.0D + RNG.m_188500_() * 24.0D;
            double angle = RNG.m_188500_() * Math.PI * 2.0D;
            BlockPos rough = target.m_20183_().m_7918_((int) Math.round(Math.cos(angle) * dist), 0, (int) Math.round(Math.sin(angle) * dist));
            BlockPos spawnPos = findGround(level, rough);
            if (spawnPos == null || !isGoodRunnerSpawn(level, spawnPos)) {
                continue;
            }
            FacelessRunnerEntity entity = ModEntities.FACELESS_RUNNER.get().m_20615_(level);
            if (entity == null) {
                return false;
            }
            entity.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, 0.0F, 0.0F);
            entity.setTargetPlayer(target);
            level.m_7967_(entity);
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), ModSounds.STEPSKO.get(), SoundSource.MASTER, 4.0F, 1.0F);
            return true;
        }
        return false;
    }

    private static boolean spawnSteveAbyssNearPlayer(ServerPlayer target, ServerLevel level) {
        for (int i = 0; i < 12; i++) {
            double dist = Mth.m_216263_(RNG, 14.0D, 24.0D);
            double angle = RNG.m_188500_() * Math.PI * 2.0D;
            Vec3 rough = target.m_20182_().m_82520_(Math.cos(angle) * dist, 0.0D, Math.sin(angle) * dist);
            BlockPos spawnPos = findGround(level, new BlockPos(Mth.m_14107_(rough.f_82479_), target.m_20183_().m_123342_(), Mth.m_14107_(rough.f_82481_)));
            if (spawnPos == null) {
                continue;
            }
            Vec3 pos = new Vec3(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D);
            if (!isSpawnLocationClear(level, pos)) {
                continue;
            }
            SteveAbyssEntity entity = ModEntities.STEVE_ABYSS.get().m_20615_(level);
            if (entity == null) {
                return false;
            }
            entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
            entity.setTargetPlayer(target);
            entity.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
            level.m_7967_(entity);
            return true;
        }
        return false;
    }

    private static boolean spawnTimeNearPlayer(ServerPlayer target, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_) || target.m_7500_() || target.m_5833_()) {
            return false;
        }

        List<TimeEntity> existing = level.m_6443_(TimeEntity.class, target.m_20191_().m_82400_(96.0D), LivingEntity::m_6084_);
        if (!existing.isEmpty()) {
            return false;
        }

        ServerPlayer aggroPlayer = findNearestTimeTarget(level, target.m_20182_());
        if (aggroPlayer == null) {
            return false;
        }

        for (int i = 0; i < 24; i++) {
            double dist = Mth.m_216263_(RNG, 20.0D, 30.0D);
            double angle = RNG.m_188500_() * Math.PI * 2.0D;
            Vec3 rough = aggroPlayer.m_20182_().m_82520_(Math.cos(angle) * dist, 0.0D, Math.sin(angle) * dist);
            BlockPos spawnPos = findGround(level, new BlockPos(Mth.m_14107_(rough.f_82479_), aggroPlayer.m_20183_().m_123342_(), Mth.m_14107_(rough.f_82481_)));
            if (spawnPos == null) {
                continue;
            }
            Vec3 pos = new Vec3(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D);
            if (!isSpawnLocationClear(level, pos)) {
                continue;
            }
            TimeEntity entity = ModEntities.TIME.get().m_20615_(level);
            if (entity == null) {
                return false;
            }
            entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
            entity.setTargetPlayer(aggroPlayer);
            entity.m_7618_(EntityAnchorArgument.Anchor.EYES, aggroPlayer.m_146892_());
            level.m_7967_(entity);
            return true;
        }

        return false;
    }

    private static final class AmbientStepSequence {
        private final BlockPos pos;
        private final boolean grassBreak;
        private int remaining;
        private int tickDelay;

        private AmbientStepSequence(BlockPos pos, boolean grassBreak, int remaining, int tickDelay) {
            this.pos = pos;
            this.grassBreak = grassBreak;
            this.remaining = remaining;
            this.tickDelay = tickDelay;
        }
    }
}
