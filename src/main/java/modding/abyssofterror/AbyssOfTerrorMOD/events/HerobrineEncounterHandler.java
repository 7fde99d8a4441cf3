package modding.abyssofterror.AbyssOfTerrorMOD.events;

import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NightmareVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveVisitorEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.WindowManEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {

    private HerobrineEncounterHandler() {
    }

    /** State of an active jar trap. */
    private static final class HoleJarTrapData {
        private final BlockPos center;
        private final BlockPos returnPos;
        private final ResourceKey<Level> returnDim;
        private final BlockPos correctButton;
        private int ticksLeft;

        private HoleJarTrapData(BlockPos center, BlockPos returnPos, ResourceKey<Level> returnDim,
                               BlockPos correctButton, int ticksLeft) {
            this.center = center;
            this.returnPos = returnPos;
            this.returnDim = returnDim;
            this.correctButton = correctButton;
            this.ticksLeft = ticksLeft;
        }
    }

    /** Escape window for a hole jar. */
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

    private static final class AbyssScareEntityData {
        private final UUID targetId;
        private int ticksLeft;
        private final boolean aggressive;
        /** Monster variant, -1 when none is set. */
        private final int monsterType;

        private AbyssScareEntityData(UUID targetId, int ticksLeft, boolean aggressive) {
            this(targetId, ticksLeft, aggressive, -1);
        }

        private AbyssScareEntityData(UUID targetId, int ticksLeft, boolean aggressive, int monsterType) {
            this.targetId = targetId;
            this.ticksLeft = ticksLeft;
            this.aggressive = aggressive;
            this.monsterType = monsterType;
        }
    }

    /** State of an active home blink. */
    private static final class HomeBlinkData {
        private final BlockPos center;
        /** Saved blocks of the home, by position. */
        private final Map<BlockPos, SavedHomeBlock> blocks;
        private int ticksLeft;

        private HomeBlinkData(BlockPos center, Map<BlockPos, SavedHomeBlock> blocks, int ticksLeft) {
            this.center = center;
            this.blocks = blocks;
            this.ticksLeft = ticksLeft;
        }
    }

    /** A door that was opened and is tracked until its ticks run out. */
    private static final class HomeDoorOpenData {
        private final BlockPos pos;
        private int ticksLeft;

        private HomeDoorOpenData(BlockPos pos, int ticksLeft) {
            this.pos = pos;
            this.ticksLeft = ticksLeft;
        }
    }

    /** Fake friend trap: barrier positions around the center and the clone's entity id. */
    private static final class FakeFriendTrapData {
        private final BlockPos center;
        private final java.util.List<BlockPos> barriers;
        private final int cloneEntityId;
        private int ticksLeft;

        private FakeFriendTrapData(BlockPos center, java.util.List<BlockPos> barriers, int cloneEntityId, int ticksLeft) {
            this.center = center;
            this.barriers = barriers;
            this.cloneEntityId = cloneEntityId;
            this.ticksLeft = ticksLeft;
        }
    }

    private static final RandomSource RNG = RandomSource.m_216343_();

    private static final int CHECK_INTERVAL_TICKS = 20;
    /** Vanilla day ticks per Minecraft day. */
    private static final int MINECRAFT_DAY_TICKS = 24000;
    private static final int CORRUPT_STEVE_MIN_WORLD_TIME = 12000;
    private static final int TREEMAN_MIN_LOGS = 8;
    private static final int TREEMAN_MAX_LOGS = 12;
    /** One full Minecraft day. */
    private static final int STEVE_ABYSS_MIN_WORLD_TIME = 24_000;
    /** One full Minecraft day. */
    private static final int BROKEN_MIN_DAY_TIME = MINECRAFT_DAY_TICKS;
    private static final double BROKEN_JAR_SPAWN_CHANCE = 0.75D;
    private static final double BROKEN_HOLE_SPAWN_CHANCE = 0.75D;
    private static final double TABLET_SPAWN_CHANCE = 0.05D;
    private static final int TABLET_COOLDOWN_MIN = 6_000;
    private static final int TABLET_COOLDOWN_MAX = 12_000;
    private static final int HORROR_ENTITY_GLOBAL_COOLDOWN_MIN_TICKS = 1_200;
    private static final int HORROR_ENTITY_GLOBAL_COOLDOWN_MAX_TICKS = 2_400;
    private static final int HORROR_ENTITY_REPEAT_COOLDOWN_TICKS = 7_200;
    private static final int WINDOW_MAN_COOLDOWN_TICKS = 2_400;
    private static final int BROKEN_SHARED_COOLDOWN_TICKS = 7_200;
    private static final int HORROR_ENTITY_RECENT_HISTORY_SIZE = 2;
    private static final int CHAOS_ENTITY_SPAWN_MIN_TICKS = 400;
    private static final int CHAOS_ENTITY_SPAWN_MAX_TICKS = 900;
    private static final int NOICE_NOISE_THRESHOLD = 40;
    private static final int NOICE_SPAWN_COOLDOWN_TICKS = 9_600;
    private static final int NOICE_ACTIVE_HEAR_RADIUS = 128;
    private static final int MIN_COOLDOWN_TICKS = 9600; // 8 minutes
    private static final int MAX_COOLDOWN_TICKS = 21600; // 18 minutes
    private static final int DOOR_SCARE_DURATION = 20;
    private static final int DOOR_VISIBILITY_TICKS = 20;
    private static final int MIN_DOOR_SCARE_COOLDOWN_TICKS = 4800; // 4 minutes
    private static final int MAX_DOOR_SCARE_COOLDOWN_TICKS = 12000; // 10 minutes
    private static final int MIN_START_DELAY_TICKS = 3600; // 3 minutes
    private static final int MAX_START_DELAY_TICKS = 8400; // 7 minutes

    private static final Set<String> HORROR_ENTITY_CYCLE_TYPES = Set.of(
            "herobrine",
            "window_man",
            "steve_visitor",
            "faceless_runner",
            "faceless_villager",
            "heartman",
            "hole",
            "hole_jar",
            "fake_runner_clone",
            "corrupt_steve",
            "treeman",
            "steve_abyss",
            "noice",
            "time",
            "broken_jar",
            "broken_hole",
            "broken_man",
            "player_mirror",
            "abyss_miner"
    );

    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> TICK_COUNTERS = new HashMap<>();
    private static final Map<UUID, Integer> DOOR_SCARE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> WINDOW_SCARE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, DoorLockData> ACTIVE_DOOR_LOCKS = new HashMap<>();
    private static final Map<UUID, Integer> PATH_DESTRUCTION_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> PATH_DESTRUCTION_MIN_Y = new HashMap<>();
    private static final Map<UUID, Integer> AMBIENT_SOUND_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> AMBIENT_STEP_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, AmbientStepSequence> AMBIENT_STEP_SEQUENCES = new HashMap<>();
    private static final Map<UUID, Integer> LAST_AMBIENT_INDEX = new HashMap<>();
    private static final Map<UUID, Long> NEXT_AMBIENT_TICK = new HashMap<>();
    private static final Map<UUID, Integer> PILLAR_PUNISH_COOLDOWN = new HashMap<>();
    /** Tracks whether a player was last hurt by a house villager. */
    private static final Map<UUID, Boolean> LAST_HIT_BY_HOUSE_VILLAGER = new HashMap<>();
    private static final Map<UUID, WindowManEntity> ACTIVE_WINDOW_WATCHERS = new HashMap<>();
    private static final Map<UUID, FacelessVillagerEntity> SLEEP_VISITORS = new HashMap<>();
    private static final Map<UUID, Integer> SLEEP_VISITOR_FADE_TICKS = new HashMap<>();
    private static final Map<UUID, Boolean> SLEEP_VISITOR_ROLLED = new HashMap<>();
    private static final Map<UUID, UUID> SLEEP_FRIEND_TO_VICTIM = new HashMap<>(); // friend uuid -> victim uuid
    private static final Map<UUID, Boolean> SLEEP_IS_VICTIM = new HashMap<>();
    private static final Map<UUID, BlockPos> NIGHTMARE_RETURN_POS = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>> NIGHTMARE_RETURN_DIM = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_TICKS_LEFT = new HashMap<>();
    private static final Map<UUID, BlockPos> NIGHTMARE_CENTER = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_START_DELAY = new HashMap<>();
    private static final Map<UUID, Long> STEVE_READY_AT_TICK = new HashMap<>();
    private static final Map<UUID, Long> STEVE_NEXT_VISIT_TICK = new HashMap<>();
    private static final Map<UUID, SteveVisitorEntity> ACTIVE_STEVE_VISITORS = new HashMap<>();
    private static final Map<UUID, Integer> ACTIVE_STEVE_VISITOR_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> ACTIVE_STEVE_VISIT_DURATION = new HashMap<>();
    private static final Map<UUID, BlockPos> ACTIVE_STEVE_TARGET_DOOR = new HashMap<>();
    private static final Map<UUID, BlockPos> ACTIVE_STEVE_TARGET_CHEST = new HashMap<>();
    private static final Map<UUID, Boolean> ACTIVE_STEVE_CHEST_OPENED = new HashMap<>();
    private static final Map<UUID, Boolean> ACTIVE_STEVE_SEEN = new HashMap<>();
    /** Ticks STEVE spent stuck at its target door. */
    private static final Map<UUID, Integer> ACTIVE_STEVE_DOOR_STUCK_TICKS = new HashMap<>();
    private static final Map<UUID, Long> PLAYER_START_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> FACELESS_RUNNER_TICKS = new HashMap<>();
    private static final Map<UUID, Boolean> FACELESS_RUNNER_SPAWNED = new HashMap<>();
    private static final Map<UUID, Integer> FACELESS_RUNNER_NEXT_DELAY = new HashMap<>();
    private static final Map<UUID, Integer> HEARTMAN_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Boolean> HEARTMAN_ACTIVE = new HashMap<>();
    private static final Map<UUID, Integer> HOLE_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> HOLEJAR_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> BROKEN_JAR_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> BROKEN_HOLE_COOLDOWN_TICKS = new HashMap<>();
    private static final java.util.Deque<Integer> WINDOWMAN_TREE_VARIANTS = new java.util.ArrayDeque<>();
    private static final Map<UUID, HoleJarTrapData> ACTIVE_HOLEJAR_TRAPS = new HashMap<>();
    private static final Map<UUID, HoleJarEscapeData> ACTIVE_HOLEJAR_ESCAPES = new HashMap<>();
    /** Damage type key for the jar. */
    private static final ResourceKey<DamageType> JAR_DAMAGE_TYPE =
            ResourceKey.m_135785_(
                    Registries.f_268580_,
                    new ResourceLocation("abyssofterror", "jar")
            );
    private static final Map<UUID, Integer> FAKE_RUNNER_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> CORRUPT_STEVE_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> CORRUPT_STEVE_NEXT_DELAY = new HashMap<>();
    private static final Map<UUID, Boolean> CORRUPT_STEVE_ACTIVE = new HashMap<>();
    private static final Map<UUID, Integer> TREEMAN_LOGS_LEFT = new HashMap<>();
    private static final Map<UUID, Integer> TREEMAN_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> TABLET_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> STEVE_ABYSS_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Map<String, Integer>> HORROR_ENTITY_REPEAT_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, java.util.Deque<String>> HORROR_ENTITY_RECENT_TYPES = new HashMap<>();
    /** Cycle entries each player has already seen. */
    private static final Map<UUID, Set<String>> HORROR_ENTITY_SEEN_CYCLE = new HashMap<>();
    private static final java.util.Deque<String> HORROR_ENTITY_SERVER_RECENT_TYPES = new java.util.ArrayDeque<>();
    private static long NEXT_HORROR_ENTITY_SERVER_TICK = 0L;
    private static final Map<UUID, Integer> CHAOS_ENTITY_SPAWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> ABYSS_MINER_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> NOICE_NOISE_SCORE = new HashMap<>();
    private static final Map<UUID, BlockPos> NOICE_LAST_NOISE_POS = new HashMap<>();
    private static final Map<UUID, Integer> NOICE_SPAWN_COOLDOWNS = new HashMap<>();
    /** Sprint tick counter per player. */
    private static final Map<UUID, Integer> NOICE_SPRINT_TICKS = new HashMap<>();
    /** Last-tick on-ground state per player. */
    private static final Map<UUID, Boolean> NOICE_LAST_ON_GROUND = new HashMap<>();
    /** Y position recorded when a player became airborne. */
    private static final Map<UUID, Double> NOICE_AIR_START_Y = new HashMap<>();
    /** Item-use tick counter per player. */
    private static final Map<UUID, Integer> NOICE_ITEM_USE_TICKS = new HashMap<>();
    private static final Map<UUID, BlockPos> ABYSS_MAZE_RETURN_POS = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>> ABYSS_MAZE_RETURN_DIM = new HashMap<>();
    private static final Map<UUID, BlockPos> ABYSS_MAZE_CENTER = new HashMap<>();
    private static final Map<UUID, BlockPos> ABYSS_MAZE_EXIT = new HashMap<>();
    private static final Map<UUID, Integer> ABYSS_MAZE_MONSTER_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> ABYSS_MAZE_DARKNESS_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> ABYSS_MAZE_LAST_MONSTER_TYPE = new HashMap<>();
    private static final Map<UUID, Integer> ABYSS_MAZE_DOOR_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> ABYSS_MAZE_DOOR_WAVE = new HashMap<>();
    private static final Map<UUID, java.util.Set<BlockPos>> ABYSS_MAZE_EXTRA_DOORS = new HashMap<>();
    private static final Map<Integer, AbyssScareEntityData> ABYSS_SCARE_ENTITIES = new HashMap<>();
    /** Recent player positions per player, used by the fake runner. */
    private static final Map<UUID, Deque<PlayerTrailPoint>> FAKE_RUNNER_TRAILS = new HashMap<>();
    private static final Map<UUID, Integer> FAKE_RUNNER_TRAIL_SAMPLE_TICKS = new HashMap<>();
    /** Active fake-friend trap state per player. */
    private static final Map<UUID, FakeFriendTrapData> ACTIVE_FAKE_FRIEND_TRAPS = new HashMap<>();
    /** Players whose mob video has already been played. */
    private static final java.util.Set<UUID> MOB_VIDEO_PLAYED = new java.util.HashSet<>();

    private static final String STEVE_SKIN_STAGE_TAG = "AbyssOfTerrorSteveSkinStage";
    private static final String NIGHTMARE_RETURN_X_TAG = "AbyssNightmareReturnX";
    private static final String NIGHTMARE_RETURN_Y_TAG = "AbyssNightmareReturnY";
    private static final String NIGHTMARE_RETURN_Z_TAG = "AbyssNightmareReturnZ";
    private static final String NIGHTMARE_RETURN_DIM_TAG = "AbyssNightmareReturnDim";
    private static final String NIGHTMARE_TICKS_TAG = "AbyssNightmareTicks";
    private static final String NIGHTMARE_CENTER_X_TAG = "AbyssNightmareCenterX";
    private static final String NIGHTMARE_CENTER_Y_TAG = "AbyssNightmareCenterY";
    private static final String NIGHTMARE_CENTER_Z_TAG = "AbyssNightmareCenterZ";
    private static final Map<UUID, Integer> STEVE_SKIN_STAGE = new HashMap<>();
    private static final Map<UUID, NightmareVillagerEntity> ACTIVE_NIGHTMARE_MONSTERS = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_MONSTER_SPAWN_DELAY = new HashMap<>();
    private static final Map<UUID, Boolean> NIGHTMARE_MONSTER_SPAWNED = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_AUTO_KICKS = new HashMap<>();
    /** Cooldown between nightmare monster spawns. */
    private static final Map<UUID, Integer> NIGHTMARE_MONSTER_COOLDOWN = new HashMap<>();
    /** Cooldown between overworld stare jumpscares. */
    private static final Map<UUID, Integer> OVERWORLD_STARE_COOLDOWN = new HashMap<>();
    private static final Map<UUID, Integer> OVERWORLD_STARE_TICKS = new HashMap<>();
    /**
     * Tracks block positions placed by each player.
     */
    private static final Map<UUID, Set<BlockPos>> PLAYER_PLACED_BLOCKS = new HashMap<>();

    /** Cooldown between home-blink scares. */
    private static final Map<UUID, Integer> HOME_BLINK_COOLDOWN = new HashMap<>();
    /** Active home blink state per player. */
    private static final Map<UUID, HomeBlinkData> ACTIVE_HOME_BLINKS = new HashMap<>();
    /** Cooldown between home ambient events. */
    private static final Map<UUID, Integer> HOME_AMBIENT_COOLDOWN = new HashMap<>();
    /** Opened home doors being tracked per player. */
    private static final Map<UUID, HomeDoorOpenData> ACTIVE_HOME_OPEN_DOORS = new HashMap<>();

    private static final Map<UUID, Integer> HEROBRINE_OMEN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> HEROBRINE_OMEN_TYPE = new HashMap<>();

    private static final int EMPTY_VILLAGE_FOG_DURATION = 400;
    private static final int EMPTY_VILLAGE_SLOW_LEVEL = 2;

    /** Deferred chat replies per player. */
    private static final Map<UUID, Component> PENDING_CHAT_REPLIES = new HashMap<>();
    /** Pending nightmare block-kick counters per player. */
    private static final Map<UUID, Integer> PENDING_NIGHTMARE_BLOCK_KICKS = new HashMap<>();
    /** Remaining empty-village cleanup ticks per player. */
    private static final Map<UUID, Integer> EMPTY_VILLAGE_CLEANUP_TICKS = new HashMap<>();
    /** Players that already received the final Steve punishment. */
    private static final java.util.Set<UUID> STEVE_FINAL_PUNISHED = new java.util.HashSet<>();
    /** Center of the most recently generated environment room. */
    private static BlockPos LAST_ENVIRONMENT_CENTER = null;
    /** All environment room centers generated so far. */
    private static final java.util.List<BlockPos> ALL_NIGHTMARE_CENTERS = new java.util.ArrayList<>();
    /** Horizontal radius (X and Z) of the nightmare room. */
    private static final int NIGHTMARE_CUBE_RADIUS_X = 96;
    private static final int NIGHTMARE_CUBE_RADIUS_Z = 96;

    // ── Pillar System state ──
    /** Return position for pillar warp. */
    private static final Map<UUID, BlockPos> PILLAR_RETURN_POS = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>> PILLAR_RETURN_DIM = new HashMap<>();
    /** Center of the most recently generated pillar room. */
    private static final Map<UUID, BlockPos> PILLAR_CENTER = new HashMap<>();
    /** All pillar room centers generated so far. */
    private static final java.util.List<BlockPos> ALL_PILLAR_CENTERS = new java.util.ArrayList<>();
    /** Set of chunk longs already generated for pillar rooms. */
    private static final java.util.Set<Long> PILLAR_GENERATED_CHUNKS = new java.util.HashSet<>();
    // ── Pillar Horror Event state ──
    private static final Map<UUID, Integer> PILLAR_PHASE = new HashMap<>();
    private static final Map<UUID, Integer> PILLAR_WHITE_TIMER = new HashMap<>();
    /** True after the first white block placement. */
    private static final Map<UUID, Boolean> PILLAR_FIRST_WHITE_BLOCK_SPAWNED = new HashMap<>();
    /** Timer for the pillar runner. */
    private static final Map<UUID, Integer> PILLAR_RUNNER_TIMER = new HashMap<>();
    /** True once the pillar runner has been spawned. */
    private static final Map<UUID, Boolean> PILLAR_RUNNER_SPAWNED = new HashMap<>();
    // ══════════════════════════════════════════════════════════════
    //  Pillar House sign messages
    // ══════════════════════════════════════════════════════════════
    private static final String[] PILLAR_HOUSE_SIGN_MESSAGES = {
            "your world is corrupted",
            "I'm a copy of you",
            "coming soon...",
            "Your friend: Corrupt",
            "Be Thankful That You're Here",
            "Is it cozy here?",
            "You have nowhere to hide",
            "I'm watching you",
            "Stay here forever"
    };

    private static boolean isNight(ServerLevel level) {
        long dayTime = level.m_46468_() % MINECRAFT_DAY_TICKS;
        return dayTime >= 12_500L && dayTime <= 23_500L;
    }

}
