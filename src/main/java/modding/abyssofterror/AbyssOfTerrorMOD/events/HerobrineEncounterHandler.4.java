package modding.abyssofterror.AbyssOfTerrorMOD.events;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.PlayerMirrorEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.VideoFrameOverlayPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {

    private static final RandomSource RNG = RandomSource.m_216343_();
    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> WINDOW_SCARE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Boolean> LAST_HIT_BY_HOUSE_VILLAGER = new HashMap<>();
    private static final Map<UUID, BlockPos> NIGHTMARE_RETURN_POS = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>> NIGHTMARE_RETURN_DIM = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_TICKS_LEFT = new HashMap<>();
    private static final Map<UUID, BlockPos> NIGHTMARE_CENTER = new HashMap<>();
    private static final Map<UUID, Long> STEVE_NEXT_VISIT_TICK = new HashMap<>();
    private static final Map<UUID, Long> PLAYER_START_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> FACELESS_RUNNER_NEXT_DELAY = new HashMap<>();
    private static final Map<UUID, Integer> HEARTMAN_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> HOLE_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> HOLEJAR_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> FAKE_RUNNER_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> CORRUPT_STEVE_NEXT_DELAY = new HashMap<>();
    private static final Map<UUID, Integer> TREEMAN_LOGS_LEFT = new HashMap<>();
    private static final Set<UUID> MOB_VIDEO_PLAYED = new HashSet<>();
    private static final Map<UUID, Integer> STEVE_SKIN_STAGE = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_AUTO_KICKS = new HashMap<>();
    private static final Set<UUID> STEVE_FINAL_PUNISHED = new HashSet<>();

    private static int clearPlayerMirrors(ServerPlayer player) {
        AABB area = player.m_20191_().m_82400_(128.0D);
        List<PlayerMirrorEntity> mirrors = player.m_284548_().m_6443_(PlayerMirrorEntity.class, area, mirror -> mirror.isOwnedBy(player));
        for (PlayerMirrorEntity mirror : mirrors) {
            mirror.m_146870_();
        }
        return mirrors.size();
    }

    private static ServerPlayer findNearestPlayer(ServerLevel level, Vec3 origin, double radius) {
        ServerPlayer nearest = null;
        double nearestDist = radius * radius;
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) continue;
            double dist = player.m_20238_(origin);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = player;
            }
        }
        return nearest;
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();
        long gameTime = level.m_46467_();

        // Reconnect fallback: if currently trapped in Nightmare state, restore cycle immediately.
        if (level.m_46472_().equals(abyssofterror.NIGHTMARE_DIMENSION) && !NIGHTMARE_TICKS_LEFT.containsKey(id)) {
            if (!restoreNightmareStateFromPlayerData(player)) {
                teleportToSafeOverworldSpawn(player);
                return;
            }
        } else {
            // Grace period before any scary behavior can trigger after login.
            PLAYER_START_TICKS.put(id, gameTime + nextStartDelay(level));
            // Randomized Herobrine cooldown.
            COOLDOWNS.put(id, nextHerobrineCooldown(level));
            WINDOW_SCARE_COOLDOWNS.remove(id);

            // Schedule first Steve visit (tick-based).
            STEVE_NEXT_VISIT_TICK.put(id, gameTime + nextSteveVisitDelay(level));

            // Prepare randomized first delay for Faceless Runner mini-scare.
            FACELESS_RUNNER_NEXT_DELAY.put(id, nextRunnerDelay(level));
            HEARTMAN_COOLDOWN_TICKS.put(id, nextHeartmanCooldown(level));
            HOLE_COOLDOWN_TICKS.put(id, nextHoleCooldown(level));
            HOLEJAR_COOLDOWN_TICKS.put(id, nextHoleJarCooldown(level));
            FAKE_RUNNER_COOLDOWN_TICKS.put(id, nextFakeRunnerCooldown());
            CORRUPT_STEVE_NEXT_DELAY.put(id, nextCorruptSteveFirstDelay());
            TREEMAN_LOGS_LEFT.put(id, nextTreemanLogThreshold());
            MOB_VIDEO_PLAYED.remove(id);

            int autoKicks = NIGHTMARE_AUTO_KICKS.getOrDefault(id, 0);
            if (autoKicks <= 0) {
                return;
            }

            int next = autoKicks - 1;
            if (next > 0) {
                NIGHTMARE_AUTO_KICKS.put(id, next);
                player.f_8906_.m_9942_(Component.m_237113_("YOUR WORLD IS CORRUPTED )))"));
                return;
            }

            NIGHTMARE_AUTO_KICKS.remove(id);

            BlockPos target = player.m_8961_();
            ResourceKey<Level> targetDim = player.m_8963_();
            ServerLevel targetLevel = level;

            if (target != null && targetDim != null) {
                ServerLevel configured = player.m_20194_().m_129880_(targetDim);
                if (configured != null) {
                    targetLevel = configured;
                }
            }

            BlockPos safe = target != null ? target : targetLevel.m_220360_();
            player.m_8999_(targetLevel, safe.m_123341_() + 0.5D, safe.m_123342_() + 0.1D, safe.m_123343_() + 0.5D, player.m_146908_(), player.m_146909_());
            player.m_21153_(2.0f);
            player.m_36324_().m_38705_(2);
            return;
        }
    }

    @SubscribeEvent
    public static void onAnimalKilled(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Animal)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }

        UUID id = player.m_20148_();
        if (MOB_VIDEO_PLAYED.contains(id)) {
            return;
        }

        // Small chance on each animal kill to trigger a one-time scare for each player.
        if (RNG.m_188503_(20) != 0) {
            return;
        }

        for (ServerPlayer target : player.f_8924_.m_6846_().m_11314_()) {
            MOB_VIDEO_PLAYED.add(target.m_20148_());
            NetworkHandler.sendToPlayer(new VideoFrameOverlayPacket(
                    "pig",
                    69,
                    30,
                    false,
                    1280,
                    960,
                    true,
                    false,
                    true
            ), target);
        }
    }


    @SubscribeEvent
    public static void onBedUseInPillar(net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel level = player.m_284548_();
        if (!level.m_46472_().equals(abyssofterror.PILLAR_DIMENSION)) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof BedBlock)) {
            return;
        }

        event.setCanceled(true);
        player.m_5661_(Component.m_237113_("no"), true);
    }

    @SubscribeEvent
    public static void onHitFacelessVillager(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer noisePlayer) {
            addNoiceNoise(noisePlayer, 10, noisePlayer.m_20183_());
        }

        if (!(event.getEntity() instanceof FacelessVillagerEntity villager)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel level = player.m_284548_();
        if (!level.m_46472_().equals(abyssofterror.PILLAR_DIMENSION)) {
            return;
        }

        float incomingDamage = event.getAmount();
        if (incomingDamage <= 0.0f) {
            return;
        }

        if (villager.isHouseVariant()) {
            LAST_HIT_BY_HOUSE_VILLAGER.put(player.m_20148_(), Boolean.TRUE);
        }

        player.m_6469_(player.m_269291_().m_269425_(), incomingDamage);
    }

    public static int getSteveSkinStage(UUID playerUuid) {
        return STEVE_SKIN_STAGE.getOrDefault(playerUuid, 0);
    }

    public static int getSteveSkinStage(ServerPlayer player) {
        net.minecraft.nbt.CompoundTag data = player.getPersistentData();
        int persisted = data.m_128451_("AbyssOfTerrorSteveSkinStage");
        int runtime = STEVE_SKIN_STAGE.getOrDefault(player.m_20148_(), persisted);
        if (runtime != persisted) {
            data.m_128405_("AbyssOfTerrorSteveSkinStage", runtime);
        }
        return runtime;
    }

    public static int incrementSteveSkinStage(ServerPlayer player) {
        int next = getSteveSkinStage(player) + 1;
        STEVE_SKIN_STAGE.put(player.m_20148_(), next);
        player.getPersistentData().m_128405_("AbyssOfTerrorSteveSkinStage", next);
        return next;
    }

    public static void incrementSteveSkinStage(UUID playerUuid) {
        int current = STEVE_SKIN_STAGE.getOrDefault(playerUuid, 0);
        STEVE_SKIN_STAGE.put(playerUuid, current + 1);
    }

    private static void saveNightmareStateToPlayerData(ServerPlayer player, BlockPos returnPos, ResourceKey<Level> returnDim, BlockPos center, int ticksLeft) {
        net.minecraft.nbt.CompoundTag data = player.getPersistentData();
        data.m_128405_("AbyssNightmareReturnX", returnPos.m_123341_());
        data.m_128405_("AbyssNightmareReturnY", returnPos.m_123342_());
        data.m_128405_("AbyssNightmareReturnZ", returnPos.m_123343_());
        data.m_128359_("AbyssNightmareReturnDim", returnDim.m_135782_().toString());
        data.m_128405_("AbyssNightmareCenterX", center.m_123341_());
        data.m_128405_("AbyssNightmareCenterY", center.m_123342_());
        data.m_128405_("AbyssNightmareCenterZ", center.m_123343_());
        data.m_128405_("AbyssNightmareTicks", ticksLeft);
    }

    private static boolean restoreNightmareStateFromPlayerData(ServerPlayer player) {
        net.minecraft.nbt.CompoundTag data = player.getPersistentData();
        if (!data.m_128441_("AbyssNightmareReturnDim") || !data.m_128441_("AbyssNightmareTicks")) {
            return false;
        }

        UUID id = player.m_20148_();
        ResourceLocation dimId = new ResourceLocation(data.m_128461_("AbyssNightmareReturnDim"));
        ResourceKey<Level> returnDim = ResourceKey.m_135785_(Registries.f_256858_, dimId);
        BlockPos returnPos = new BlockPos(
                data.m_128451_("AbyssNightmareReturnX"),
                data.m_128451_("AbyssNightmareReturnY"),
                data.m_128451_("AbyssNightmareReturnZ")
        );
        BlockPos center = new BlockPos(
                data.m_128451_("AbyssNightmareCenterX"),
                data.m_128451_("AbyssNightmareCenterY"),
                data.m_128451_("AbyssNightmareCenterZ")
        );

        NIGHTMARE_RETURN_POS.put(id, returnPos);
        NIGHTMARE_RETURN_DIM.put(id, returnDim);
        NIGHTMARE_CENTER.put(id, center);
        NIGHTMARE_TICKS_LEFT.put(id, Math.max(1, data.m_128451_("AbyssNightmareTicks")));
        return true;
    }

    private static void clearNightmarePlayerData(ServerPlayer player) {
        net.minecraft.nbt.CompoundTag data = player.getPersistentData();
        data.m_128473_("AbyssNightmareReturnX");
        data.m_128473_("AbyssNightmareReturnY");
        data.m_128473_("AbyssNightmareReturnZ");
        data.m_128473_("AbyssNightmareReturnDim");
        data.m_128473_("AbyssNightmareTicks");
        data.m_128473_("AbyssNightmareCenterX");
        data.m_128473_("AbyssNightmareCenterY");
        data.m_128473_("AbyssNightmareCenterZ");
    }

    private static void teleportToSafeOverworldSpawn(ServerPlayer player) {
        ServerLevel overworld = player.m_20194_().m_129783_();
        BlockPos spawn = overworld.m_220360_();
        overworld.m_6325_(spawn.m_123341_() >> 4, spawn.m_123343_() >> 4);
        player.m_8999_(overworld, spawn.m_123341_() + 0.5D, spawn.m_123342_() + 0.1D, spawn.m_123343_() + 0.5D, player.m_146908_(), player.m_146909_());
    }

    public static void applyFinalStevePunishment(ServerPlayer player) {
        UUID id = player.m_20148_();
        if (!STEVE_FINAL_PUNISHED.add(id)) {
            return;
        }

        ServerLevel level = player.m_284548_();
        LightningBolt lightningBolt = EntityType.f_20465_.m_20615_(level);
        if (lightningBolt != null) {
            lightningBolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            level.m_7967_(lightningBolt);
        }

        BlockPos center = player.m_20183_();
        int radius = 8;
        int minX = center.m_123341_() - radius;
        int maxX = center.m_123341_() + radius - 1;
        int minZ = center.m_123343_() - radius;
        int maxZ = center.m_123343_() + radius - 1;
        int minY = Math.max(level.m_141937_(), center.m_123342_() - 20);
        int maxY = Math.min(level.m_151558_() - 1, center.m_123342_() + 15);

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= maxY; y++) {
                    BlockPos target = new BlockPos(x, y, z);
                    if (!level.m_46749_(target)) {
                        continue;
                    }
                    BlockState existing = level.m_8055_(target);
                    // Skip air and unbreakable blocks.
                    if (existing.m_60795_() || existing.m_60800_(level, target) < 0.0f) {
                        continue;
                    }
                    level.m_7731_(target, Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }
    }
}
