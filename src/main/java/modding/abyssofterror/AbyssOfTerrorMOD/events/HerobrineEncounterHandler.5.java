package modding.abyssofterror.AbyssOfTerrorMOD.events;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.HorrorSpawnConfig;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessRunnerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
    private static final RandomSource RNG = RandomSource.m_216343_();
    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> TICK_COUNTERS = new HashMap<>();
    private static final Map<UUID, Integer> DOOR_SCARE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> WINDOW_SCARE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, DoorLockData> ACTIVE_DOOR_LOCKS = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_TICKS_LEFT = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_START_DELAY = new HashMap<>();
    private static final Map<UUID, Long> STEVE_NEXT_VISIT_TICK = new HashMap<>();
    private static final Map<UUID, Long> PLAYER_START_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> FACELESS_RUNNER_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> FACELESS_RUNNER_NEXT_DELAY = new HashMap<>();
    private static final Map<UUID, Integer> HEARTMAN_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> HOLE_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> HOLEJAR_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> FAKE_RUNNER_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> CORRUPT_STEVE_NEXT_DELAY = new HashMap<>();
    private static final Map<UUID, Integer> TREEMAN_LOGS_LEFT = new HashMap<>();
    private static final Map<UUID, Integer> TREEMAN_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_MONSTER_COOLDOWN = new HashMap<>();
    private static final Map<UUID, Integer> OVERWORLD_STARE_COOLDOWN = new HashMap<>();
    private static final Map<UUID, Integer> OVERWORLD_STARE_TICKS = new HashMap<>();
    private static final Map<UUID, Set<BlockPos>> PLAYER_PLACED_BLOCKS = new HashMap<>();
    private static final Map<UUID, HomeBlinkData> ACTIVE_HOME_BLINKS = new HashMap<>();
    private static final Map<UUID, HomeDoorOpenData> ACTIVE_HOME_OPEN_DOORS = new HashMap<>();
    private static final Map<UUID, Component> PENDING_CHAT_REPLIES = new HashMap<>();
    private static final Map<UUID, Integer> PENDING_NIGHTMARE_BLOCK_KICKS = new HashMap<>();

    private static final class HomeBlinkData {
        private final BlockPos center;
        private final Map<BlockPos, SavedHomeBlock> blocks;
        private int ticksLeft;

        private HomeBlinkData(BlockPos center, Map<BlockPos, SavedHomeBlock> blocks, int ticksLeft) {
            this.center = center;
            this.blocks = blocks;
            this.ticksLeft = ticksLeft;
        }
    }

    private static final class HomeDoorOpenData {
        private final BlockPos pos;
        private int ticksLeft;

        private HomeDoorOpenData(BlockPos pos, int ticksLeft) {
            this.pos = pos;
            this.ticksLeft = ticksLeft;
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_5833_()) return;
        if (handleHoleJarEscape(player))
            return;
        UUID id = player.m_20148_();
        tickHorrorEntitySpawnCooldowns(id);
        tickNoiceNoise(player);
        updateFakeRunnerTrail(player);
        if (handleFakeFriendTrap(player))
            return;

        if (player.m_284548_().m_46472_().equals(abyssofterror.PILLAR_DIMENSION)) {
            net.minecraft.world.effect.MobEffectInstance cur =
                player.m_21124_(net.minecraft.world.effect.MobEffects.f_216964_);
            if (cur == null || cur.m_19564_() != 9 || cur.m_19557_() <= 100) {
                player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.f_216964_, 300, 9, false, false, true));
            }
        } else {
            net.minecraft.world.effect.MobEffectInstance cur =
                player.m_21124_(net.minecraft.world.effect.MobEffects.f_216964_);
            if (cur != null && cur.m_19564_() == 9) {
                player.m_21195_(net.minecraft.world.effect.MobEffects.f_216964_);
            }
        }

        int monsterCd = NIGHTMARE_MONSTER_COOLDOWN.getOrDefault(id, 0);
        if (monsterCd > 0) {
            NIGHTMARE_MONSTER_COOLDOWN.put(id, monsterCd - 1);
        } else if (monsterCd == 0) {
            NIGHTMARE_MONSTER_COOLDOWN.remove(id);
        }
        Integer breakKick = PENDING_NIGHTMARE_BLOCK_KICKS.get(id);
        if (breakKick != null) {
            if (breakKick <= 0) {
                PENDING_NIGHTMARE_BLOCK_KICKS.remove(id);
                player.f_8906_.m_9942_(net.minecraft.network.chat.Component.m_237113_("your world is corrupted"));
                return;
            }
            PENDING_NIGHTMARE_BLOCK_KICKS.put(id, breakKick - 1);
        }
        Integer nightmareTicks = NIGHTMARE_TICKS_LEFT.get(id);
        if (nightmareTicks != null && nightmareTicks > 0) {
            handleNightmare(player);
            return;
        }

        if (player.m_284548_().m_46472_().equals(abyssofterror.PILLAR_DIMENSION)) {
            handlePillarDimension(player);
            return;
        }

        ServerLevel level = player.m_284548_();
        long gameTime = level.m_46467_();

        handleImmediateWindowMan(player, level);
        handleFrequentTreeWindowMan(player, level);
        handleFrequentAbyssMiner(player, level);
        handleChaosEntitySpawn(player, level);

        long startAt = PLAYER_START_TICKS.computeIfAbsent(
            id,
            k -> gameTime + nextStartDelay(level)
        );

        if (gameTime < startAt) return;
        handleEmptyVillageCleanup(player, level);
        COOLDOWNS.computeIfAbsent(id, k -> nextHerobrineCooldown(level));
        STEVE_NEXT_VISIT_TICK.computeIfAbsent(id, k -> gameTime + nextSteveVisitDelay(level));
        FACELESS_RUNNER_NEXT_DELAY.computeIfAbsent(id, k -> nextRunnerDelay(level));
        HEARTMAN_COOLDOWN_TICKS.computeIfAbsent(id, k -> nextHeartmanCooldown(level));
        HOLE_COOLDOWN_TICKS.computeIfAbsent(id, k -> nextHoleCooldown(level));
        HOLEJAR_COOLDOWN_TICKS.computeIfAbsent(id, k -> nextHoleJarCooldown(level));
        FAKE_RUNNER_COOLDOWN_TICKS.computeIfAbsent(id, k -> nextFakeRunnerCooldown());
        CORRUPT_STEVE_NEXT_DELAY.computeIfAbsent(id, k -> nextCorruptSteveFirstDelay());

        TREEMAN_LOGS_LEFT.computeIfAbsent(id, k -> nextTreemanLogThreshold());
        int treemanCooldown = TREEMAN_COOLDOWN_TICKS.getOrDefault(id, 0);
        if (treemanCooldown > 0) TREEMAN_COOLDOWN_TICKS.put(id, treemanCooldown - 1);

        handleTabletSpawn(player, level, id);
        Integer delay = NIGHTMARE_START_DELAY.get(id);
        if (delay != null) {
            if (!player.m_5803_()) {
                NIGHTMARE_START_DELAY.remove(id);
            } else {
                delay--;
                if (delay <= 0) {
                    NIGHTMARE_START_DELAY.remove(id);
                    startSleepNightmare(player, player.m_284548_());
                    return;
                } else {
                    NIGHTMARE_START_DELAY.put(id, delay);
                }
            }
        }
        if (player.m_284548_().m_46472_().equals(Level.f_46428_)) {
            if (canSpawnHorrorEntity(player, "faceless_runner")) {
                int runnerTicks = FACELESS_RUNNER_TICKS.getOrDefault(id, 0) + 1;
                FACELESS_RUNNER_TICKS.put(id, runnerTicks);
                int runnerDelay = FACELESS_RUNNER_NEXT_DELAY.computeIfAbsent(id, k -> nextRunnerDelay(player.m_284548_()));
                if (runnerTicks >= runnerDelay) {

                    ServerLevel runnerLevel = player.m_284548_();
                    BlockPos playerPos = player.m_20183_();

                    double distance = 50.0;
                    double angle = RNG.m_188500_() * Math.PI * 2.0;

                    int dx = (int) Math.round(Math.cos(angle) * distance);
                    int dz = (int) Math.round(Math.sin(angle) * distance);

                    BlockPos target = playerPos.m_7918_(dx, 0, dz);
                    BlockPos spawnPos = findGround(runnerLevel, target);
                    if (spawnPos == null) spawnPos = target;

                    if (!isGoodRunnerSpawn(runnerLevel, spawnPos)) {
                        FACELESS_RUNNER_TICKS.put(id, Math.max(0, runnerDelay - 200));
                        return;
                    }

                    FacelessRunnerEntity runner =
                        ModEntities.FACELESS_RUNNER.get().m_20615_(runnerLevel);

                    if (runner != null) {

                        runner.m_7678_(
                            spawnPos.m_123341_() + 0.5,
                            spawnPos.m_123342_(),
                            spawnPos.m_123343_() + 0.5,
                        0f,
                        0f
            );

            runner.setTargetPlayer(player);
            runnerLevel.m_7967_(runner);
            markHorrorEntitySpawned(player, "faceless_runner");
            runnerLevel.m_6263_(
                null,
                runner.m_20185_(),
                runner.m_20186_(),
                runner.m_20189_(),
                ModSounds.STEPSKO.get(),
                SoundSource.MASTER,
                4.0f,
                1.0f
            );
                    }

		    FACELESS_RUNNER_TICKS.put(id, 0);
            FACELESS_RUNNER_NEXT_DELAY.put(id, nextRunnerDelay(player.m_284548_()));
        }

        }
        }
		Component pendingReply = PENDING_CHAT_REPLIES.remove(id);
        if (pendingReply != null) {
            player.m_20194_()
        .m_6846_()
        .m_240416_(pendingReply, false);
        }
        handleSteveVisitor(player, level, gameTime);

        DoorLockData lockData = ACTIVE_DOOR_LOCKS.get(id);
        if (lockData != null && lockData.tick(player)) {
            ACTIVE_DOOR_LOCKS.remove(id);
        }
        handleSleepVisitor(player);
        handleWindowWatcher(player);
        handlePathDestruction(player);
        handleAmbientSounds(player);
        handleAmbientStepSounds(player);
        handleHerobrineOmen(player,level);
        handleHomeBlink(player, level);
        handleHomeAmbient(player, level);
        handleAbyssMaze(player);
        handleNightmare(player);
        handleHeartman(player, level);
        handleHole(player, level);
        handleHoleJar(player, level);
        handleBrokenJar(player, level);
        handleBrokenHole(player, level);
        handleHoleJar(player, level);
        handleFakeRunnerRollback(player, level);
        handleCorruptSteve(player, level);
        handleSteveAbyss(player, level);

            // While a stare is active, nearby animals and villagers stop and look at the player
            if (level.m_46472_().equals(Level.f_46428_)) {
                int stareTicks = OVERWORLD_STARE_TICKS.getOrDefault(id, 0);
                if (stareTicks > 0) {
                    OVERWORLD_STARE_TICKS.put(id, stareTicks - 1);
                    BlockPos center = player.m_20183_();
                    double radius = 64.0;
                    AABB box = new AABB(center).m_82400_(radius);
                    List<Animal> animals = level.m_45976_(Animal.class, box);
                    for (Animal animal : animals) {
                        animal.m_21573_().m_26573_();
                        animal.m_20334_(0.0, animal.m_20184_().f_82480_, 0.0);
                        animal.m_21563_().m_148051_(player);
                    }
                    List<Villager> villagers = level.m_45976_(Villager.class, box);
                    for (Villager villager : villagers) {
                        villager.m_21573_().m_26573_();
                        villager.m_20334_(0.0, villager.m_20184_().f_82480_, 0.0);
                        villager.m_21563_().m_148051_(player);
                    }
                    if (stareTicks - 1 <= 0) {
                        int nextCooldown = randomSeconds(
                            HorrorSpawnConfig.STARE_MIN_SECONDS.get(),
                            HorrorSpawnConfig.STARE_MAX_SECONDS.get()
                        );
                        OVERWORLD_STARE_COOLDOWN.put(id, nextCooldown);
                    }
                } else {
                    int cd = OVERWORLD_STARE_COOLDOWN.getOrDefault(id, 0) - 1;
                    if (cd <= 0) {
                        OVERWORLD_STARE_TICKS.put(id, Math.max(1, HorrorSpawnConfig.STARE_DURATION_SECONDS.get()) * 20);
                        OVERWORLD_STARE_COOLDOWN.put(id, 0);
                    } else {
                        OVERWORLD_STARE_COOLDOWN.put(id, cd);
                    }
                }
            }

        int doorCooldown = DOOR_SCARE_COOLDOWNS.getOrDefault(id, 0);
        if (doorCooldown > 0) {
            doorCooldown--;
            if (doorCooldown <= 0) {
                DOOR_SCARE_COOLDOWNS.remove(id);
            } else {
                DOOR_SCARE_COOLDOWNS.put(id, doorCooldown);
            }
        }
        int windowCooldown = WINDOW_SCARE_COOLDOWNS.getOrDefault(id, 0);
        if (windowCooldown > 0) {
            windowCooldown--;
            if (windowCooldown <= 0) {
                WINDOW_SCARE_COOLDOWNS.remove(id);
            } else {
                WINDOW_SCARE_COOLDOWNS.put(id, windowCooldown);
            }
        }
        int counter = TICK_COUNTERS.getOrDefault(id, 0) + 1;
        if (counter < 20) {
            TICK_COUNTERS.put(id, counter);
            return;
        }
        TICK_COUNTERS.put(id, 0);
        int cooldown = COOLDOWNS.getOrDefault(id, 0) - 20;
        if (cooldown > 0) {
            COOLDOWNS.put(id, cooldown);
            return;
        }
        if (tryTriggerEncounter(player)) {
            applyMainEncounterCooldownForOnline(level);
        } else {
            COOLDOWNS.put(id, 100);
        }
    }

    private static void applyMainEncounterCooldownForOnline(ServerLevel level) {
        int cooldown = nextHerobrineCooldown(level);
        for (ServerPlayer online : level.m_7654_().m_6846_().m_11314_()) {
            COOLDOWNS.put(online.m_20148_(), cooldown);
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        ServerLevel level = (ServerLevel) event.getLevel();
        addNoiceNoise(player, 8, event.getPos());
        if (level.m_46472_().equals(abyssofterror.NIGHTMARE_DIMENSION)) {
            event.setCanceled(true);
            System.out.println(
                    "NIGHTMARE BLOCK BREAK by " + player.m_36316_().getName()
                            + " at " + player.m_20183_()
                            + " (" + event.getState() + ")"
            );
            if (ModSounds.ERR_SOUND.get() != null) {
                System.out.println("PLAY ERR (err) for player " + player.m_36316_().getName());

                level.m_6263_(
                        null,
                        player.m_20185_(),
                        player.m_20186_(),
                        player.m_20189_(),
                        ModSounds.ERR_SOUND.get(),
                        SoundSource.MASTER,
                        4.0f,
                        1.0f
                );
            } else {
                System.out.println("ERR_SOUND sound event is NULL!");
            }
            UUID id = player.m_20148_();
            PENDING_NIGHTMARE_BLOCK_KICKS.put(id, 60);
            return;
        }

        if (level.m_46472_().equals(abyssofterror.ABYSS_MAZE_DIMENSION)) {
            event.setCanceled(true);
            return;
        }
        PLAYER_PLACED_BLOCKS.values().forEach(blocks -> blocks.remove(event.getPos()));
        handleTreemanLogBreak(player, level, event.getPos(), event.getState());
    }

    @SubscribeEvent
    public static void onAbyssMazeBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (((ServerLevel) event.getLevel()).m_46472_().equals(abyssofterror.ABYSS_MAZE_DIMENSION)) {
            event.setCanceled(true);
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        addNoiceNoise(player, 6, event.getPos());
        Set<BlockPos> placed = PLAYER_PLACED_BLOCKS.computeIfAbsent(player.m_20148_(), k -> new HashSet<>());
        placed.add(event.getPos().m_7949_());
        if (placed.size() > 2048) {
            placed.remove(placed.iterator().next());
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        HomeBlinkData active = ACTIVE_HOME_BLINKS.remove(player.m_20148_());
        if (active != null) {
            restoreHomeBlink(player.m_284548_(), active);
        }
        HomeDoorOpenData openDoor = ACTIVE_HOME_OPEN_DOORS.remove(player.m_20148_());
        if (openDoor != null) {
            closeHomeDoor(player.m_284548_(), openDoor.pos);
        }
    }

    @SubscribeEvent
    public static void onPlayerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();

        addNoiceNoise(player, 15, player.m_20183_());

        String msg = event.getMessage().getString()
            .trim()
            .toLowerCase();

        if (msg.equals("hello") || msg.equals("hi")) {
            PENDING_CHAT_REPLIES.put(player.m_20148_(), Component.m_237113_("hi"));
        }
	else if (msg.equals("who you")) {

    		PENDING_CHAT_REPLIES.put(
        	player.m_20148_(),
        	Component.m_237113_("i see you")
    		);
	}

else if (msg.equals("fuck you")) {

    player.m_7292_(new MobEffectInstance(
        MobEffects.f_19610_,
        40,
        0,
        false,
        false,
        true
    ));

    ServerLevel level = player.m_284548_();

    LightningBolt bolt =
        EntityType.f_20465_.m_20615_(level);

    if (bolt != null) {
        bolt.m_6027_(
            player.m_20185_(),
            player.m_20186_(),
            player.m_20189_()
        );

        level.m_7967_(bolt);
    }

    level.m_6263_(
        null,
        player.m_20185_(),
        player.m_20186_(),
        player.m_20189_(),
        SoundEvents.f_12090_,
        SoundSource.WEATHER,
        5.0f,
        1.0f
    );
}
}
}
