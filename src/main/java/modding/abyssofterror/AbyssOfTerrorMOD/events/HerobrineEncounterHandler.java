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
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.HorrorSpawnConfig;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NoiceEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.AbyssMinerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenHoleEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenJarEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenManEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.CorruptSteveEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessRunnerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FakeRunnerCloneEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HeartmanEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HerobrineEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HoleEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HoleJarEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.PlayerMirrorEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveAbyssEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.TimeEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.TreemanEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.ScreenFilterPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.network.VideoFrameOverlayPacket;
import net.minecraft.commands.Commands;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.HitResult;
import modding.abyssofterror.AbyssOfTerrorMOD.network.BsodScreamerPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.network.DreamTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.border.WorldBorder;
import java.util.ArrayList;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.advancements.Advancement;
import net.minecraft.world.level.block.Block;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import java.util.function.Predicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.TintedGlassBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;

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

    private static final RandomSource RNG = RandomSource.m_216343_();

    private static final int CHECK_INTERVAL_TICKS = 20;
    /** Vanilla day ticks per Minecraft day. */
    private static final int MINECRAFT_DAY_TICKS = 24000;
    private static final int CORRUPT_STEVE_MIN_WORLD_TIME = 12000;
    private static final int TREEMAN_MIN_LOGS = 8;
    private static final int TREEMAN_MAX_LOGS = 12;
    /** One full Minecraft day. */
    private static final int STEVE_ABYSS_MIN_WORLD_TIME = MINECRAFT_DAY_TICKS;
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
    private static final int MIN_COOLDOWN_TICKS = 9600;
 // 8 minutes
    private static final int MAX_COOLDOWN_TICKS = 21600;
 // 18 minutes
    private static final int DOOR_SCARE_DURATION = 20;
    private static final int DOOR_VISIBILITY_TICKS = 20;
    private static final int MIN_DOOR_SCARE_COOLDOWN_TICKS = 4800;
 // 4 minutes
    private static final int MAX_DOOR_SCARE_COOLDOWN_TICKS = 12000;
 // 10 minutes
    private static final int MIN_START_DELAY_TICKS = 3600;
 // 3 minutes
    private static final int MAX_START_DELAY_TICKS = 8400;
 // 7 minutes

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
    private static final Map<UUID, UUID> SLEEP_FRIEND_TO_VICTIM = new HashMap<>();
 // friend uuid -> victim uuid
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
    private static final Deque<Integer> WINDOWMAN_TREE_VARIANTS = new ArrayDeque<>();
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
    private static final Map<UUID, Deque<String>> HORROR_ENTITY_RECENT_TYPES = new HashMap<>();
    /** Cycle entries each player has already seen. */
    private static final Map<UUID, Set<String>> HORROR_ENTITY_SEEN_CYCLE = new HashMap<>();
    private static final Deque<String> HORROR_ENTITY_SERVER_RECENT_TYPES = new ArrayDeque<>();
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
    private static final Map<UUID, Set<BlockPos>> ABYSS_MAZE_EXTRA_DOORS = new HashMap<>();
    private static final Map<Integer, AbyssScareEntityData> ABYSS_SCARE_ENTITIES = new HashMap<>();
    /** Recent player positions per player, used by the fake runner. */
    private static final Map<UUID, Deque<PlayerTrailPoint>> FAKE_RUNNER_TRAILS = new HashMap<>();
    private static final Map<UUID, Integer> FAKE_RUNNER_TRAIL_SAMPLE_TICKS = new HashMap<>();
    /** Active fake-friend trap state per player. */
    private static final Map<UUID, FakeFriendTrapData> ACTIVE_FAKE_FRIEND_TRAPS = new HashMap<>();
    /** Players whose mob video has already been played. */
    private static final Set<UUID> MOB_VIDEO_PLAYED = new HashSet<>();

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
    private static final Set<UUID> STEVE_FINAL_PUNISHED = new HashSet<>();
    /** Center of the most recently generated environment room. */
    private static BlockPos LAST_ENVIRONMENT_CENTER = null;
    /** All nightmare room centers generated so far. */
    private static final List<BlockPos> ALL_NIGHTMARE_CENTERS = new ArrayList<>();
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
    private static final List<BlockPos> ALL_PILLAR_CENTERS = new ArrayList<>();
    /** Set of chunk longs already generated for pillar rooms. */
    private static final Set<Long> PILLAR_GENERATED_CHUNKS = new HashSet<>();
    // ── Pillar Horror Event state ──
    private static final Map<UUID, Integer> PILLAR_PHASE = new HashMap<>();
    private static final Map<UUID, Integer> PILLAR_HUNTER_TIMER = new HashMap<>();
    /** True once the pillar hunter has been spawned. */
    private static final Map<UUID, Boolean> PILLAR_HUNTER_SPAWNED = new HashMap<>();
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
            return randomSeconds(HorrorSpawnConfig.HEROBRINE_NIGHT_MIN_SECONDS.get(),
                    HorrorSpawnConfig.HEROBRINE_NIGHT_MAX_SECONDS.get());
        }
        return randomSeconds(HorrorSpawnConfig.HEROBRINE_DAY_MIN_SECONDS.get(),
                HorrorSpawnConfig.HEROBRINE_DAY_MAX_SECONDS.get());
    }

    private static int nextDoorCooldown(ServerLevel level) {
        if (isNight(level)) {
            return randomSeconds(HorrorSpawnConfig.DOOR_NIGHT_MIN_SECONDS.get(),
                    HorrorSpawnConfig.DOOR_NIGHT_MAX_SECONDS.get());
        }
        return randomSeconds(HorrorSpawnConfig.DOOR_DAY_MIN_SECONDS.get(),
                HorrorSpawnConfig.DOOR_DAY_MAX_SECONDS.get());
    }

    private static int nextWindowCooldown(ServerLevel level) {
        if (isNight(level)) {
            return randomSeconds(HorrorSpawnConfig.WINDOW_NIGHT_MIN_SECONDS.get(),
                    HorrorSpawnConfig.WINDOW_NIGHT_MAX_SECONDS.get());
        }
        return randomSeconds(HorrorSpawnConfig.WINDOW_DAY_MIN_SECONDS.get(),
                HorrorSpawnConfig.WINDOW_DAY_MAX_SECONDS.get());
    }

    private static boolean rollDoorScare(ServerLevel level) {
        return RNG.m_188500_() < (isNight(level)
                ? HorrorSpawnConfig.DOOR_NIGHT_CHANCE.get()
                : HorrorSpawnConfig.DOOR_DAY_CHANCE.get());
    }

    private static boolean rollSleepVisitor(ServerLevel level) {
        double chance = isNight(level)
                ? HorrorSpawnConfig.SLEEP_VISITOR_NIGHT_CHANCE.get()
                : HorrorSpawnConfig.SLEEP_VISITOR_DAY_CHANCE.get();
        return RNG.m_188500_() < chance;
    }

    private static long nextSteveVisitDelay(ServerLevel level) {
        return isNight(level)
                ? randomSeconds(HorrorSpawnConfig.STEVE_NIGHT_MIN_SECONDS.get(),
                HorrorSpawnConfig.STEVE_NIGHT_MAX_SECONDS.get())
                : randomSeconds(HorrorSpawnConfig.STEVE_DAY_MIN_SECONDS.get(),
                        HorrorSpawnConfig.STEVE_DAY_MAX_SECONDS.get());
    }

    private static int nextRunnerDelay(ServerLevel level) {
        return isNight(level)
                ? randomSeconds(HorrorSpawnConfig.RUNNER_NIGHT_MIN_SECONDS.get(),
                HorrorSpawnConfig.RUNNER_NIGHT_MAX_SECONDS.get())
                : randomSeconds(HorrorSpawnConfig.RUNNER_DAY_MIN_SECONDS.get(),
                        HorrorSpawnConfig.RUNNER_DAY_MAX_SECONDS.get());
    }

    private static int nextHeartmanCooldown(ServerLevel level) {
        return isNight(level)
                ? randomSeconds(HorrorSpawnConfig.HEARTMAN_NIGHT_MIN_SECONDS.get(),
                HorrorSpawnConfig.HEARTMAN_NIGHT_MAX_SECONDS.get())
                : randomSeconds(HorrorSpawnConfig.HEARTMAN_DAY_MIN_SECONDS.get(),
                        HorrorSpawnConfig.HEARTMAN_DAY_MAX_SECONDS.get());
    }

    private static int nextHoleCooldown(ServerLevel level) {
        return isNight(level)
                ? randomSeconds(HorrorSpawnConfig.HOLE_NIGHT_MIN_SECONDS.get(),
                HorrorSpawnConfig.HOLE_NIGHT_MAX_SECONDS.get())
                : randomSeconds(HorrorSpawnConfig.HOLE_DAY_MIN_SECONDS.get(),
                        HorrorSpawnConfig.HOLE_DAY_MAX_SECONDS.get());
    }

    private static int nextHoleJarCooldown(ServerLevel level) {
        return isNight(level)
                ? randomSeconds(HorrorSpawnConfig.HOLEJAR_NIGHT_MIN_SECONDS.get(),
                HorrorSpawnConfig.HOLEJAR_NIGHT_MAX_SECONDS.get())
                : randomSeconds(HorrorSpawnConfig.HOLEJAR_DAY_MIN_SECONDS.get(),
                        HorrorSpawnConfig.HOLEJAR_DAY_MAX_SECONDS.get());
    }

    private static int nextFakeRunnerCooldown() {
        return randomSeconds(HorrorSpawnConfig.FAKE_RUNNER_MIN_SECONDS.get(),
                HorrorSpawnConfig.FAKE_RUNNER_MAX_SECONDS.get());
    }

    private static int nextCorruptSteveFirstDelay() {
        return Mth.m_216271_(RNG, 7200, 12000);
    }

    private static int nextCorruptSteveCooldown() {
        return Mth.m_216271_(RNG, 1200, 2400);
    }

    private static int nextTreemanLogThreshold() {
        return Mth.m_216271_(RNG, TREEMAN_MIN_LOGS, TREEMAN_MAX_LOGS);
    }

    private static int nextTreemanCooldown() {
        return Mth.m_216271_(RNG, 1200, 2400);
    }

    private static int nextChaosEntitySpawnDelay() {
        return Mth.m_216271_(RNG, CHAOS_ENTITY_SPAWN_MIN_TICKS, CHAOS_ENTITY_SPAWN_MAX_TICKS);
    }

    private static int nextHorrorGlobalCooldown() {
        return Mth.m_216271_(RNG, HORROR_ENTITY_GLOBAL_COOLDOWN_MIN_TICKS, HORROR_ENTITY_GLOBAL_COOLDOWN_MAX_TICKS);
    }

    private static void tickHorrorEntitySpawnCooldowns(UUID uuid) {
        int chaos = CHAOS_ENTITY_SPAWN_TICKS.getOrDefault(uuid, nextChaosEntitySpawnDelay());
        if (chaos > 0) {
            CHAOS_ENTITY_SPAWN_TICKS.put(uuid, chaos - 1);
        }

        int global = HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS.getOrDefault(uuid, 0);
        if (global > 0) {
            HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS.put(uuid, global - 1);
        } else {
            HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS.remove(uuid);
        }

        Map<String, Integer> repeat = HORROR_ENTITY_REPEAT_COOLDOWNS.get(uuid);
        if (repeat == null || repeat.isEmpty()) {
            return;
        }

        repeat.entrySet().removeIf(entry -> entry.getValue() <= 1);
        repeat.replaceAll((type, ticks) -> ticks - 1);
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

        if (HORROR_ENTITY_GLOBAL_COOLDOWN_TICKS.getOrDefault(uuid, 0) > 0) {
            return false;
        }

        Deque<String> recent = HORROR_ENTITY_RECENT_TYPES.get(uuid);
        if (recent != null && recent.contains(type)) {
            return false;
        }

        Map<String, Integer> repeat = HORROR_ENTITY_REPEAT_COOLDOWNS.get(uuid);
        return repeat == null || repeat.getOrDefault(type, 0) <= 0;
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
        int repeatTicks = type.equals("window_man") ? WINDOW_MAN_COOLDOWN_TICKS : HORROR_ENTITY_REPEAT_COOLDOWN_TICKS;
        HORROR_ENTITY_REPEAT_COOLDOWNS.computeIfAbsent(uuid, id -> new HashMap<>()).put(type, repeatTicks);
        HORROR_ENTITY_SERVER_RECENT_TYPES.remove(type);
        HORROR_ENTITY_SERVER_RECENT_TYPES.addFirst(type);
        while (HORROR_ENTITY_SERVER_RECENT_TYPES.size() > HORROR_ENTITY_RECENT_HISTORY_SIZE) {
            HORROR_ENTITY_SERVER_RECENT_TYPES.removeLast();
        }
        Deque<String> recent = HORROR_ENTITY_RECENT_TYPES.computeIfAbsent(uuid, id -> new ArrayDeque<>());
        recent.remove(type);
        recent.addFirst(type);
        while (recent.size() > HORROR_ENTITY_RECENT_HISTORY_SIZE) {
            recent.removeLast();
        }
    }

    private static void markBrokenEntitySpawned(ServerPlayer player, String type) {
        markHorrorEntitySpawned(player, type);
        UUID uuid = player.m_20148_();
        Map<String, Integer> repeat = HORROR_ENTITY_REPEAT_COOLDOWNS.computeIfAbsent(uuid, id -> new HashMap<>());
        repeat.put("broken_jar", BROKEN_SHARED_COOLDOWN_TICKS);
        repeat.put("broken_hole", BROKEN_SHARED_COOLDOWN_TICKS);
        BROKEN_JAR_COOLDOWN_TICKS.put(uuid, BROKEN_SHARED_COOLDOWN_TICKS);
        BROKEN_HOLE_COOLDOWN_TICKS.put(uuid, BROKEN_SHARED_COOLDOWN_TICKS);
    }

    private static void tickNoiceNoise(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        int cooldown = NOICE_SPAWN_COOLDOWNS.getOrDefault(uuid, 0);
        if (cooldown > 0) {
            NOICE_SPAWN_COOLDOWNS.put(uuid, cooldown - 1);
        } else {
            NOICE_SPAWN_COOLDOWNS.remove(uuid);
        }

        if (player.m_20142_() && !player.m_7500_() && !player.m_5833_()) {
            int sprintTicks = NOICE_SPRINT_TICKS.getOrDefault(uuid, 0) + 1;
            if (sprintTicks >= 20) {
                addNoiceNoise(player, 2, player.m_20183_());
                sprintTicks = 0;
            }
            NOICE_SPRINT_TICKS.put(uuid, sprintTicks);
        } else {
            NOICE_SPRINT_TICKS.remove(uuid);
        }

        boolean onGround = player.m_20096_();
        boolean wasOnGround = NOICE_LAST_ON_GROUND.getOrDefault(uuid, onGround);
        if (wasOnGround && !onGround) {
            NOICE_AIR_START_Y.put(uuid, player.m_20186_());
            if (player.m_20184_().f_82480_ > 0.18D) {
                addNoiceNoise(player, player.m_20142_() ? 4 : 2, player.m_20183_());
            }
        } else if (!wasOnGround && onGround) {
            double startY = NOICE_AIR_START_Y.getOrDefault(uuid, player.m_20186_());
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
            int useTicks = NOICE_ITEM_USE_TICKS.getOrDefault(uuid, 0) + 1;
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

        int score = NOICE_NOISE_SCORE.getOrDefault(uuid, 0);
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

        if (NOICE_SPAWN_COOLDOWNS.getOrDefault(uuid, 0) > 0 || !canSpawnHorrorEntity(player, "noice")) {
            return;
        }

        int score = Math.min(140, NOICE_NOISE_SCORE.getOrDefault(uuid, 0) + amount);
        NOICE_NOISE_SCORE.put(uuid, score);
        if (score >= NOICE_NOISE_THRESHOLD && spawnNoiceNearPlayer(player, player.m_284548_(), noisePos)) {
            NOICE_NOISE_SCORE.put(uuid, 0);
            NOICE_SPAWN_COOLDOWNS.put(uuid, NOICE_SPAWN_COOLDOWN_TICKS);
            markHorrorEntitySpawned(player, "noice");
        }
    }

    private static NoiceEntity findActiveNoice(ServerLevel level, ServerPlayer player) {
        AABB area = player.m_20191_().m_82400_(NOICE_ACTIVE_HEAR_RADIUS);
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
        AABB area = player.m_20191_().m_82400_(NOICE_ACTIVE_HEAR_RADIUS);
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
            Vec3 spawn = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
            if (!isSpawnLocationClear(level, spawn) || player.m_20238_(spawn) < 324.0
                    || hasDirectLine(player, spawn.m_82520_(0.0, 1.55, 0.0))
                    || level.m_45527_(BlockPos.m_274446_(spawn)) && level.m_46461_()) {
                continue;
            }

            NoiceEntity noice = ModEntities.NOICE.get().m_20615_(level);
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

    private static void handleTabletSpawn(ServerPlayer player, ServerLevel level, UUID id) {
        if (!level.m_46472_().equals(Level.f_46428_)) {
            return;
        }

        int cooldown = TABLET_COOLDOWNS.getOrDefault(id, 0);
        if (cooldown > 0) {
            TABLET_COOLDOWNS.put(id, cooldown - 1);
            return;
        }

        if (RNG.m_188500_() >= TABLET_SPAWN_CHANCE) {
            TABLET_COOLDOWNS.put(id, Mth.m_216271_(RNG, TABLET_COOLDOWN_MIN, TABLET_COOLDOWN_MAX));
            return;
        }

        BlockPos playerPos = player.m_20183_();
        int dx = Mth.m_216271_(RNG, -8, 8);
        int dz = Mth.m_216271_(RNG, -8, 8);
        BlockPos target = playerPos.m_7918_(dx, 0, dz);
        BlockPos ground = findGround(level, target);
        if (ground == null) {
            ground = target;
        }

        spawnTabletAt(level, ground);
        TABLET_COOLDOWNS.put(id, Mth.m_216271_(RNG, TABLET_COOLDOWN_MIN, TABLET_COOLDOWN_MAX));
    }

    private static void spawnTabletAt(ServerLevel level, BlockPos pos) {
        ItemStack stack = new ItemStack(abyssofterror.TABLET.get());
        ItemEntity entity = new ItemEntity(level,
                pos.m_123341_() + 0.5D,
                pos.m_123342_() + 1.0D,
                pos.m_123343_() + 0.5D,
                stack);
        entity.m_32010_(Integer.MAX_VALUE);
        entity.m_149678_();
        level.m_7967_(entity);
    }

    private static ServerPlayer findMultiplayerCompanion(ServerPlayer player) {
        ServerPlayer fallback = null;
        for (ServerPlayer candidate : player.f_8924_.m_6846_().m_11314_()) {
            if (candidate == player) {
                continue;
            }
            if (candidate.m_5833_() || !candidate.m_6084_()) {
                continue;
            }
            if (candidate.m_9236_().m_46472_().equals(player.m_9236_().m_46472_())) {
                return candidate;
            }
            if (fallback == null) {
                fallback = candidate;
            }
        }
        return fallback;
    }

    private static int nextPillarRunnerDelay() {
        return Mth.m_216271_(RNG, 2400, 4800);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("aotvideo")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("play")
                        .then(Commands.m_82129_("folder", StringArgumentType.word())
                                .then(Commands.m_82129_("frames", IntegerArgumentType.integer(1))
                                        .then(Commands.m_82129_("fps", IntegerArgumentType.integer(1, 120))
                                                .then(Commands.m_82129_("loop", BoolArgumentType.bool())
                                                        .executes(ctx -> {
                                                            ServerPlayer player = ctx.getSource().m_81375_();
                                                            String folder = StringArgumentType.getString(ctx, "folder");
                                                            int frames = IntegerArgumentType.getInteger(ctx, "frames");
                                                            int fps = IntegerArgumentType.getInteger(ctx, "fps");
                                                            boolean loop = BoolArgumentType.getBool(ctx, "loop");
                                                            NetworkHandler.sendToPlayer(
                                                                    new VideoFrameOverlayPacket(folder, frames, fps, loop, 854, 480),
                                                                    player);
                                                            return 1;
                                                        })
                                                        .then(Commands.m_82129_("width", IntegerArgumentType.integer(1, 4096))
                                                                .then(Commands.m_82129_("height", IntegerArgumentType.integer(1, 4096))
                                                                        .executes(ctx -> {
                                                                            ServerPlayer player = ctx.getSource().m_81375_();
                                                                            String folder = StringArgumentType.getString(ctx, "folder");
                                                                            int frames = IntegerArgumentType.getInteger(ctx, "frames");
                                                                            int fps = IntegerArgumentType.getInteger(ctx, "fps");
                                                                            boolean loop = BoolArgumentType.getBool(ctx, "loop");
                                                                            int width = IntegerArgumentType.getInteger(ctx, "width");
                                                                            int height = IntegerArgumentType.getInteger(ctx, "height");
                                                                            NetworkHandler.sendToPlayer(
                                                                                    new VideoFrameOverlayPacket(folder, frames, fps, loop, width, height),
                                                                                    player);
                                                                            return 1;
                                                                        })))))))));

        event.getDispatcher().register(Commands.m_82127_("aotcorruptsteve")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("spawn")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            spawnCorruptSteve(player.m_284548_(), player, player);
                            return 1;
                        })));

        event.getDispatcher().register(Commands.m_82127_("aottablet")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("spawn")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            spawnTabletAt(player.m_284548_(), player.m_20183_());
                            return 1;
                        })));

        event.getDispatcher().register(Commands.m_82127_("aotnoice")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("spawn")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            return spawnNoiceNearPlayer(player, player.m_284548_(), player.m_20183_()) ? 1 : 0;
                        }))
                .then(Commands.m_82127_("noise")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 200))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                    addNoiceNoise(player, amount, player.m_20183_());
                                    return 1;
                                })))
                .then(Commands.m_82127_("clear")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            clearNoiceForPlayer(player);
                            return 1;
                        })));

        event.getDispatcher().register(Commands.m_82127_("aotcopy")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("spawn")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            return spawnPlayerMirror(player) ? 1 : 0;
                        }))
                .then(Commands.m_82127_("trigger")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            PlayerMirrorEntity mirror = findPlayerMirror(player);
                            if (mirror == null) {
                                return spawnPlayerMirror(player, true) ? 1 : 0;
                            }
                            mirror.triggerFinalPhase();
                            return 1;
                        }))
                .then(Commands.m_82127_("clear")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            return clearPlayerMirrors(player);
                        })));

        event.getDispatcher().register(Commands.m_82127_("aotfilter")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("clear")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 0, 1)))
                .then(Commands.m_82127_("red")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 1, 160)))
                .then(Commands.m_82127_("wavy")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 2, 160)))
                .then(Commands.m_82127_("pixel")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 3, 160)))
                .then(Commands.m_82127_("bumpy")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 4, 160)))
                .then(Commands.m_82127_("vhs")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 5, 160)))
                .then(Commands.m_82127_("notch")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 6, 160)))
                .then(Commands.m_82127_("fxaa")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 7, 160)))
                .then(Commands.m_82127_("art")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 8, 160)))
                .then(Commands.m_82127_("blobs2")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 9, 160)))
                .then(Commands.m_82127_("pencil")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 10, 160)))
                .then(Commands.m_82127_("color_convolve")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 11, 160)))
                .then(Commands.m_82127_("deconverge")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 12, 160)))
                .then(Commands.m_82127_("flip")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 13, 160)))
                .then(Commands.m_82127_("invert")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 14, 160)))
                .then(Commands.m_82127_("outline")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 15, 160)))
                .then(Commands.m_82127_("phosphor")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 16, 160)))
                .then(Commands.m_82127_("scan_pincushion")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 17, 160)))
                .then(Commands.m_82127_("sobel")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 18, 160)))
                .then(Commands.m_82127_("desaturate")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 19, 160)))
                .then(Commands.m_82127_("green")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 20, 160)))
                .then(Commands.m_82127_("blur")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 21, 160)))
                .then(Commands.m_82127_("blobs")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 22, 160)))
                .then(Commands.m_82127_("antialias")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 23, 160)))
                .then(Commands.m_82127_("creeper")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 24, 160)))
                .then(Commands.m_82127_("spider")
                        .executes(ctx -> sendScreenFilterCommand(ctx.getSource().m_81375_(), 25, 160)))
        );
    }

    private static int sendScreenFilterCommand(ServerPlayer player, int mode, int durationTicks) {
        NetworkHandler.sendToPlayer(new ScreenFilterPacket(mode, durationTicks, 1.0F), player);
        return 1;
    }

    @SubscribeEvent
    public static void onMonsterBoatMount(EntityMountEvent event) {
        if (!(event.getEntityBeingMounted() instanceof Boat boat)) {
            return;
        }

        Entity rider = event.getEntityMounting();
        if (!isBoatForbiddenMonster(rider)) {
            return;
        }

        event.setCanceled(true);
        if (!(boat.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        level.m_6263_(null, boat.m_20185_(), boat.m_20186_(), boat.m_20189_(),
                SoundEvents.f_12630_, SoundSource.BLOCKS, 1.0F, 0.85F + (RNG.m_188501_() * 0.2F));
        ServerPlayer player = findNearestPlayer(level, boat.m_20182_(), 16.0D);
        if (player != null) {
            player.m_5661_(Component.m_237113_("Good try."), true);
        }
        boat.m_146870_();
    }

    private static boolean isBoatForbiddenMonster(Entity entity) {
        return entity instanceof Monster
                || entity instanceof HerobrineEntity
                || entity instanceof FacelessVillagerEntity
                || entity instanceof SteveVisitorEntity
                || entity instanceof NightmareVillagerEntity
                || entity instanceof FacelessRunnerEntity
                || entity instanceof HeartmanEntity
                || entity instanceof HoleEntity
                || entity instanceof HoleJarEntity
                || entity instanceof FakeRunnerCloneEntity
                || entity instanceof BrokenJarEntity
                || entity instanceof BrokenHoleEntity
                || entity instanceof WindowManEntity
                || entity instanceof CorruptSteveEntity
                || entity instanceof TreemanEntity
                || entity instanceof SteveAbyssEntity
                || entity instanceof NoiceEntity
                || entity instanceof PlayerMirrorEntity
                || entity instanceof TimeEntity
                || entity instanceof BrokenManEntity
                || entity instanceof AbyssMinerEntity;
    }

    private static boolean spawnPlayerMirror(ServerPlayer player) {
        return spawnPlayerMirror(player, false);
    }

    private static boolean spawnPlayerMirror(ServerPlayer player, boolean triggerImmediately) {
        ServerLevel level = player.m_284548_();
        clearPlayerMirrors(player);
        Vec3 position = findPlayerMirrorSpawnPos(player);
        PlayerMirrorEntity mirror = PlayerMirrorEntity.create(level, player, position);
        if (mirror == null) {
            return false;
        }
        level.m_7967_(mirror);
        level.m_5594_(null, mirror.m_20183_(), SoundEvents.f_11899_, SoundSource.HOSTILE, 0.8F, 0.55F);
        if (triggerImmediately) {
            mirror.triggerFinalPhase();
        }
        return true;
    }

    private static Vec3 findPlayerMirrorSpawnPos(ServerPlayer player) {
        Vec3 look = player.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (horizontal.m_82556_() < 0.01D) {
            float yaw = player.m_146908_() * ((float) Math.PI / 180F);
            horizontal = new Vec3(-Mth.m_14031_(yaw), 0.0D, Mth.m_14089_(yaw));
        }
        horizontal = horizontal.m_82541_();

        BlockPos base = player.m_20183_().m_7918_(
                Mth.m_14107_(horizontal.f_82479_ * 10.0D),
                0,
                Mth.m_14107_(horizontal.f_82481_ * 10.0D));
        BlockPos.MutableBlockPos cursor = base.m_122032_();
        for (int dy = 4; dy >= -6; --dy) {
            cursor.m_122178_(base.m_123341_(), base.m_123342_() + dy, base.m_123343_());
            BlockPos below = cursor.m_7495_();
            if (!player.m_284548_().m_8055_(below).m_60795_()
                    && player.m_284548_().m_8055_(cursor).m_60795_()
                    && player.m_284548_().m_8055_(cursor.m_7494_()).m_60795_()) {
                return Vec3.m_82539_(cursor);
            }
        }

        return player.m_20182_().m_82549_(horizontal.m_82490_(10.0D));
    }

    private static PlayerMirrorEntity findPlayerMirror(ServerPlayer player) {
        AABB box = player.m_20191_().m_82400_(96.0D);
        List<PlayerMirrorEntity> mirrors = player.m_284548_().m_6443_(
                PlayerMirrorEntity.class,
                box,
                mirrorCandidate -> mirrorCandidate.isOwnedBy(player));

        PlayerMirrorEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (PlayerMirrorEntity mirror : mirrors) {
            double distance = mirror.m_20280_(player);
            if (distance < best) {
                best = distance;
                nearest = mirror;
            }
        }
        return nearest;
    }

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
    public static void onBedUseInPillar(PlayerInteractEvent.RightClickBlock event) {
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
        CompoundTag data = player.getPersistentData();
        int persisted = data.m_128451_(STEVE_SKIN_STAGE_TAG);
        int runtime = STEVE_SKIN_STAGE.getOrDefault(player.m_20148_(), persisted);
        if (runtime != persisted) {
            data.m_128405_(STEVE_SKIN_STAGE_TAG, runtime);
        }
        return runtime;
    }

    public static int incrementSteveSkinStage(ServerPlayer player) {
        int next = getSteveSkinStage(player) + 1;
        STEVE_SKIN_STAGE.put(player.m_20148_(), next);
        player.getPersistentData().m_128405_(STEVE_SKIN_STAGE_TAG, next);
        return next;
    }

    public static void incrementSteveSkinStage(UUID playerUuid) {
        int current = STEVE_SKIN_STAGE.getOrDefault(playerUuid, 0);
        STEVE_SKIN_STAGE.put(playerUuid, current + 1);
    }

    private static void saveNightmareStateToPlayerData(ServerPlayer player, BlockPos returnPos, ResourceKey<Level> returnDim, BlockPos center, int ticksLeft) {
        CompoundTag data = player.getPersistentData();
        data.m_128405_(NIGHTMARE_RETURN_X_TAG, returnPos.m_123341_());
        data.m_128405_(NIGHTMARE_RETURN_Y_TAG, returnPos.m_123342_());
        data.m_128405_(NIGHTMARE_RETURN_Z_TAG, returnPos.m_123343_());
        data.m_128359_(NIGHTMARE_RETURN_DIM_TAG, returnDim.m_135782_().toString());
        data.m_128405_(NIGHTMARE_CENTER_X_TAG, center.m_123341_());
        data.m_128405_(NIGHTMARE_CENTER_Y_TAG, center.m_123342_());
        data.m_128405_(NIGHTMARE_CENTER_Z_TAG, center.m_123343_());
        data.m_128405_(NIGHTMARE_TICKS_TAG, ticksLeft);
    }

    private static boolean restoreNightmareStateFromPlayerData(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(NIGHTMARE_RETURN_DIM_TAG) || !data.m_128441_(NIGHTMARE_TICKS_TAG)) {
            return false;
        }

        UUID id = player.m_20148_();
        ResourceLocation dimId = new ResourceLocation(data.m_128461_(NIGHTMARE_RETURN_DIM_TAG));
        ResourceKey<Level> returnDim = ResourceKey.m_135785_(Registries.f_256858_, dimId);
        BlockPos returnPos = new BlockPos(
                data.m_128451_(NIGHTMARE_RETURN_X_TAG),
                data.m_128451_(NIGHTMARE_RETURN_Y_TAG),
                data.m_128451_(NIGHTMARE_RETURN_Z_TAG)
        );
        BlockPos center = new BlockPos(
                data.m_128451_(NIGHTMARE_CENTER_X_TAG),
                data.m_128451_(NIGHTMARE_CENTER_Y_TAG),
                data.m_128451_(NIGHTMARE_CENTER_Z_TAG)
        );

        NIGHTMARE_RETURN_POS.put(id, returnPos);
        NIGHTMARE_RETURN_DIM.put(id, returnDim);
        NIGHTMARE_CENTER.put(id, center);
        NIGHTMARE_TICKS_LEFT.put(id, Math.max(1, data.m_128451_(NIGHTMARE_TICKS_TAG)));
        return true;
    }

    private static void clearNightmarePlayerData(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.m_128473_(NIGHTMARE_RETURN_X_TAG);
        data.m_128473_(NIGHTMARE_RETURN_Y_TAG);
        data.m_128473_(NIGHTMARE_RETURN_Z_TAG);
        data.m_128473_(NIGHTMARE_RETURN_DIM_TAG);
        data.m_128473_(NIGHTMARE_TICKS_TAG);
        data.m_128473_(NIGHTMARE_CENTER_X_TAG);
        data.m_128473_(NIGHTMARE_CENTER_Y_TAG);
        data.m_128473_(NIGHTMARE_CENTER_Z_TAG);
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
            MobEffectInstance cur =
                player.m_21124_(MobEffects.f_216964_);
            if (cur == null || cur.m_19564_() != 9 || cur.m_19557_() <= 100) {
                player.m_7292_(new MobEffectInstance(
                    MobEffects.f_216964_, 300, 9, false, false, true));
            }
        } else {
            MobEffectInstance cur =
                player.m_21124_(MobEffects.f_216964_);
            if (cur != null && cur.m_19564_() == 9) {
                player.m_21195_(MobEffects.f_216964_);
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
                player.f_8906_.m_9942_(Component.m_237113_("your world is corrupted"));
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
        handleHoleJarTrap(player);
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
        if (counter < CHECK_INTERVAL_TICKS) {
            TICK_COUNTERS.put(id, counter);
            return;
        }
        TICK_COUNTERS.put(id, 0);
        int cooldown = COOLDOWNS.getOrDefault(id, 0) - CHECK_INTERVAL_TICKS;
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

    private static void handleSteveVisitor(ServerPlayer player, ServerLevel level, long gameTime) {
        UUID uuid = player.m_20148_();
        SteveVisitorEntity active = ACTIVE_STEVE_VISITORS.get(uuid);
        if (active != null) {
            if (!active.m_6084_()) {
                ACTIVE_STEVE_VISITORS.remove(uuid);
                ACTIVE_STEVE_VISITOR_TICKS.remove(uuid);
                ACTIVE_STEVE_TARGET_DOOR.remove(uuid);
                ACTIVE_STEVE_TARGET_CHEST.remove(uuid);
                ACTIVE_STEVE_CHEST_OPENED.remove(uuid);
                ACTIVE_STEVE_DOOR_STUCK_TICKS.remove(uuid);
                ACTIVE_STEVE_SEEN.remove(uuid);
                ACTIVE_STEVE_VISIT_DURATION.remove(uuid);
                return;
            }
            int lived = ACTIVE_STEVE_VISITOR_TICKS.getOrDefault(uuid, 0) + 1;
            ACTIVE_STEVE_VISITOR_TICKS.put(uuid, lived);
            int duration = ACTIVE_STEVE_VISIT_DURATION.getOrDefault(uuid, 20 * 60);
            if (active.hasLineOfSightTo(player)) {
                ACTIVE_STEVE_SEEN.put(uuid, true);
            }
            if (!active.isLeaving()) {
                double distSq = active.m_20280_(player);
                double minDist = 3.0D;
                double maxDist = 6.0D;
                if (distSq > maxDist * maxDist) {
                    active.m_21573_().m_26519_(player.m_20185_(), player.m_20186_(), player.m_20189_(), 0.9D);
                } else if (distSq < minDist * minDist) {
                    active.m_21573_().m_26573_();
                }
            }
            boolean seen = ACTIVE_STEVE_SEEN.getOrDefault(uuid, false);
            if (lived >= duration && !active.isLeaving() && seen) {
                int roll = RNG.m_188503_(4);
                ItemStack reward;
                switch (roll) {
                    case 0:
                        reward = new ItemStack(Items.f_42415_, 1);
                        break;
                    case 1:
                        reward = new ItemStack(Items.f_42616_, 2);
                        break;
                    case 2:
                        reward = new ItemStack(Items.f_42417_, 3);
                        break;
                    default:
                        reward = new ItemStack(Items.f_42416_, 4);
                        break;
                }
                ItemEntity drop = new ItemEntity(level, active.m_20185_(), active.m_20186_() + 0.5D, active.m_20189_(), reward);
                level.m_7967_(drop);
                ACTIVE_STEVE_VISITORS.remove(uuid);
                ACTIVE_STEVE_VISITOR_TICKS.remove(uuid);
                ACTIVE_STEVE_TARGET_DOOR.remove(uuid);
                ACTIVE_STEVE_TARGET_CHEST.remove(uuid);
                ACTIVE_STEVE_CHEST_OPENED.remove(uuid);
                ACTIVE_STEVE_DOOR_STUCK_TICKS.remove(uuid);
                ACTIVE_STEVE_SEEN.remove(uuid);
                active.m_146870_();
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + nextSteveVisitDelay(level));
            }
            return;
        }
        long nextVisit = STEVE_NEXT_VISIT_TICK.getOrDefault(uuid, -1L);
        if (nextVisit == -1L || gameTime >= nextVisit) {
            if (!canSpawnHorrorEntity(player, "steve_visitor")) {
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + 20 * 60);
                return;
            }
            double globalRadius = 256.0D;
            List<SteveVisitorEntity> existingSteves = level.m_6443_(SteveVisitorEntity.class, player.m_20191_().m_82400_(globalRadius), visitor -> visitor != null && visitor.m_6084_());
            if (!existingSteves.isEmpty()) {
                long delay = 20 * 60 * 2L;
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + delay);
                return;
            }
            BlockPos playerPos = player.m_20183_();
            double distance = 6.0D + RNG.m_188500_() * 6.0D;
            double angle = RNG.m_188500_() * (Math.PI * 2D);
            int dx = (int) Math.round(Math.cos(angle) * distance);
            int dz = (int) Math.round(Math.sin(angle) * distance);
            BlockPos target = playerPos.m_7918_(dx, 0, dz);
            BlockPos ground = findGround(level, target);
            if (ground == null) {
                long delay = 20 * 60 * 2L;
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + delay);
                return;
            }
            BlockPos spawnPos = ground;
            if (!level.m_46749_(spawnPos)) {
                long delay = 20 * 60 * 2L;
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + delay);
                return;
            }
            BlockPos below = spawnPos.m_7495_();
            BlockState stateBelow = level.m_8055_(below);
            if (!stateBelow.m_280296_()) {
                long delay = 20 * 60 * 2L;
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + delay);
                return;
            }
            BlockState stateAt = level.m_8055_(spawnPos);
            if (!stateAt.m_60795_()) {
                long delay = 20 * 60 * 2L;
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + delay);
                return;
            }
            SteveVisitorEntity steve = ModEntities.STEVE_VISITOR.get().m_20615_(level);
            if (steve == null) {
                long delay = 20 * 60 * 2L;
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + delay);
                return;
            }
            steve.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, player.m_146908_(), 0.0F);
            steve.setSkinStage(getSteveSkinStage(player));
            steve.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
            level.m_7967_(steve);
            markHorrorEntitySpawned(player, "steve_visitor");
            ACTIVE_STEVE_VISITORS.put(uuid, steve);
            ACTIVE_STEVE_VISITOR_TICKS.put(uuid, 0);
            int visitSeconds = 60 + RNG.m_188503_(61);
            ACTIVE_STEVE_VISIT_DURATION.put(uuid, visitSeconds * 20);
            ACTIVE_STEVE_TARGET_DOOR.remove(uuid);
            ACTIVE_STEVE_TARGET_CHEST.remove(uuid);
            ACTIVE_STEVE_CHEST_OPENED.remove(uuid);
            ACTIVE_STEVE_DOOR_STUCK_TICKS.remove(uuid);
            STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + nextSteveVisitDelay(level));
        }
    }

    private static void handleSleepVisitor(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        ServerLevel level = player.m_284548_();
        FacelessVillagerEntity existing = SLEEP_VISITORS.get(uuid);
        if (player.m_5803_()) {
            int autoKicks = NIGHTMARE_AUTO_KICKS.getOrDefault(uuid, 0);
            Integer nightmareTicks = NIGHTMARE_TICKS_LEFT.get(uuid);
            if (autoKicks > 0 || (nightmareTicks != null && nightmareTicks > 0)) {
                return;
            }
            if (existing != null && existing.m_6084_()) {
                SLEEP_VISITOR_FADE_TICKS.remove(uuid);
                return;
            }
            BlockPos bedPos = player.m_21257_().orElse(player.m_20183_());
            BlockState bedState = level.m_8055_(bedPos);
            if (!(bedState.m_60734_() instanceof BedBlock bedBlock)) {
                return;
            }
            boolean rolled = SLEEP_VISITOR_ROLLED.getOrDefault(uuid, Boolean.FALSE);
            if (rolled) {
                return;
            }
            SLEEP_VISITOR_ROLLED.put(uuid, Boolean.TRUE);
            if (!canSpawnHorrorEntity(player, "faceless_villager")) {
                return;
            }
            if (!rollSleepVisitor(level)) {
                return;
            }
            List<ServerPlayer> nearbySleepers = level.m_6907_().stream().filter(sleeper -> sleeper != player && sleeper.m_5803_() && !sleeper.m_5833_()).filter(sleeper -> sleeper.m_20270_(player) <= 6.0D).toList();
            ServerPlayer victim = player;
            ServerPlayer friend = null;
            if (!nearbySleepers.isEmpty()) {
                friend = nearbySleepers.get(0);
                if (!SLEEP_IS_VICTIM.containsKey(player.m_20148_()) && !SLEEP_IS_VICTIM.containsKey(friend.m_20148_()) && !SLEEP_FRIEND_TO_VICTIM.containsKey(player.m_20148_()) && !SLEEP_FRIEND_TO_VICTIM.containsKey(friend.m_20148_())) {
                    boolean victimIsPlayer = RNG.m_188499_();
                    victim = victimIsPlayer ? player : friend;
                    friend = victimIsPlayer ? friend : player;
                } else {
                    friend = null;
                    victim = player;
                }
            }
            BlockPos victimBedPos = victim.m_21257_().orElse(victim.m_20183_());
            BlockState victimBedState = level.m_8055_(victimBedPos);
            if (!(victimBedState.m_60734_() instanceof BedBlock)) {
                return;
            }
            Direction bedFacing = victimBedState.m_61143_(BedBlock.f_54117_);
            BlockPos footPos;
            if (victimBedState.m_61143_(BedBlock.f_49440_) == BedPart.HEAD) {
                footPos = victimBedPos.m_121945_(bedFacing.m_122424_());
            } else {
                footPos = victimBedPos;
            }
            Vec3 baseEye = victim.m_146892_();
            // Foot of the bed first, then either side of it; the spot must be free and visible from the victim's eyes
            BlockPos[] candidates = new BlockPos[]{
                    footPos,
                    footPos.m_121945_(bedFacing.m_122427_()),
                    footPos.m_121945_(bedFacing.m_122428_())
            };
            BlockPos spawnPos = null;
            for (BlockPos candidate : candidates) {
                if (level.m_46749_(candidate)) {
                    BlockPos feetPos = new BlockPos(candidate.m_123341_(), victimBedPos.m_123342_(), candidate.m_123343_());
                    BlockPos below = feetPos.m_7495_();
                    if (level.m_8055_(below).m_280296_() && level.m_8055_(feetPos).m_60795_()) {
                        BlockPos bodyPos = feetPos.m_7494_();
                        BlockPos headPos = bodyPos.m_7494_();
                        if (level.m_8055_(bodyPos).m_60795_() && level.m_8055_(headPos).m_60795_()) {
                            Vec3 targetMid = new Vec3(feetPos.m_123341_() + 0.5D, feetPos.m_123342_() + 1.0D, feetPos.m_123343_() + 0.5D);
                            Vec3 targetHead = new Vec3(feetPos.m_123341_() + 0.5D, feetPos.m_123342_() + 1.6D, feetPos.m_123343_() + 0.5D);
                            HitResult hitMid = level.m_45547_(new ClipContext(baseEye, targetMid, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, victim));
                            HitResult hitHead = level.m_45547_(new ClipContext(baseEye, targetHead, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, victim));
                            if (hitMid.m_6662_() == HitResult.Type.MISS || hitHead.m_6662_() == HitResult.Type.MISS) {
                                spawnPos = feetPos;
                                break;
                            }
                        }
                    }
                }
            }
            if (spawnPos == null) {
                return;
            }
            Vec3 pos = new Vec3(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D);
            double radius = 1.5D;
            List<FacelessVillagerEntity> nearby = level.m_45976_(FacelessVillagerEntity.class, new AABB(pos.f_82479_ - radius, pos.f_82480_ - 1.0D, pos.f_82481_ - radius, pos.f_82479_ + radius, pos.f_82480_ + 2.0D, pos.f_82481_ + radius));
            if (!nearby.isEmpty()) {
                return;
            }
            FacelessVillagerEntity entity = FacelessVillagerEntity.create(level, pos);
            if (entity != null) {
                entity.setTargetPlayer(victim.m_20148_());
                entity.faceExactlyAtEyes(victim.m_146892_());
                level.m_7967_(entity);
                markHorrorEntitySpawned(victim, "faceless_villager");
                SLEEP_VISITORS.put(victim.m_20148_(), entity);
                SLEEP_VISITOR_FADE_TICKS.remove(victim.m_20148_());
                SLEEP_IS_VICTIM.put(victim.m_20148_(), true);
                if (friend != null) {
                    SLEEP_FRIEND_TO_VICTIM.put(friend.m_20148_(), victim.m_20148_());
                }
                NIGHTMARE_START_DELAY.put(victim.m_20148_(), 40);
            }
            return;
        }
        SLEEP_VISITOR_ROLLED.remove(uuid);
        if (SLEEP_IS_VICTIM.containsKey(uuid)) {
            FacelessVillagerEntity visitor = SLEEP_VISITORS.get(uuid);
            if (visitor != null) {
                visitor.m_146870_();
                SLEEP_VISITORS.remove(uuid);
            }
            SLEEP_VISITOR_FADE_TICKS.remove(uuid);
            ServerLevel levelNow = player.m_284548_();
            levelNow.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.FACELESS_VILLAGER_SCREAM.get(), SoundSource.HOSTILE, 1.5F,
                    0.9F + RNG.m_188501_() * 0.2F);
            int sleepScareDuration = 200;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, sleepScareDuration, 0, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, sleepScareDuration, 10, false, false, true));
            SLEEP_IS_VICTIM.remove(uuid);
            SLEEP_FRIEND_TO_VICTIM.values().removeIf(victimId -> victimId.equals(uuid));
        } else if (SLEEP_FRIEND_TO_VICTIM.containsKey(uuid)) {
            UUID victimId = SLEEP_FRIEND_TO_VICTIM.remove(uuid);
            FacelessVillagerEntity visitor = SLEEP_VISITORS.remove(victimId);
            if (visitor != null) {
                visitor.m_146870_();
            }
            SLEEP_VISITOR_FADE_TICKS.remove(victimId);
            SLEEP_IS_VICTIM.remove(victimId);
            ServerLevel levelNow = player.m_284548_();
            LightningBolt bolt = EntityType.f_20465_.m_20615_(levelNow);
            if (bolt != null) {
                bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                levelNow.m_7967_(bolt);
            }
            player.m_36324_().m_38705_(2);
        }
    }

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
        player.getPersistentData().m_128405_(NIGHTMARE_TICKS_TAG, left);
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
            double distance = 20.0 + RNG.m_188500_() * 10.0;
            double angle = RNG.m_188500_() * Math.PI * 2;
            int ox = (int) Math.round(Math.cos(angle) * distance);
            int oz = (int) Math.round(Math.sin(angle) * distance);
            BlockPos spot = center.m_7918_(ox, 0, oz);

            nightmare.m_6325_(spot.m_123341_() >> 4, spot.m_123343_() >> 4);

            BlockPos ground = findGround(nightmare, spot);
            if (ground == null) continue;

            Vec3 engagePos = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_() + 1.0, ground.m_123343_() + 0.5);
            lastMonsterPos = engagePos;

            // Prefer a spot whose upper body the player can see
            Vec3 playerEye = player.m_146892_();
            Vec3 targetPoint = engagePos.m_82520_(0, 2.5, 0);
            HitResult los = nightmare.m_45547_(
                    new ClipContext(
                            playerEye, targetPoint,
                            ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.NONE,
                            player));

            boolean playerSeesByHit = los.m_6662_() == HitResult.Type.MISS;
            if (!playerSeesByHit && los.m_6662_() == HitResult.Type.BLOCK) {
                BlockPos hitPos = ((BlockHitResult) los).m_82425_();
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
        ResourceKey<Level> dim = NIGHTMARE_RETURN_DIM.remove(id);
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

        PILLAR_HUNTER_SPAWNED.put(uuid, false);
        PILLAR_HUNTER_TIMER.put(uuid, Mth.m_216271_(RNG, 1200, 2400));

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
                if (!st.m_60713_(Blocks.f_50652_)) continue;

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
        PILLAR_HUNTER_SPAWNED.put(companionId, false);
        PILLAR_HUNTER_TIMER.put(companionId, Mth.m_216271_(RNG, 1200, 2400));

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
            boolean hunterSpawned = PILLAR_HUNTER_SPAWNED.getOrDefault(uuid, false);

            if (!hunterSpawned) {
                int timer = PILLAR_HUNTER_TIMER.computeIfAbsent(uuid,
                        id -> Mth.m_216271_(RNG, 1200, 2400)) - 1;

                if (timer <= 0) {
                    int nextInterval = 200;
                    PILLAR_HUNTER_TIMER.put(uuid, nextInterval);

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
                            PILLAR_HUNTER_SPAWNED.put(uuid, true);
                        }
                    }
                } else {
                    PILLAR_HUNTER_TIMER.put(uuid, timer);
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

    private static void buildHouseWithVillagerAndSign(ServerLevel level, int chunkX, int chunkZ, int baseY) {
        int startX = chunkX << 4;
        int startZ = chunkZ << 4;
        int houseMinX = startX + 4;
        int houseMaxX = startX + 11;
        int houseMinZ = startZ + 4;
        int houseMaxZ = startZ + 11;
        // Floor
        for (int x = houseMinX; x <= houseMaxX; x++) {
            for (int z = houseMinZ; z <= houseMaxZ; z++) {
                BlockPos floorPos = new BlockPos(x, baseY, z);
                level.m_7731_(floorPos, Blocks.f_50705_.m_49966_(), 2);
            }
        }
        // Height (single or two stories)
    boolean twoStory = RNG.m_188501_() < 0.4f; // 40% chance for two stories
        int wallMinY = baseY + 1;
        int wallMaxY = twoStory ? baseY + 5 : baseY + 3;
        // Pillars at corners
        BlockPos cornerNW = new BlockPos(houseMinX, wallMinY, houseMinZ);
        BlockPos cornerNE = new BlockPos(houseMaxX, wallMinY, houseMinZ);
        BlockPos cornerSW = new BlockPos(houseMinX, wallMinY, houseMaxZ);
        BlockPos cornerSE = new BlockPos(houseMaxX, wallMinY, houseMaxZ);
        for (int y = wallMinY; y <= wallMaxY; y++) {
            level.m_7731_(new BlockPos(cornerNW.m_123341_(), y, cornerNW.m_123343_()), Blocks.f_49999_.m_49966_(), 2);
            level.m_7731_(new BlockPos(cornerNE.m_123341_(), y, cornerNE.m_123343_()), Blocks.f_49999_.m_49966_(), 2);
            level.m_7731_(new BlockPos(cornerSW.m_123341_(), y, cornerSW.m_123343_()), Blocks.f_49999_.m_49966_(), 2);
            level.m_7731_(new BlockPos(cornerSE.m_123341_(), y, cornerSE.m_123343_()), Blocks.f_49999_.m_49966_(), 2);
        }
        // Walls and windows
        int windowY1 = baseY + 2;
        int windowY2 = twoStory ? baseY + 5 : -1; // second window row if two stories
        int doorXCenter = (houseMinX + houseMaxX) / 2;
        int windowSpan = 1; // window half-width (3 wide)
        int northWindowCenterX = doorXCenter - 2;
        int southWindowCenterX = doorXCenter + 2;
        for (int y = wallMinY; y <= wallMaxY; y++) {
            for (int x = houseMinX + 1; x <= houseMaxX - 1; x++) {
                BlockPos north = new BlockPos(x, y, houseMinZ);
                BlockPos south = new BlockPos(x, y, houseMaxZ);
                boolean isDoorColumn = (x == doorXCenter);
                boolean isNorthWindowColumn = x >= northWindowCenterX - windowSpan && x <= northWindowCenterX + windowSpan;
                boolean isSouthWindowColumn = x >= southWindowCenterX - windowSpan && x <= southWindowCenterX + windowSpan;
                if (!isDoorColumn && (y == windowY1 || y == windowY2) && (isNorthWindowColumn || isSouthWindowColumn)) {
                    level.m_7731_(north, Blocks.f_50058_.m_49966_(), 2);
                    level.m_7731_(south, Blocks.f_50058_.m_49966_(), 2);
                } else {
                    level.m_7731_(north, Blocks.f_50705_.m_49966_(), 2);
                    level.m_7731_(south, Blocks.f_50705_.m_49966_(), 2);
                }
            }
            // East/West walls with small windows on some levels
            level.m_7731_(new BlockPos(houseMinX, y, houseMinZ), Blocks.f_49999_.m_49966_(), 2); // corner pillars keep
            level.m_7731_(new BlockPos(houseMaxX, y, houseMinZ), Blocks.f_49999_.m_49966_(), 2);
            level.m_7731_(new BlockPos(houseMinX, y, houseMaxZ), Blocks.f_49999_.m_49966_(), 2);
            level.m_7731_(new BlockPos(houseMaxX, y, houseMaxZ), Blocks.f_49999_.m_49966_(), 2);
            int westWindowCenterZ = ((houseMinZ + houseMaxZ) / 2) - 2;
            int eastWindowCenterZ = ((houseMinZ + houseMaxZ) / 2) + 2;
            for (int z = houseMinZ + 1; z <= houseMaxZ - 1; z++) {
                BlockPos west = new BlockPos(houseMinX, y, z);
                BlockPos east = new BlockPos(houseMaxX, y, z);
                boolean isWestWindowColumn = z >= westWindowCenterZ - windowSpan && z <= westWindowCenterZ + windowSpan;
                boolean isEastWindowColumn = z >= eastWindowCenterZ - windowSpan && z <= eastWindowCenterZ + windowSpan;
                if ((y == windowY1 || y == windowY2) && (isWestWindowColumn || isEastWindowColumn)) {
                    level.m_7731_(west, Blocks.f_50058_.m_49966_(), 2);
                    level.m_7731_(east, Blocks.f_50058_.m_49966_(), 2);
                } else {
                    level.m_7731_(west, Blocks.f_50705_.m_49966_(), 2);
                    level.m_7731_(east, Blocks.f_50705_.m_49966_(), 2);
                }
            }
        }
        // Second floor if two stories (wooden planks) and stair access
        if (twoStory) {
            int secondFloorY = baseY + 3;
            for (int x = houseMinX + 1; x <= houseMaxX - 1; x++) {
                for (int z = houseMinZ + 1; z <= houseMaxZ - 1; z++) {
                    // Leave opening above door
                    int doorX = (houseMinX + houseMaxX) / 2;
                    int doorZ = houseMinZ;
                    if (x == doorX || x == doorX + 1) {
                        // Partial opening
                        if (z <= doorZ + 3) continue;
                    }
                    BlockPos floorPos = new BlockPos(x, secondFloorY, z);
                    level.m_7731_(floorPos, Blocks.f_50705_.m_49966_(), 2);
                }
            }
            // Simple stairs inside from first floor to second floor, behind the door
            int doorX = (houseMinX + houseMaxX) / 2;
            int doorZ = houseMinZ;
            for (int i = 0; i < 3; i++) {
                BlockPos stairPos = new BlockPos(doorX, baseY + 1 + i, doorZ + 2 + i);
                BlockState stairState = Blocks.f_50086_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH);
                level.m_7731_(stairPos, stairState, 2);
            }
        }
        // Roof or optional fence parapet
        int roofY = wallMaxY + 1;
        for (int x = houseMinX - 1; x <= houseMaxX + 1; x++) {
            for (int z = houseMinZ - 1; z <= houseMaxZ + 1; z++) {
                BlockPos roofPos = new BlockPos(x, roofY, z);
                level.m_7731_(roofPos, Blocks.f_50705_.m_49966_(), 2);
            }
        }
        int roofVariant = RNG.m_188503_(3); // 0 flat, 1 parapet, 2 upper stairs
        if (roofVariant == 1) {
            // fence parapet
            for (int x = houseMinX - 1; x <= houseMaxX + 1; x++) {
                BlockPos northFence = new BlockPos(x, roofY + 1, houseMinZ - 1);
                BlockPos southFence = new BlockPos(x, roofY + 1, houseMaxZ + 1);
                level.m_7731_(northFence, Blocks.f_50132_.m_49966_(), 2);
                level.m_7731_(southFence, Blocks.f_50132_.m_49966_(), 2);
            }
            for (int z = houseMinZ - 1; z <= houseMaxZ + 1; z++) {
                BlockPos westFence = new BlockPos(houseMinX - 1, roofY + 1, z);
                BlockPos eastFence = new BlockPos(houseMaxX + 1, roofY + 1, z);
                level.m_7731_(westFence, Blocks.f_50132_.m_49966_(), 2);
                level.m_7731_(eastFence, Blocks.f_50132_.m_49966_(), 2);
            }
        } else if (roofVariant == 2) {
            // Stairs along the north and south roof edges
            int stairRoofY = roofY + 1;
            for (int x = houseMinX - 2; x <= houseMaxX + 2; x++) {
                BlockPos northStairPos = new BlockPos(x, stairRoofY, houseMinZ - 2);
                BlockPos southStairPos = new BlockPos(x, stairRoofY, houseMaxZ + 2);
                level.m_7731_(northStairPos, Blocks.f_50086_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH), 2);
                level.m_7731_(southStairPos, Blocks.f_50086_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.NORTH), 2);
            }
        }
        // Door (north side center)
        {
            int doorX = (houseMinX + houseMaxX) / 2;
            int doorZ = houseMinZ;
            level.m_7731_(new BlockPos(doorX, baseY + 1, doorZ), Blocks.f_50016_.m_49966_(), 2);
            level.m_7731_(new BlockPos(doorX, baseY + 2, doorZ), Blocks.f_50016_.m_49966_(), 2);
            BlockPos doorBottomPos = new BlockPos(doorX, baseY + 1, doorZ);
            BlockPos doorTopPos = new BlockPos(doorX, baseY + 2, doorZ);
            BlockState doorBottom = Blocks.f_50154_.m_49966_()
                    .m_61124_(DoorBlock.f_52726_, Direction.SOUTH)
                    .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER);
            BlockState doorTop = doorBottom.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER);
            level.m_7731_(doorBottomPos, doorBottom, 2);
            level.m_7731_(doorTopPos, doorTop, 2);
            // Front step
            BlockPos stepPos = new BlockPos(doorX, baseY, doorZ - 1);
            BlockState stepState = Blocks.f_50086_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH);
            level.m_7731_(stepPos, stepState, 2);
        }
        // Bed
        {
            int bedZ = (houseMinZ + houseMaxZ) / 2;
            BlockPos bedHead = new BlockPos(houseMaxX - 1, baseY + 1, bedZ);
            BlockPos bedFoot = bedHead.m_122024_();
            level.m_7731_(bedFoot, Blocks.f_50066_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.EAST).m_61124_(BedBlock.f_49440_, BedPart.FOOT), 2);
            level.m_7731_(bedHead, Blocks.f_50066_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.EAST).m_61124_(BedBlock.f_49440_, BedPart.HEAD), 2);
        }
        // Furnace
        {
            BlockPos furnacePos = new BlockPos(houseMinX + 1, baseY + 1, houseMinZ + 1);
            BlockState furnaceState = Blocks.f_50094_.m_49966_().m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.SOUTH);
            level.m_7731_(furnacePos, furnaceState, 2);
        }
        // Chest with semi-random loot
        {
            BlockPos chestPos = new BlockPos(houseMinX + 1, baseY + 1, houseMaxZ - 1);
            level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 2);
            var be = level.m_7702_(chestPos);
            if (be instanceof ChestBlockEntity chest) {
                RandomSource rand = level.m_213780_();
                ItemStack[] possible = new ItemStack[]{
                        new ItemStack(Items.f_42406_, 1 + rand.m_188503_(5)),
                        new ItemStack(Items.f_42580_, 1 + rand.m_188503_(4)),
                        new ItemStack(Items.f_42410_, 1 + rand.m_188503_(4)),
                        new ItemStack(Items.f_42398_, 2 + rand.m_188503_(6)),
                        new ItemStack(Items.f_42799_, 1 + rand.m_188503_(3)),
                        new ItemStack(Items.f_42000_, 4 + rand.m_188503_(9)),
                        new ItemStack(Items.f_42413_, 1 + rand.m_188503_(5)),
                        new ItemStack(Items.f_42416_, 1 + rand.m_188503_(3)),
                        new ItemStack(Items.f_42417_, 1 + rand.m_188503_(3)),
                        new ItemStack(Items.f_42500_, 1 + rand.m_188503_(4)),
                };
                int chestSize = chest.m_6643_();
                int itemsToPlace = 3 + rand.m_188503_(6); // 3-8 items
                for (int i = 0; i < itemsToPlace; i++) {
                    var template = possible[rand.m_188503_(possible.length)];
                    var stack = template.m_41777_();
                    int attempts = 3;
                    int slot = rand.m_188503_(chestSize);
                    while (attempts-- > 0 && !chest.m_8020_(slot).m_41619_()) {
                        slot = rand.m_188503_(chestSize);
                    }
                    chest.m_6836_(slot, stack);
                }
            }
        }
        // Villager in the centre of the house
        {
            BlockPos villagerPos = new BlockPos((houseMinX + houseMaxX) / 2, baseY + 1, (houseMinZ + houseMaxZ) / 2);
            FacelessVillagerEntity houseVillager = ModEntities.FACELESS_VILLAGER.get().m_20615_(level);
            if (houseVillager != null) {
                houseVillager.m_7678_(villagerPos.m_123341_() + 0.5, villagerPos.m_123342_(), villagerPos.m_123343_() + 0.5, 0, 0);
                houseVillager.m_21557_(true);
                houseVillager.m_20331_(true);
                houseVillager.m_20225_(true);
                houseVillager.m_21530_();
                houseVillager.setHouseVariant(true);
                level.m_7967_(houseVillager);
            }
        }
        // Sign with a random message
        {
            BlockPos signPos = new BlockPos(houseMinX + 1, baseY + 2, (houseMinZ + houseMaxZ) / 2);
            BlockState signState = Blocks.f_50158_.m_49966_().m_61124_(WallSignBlock.f_58064_, Direction.EAST);
            level.m_7731_(signPos, signState, 2);
            var be = level.m_7702_(signPos);
            if (be instanceof SignBlockEntity signEntity) {
                // Pick a random message and wrap across up to 4 lines
                int index = RNG.m_188503_(PILLAR_HOUSE_SIGN_MESSAGES.length);
                String full = PILLAR_HOUSE_SIGN_MESSAGES[index];
                List<String> lines = new ArrayList<>();
                String[] words = full.split(" ");
                StringBuilder current = new StringBuilder();
                int maxLen = 12; // approx per-line cap
                for (String w : words) {
                    if (current.length() == 0) {
                        current.append(w);
                    } else if (current.length() + 1 + w.length() <= maxLen) {
                        current.append(" ").append(w);
                    } else {
                        lines.add(current.toString());
                        current = new StringBuilder(w);
                    }
                }
                if (current.length() > 0) lines.add(current.toString());
                SignText front = signEntity.m_277142_();
                for (int i = 0; i < Math.min(4, lines.size()); i++) {
                    front = front.m_276913_(i, Component.m_237113_(lines.get(i)));
                }
                signEntity.m_276956_(front, true);
                signEntity.m_6596_();
            }
        }
    }

    private static BlockPos findHunterSpotOnBridge(ServerLevel level, BlockPos playerFeet, BlockPos center) {
        int bridgeY = center.m_123342_() + 2;
        // Look/direction
        Vec3 look = (level.m_45924_(playerFeet.m_123341_(), playerFeet.m_123342_(), playerFeet.m_123343_(), 4.0, false) != null)
                ? level.m_45924_(playerFeet.m_123341_(), playerFeet.m_123342_(), playerFeet.m_123343_(), 4.0, false).m_20154_()
                : Vec3.f_82478_;
        if (look.m_165925_() > 0.001) {
            Vec3 dir = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
            int step = 12;
            if (step <= 28) {
                return new BlockPos(Mth.m_14107_(playerFeet.m_123341_() + dir.f_82479_ * step), bridgeY + 1, Mth.m_14107_(playerFeet.m_123343_() + dir.f_82481_ * step));
            }
        }
        // Directional alignment: bridge axis assumption X or Z based on exit
        int dirX = Integer.signum(playerFeet.m_123341_() - center.m_123341_());
        int dirZ = Integer.signum(playerFeet.m_123343_() - center.m_123343_());
        boolean alongX = Math.abs(playerFeet.m_123341_() - center.m_123341_()) >= Math.abs(playerFeet.m_123343_() - center.m_123343_());
        int maxForward = 256;
        if (alongX && dirX != 0) {
            for (int step = 16; step <= maxForward; step += 2) {
                int x = playerFeet.m_123341_() + dirX * step;
                for (int dz = -2; dz <= 2; dz++) {
                    int z = playerFeet.m_123343_() + dz;
                    BlockPos bridgePos = new BlockPos(x, bridgeY, z);
                    BlockPos above = bridgePos.m_7494_();
                    if (level.m_46749_(bridgePos) && level.m_46749_(above)) {
                        var bridgeState = level.m_8055_(bridgePos);
                        if (bridgeState.m_60713_(Blocks.f_50652_)) {
                            if (level.m_8055_(above).m_60795_()) return above;
                        }
                    }
                }
            }
        } else if (!alongX && dirZ != 0) {
            for (int step = 16; step <= maxForward; step += 2) {
                int z = playerFeet.m_123343_() + dirZ * step;
                for (int dx = -2; dx <= 2; dx++) {
                    int x = playerFeet.m_123341_() + dx;
                    BlockPos bridgePos = new BlockPos(x, bridgeY, z);
                    BlockPos above = bridgePos.m_7494_();
                    if (level.m_46749_(bridgePos) && level.m_46749_(above)) {
                        var bridgeState = level.m_8055_(bridgePos);
                        if (bridgeState.m_60713_(Blocks.f_50652_)) {
                            if (level.m_8055_(above).m_60795_()) return above;
                        }
                    }
                }
            }
        }
        return null;
    }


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
        PILLAR_HUNTER_SPAWNED.put(uuid, true);
        PILLAR_HUNTER_TIMER.remove(uuid);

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

    private static BlockPos findGrassBlockOnSpheres(ServerLevel level, BlockPos playerFeet, BlockPos center) {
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
        PILLAR_HUNTER_SPAWNED.remove(uuid);
        PILLAR_HUNTER_TIMER.remove(uuid);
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
        if (level.m_46468_() < CORRUPT_STEVE_MIN_WORLD_TIME) {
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
        if (level.m_46468_() < STEVE_ABYSS_MIN_WORLD_TIME) {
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

    private static boolean isAbyssMazeExitDoorOpen(ServerLevel level, BlockPos doorBase) {
        BlockState state = level.m_8055_(doorBase);
        if (!(state.m_60734_() instanceof DoorBlock)) return false;
        if (state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
            state = level.m_8055_(doorBase.m_7495_());
            if (!(state.m_60734_() instanceof DoorBlock)) return false;
        }
        return state.m_61143_(DoorBlock.f_52727_);
    }

    private static void handleAbyssMaze(ServerPlayer player) {
        if (!player.m_284548_().m_46472_().equals(abyssofterror.ABYSS_MAZE_DIMENSION)) return;
        UUID id = player.m_20148_();
        // Darkness for 3 seconds, every 4-6 minutes.
        int darknessTicks = ABYSS_MAZE_DARKNESS_TICKS.getOrDefault(id, nextAbyssMazeDarknessDelay()) - 1;
        if (darknessTicks <= 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false, true));
            darknessTicks = nextAbyssMazeDarknessDelay();
        }
        ABYSS_MAZE_DARKNESS_TICKS.put(id, darknessTicks);

        // Tick any active scare entities' lifetime countdowns and remove ones whose
        // timer expired.
        tickAbyssScareEntities(player.m_284548_());

        BlockPos exit = ABYSS_MAZE_EXIT.get(id);
        if (exit != null && player.m_20183_().m_123314_(exit, 2.5) && isAbyssMazeExitDoorOpen(player.m_284548_(), exit)) {
            teleportBackFromAbyssMaze(player);
            return;
        }
        // Count down to the next scare.
        int ticks = ABYSS_MAZE_MONSTER_TICKS.getOrDefault(id, Mth.m_216271_(RNG, 480, 1080)) - 1;
        if (ticks <= 0) {
            spawnAbyssMazeScare(player);
            ticks = Mth.m_216271_(RNG, 480, 1440);
        }
        ABYSS_MAZE_MONSTER_TICKS.put(id, ticks);
    }

    private static void tickAbyssScareEntities(ServerLevel level) {
        List<Integer> remove = new ArrayList<>();
        for (Map.Entry<Integer, AbyssScareEntityData> entry : ABYSS_SCARE_ENTITIES.entrySet()) {
            Entity e = level.m_6815_(entry.getKey());
            AbyssScareEntityData data = entry.getValue();
            if (e == null || !e.m_6084_()) {
                remove.add(entry.getKey());
                continue;
            }

            data.ticksLeft--;
            ServerPlayer target = level.m_7654_().m_6846_().m_11259_(data.targetId);
            if (target == null || !target.m_6084_() || data.ticksLeft <= 0) {
                e.m_146870_();
                remove.add(entry.getKey());
                continue;
            }

            if (data.aggressive) {
                Vec3 delta = new Vec3(target.m_20185_() - e.m_20185_(), 0.0, target.m_20189_() - e.m_20189_());
                if (delta.m_82556_() > 0.0001) {
                    Vec3 n = delta.m_82541_();
                    e.m_20334_(n.f_82479_ * 0.34, e.m_20184_().f_82480_, n.f_82481_ * 0.34);
                    e.f_19864_ = true;
                }
                if (data.monsterType == 4 && e.m_20280_(target) <= 49.0D) {
                    e.m_146870_();
                    remove.add(entry.getKey());
                    continue;
                }
                if (e.m_20280_(target) <= 2.8D * 2.8D) {
                    target.m_6469_(target.m_269291_().m_269425_(), Math.max(0.0F, target.m_21223_() - 1.0F));
                    e.m_146870_();
                    remove.add(entry.getKey());
                }
            }
        }
        for (Integer id : remove) ABYSS_SCARE_ENTITIES.remove(id);
    }

    private static void scheduleAbyssScareRemoval(int entityId, UUID targetId, int ticks, boolean aggressive) {
        scheduleAbyssScareRemoval(entityId, targetId, ticks, aggressive, -1);
    }

    private static void scheduleAbyssScareRemoval(int entityId, UUID targetId, int ticks, boolean aggressive, int monsterType) {
        ABYSS_SCARE_ENTITIES.put(entityId, new AbyssScareEntityData(targetId, ticks, aggressive, monsterType));
    }

    private static Vec3 findAbyssScareSpawn(ServerPlayer player, double preferredDistance) {
        Vec3 look = player.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        if (flat.m_82556_() < 0.001) flat = new Vec3(1.0, 0.0, 0.0);
        flat = flat.m_82541_();

        List<Vec3> directions = new ArrayList<>();
        directions.add(flat);
        directions.add(flat.m_82490_(-1.0));
        directions.add(new Vec3(-flat.f_82481_, 0.0, flat.f_82479_));
        directions.add(new Vec3(flat.f_82481_, 0.0, -flat.f_82479_));

        for (Vec3 direction : directions) {
            for (double distance = preferredDistance; distance <= preferredDistance + 12.0; distance += 2.0) {
                Vec3 rough = player.m_20182_().m_82549_(direction.m_82490_(distance));
                BlockPos feet = new BlockPos(Mth.m_14107_(rough.f_82479_), player.m_20183_().m_123342_(), Mth.m_14107_(rough.f_82481_));
                if (isAbyssMazeSpawnClear(player.m_284548_(), feet)) {
                    return new Vec3(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5);
                }
            }
        }
        return null;
    }

    private static void spawnAbyssMazeScare(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        boolean appearMode = RNG.m_188503_(100) < 35;
        boolean aggressive = appearMode || RNG.m_188503_(4) == 0;
        int lifetime = appearMode ? 14 : Mth.m_216271_(RNG, 12, 18);
        int monsterType = pickAbyssMazeMonsterType(player.m_20148_());
        Vec3 spawnPos = monsterType == 4 ? findAbyssWindowManSpawn(player) : findAbyssScareSpawn(player, appearMode ? 11.0 : (aggressive ? 9.0 : 5.0));
        if (spawnPos == null) return;

        ABYSS_MAZE_LAST_MONSTER_TYPE.put(player.m_20148_(), monsterType);

        if (monsterType == 0) {
            SteveAbyssEntity steve = ModEntities.STEVE_ABYSS.get().m_20615_(level);
            if (steve != null) {
                steve.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0.0F, 0.0F);
                steve.configureMazeScare(player, lifetime, aggressive);
                steve.m_20225_(appearMode);
                steve.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                level.m_7967_(steve);
                if (!appearMode) playAbyssScareSpawnSound(level, spawnPos);
                return;
            }
        } else if (monsterType == 1) {
            TreemanEntity treeman = ModEntities.TREEMAN.get().m_20615_(level);
            if (treeman != null) {
                treeman.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0.0F, 0.0F);
                treeman.setTargetPlayer(player);
                treeman.m_20225_(appearMode);
                treeman.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                level.m_7967_(treeman);
                scheduleAbyssScareRemoval(treeman.m_19879_(), player.m_20148_(), lifetime, aggressive);
                if (!appearMode) playAbyssScareSpawnSound(level, spawnPos);
                return;
            }
        } else if (monsterType == 2) {
            CorruptSteveEntity corrupt = ModEntities.CORRUPT_STEVE.get().m_20615_(level);
            if (corrupt != null) {
                corrupt.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0.0F, 0.0F);
                corrupt.setTargetPlayer(player);
                corrupt.m_20225_(appearMode);
                corrupt.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                level.m_7967_(corrupt);
                scheduleAbyssScareRemoval(corrupt.m_19879_(), player.m_20148_(), lifetime, aggressive);
                if (!appearMode) playAbyssScareSpawnSound(level, spawnPos);
                return;
            }
        } else if (monsterType == 4) {
            WindowManEntity windowMan = ModEntities.WINDOW_MAN.get().m_20615_(level);
            if (windowMan != null) {
                windowMan.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0.0F, 0.0F);
                windowMan.m_20225_(true);
                windowMan.setTextureVariant(RNG.m_188503_(3));
                windowMan.configure(player, false, null);
                windowMan.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                level.m_7967_(windowMan);
                scheduleAbyssScareRemoval(windowMan.m_19879_(), player.m_20148_(), 240, true, 4);
                return;
            }
        } else {
            HoleEntity hole = ModEntities.HOLE.get().m_20615_(level);
            if (hole != null) {
                hole.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0.0F, 0.0F);
                hole.setTargetPlayer(player);
                hole.setPeripheralMode(true);
                hole.m_20225_(appearMode);
                hole.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                level.m_7967_(hole);
                scheduleAbyssScareRemoval(hole.m_19879_(), player.m_20148_(), lifetime, aggressive);
                if (!appearMode) playAbyssScareSpawnSound(level, spawnPos);
                return;
            }
        }

        if (!appearMode) playAbyssScareSpawnSound(level, spawnPos);
    }

    private static void playAbyssScareSpawnSound(ServerLevel level, Vec3 spawnPos) {
        int sound = RNG.m_188503_(4);
        if (sound == 0) {
            level.m_6263_(null, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, ModSounds.HERJUMPSCARE.get(), SoundSource.HOSTILE, 1.3f, 1.0f);
        } else if (sound == 1) {
            level.m_6263_(null, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, ModSounds.NIGHTMARE_CHASE_SEE.get(), SoundSource.HOSTILE, 1.3f, 1.0f);
        } else {
            level.m_6263_(null, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, ModSounds.STEVEABYSS_SPAWN.get(), SoundSource.HOSTILE, 1.2f, 1.0f);
        }
    }

    private static int nextAbyssMazeDarknessDelay() {
        return Mth.m_216271_(RNG, 4800, 7200);
    }

    private static int pickAbyssMazeMonsterType(UUID playerId) {
        return RNG.m_188503_(5);
    }

    private static boolean isAbyssMazeSpawnClear(ServerLevel level, BlockPos feet) {
        return level.m_8055_(feet.m_7495_()).m_60783_(level, feet.m_7495_(), Direction.UP)
                && level.m_8055_(feet).m_60795_()
                && level.m_8055_(feet.m_7494_()).m_60795_()
                && level.m_8055_(feet.m_6630_(2)).m_60795_()
                && level.m_6425_(feet).m_76178_()
                && level.m_6425_(feet.m_7495_()).m_76178_();
    }

    private static Vec3 findAbyssWindowManSpawn(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Direction horizontalFacing = Direction.m_122364_(player.m_146908_());
        Direction[] directions = new Direction[]{
                horizontalFacing,
                horizontalFacing.m_122424_(),
                horizontalFacing.m_122427_(),
                horizontalFacing.m_122428_()
        };

        for (Direction direction : directions) {
            BlockPos last = null;
            for (int distance = 10; distance <= 26; distance++) {
                BlockPos feet = player.m_20183_().m_5484_(direction, distance);
                if (isAbyssMazeSpawnClear(level, feet)) {
                    last = feet;
                    continue;
                }
                if (last != null && last.m_123331_(player.m_20183_()) >= 100.0) {
                    return new Vec3(last.m_123341_() + 0.5, last.m_123342_(), last.m_123343_() + 0.5);
                }
                break;
            }
            if (last != null && last.m_123331_(player.m_20183_()) >= 100.0) {
                return new Vec3(last.m_123341_() + 0.5, last.m_123342_(), last.m_123343_() + 0.5);
            }
        }

        return null;
    }

    private static void buildAbyssMaze(ServerLevel level, BlockPos origin, UUID playerId) {
        // 23x23 cells, 4 blocks apart.
        final int SIZE = 23;
        final int SPACING = 4;
        final int HALF = SIZE / 2;
        final int EXTENT = HALF * SPACING + 3;

        // Fill a solid box. All openings come from carving.
        for (int x = -EXTENT; x <= EXTENT; x++) {
            for (int z = -EXTENT; z <= EXTENT; z++) {
                for (int y = 0; y <= 6; y++) {
                    level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50705_.m_49966_(), 2);
                }
            }
        }

        // Carve the maze depth-first from the centre cell.
        boolean[][] visited = new boolean[SIZE][SIZE];
        List<BlockPos> carved = new ArrayList<>();
        Deque<int[]> stack = new ArrayDeque<>();
        visited[HALF][HALF] = true;
        stack.push(new int[]{HALF, HALF});
        carveAbyssCorridor(level, abyssMazeCell(origin, HALF, HALF, SIZE, SPACING), carved);

        while (!stack.isEmpty()) {
            int[] c = stack.peek();
            int cx = c[0];
            int cz = c[1];
            Direction[] dirs = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
            for (int i = dirs.length - 1; i > 0; i--) {
                int j = RNG.m_188503_(i + 1);
                Direction tmp = dirs[i]; dirs[i] = dirs[j]; dirs[j] = tmp;
            }
            boolean moved = false;
            for (Direction d : dirs) {
                int nx = cx + d.m_122429_();
                int nz = cz + d.m_122431_();
                if (nx < 0 || nz < 0 || nx >= SIZE || nz >= SIZE || visited[nx][nz]) continue;
                BlockPos fromCell = abyssMazeCell(origin, cx, cz, SIZE, SPACING);
                carveAbyssConnection(level, fromCell, d, carved);
                BlockPos toCell = abyssMazeCell(origin, nx, nz, SIZE, SPACING);
                carveAbyssCorridor(level, toCell, carved);
                if (RNG.m_188503_(100) < 30) placeAbyssLamp(level, toCell);
                // Extra corridor on some cells -> more loops.
                if (RNG.m_188503_(100) < 35) {
                    for (Direction d2 : dirs) {
                        int ex = nx + d2.m_122429_();
                        int ez = nz + d2.m_122431_();
                        if (ex < 0 || ez < 0 || ex >= SIZE || ez >= SIZE) continue;
                        if (visited[ex][ez]) {
                            carveAbyssConnection(level, toCell, d2, carved);
                            break;
                        }
                    }
                }
                visited[nx][nz] = true;
                stack.push(new int[]{nx, nz});
                moved = true;
                break;
            }
            if (!moved) stack.pop();
        }

        // 22 attempts, each placing a chest at a random carved spot with a 1-in-3 chance.
        for (int i = 0; i < 22; i++) {
            BlockPos chestPos = carved.get(RNG.m_188503_(carved.size()));
            if (RNG.m_188503_(3) == 0) placeAbyssChest(level, chestPos);
        }

        // Place exit door. Its open state is the teleport trigger.
        BlockPos exit = carved.isEmpty() ? origin.m_7918_(8, 1, 0) : carved.get(RNG.m_188503_(carved.size()));
        Direction exitFacing = Direction.NORTH;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos outside = exit.m_5484_(d, 2).m_7494_();
            if (level.m_8055_(outside).m_60713_(Blocks.f_50705_)) {
                exitFacing = d;
                break;
            }
        }
        BlockPos doorBase = exit.m_5484_(exitFacing, 2).m_7494_();
        ABYSS_MAZE_EXIT.put(playerId, doorBase);
        for (int y = 0; y <= 2; y++) {
            level.m_7731_(doorBase.m_121945_(exitFacing.m_122424_()).m_6630_(y), Blocks.f_50016_.m_49966_(), 2);
        }
        level.m_7731_(doorBase, Blocks.f_50154_.m_49966_()
                .m_61124_(DoorBlock.f_52726_, exitFacing)
                .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER)
                .m_61124_(DoorBlock.f_52727_, false), 2);
        level.m_7731_(doorBase.m_7494_(), Blocks.f_50154_.m_49966_()
                .m_61124_(DoorBlock.f_52726_, exitFacing)
                .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER)
                .m_61124_(DoorBlock.f_52727_, false), 2);
    }

    private static BlockPos abyssMazeCell(BlockPos origin, int cx, int cz, int size, int spacing) {
        int half = size / 2;
        return origin.m_7918_((cx - half) * spacing, 0, (cz - half) * spacing);
    }

    private static void carveAbyssCorridor(ServerLevel level, BlockPos c, List<BlockPos> carved) {
        // 3x3 wide, 5 blocks tall.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int y = 1; y <= 5; y++) {
                    level.m_7731_(c.m_7918_(dx, y, dz), Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }
        carved.add(c);
    }

    private static void carveAbyssConnection(ServerLevel level, BlockPos cell, Direction dir, List<BlockPos> carved) {
        // Carve four steps from the cell toward the neighbouring cell.
        for (int step = 1; step <= 4; step++) {
            BlockPos p = cell.m_5484_(dir, step);
            carveAbyssCorridor(level, p, carved);
        }
    }

    private static void placeAbyssLamp(ServerLevel level, BlockPos cell) {
        BlockPos lampPos = cell.m_6630_(5);
        level.m_7731_(lampPos, Blocks.f_50386_.m_49966_(), 2);
        level.m_7731_(lampPos.m_7494_(), Blocks.f_50705_.m_49966_(), 2);
    }

    private static void placeAbyssChest(ServerLevel level, BlockPos cell) {
        BlockPos p = cell.m_7494_();
        level.m_7731_(p, Blocks.f_50087_.m_49966_(), 2);
        if (level.m_7702_(p) instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, new ItemStack(Items.f_42406_, Mth.m_216271_(RNG, 1, 3)));
            if (RNG.m_188499_()) chest.m_6836_(1, new ItemStack(Items.f_42580_, 1));
        }
    }

    private static void handleHole(ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_)) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (!canSpawnHorrorEntity(player, "hole")) {
            return;
        }

        UUID uuid = player.m_20148_();
        boolean activeNearby = !level.m_6443_(HoleEntity.class, player.m_20191_().m_82400_(96.0), LivingEntity::m_6084_).isEmpty();
        if (activeNearby) {
            return;
        }

        int cooldown = HOLE_COOLDOWN_TICKS.getOrDefault(uuid, nextHoleCooldown(level));
        if (cooldown > 0) {
            HOLE_COOLDOWN_TICKS.put(uuid, cooldown - 1);
            return;
        }
        HOLE_COOLDOWN_TICKS.put(uuid, nextHoleCooldown(level));

        if (RNG.m_188500_() < 0.35) {
            if (spawnPeripheralHole(player, level)) {
                markHorrorEntitySpawned(player, "hole");
                return;
            }
        }

        boolean behind = RNG.m_188500_() < (isNight(level)
                ? HorrorSpawnConfig.HOLE_BEHIND_NIGHT_CHANCE.get()
                : HorrorSpawnConfig.HOLE_BEHIND_DAY_CHANCE.get());

        if (behind) {
            if (spawnHoleBehindPlayer(player, level)) {
                markHorrorEntitySpawned(player, "hole");
                awardQuestionAdvancement(player);
            }
            return;
        }

        if (spawnHoleInSky(player, level)) {
            markHorrorEntitySpawned(player, "hole");
        }
    }

    private static boolean spawnPeripheralHole(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.m_20154_();
        Vec3 forward = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        if (forward.m_82556_() < 0.01) {
            forward = new Vec3(0.0, 0.0, 1.0);
        }
        forward = forward.m_82541_();
        Vec3 side = new Vec3(-forward.f_82481_, 0.0, forward.f_82479_).m_82541_();
        if (RNG.m_188499_()) {
            side = side.m_82490_(-1.0);
        }

        for (int attempt = 0; attempt < 8; attempt++) {
            double distance = 7.0 + RNG.m_188500_() * 7.0;
            double forwardShift = 2.0 + RNG.m_188500_() * 4.0;
            Vec3 rough = player.m_20182_()
                .m_82549_(side.m_82490_(distance))
                .m_82549_(forward.m_82490_(forwardShift));
            BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(rough.f_82479_), player.m_20183_().m_123342_(), Mth.m_14107_(rough.f_82481_)));
            if (ground == null) {
                continue;
            }
            Vec3 pos = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
            if (spawnHoleAt(level, player, pos, true)) {
                return true;
            }
        }
        return false;
    }

    private static boolean spawnHoleInSky(ServerPlayer player, ServerLevel level) {
        for (int attempt = 0; attempt < 8; attempt++) {
            double distance = 30.0 + RNG.m_188500_() * 20.0;
            double angle = RNG.m_188500_() * Math.PI * 2.0;
            double x = player.m_20185_() + Math.cos(angle) * distance;
            double y = player.m_20186_() + 10.0 + RNG.m_188500_() * 10.0;
            double z = player.m_20189_() + Math.sin(angle) * distance;
            Vec3 pos = new Vec3(x, y, z);
            if (spawnHoleAt(level, player, pos, false)) {
                return true;
            }
        }
        return false;
    }

    private static boolean spawnHoleBehindPlayer(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.m_20154_();
        Vec3 back = new Vec3(-look.f_82479_, 0.0, -look.f_82481_);
        if (back.m_82556_() < 0.01) {
            back = new Vec3(1.0, 0.0, 0.0);
        }
        back = back.m_82541_();
        for (int attempt = 0; attempt < 6; attempt++) {
            double distance = 8.0 + RNG.m_188500_() * 7.0;
            double sideShift = (RNG.m_188500_() - 0.5) * 3.0;
            Vec3 side = new Vec3(-back.f_82481_, 0.0, back.f_82479_).m_82541_().m_82490_(sideShift);
            Vec3 rough = player.m_20182_().m_82549_(back.m_82490_(distance)).m_82549_(side);
            BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(rough.f_82479_), player.m_20183_().m_123342_(), Mth.m_14107_(rough.f_82481_)));
            if (ground == null) {
                continue;
            }
            Vec3 pos = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
            if (spawnHoleAt(level, player, pos, false)) {
                return true;
            }
        }
        return false;
    }

    private static boolean spawnHoleAt(ServerLevel level, ServerPlayer player, Vec3 pos, boolean peripheral) {
        BlockPos base = BlockPos.m_274446_(pos);
        if (!level.m_6857_().m_61937_(base)) {
            return false;
        }
        level.m_6325_(base.m_123341_() >> 4, base.m_123343_() >> 4);
        if (!level.m_46749_(base) || !level.m_46859_(base) || !level.m_46859_(base.m_7494_())) {
            return false;
        }
        HoleEntity hole = HoleEntity.create(level, pos);
        if (hole == null) {
            return false;
        }
        hole.setTargetPlayer(player);
        hole.setPeripheralMode(peripheral);
        hole.faceExactlyAtEyes(player.m_146892_());
        level.m_7967_(hole);
        return true;
    }

    private static void handleBrokenJar(ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_)) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (!canSpawnHorrorEntity(player, "broken_jar")) {
            return;
        }
        if (level.m_46468_() < BROKEN_MIN_DAY_TIME) {
            return;
        }

        UUID uuid = player.m_20148_();
        boolean activeNearby = !level.m_6443_(BrokenJarEntity.class, player.m_20191_().m_82400_(128.0), LivingEntity::m_6084_).isEmpty();
        if (activeNearby) {
            return;
        }

        int cooldown = BROKEN_JAR_COOLDOWN_TICKS.getOrDefault(uuid, 0);
        if (cooldown > 0) {
            BROKEN_JAR_COOLDOWN_TICKS.put(uuid, cooldown - 1);
            return;
        }
        BROKEN_JAR_COOLDOWN_TICKS.put(uuid, nextBrokenJarCooldown());

        if (RNG.m_188500_() > BROKEN_JAR_SPAWN_CHANCE) {
            return;
        }

        if (spawnBrokenJarNearPlayer(player, level)) {
            markBrokenEntitySpawned(player, "broken_jar");
        }
    }

    private static int nextBrokenJarCooldown() {
        return Mth.m_216271_(RNG, 9_600, 16_800);
    }

    private static boolean spawnBrokenJarNearPlayer(ServerPlayer player, ServerLevel level) {
        for (int attempt = 0; attempt < 16; attempt++) {
            double distance = 40.0;
            double angle = RNG.m_188500_() * Math.PI * 2.0;
            BlockPos target = player.m_20183_().m_7918_((int) Math.round(Math.cos(angle) * distance), 0, (int) Math.round(Math.sin(angle) * distance));
            BlockPos ground = findGround(level, target);
            if (ground == null) {
                continue;
            }
            Vec3 pos = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
            BlockPos base = BlockPos.m_274446_(pos);
            if (!level.m_46749_(base) || !level.m_46859_(base) || !level.m_46859_(base.m_7494_())) {
                continue;
            }
            BrokenJarEntity brokenJar = BrokenJarEntity.create(level, pos);
            if (brokenJar == null) {
                return false;
            }
            brokenJar.setTargetPlayer(player);
            brokenJar.faceExactlyAtEyes(player.m_146892_());
            level.m_7967_(brokenJar);
            return true;
        }
        return false;
    }

    private static void handleBrokenHole(ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_)) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (!canSpawnHorrorEntity(player, "broken_hole")) {
            return;
        }
        if (level.m_46468_() < BROKEN_MIN_DAY_TIME) {
            return;
        }

        UUID uuid = player.m_20148_();
        boolean activeNearby = !level.m_6443_(BrokenHoleEntity.class, player.m_20191_().m_82400_(128.0), LivingEntity::m_6084_).isEmpty();
        if (activeNearby) {
            return;
        }

        int cooldown = BROKEN_HOLE_COOLDOWN_TICKS.getOrDefault(uuid, 0);
        if (cooldown > 0) {
            BROKEN_HOLE_COOLDOWN_TICKS.put(uuid, cooldown - 1);
            return;
        }
        BROKEN_HOLE_COOLDOWN_TICKS.put(uuid, nextBrokenHoleCooldown());

        if (RNG.m_188500_() > BROKEN_HOLE_SPAWN_CHANCE) {
            return;
        }

        if (spawnBrokenHoleNearPlayer(player, level)) {
            markBrokenEntitySpawned(player, "broken_hole");
        }
    }

    private static int nextBrokenHoleCooldown() {
        return Mth.m_216271_(RNG, 9_600, 16_800);
    }

    private static boolean spawnBrokenHoleNearPlayer(ServerPlayer player, ServerLevel level) {
        for (int attempt = 0; attempt < 16; attempt++) {
            double distance = 40.0;
            double angle = RNG.m_188500_() * Math.PI * 2.0;
            BlockPos target = player.m_20183_().m_7918_((int) Math.round(Math.cos(angle) * distance), 0, (int) Math.round(Math.sin(angle) * distance));
            BlockPos ground = findGround(level, target);
            if (ground == null) {
                continue;
            }
            Vec3 pos = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
            BlockPos base = BlockPos.m_274446_(pos);
            if (!level.m_46749_(base) || !level.m_46859_(base) || !level.m_46859_(base.m_7494_())) {
                continue;
            }
            BrokenHoleEntity brokenHole = BrokenHoleEntity.create(level, pos);
            if (brokenHole == null) {
                return false;
            }
            brokenHole.setTargetPlayer(player);
            brokenHole.faceExactlyAtEyes(player.m_146892_());
            level.m_7967_(brokenHole);
            return true;
        }
        return false;
    }

    private static void handleHoleJar(ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_)) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (!canSpawnHorrorEntity(player, "hole_jar")) {
            return;
        }

        UUID uuid = player.m_20148_();
        if (ACTIVE_HOLEJAR_TRAPS.containsKey(uuid)) {
            return;
        }

        boolean activeNearby = !level.m_6443_(HoleJarEntity.class, player.m_20191_().m_82400_(96.0), LivingEntity::m_6084_).isEmpty();
        if (activeNearby) {
            return;
        }

        int cooldown = HOLEJAR_COOLDOWN_TICKS.getOrDefault(uuid, nextHoleJarCooldown(level));
        if (cooldown > 0) {
            HOLEJAR_COOLDOWN_TICKS.put(uuid, cooldown - 1);
            return;
        }
        HOLEJAR_COOLDOWN_TICKS.put(uuid, nextHoleJarCooldown(level));

        if (spawnHoleJarNearPlayer(player, level)) {
            markHorrorEntitySpawned(player, "hole_jar");
        }
    }

    private static boolean spawnHoleJarNearPlayer(ServerPlayer player, ServerLevel level) {
        for (int attempt = 0; attempt < 12; attempt++) {
            double distance = 20.0 + RNG.m_188500_() * 10.0;
            double angle = RNG.m_188500_() * Math.PI * 2.0;
            BlockPos target = player.m_20183_().m_7918_((int) Math.round(Math.cos(angle) * distance), 0, (int) Math.round(Math.sin(angle) * distance));
            BlockPos ground = findGround(level, target);
            if (ground == null) {
                continue;
            }
            Vec3 pos = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
            if (!isSpawnLocationClear(level, pos)) {
                continue;
            }
            HoleJarEntity holeJar = HoleJarEntity.create(level, pos);
            if (holeJar == null) {
                return false;
            }
            holeJar.setTargetPlayer(player);
            holeJar.faceExactlyAtEyes(player.m_146892_());
            level.m_7967_(holeJar);
            return true;
        }
        return false;
    }

    public static void handleHoleJarCatch(ServerPlayer player, HoleJarEntity source) {
        ServerLevel level = player.m_284548_();
        UUID uuid = player.m_20148_();
        if (ACTIVE_HOLEJAR_TRAPS.containsKey(uuid)) {
            return;
        }

        BlockPos returnPos = player.m_20183_();
        ResourceKey<Level> returnDim = level.m_46472_();
        int trapY = Math.min(level.m_151558_() - 14, Math.max(level.m_141937_() + 8, returnPos.m_123342_() + 80));
        BlockPos center = new BlockPos(
                returnPos.m_123341_() + Mth.m_216271_(RNG, -512, 512),
                trapY,
                returnPos.m_123343_() + Mth.m_216271_(RNG, -512, 512)
        );

        HoleJarTrapData trap = buildHoleJarTrap(level, center, returnPos, returnDim);
        ACTIVE_HOLEJAR_TRAPS.put(uuid, trap);
        player.m_8999_(level, center.m_123341_() + 0.5, center.m_123342_() + 1.0, center.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
    }

    private static HoleJarTrapData buildHoleJarTrap(ServerLevel level, BlockPos center, BlockPos returnPos, ResourceKey<Level> returnDim) {
        List<BlockPos> buttons = new ArrayList<>();
        int half = 5;
        int minX = center.m_123341_() - half;
        int maxX = center.m_123341_() + half - 1;
        int minY = center.m_123342_();
        int maxY = center.m_123342_() + 9;
        int minZ = center.m_123343_() - half;
        int maxZ = center.m_123343_() + half - 1;

        // Hollow box: solid shell, air inside
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    boolean wall = x == minX || x == maxX || y == minY || y == maxY || z == minZ || z == maxZ;
                    level.m_7731_(pos, wall ? Blocks.f_50752_.m_49966_() : Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }

        BlockPos torchPos = new BlockPos(center.m_123341_(), center.m_123342_() + 1, center.m_123343_());
        level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), 2);

        for (int i = 0; i < 56; i++) {
            BlockPos buttonPos = pickTrapButtonPos(center, minX, maxX, minY, maxY, minZ, maxZ);
            if (buttons.contains(buttonPos)) {
                continue;
            }
            Direction facing = trapButtonFacing(buttonPos, minX, maxX, minZ, maxZ);
            if (facing == null) {
                continue;
            }
            BlockState state = Blocks.f_50124_.m_49966_()
                    .m_61124_(ButtonBlock.f_54117_, facing)
                    .m_61124_(ButtonBlock.f_53179_, AttachFace.WALL);
            level.m_7731_(buttonPos, state, 2);
            buttons.add(buttonPos);
        }

        if (buttons.isEmpty()) {
            BlockPos fallback = new BlockPos(minX + 1, center.m_123342_() + 2, center.m_123343_());
            level.m_7731_(fallback, Blocks.f_50124_.m_49966_().m_61124_(ButtonBlock.f_54117_, Direction.EAST).m_61124_(ButtonBlock.f_53179_, AttachFace.WALL), 2);
            buttons.add(fallback);
        }

        BlockPos correctButton = buttons.get(RNG.m_188503_(buttons.size()));
        return new HoleJarTrapData(center, returnPos.m_7949_(), returnDim, correctButton.m_7949_(), 2000);
    }

    private static void teleportBackFromAbyssMaze(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        BlockPos returnPos = ABYSS_MAZE_RETURN_POS.remove(uuid);
        ResourceKey<Level> returnDim = ABYSS_MAZE_RETURN_DIM.remove(uuid);
        ABYSS_MAZE_CENTER.remove(uuid);
        ABYSS_MAZE_EXIT.remove(uuid);
        ABYSS_MAZE_MONSTER_TICKS.remove(uuid);
        ABYSS_MAZE_DARKNESS_TICKS.remove(uuid);
        ABYSS_MAZE_LAST_MONSTER_TYPE.remove(uuid);
        ABYSS_MAZE_DOOR_TICKS.remove(uuid);
        ABYSS_MAZE_DOOR_WAVE.remove(uuid);
        ABYSS_MAZE_EXTRA_DOORS.remove(uuid);

        if (returnPos == null || returnDim == null) {
            return;
        }

        ServerLevel returnLevel = player.m_20194_().m_129880_(returnDim);
        if (returnLevel == null) {
            return;
        }

        player.m_8999_(returnLevel, returnPos.m_123341_() + 0.5, returnPos.m_123342_() + 0.1, returnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
    }

    private static BlockPos pickTrapButtonPos(BlockPos center, int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
        int y = Mth.m_216271_(RNG, minY + 2, maxY - 2);
        int side = RNG.m_188503_(4);
        return switch (side) {
            case 0 -> new BlockPos(minX + 1, y, Mth.m_216271_(RNG, minZ + 1, maxZ - 1));
            case 1 -> new BlockPos(maxX - 1, y, Mth.m_216271_(RNG, minZ + 1, maxZ - 1));
            case 2 -> new BlockPos(Mth.m_216271_(RNG, minX + 1, maxX - 1), y, minZ + 1);
            default -> new BlockPos(Mth.m_216271_(RNG, minX + 1, maxX - 1), y, maxZ - 1);
        };
    }

    private static Direction trapButtonFacing(BlockPos pos, int minX, int maxX, int minZ, int maxZ) {
        if (pos.m_123341_() == minX + 1) {
            return Direction.EAST;
        }
        if (pos.m_123341_() == maxX - 1) {
            return Direction.WEST;
        }
        if (pos.m_123343_() == minZ + 1) {
            return Direction.SOUTH;
        }
        if (pos.m_123343_() == maxZ - 1) {
            return Direction.NORTH;
        }
        return null;
    }

    private static void handleHoleJarTrap(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        HoleJarTrapData trap = ACTIVE_HOLEJAR_TRAPS.get(uuid);
        if (trap == null) {
            return;
        }
        if (!player.m_284548_().m_46472_().equals(trap.returnDim)) {
            return;
        }
        trap.ticksLeft--;
        if (trap.ticksLeft <= 0) {
            ACTIVE_HOLEJAR_TRAPS.remove(uuid);
            failHoleJarTrap(player, trap);
        }
    }

    private static void completeHoleJarTrap(ServerPlayer player, HoleJarTrapData trap) {
        ServerLevel level = player.m_284548_();
        clearHoleJarTrap(level, trap.center);

        ServerLevel escapeLevel = player.f_8924_.m_129880_(abyssofterror.JAR_ESCAPE_DIMENSION);
        if (escapeLevel == null) {
            player.m_8999_(level, trap.returnPos.m_123341_() + 0.5, trap.returnPos.m_123342_() + 0.1, trap.returnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            return;
        }

        BlockPos escapeCenter = new BlockPos(
                trap.returnPos.m_123341_() + Mth.m_216271_(RNG, -256, 256),
                96,
                trap.returnPos.m_123343_() + Mth.m_216271_(RNG, -256, 256)
        );
        buildHoleJarEscape(escapeLevel, escapeCenter);
        ACTIVE_HOLEJAR_ESCAPES.put(player.m_20148_(), new HoleJarEscapeData(escapeCenter.m_7949_(), trap.returnPos.m_7949_(), trap.returnDim, 6000));
        player.m_20095_();
        player.m_8999_(escapeLevel, escapeCenter.m_123341_() + 0.5, escapeCenter.m_123342_() + 1.0, escapeCenter.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());

        teleportAllCompanionsToJarEscape(player, escapeLevel, escapeCenter);
    }

    private static void teleportAllCompanionsToJarEscape(ServerPlayer source, ServerLevel escapeLevel, BlockPos escapeCenter) {
        for (ServerPlayer companion : source.f_8924_.m_6846_().m_11314_()) {
            if (companion == source || companion.m_5833_()) {
                continue;
            }
            if (companion.m_284548_().m_46472_().equals(abyssofterror.JAR_ESCAPE_DIMENSION)) {
                continue;
            }
            teleportCompanionToJarEscape(companion, escapeLevel, escapeCenter);
        }
    }

    private static void teleportCompanionToJarEscape(ServerPlayer companion, ServerLevel escapeLevel, BlockPos escapeCenter) {
        if (ACTIVE_HOLEJAR_ESCAPES.containsKey(companion.m_20148_())) {
            return;
        }
        ACTIVE_HOLEJAR_ESCAPES.put(
                companion.m_20148_(),
                new HoleJarEscapeData(
                        escapeCenter.m_7949_(),
                        companion.m_20183_().m_7949_(),
                        companion.m_284548_().m_46472_(),
                        6000
                )
        );
        companion.m_20095_();
        companion.m_8999_(escapeLevel, escapeCenter.m_123341_() + 2.5, escapeCenter.m_123342_() + 1.0, escapeCenter.m_123343_() + 0.5, companion.m_146908_(), companion.m_146909_());
    }

    private static void failHoleJarTrap(ServerPlayer player, HoleJarTrapData trap) {
        ServerLevel level = player.m_284548_();
        Vec3 look = player.m_20154_().m_82541_();
        if (look.m_82556_() < 0.01) {
            look = new Vec3(0.0, 0.0, 1.0);
        }
        Vec3 spawn = player.m_146892_().m_82549_(look.m_82490_(1.5)).m_82520_(0.0, -1.45, 0.0);
        HoleJarEntity killer = HoleJarEntity.create(level, spawn);
        if (killer != null) {
            killer.setTargetPlayer(player);
            killer.faceExactlyAtEyes(player.m_146892_());
            level.m_7967_(killer);
        }
        player.m_7618_(EntityAnchorArgument.Anchor.EYES, spawn.m_82520_(0.0, 1.6, 0.0));
        player.m_6469_(jarDamageSource(level), 1000.0F);
        clearHoleJarTrap(level, trap.center);
    }

    private static DamageSource jarDamageSource(ServerLevel level) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(JAR_DAMAGE_TYPE));
    }

    private static void buildHoleJarEscape(ServerLevel level, BlockPos center) {
        int halfSize = 50;
        int minX = center.m_123341_() - halfSize;
        int minZ = center.m_123343_() - halfSize;
        for (int x = minX; x < minX + 100; x++) {
            for (int z = minZ; z < minZ + 100; z++) {
                BlockPos water = new BlockPos(x, center.m_123342_(), z);
                if (!level.m_46749_(water)) {
                    level.m_6325_(water.m_123341_() >> 4, water.m_123343_() >> 4);
                }
                level.m_7731_(water, Blocks.f_49990_.m_49966_(), 2);
            }
        }
        level.m_7731_(center, Blocks.f_50752_.m_49966_(), 2);
        level.m_7731_(center.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
        level.m_7731_(center.m_6630_(2), Blocks.f_50016_.m_49966_(), 2);
    }

    private static boolean handleHoleJarEscape(ServerPlayer player) {
        HoleJarEscapeData escape = ACTIVE_HOLEJAR_ESCAPES.get(player.m_20148_());
        if (escape == null) {
            return false;
        }
        if (!player.m_284548_().m_46472_().equals(abyssofterror.JAR_ESCAPE_DIMENSION)) {
            return false;
        }
        escape.ticksLeft--;
        BlockPos playerPos = player.m_20183_();
        boolean fellThrough = player.m_20186_() <= escape.center.m_123342_() - 0.25
                || player.m_284548_().m_8055_(playerPos).m_60713_(Blocks.f_49990_)
                || player.m_284548_().m_8055_(playerPos.m_7495_()).m_60713_(Blocks.f_49990_);
        if (!fellThrough && escape.ticksLeft > 0) {
            return true;
        }

        ACTIVE_HOLEJAR_ESCAPES.remove(player.m_20148_());
        ServerLevel escapeLevel = player.m_284548_();
        clearHoleJarEscape(escapeLevel, escape.center);
        ServerLevel returnLevel = player.f_8924_.m_129880_(escape.returnDim);
        if (returnLevel == null) {
            returnLevel = player.f_8924_.m_129783_();
        }
        player.m_20095_();
        player.m_8999_(returnLevel, escape.returnPos.m_123341_() + 0.5, escape.returnPos.m_123342_() + 0.1, escape.returnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        return false;
    }

    private static void clearHoleJarEscape(ServerLevel level, BlockPos center) {
        int radius = 8;
        for (int x = center.m_123341_() - radius; x <= center.m_123341_() + radius; x++) {
            for (int y = center.m_123342_() - 1; y <= center.m_123342_() + 2; y++) {
                for (int z = center.m_123343_() - radius; z <= center.m_123343_() + radius; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.m_46749_(pos)) {
                        continue;
                    }
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50752_)
                            || state.m_60713_(Blocks.f_49991_)
                            || state.m_60713_(Blocks.f_49990_)) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    private static void clearHoleJarTrap(ServerLevel level, BlockPos center) {
        int half = 5;
        for (int x = center.m_123341_() - half - 1; x <= center.m_123341_() + half; x++) {
            for (int y = center.m_123342_(); y <= center.m_123342_() + 10; y++) {
                for (int z = center.m_123343_() - half - 1; z <= center.m_123343_() + half; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.m_46749_(pos)) {
                        continue;
                    }
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50752_)
                            || state.m_60713_(Blocks.f_50124_)
                            || state.m_60713_(Blocks.f_50081_)
                            || state.m_60713_(Blocks.f_50174_)
                            || state.m_60713_(Blocks.f_50123_)) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
        AABB cleanupBox = new AABB(center.m_123341_() - half - 1, center.m_123342_(), center.m_123343_() - half - 1,
                center.m_123341_() + half + 1, center.m_123342_() + 11, center.m_123343_() + half + 1);
        for (ItemEntity item : level.m_45976_(ItemEntity.class, cleanupBox)) {
            item.m_146870_();
        }
    }

    private static void updateFakeRunnerTrail(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        int ticks = FAKE_RUNNER_TRAIL_SAMPLE_TICKS.getOrDefault(uuid, 0);
        if (ticks > 0) {
            FAKE_RUNNER_TRAIL_SAMPLE_TICKS.put(uuid, ticks - 1);
            return;
        }
        FAKE_RUNNER_TRAIL_SAMPLE_TICKS.put(uuid, 5);

        // Keep at most the last 4800 ticks of samples, capped at 1200 points.
        Deque<PlayerTrailPoint> trail = FAKE_RUNNER_TRAILS.computeIfAbsent(uuid, id -> new ArrayDeque<>());
        trail.addLast(new PlayerTrailPoint(player.m_284548_().m_46472_(), player.m_20182_(), player.m_146908_(), player.m_146909_(), player.m_284548_().m_46467_()));
        long cutoff = player.m_284548_().m_46467_() - 4800L;
        while (!trail.isEmpty() && trail.peekFirst().gameTime < cutoff) {
            trail.removeFirst();
        }
        while (trail.size() > 1200) {
            trail.removeFirst();
        }
    }

    private static void handleFakeRunnerRollback(ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_) || player.m_7500_() || player.m_5833_()) {
            return;
        }
        UUID uuid = player.m_20148_();
        if (ACTIVE_FAKE_FRIEND_TRAPS.containsKey(uuid)) {
            return;
        }
        if (!canSpawnHorrorEntity(player, "fake_runner_clone")) {
            return;
        }
        int cooldown = FAKE_RUNNER_COOLDOWN_TICKS.getOrDefault(uuid, nextFakeRunnerCooldown());
        if (cooldown > 0) {
            FAKE_RUNNER_COOLDOWN_TICKS.put(uuid, cooldown - 1);
            return;
        }
        if (!player.m_20142_() || player.m_20184_().m_165925_() < 0.0064) {
            return;
        }

        PlayerTrailPoint target = findFakeRunnerRollbackPoint(player);
        if (target == null) {
            return;
        }

        Vec3 clonePos = player.m_20182_();
        float cloneYaw = yawFromMotion(player);
        FakeRunnerCloneEntity clone = FakeRunnerCloneEntity.create(level, clonePos);
        if (clone != null) {
            clone.configureFrom(player, cloneYaw);
            level.m_7967_(clone);
        }

        BlockPos targetBlock = BlockPos.m_274446_(target.position);
        level.m_6325_(targetBlock.m_123341_() >> 4, targetBlock.m_123343_() >> 4);
        player.m_8999_(level, target.position.f_82479_, target.position.f_82480_, target.position.f_82481_, target.yaw, target.pitch);
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
        FAKE_RUNNER_COOLDOWN_TICKS.put(uuid, nextFakeRunnerCooldown());
        markHorrorEntitySpawned(player, "fake_runner_clone");

        Deque<PlayerTrailPoint> trail = FAKE_RUNNER_TRAILS.get(uuid);
        if (trail != null) {
            trail.clear();
        }
    }

    private static PlayerTrailPoint findFakeRunnerRollbackPoint(ServerPlayer player) {
        Deque<PlayerTrailPoint> trail = FAKE_RUNNER_TRAILS.get(player.m_20148_());
        if (trail == null || trail.isEmpty()) {
            return null;
        }
        PlayerTrailPoint best = null;
        double bestDist = 0.0;
        Vec3 current = player.m_20182_();
        ResourceKey<Level> dim = player.m_284548_().m_46472_();
        for (PlayerTrailPoint point : trail) {
            if (!point.dimension.equals(dim)) {
                continue;
            }
            double dist = point.position.m_82554_(current);
            if (dist < 100.0 || dist > 200.0) {
                continue;
            }
            if (dist > bestDist) {
                best = point;
                bestDist = dist;
            }
        }
        return best;
    }

    private static float yawFromMotion(ServerPlayer player) {
        Vec3 motion = player.m_20184_();
        if (motion.m_165925_() < 0.001) {
            return player.m_146908_();
        }
        return (float) (Math.toDegrees(Math.atan2(motion.f_82481_, motion.f_82479_)) - 90.0);
    }

    public static void handleFakeRunnerCloneHit(ServerPlayer attacker, FakeRunnerCloneEntity clone) {
        if (attacker.f_8924_.m_6846_().m_11314_().size() <= 1) {
            return;
        }
        UUID ownerId = clone.getOwnerId();
        if (ownerId != null && ownerId.equals(attacker.m_20148_())) {
            return;
        }
        if (ACTIVE_FAKE_FRIEND_TRAPS.containsKey(attacker.m_20148_())) {
            return;
        }
        ServerLevel level = attacker.m_284548_();
        BlockPos center = attacker.m_20183_();
        List<BlockPos> barriers = buildFakeFriendCage(level, center);
        int duration = Mth.m_216271_(RNG, 200, 300);
        ACTIVE_FAKE_FRIEND_TRAPS.put(attacker.m_20148_(), new FakeFriendTrapData(center.m_7949_(), barriers, clone.m_19879_(), duration));
    }

    private static List<BlockPos> buildFakeFriendCage(ServerLevel level, BlockPos center) {
        List<BlockPos> placed = new ArrayList<>();
        int radius = 2;
        int minY = center.m_123342_();
        int maxY = center.m_123342_() + 3;
        for (int x = center.m_123341_() - radius; x <= center.m_123341_() + radius; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = center.m_123343_() - radius; z <= center.m_123343_() + radius; z++) {
                    boolean wall = x == center.m_123341_() - radius || x == center.m_123341_() + radius
                            || z == center.m_123343_() - radius || z == center.m_123343_() + radius
                            || y == maxY;
                    if (!wall) {
                        continue;
                    }
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.m_46749_(pos) || !level.m_8055_(pos).m_60795_()) {
                        continue;
                    }
                    level.m_7731_(pos, Blocks.f_50375_.m_49966_(), 2);
                    placed.add(pos.m_7949_());
                }
            }
        }
        return placed;
    }

    private static boolean handleFakeFriendTrap(ServerPlayer player) {
        FakeFriendTrapData trap = ACTIVE_FAKE_FRIEND_TRAPS.get(player.m_20148_());
        if (trap == null) {
            return false;
        }
        ServerLevel level = player.m_284548_();
        player.m_8999_(level, trap.center.m_123341_() + 0.5, trap.center.m_123342_(), trap.center.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;

        FakeRunnerCloneEntity clone = null;
        Entity entity = level.m_6815_(trap.cloneEntityId);
        if (entity instanceof FakeRunnerCloneEntity fake && fake.m_6084_()) {
            clone = fake;
            player.m_7618_(EntityAnchorArgument.Anchor.EYES, fake.m_146892_());
        }

        trap.ticksLeft--;
        if (trap.ticksLeft <= 0) {
            ACTIVE_FAKE_FRIEND_TRAPS.remove(player.m_20148_());
            if (clone != null) {
                clone.m_146870_();
            }
            clearFakeFriendCage(level, trap);
            awardFriendAdvancement(player);
            return false;
        }
        return true;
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

    private static void awardFriendAdvancement(ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("abyssofterror", "friend"));
        if (advancement != null)
            player.m_8960_().m_135988_(advancement, "found");
    }

    private static void awardQuestionAdvancement(ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation("abyssofterror", "question"));
        if (advancement != null)
            player.m_8960_().m_135988_(advancement, "found");
    }

    // Plays the sound at full volume for the primary player; others within 32 blocks hear it
    // quieter with distance and more muffled when the line of sight is blocked.
    private static void playLocalizedScreamer(ServerLevel level, ServerPlayer primary,
            double x, double y, double z, SoundEvent sound) {
        float basePitch = 0.90F + RNG.m_188501_() * 0.20F;

        for (ServerPlayer other : level.m_6907_()) {
            double distSq = other.m_20275_(x, y, z);
            if (distSq > 1024.0D)
                continue;

            float volume;
            if (other.m_20148_().equals(primary.m_20148_())) {
                volume = 1.5F;
            } else {
                double dist = Math.sqrt(distSq);
                float distanceFactor = (float) Mth.m_14008_(1.0D - dist / 32.0D, 0.0D, 1.0D);
                Vec3 eye = other.m_146892_();
                Vec3 target = new Vec3(x, y, z);
                HitResult hit = level.m_45547_(new ClipContext(eye,
                        target, ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, other));
                boolean canSee = hit.m_6662_() == HitResult.Type.MISS;
                float visibilityFactor = canSee ? 0.8F : 0.4F;
                volume = 1.5F * distanceFactor * visibilityFactor;
                if (volume < 0.1F)
                    continue;
            }

            level.m_6263_(other, x, y, z, sound, SoundSource.HOSTILE, volume, basePitch);
        }
    }

    private static void handleWindowWatcher(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        WindowManEntity watcher = ACTIVE_WINDOW_WATCHERS.get(uuid);
        if (watcher == null)
            return;
        if (!watcher.m_6084_()) {
            ACTIVE_WINDOW_WATCHERS.remove(uuid);
            return;
        }
        watcher.faceExactlyAtEyes(player.m_146892_());
        if (!watcher.m_6084_())
            ACTIVE_WINDOW_WATCHERS.remove(uuid);
    }

    private static boolean tryTriggerEncounter(ServerPlayer player) {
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
        int desiredRadiusX = NIGHTMARE_CUBE_RADIUS_X;
        int desiredRadiusZ = NIGHTMARE_CUBE_RADIUS_Z;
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

    private static void startPathDestruction(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        int duration = 20 * (5 + RNG.m_188503_(6));
        PATH_DESTRUCTION_TICKS.put(uuid, duration);
    }

    private static void handleImmediateWindowMan(ServerPlayer player, ServerLevel level) {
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

    private static void handleFrequentTreeWindowMan(ServerPlayer player, ServerLevel level) {
        if (!level.m_46472_().equals(Level.f_46428_) || player.m_7500_() || player.m_5833_()) {
            return;
        }

        UUID uuid = player.m_20148_();
        int cooldown = WINDOW_SCARE_COOLDOWNS.getOrDefault(uuid, Mth.m_216271_(RNG, 600, 1800));
        if (cooldown > 0) {
            WINDOW_SCARE_COOLDOWNS.put(uuid, cooldown - 1);
            return;
        }

        WINDOW_SCARE_COOLDOWNS.put(uuid, Mth.m_216271_(RNG, 1000, 2400));

        WindowManEntity active = ACTIVE_WINDOW_WATCHERS.get(uuid);
        if (active != null && active.m_6084_()) {
            return;
        }

        BlockPos tree = findNearbyBlock(level, player.m_20183_(), 18, 7, state -> state.m_204336_(BlockTags.f_13106_));
        if (tree != null && RNG.m_188500_() < 0.75) {
            if (spawnWindowManBehindTreeFrequent(player, tree)) {
                markHorrorEntitySpawned(player, "window_man");
            }
        }
    }

    public static void handleHerobrineWatchedVanish(ServerPlayer player, BlockPos vanishPos) {
        if (player == null || player.m_5833_() || !player.m_6084_()) {
            return;
        }

        ServerLevel level = player.m_284548_();
        if (!level.m_46472_().equals(Level.f_46428_)) {
            return;
        }

        int trace = RNG.m_188503_(4);
        if (trace == 0) {
            placeHerobrineTorchTrace(level, vanishPos);
        } else if (trace == 1) {
            placeHerobrineSignTrace(level, player, vanishPos);
        } else {
            playHerobrineAfterSound(level, player, vanishPos);
        }

        UUID uuid = player.m_20148_();
        if (!HEROBRINE_OMEN_TICKS.containsKey(uuid)) {
            HEROBRINE_OMEN_TICKS.put(uuid, Mth.m_216271_(RNG, 20 * 60, 20 * 180));
            HEROBRINE_OMEN_TYPE.put(uuid, RNG.m_188503_(3));
        }
    }

    private static void handleHerobrineOmen(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.m_20148_();
        Integer ticks = HEROBRINE_OMEN_TICKS.get(uuid);
        if (ticks == null) {
            return;
        }

        if (!level.m_46472_().equals(Level.f_46428_) || player.m_7500_() || player.m_5833_()) {
            HEROBRINE_OMEN_TICKS.remove(uuid);
            HEROBRINE_OMEN_TYPE.remove(uuid);
            return;
        }

        ticks--;
        if (ticks > 0) {
            HEROBRINE_OMEN_TICKS.put(uuid, ticks);
            return;
        }

        int type = HEROBRINE_OMEN_TYPE.getOrDefault(uuid, 0);
        HEROBRINE_OMEN_TICKS.remove(uuid);
        HEROBRINE_OMEN_TYPE.remove(uuid);

        if (type == 0) {
            startPathDestruction(player);
        } else if (type == 1) {
            playHerobrineAfterSound(level, player, player.m_20183_());
        } else {
            BlockPos near = player.m_20183_().m_7918_(Mth.m_216271_(RNG, -8, 8), 0, Mth.m_216271_(RNG, -8, 8));
            BlockPos ground = findGround(level, near);
            if (ground != null) {
                placeHerobrineTorchTrace(level, ground);
            }
        }
    }

    private static void playHerobrineAfterSound(ServerLevel level, ServerPlayer player, BlockPos origin) {
        Vec3 look = player.m_20154_();
        Vec3 back = new Vec3(-look.f_82479_, 0.0, -look.f_82481_);
        if (back.m_82556_() < 0.01) {
            back = new Vec3(1.0, 0.0, 0.0);
        }
        Vec3 pos = player.m_20182_().m_82549_(back.m_82541_().m_82490_(5.0 + RNG.m_188500_() * 5.0));
        level.m_6263_(null, pos.f_82479_, player.m_20186_(), pos.f_82481_, ModSounds.HEROBRINE_AMBIENT.get(), SoundSource.HOSTILE, 1.4F, 0.75F + RNG.m_188501_() * 0.3F);
    }

    private static void placeHerobrineTorchTrace(ServerLevel level, BlockPos near) {
        BlockPos ground = findGround(level, near);
        if (ground == null) {
            return;
        }

        if (level.m_46749_(ground) && level.m_8055_(ground).m_247087_()) {
            level.m_7731_(ground, Blocks.f_50174_.m_49966_(), 2);
            return;
        }
    }

    private static void placeHerobrineSignTrace(ServerLevel level, ServerPlayer player, BlockPos near) {
        Direction facing = Direction.m_122364_(player.m_146908_()).m_122424_();
        for (int distance = 2; distance <= 6; distance++) {
            BlockPos base = near.m_5484_(facing, distance);
            BlockPos ground = findGround(level, base);
            if (ground == null || !level.m_46749_(ground)) {
                continue;
            }

            BlockPos wall = ground.m_121945_(facing.m_122424_());
            if (!level.m_8055_(wall).m_60783_(level, wall, facing)) {
                continue;
            }
            if (!level.m_8055_(ground).m_247087_()) {
                continue;
            }

            level.m_7731_(ground, Blocks.f_50158_.m_49966_().m_61124_(WallSignBlock.f_58064_, facing), 2);
            BlockEntity be = level.m_7702_(ground);
            if (be instanceof SignBlockEntity signEntity) {
                String[] messages = new String[] { "i saw you", "do not stare", "you invited him", "behind you" };
                SignText front = signEntity.m_277142_().m_276913_(0, Component.m_237113_(messages[RNG.m_188503_(messages.length)]));
                signEntity.m_276956_(front, true);
                signEntity.m_6596_();
            }
            return;
        }
    }

    private static void buildLavaAbovePlayer(ServerPlayer player) {
        if (RNG.m_188501_() > 0.15f) {
            return;
        }

        ServerLevel level = player.m_284548_();
        BlockPos base = player.m_20183_();
        int targetY = Math.min(level.m_151558_() - 5, base.m_123342_() + 40);
        BlockPos center = new BlockPos(base.m_123341_(), targetY, base.m_123343_());

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos pos = center.m_7918_(dx, 0, dz);
                if (level.m_46749_(pos)) {
                    level.m_7731_(pos, Blocks.f_49991_.m_49966_(), 2);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onHoleJarButtonUse(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        HoleJarTrapData trap = ACTIVE_HOLEJAR_TRAPS.get(player.m_20148_());
        if (trap == null || !event.getPos().equals(trap.correctButton)) {
            return;
        }

        event.setCanceled(true);
        ACTIVE_HOLEJAR_TRAPS.remove(player.m_20148_());
        completeHoleJarTrap(player, trap);
    }

    @SubscribeEvent
    public static void onDoorInteract(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_5833_() || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        ServerLevel level = player.m_284548_();
        UUID uuid = player.m_20148_();

        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof DoorBlock)) {
            return;
        }

        if (state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
            pos = pos.m_7495_();
            state = level.m_8055_(pos);
            if (!(state.m_60734_() instanceof DoorBlock)) {
                return;
            }
        }

        addNoiceNoise(player, 6, pos);

        if (level.m_46472_().equals(abyssofterror.ABYSS_MAZE_DIMENSION)) {
            BlockPos exit = ABYSS_MAZE_EXIT.get(uuid);
            if (exit != null && pos.equals(exit)) {
                level.m_7654_().execute(() -> teleportBackFromAbyssMaze(player));
            }
            return;
        }

        if (state.m_61143_(DoorBlock.f_52727_)) {
            return;
        }

        if (DOOR_SCARE_COOLDOWNS.getOrDefault(uuid, 0) > 0) {
            return;
        }
        if (ACTIVE_DOOR_LOCKS.containsKey(uuid)) {
            return;
        }
        if (!rollDoorScare(level)) {
            return;
        }

        BlockPos doorPos = pos;
        level.m_7654_().execute(() -> handleDoorOpenEncounter(level, player, doorPos));
    }

    @SubscribeEvent
    public static void onNoiceUtilityInteract(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState state = player.m_284548_().m_8055_(pos);

        if (state.m_60734_() instanceof ButtonBlock) {
            addNoiceNoise(player, 5, pos);
            return;
        }

        if (state.m_60734_() instanceof LeverBlock) {
            addNoiceNoise(player, 5, pos);
            return;
        }

        if (player.m_284548_().m_7702_(pos) instanceof ChestBlockEntity) {
            addNoiceNoise(player, 7, pos);
        }
    }

    @SubscribeEvent
    public static void onNoiceItemUse(PlayerInteractEvent.RightClickItem event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        ItemStack stack = event.getItemStack();
        if (stack.m_150930_(Items.f_42447_) || stack.m_150930_(Items.f_42448_) || stack.m_150930_(Items.f_42446_)) {
            addNoiceNoise(player, 8, player.m_20183_());
            return;
        }

        if (stack.m_150930_(Items.f_42411_) || stack.m_150930_(Items.f_42717_)) {
            addNoiceNoise(player, 5, player.m_20183_());
            return;
        }

        if (stack.m_150930_(Items.f_42523_) || stack.m_150930_(Items.f_42584_) || stack.m_150930_(Items.f_42452_) || stack.m_150930_(Items.f_42521_)) {
            addNoiceNoise(player, 6, player.m_20183_());
            return;
        }

        if (stack.m_41614_()) {
            addNoiceNoise(player, 3, player.m_20183_());
        }
    }

    private static void handleDoorOpenEncounter(ServerLevel level, ServerPlayer player, BlockPos doorPos) {
        if (player.m_5833_() || !player.m_6084_()) {
            return;
        }
        if (!canSpawnHorrorEntity(player, "herobrine")) {
            return;
        }

        BlockState state = level.m_8055_(doorPos);
        if (!(state.m_60734_() instanceof DoorBlock)) {
            return;
        }

        Vec3 doorCenter = Vec3.m_82512_(doorPos);
        Vec3 toPlayer = player.m_146892_().m_82546_(doorCenter);
        Vec3 baseDirection = toPlayer.m_82556_() > 0.01
                ? new Vec3(toPlayer.f_82479_, 0.0, toPlayer.f_82481_).m_82541_()
                : new Vec3(state.m_61143_(DoorBlock.f_52726_).m_122429_(), 0.0, state.m_61143_(DoorBlock.f_52726_).m_122431_()).m_82541_();
        Vec3 spawnPos = findVisibleGroundSpawn(level, player, doorCenter, baseDirection, 1.35, 2.1);
        if (spawnPos == null) {
            return;
        }

        HerobrineEntity entity = spawnHerobrine(level, spawnPos, player.m_146892_());
        if (entity == null) {
            return;
        }
        entity.setTargetPlayer(player);
        markHorrorEntitySpawned(player, "herobrine");
        entity.forceStay(DOOR_VISIBILITY_TICKS);
	    playLocalizedScreamer(level, player, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, ModSounds.HERJUMPSCARE.get());
	    DOOR_SCARE_COOLDOWNS.put(player.m_20148_(), nextDoorCooldown(level));

        applyDoorScareEffects(player, entity);
    }

    private static boolean hasDirectLine(ServerPlayer player, Vec3 target) {
        Vec3 eyePos = player.m_146892_();
        HitResult hitResult = player.m_9236_().m_45547_(new ClipContext(
                eyePos,
                target,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));

        return hitResult.m_6662_() == HitResult.Type.MISS || hitResult.m_82450_().m_82554_(target) < 0.25;
    }

    private static Vec3 findVisibleGroundSpawn(ServerLevel level, ServerPlayer player, Vec3 anchor, Vec3 direction, double firstDistance, double secondDistance) {
        if (direction.m_82556_() < 0.01) {
            direction = new Vec3(0.0, 0.0, 1.0);
        }

        Vec3 dir = new Vec3(direction.f_82479_, 0.0, direction.f_82481_).m_82541_();
        Vec3[] dirs = new Vec3[] { dir, dir.m_82490_(-1.0) };
        double[] distances = new double[] { firstDistance, secondDistance };

        for (Vec3 candidateDir : dirs) {
            for (double distance : distances) {
                Vec3 rough = anchor.m_82549_(candidateDir.m_82490_(distance));
                BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(rough.f_82479_), player.m_20183_().m_123342_(), Mth.m_14107_(rough.f_82481_)));
                if (ground == null) {
                    continue;
                }

                Vec3 spawn = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
                if (!isSpawnLocationClear(level, spawn)) {
                    continue;
                }

                if (!hasDirectLine(player, spawn.m_82520_(0.0, 1.55, 0.0))) {
                    continue;
                }

                return spawn;
            }
        }

        return null;
    }

    private static void applyDoorScareEffects(ServerPlayer player, HerobrineEntity entity) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, DOOR_SCARE_DURATION, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, DOOR_SCARE_DURATION, 10, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, DOOR_SCARE_DURATION, 2, false, false, true));

        ACTIVE_DOOR_LOCKS.put(player.m_20148_(), new DoorLockData(entity, DOOR_SCARE_DURATION));
    }

    private static boolean tryWindowEncounter(ServerPlayer player) {
        if (!canSpawnHorrorEntity(player, "window_man")) {
            return false;
        }

        ServerLevel level = player.m_284548_();
        UUID uuid = player.m_20148_();

        WindowManEntity active = ACTIVE_WINDOW_WATCHERS.get(uuid);
        if (active != null && active.m_6084_()) {
            return false;
        }

        BlockPos window = findNearbyBlock(level, player.m_20183_(), 10, 4, HerobrineEncounterHandler::isWindowBlock);
        if (window == null) {
            return false;
        }

        Vec3 windowCenter = Vec3.m_82512_(window);
        Vec3 toPlayer = player.m_146892_().m_82546_(windowCenter);
        if (toPlayer.m_82556_() < 0.01) {
            toPlayer = player.m_20154_();
        }

        Vec3 awayFromPlayer = new Vec3(-toPlayer.f_82479_, 0.0, -toPlayer.f_82481_);
        if (awayFromPlayer.m_82556_() < 0.01) {
            awayFromPlayer = player.m_20154_();
        }

        Vec3 spawnPos = findWindowManBehindAnchor(level, windowCenter, awayFromPlayer.m_82541_(), window.m_123342_(), 1.0);
        if (spawnPos == null) {
            return false;
        }

        WindowManEntity entity = spawnWindowMan(level, spawnPos, player, true, window);
        if (entity != null) {
            markHorrorEntitySpawned(player, "window_man");
            ACTIVE_WINDOW_WATCHERS.put(uuid, entity);
            WINDOW_SCARE_COOLDOWNS.put(uuid, 20 * 120);
            return true;
        }

        return false;
    }

    private static boolean tryWindowManMineEncounter(ServerPlayer player) {
        if (!canSpawnHorrorEntity(player, "window_man")) {
            return false;
        }

        ServerLevel level = player.m_284548_();
        UUID uuid = player.m_20148_();
        WindowManEntity active = ACTIVE_WINDOW_WATCHERS.get(uuid);
        if (active != null && active.m_6084_()) {
            return false;
        }

        Vec3 look = player.m_20154_();
        Vec3 flatLook = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        if (flatLook.m_82556_() < 0.01) {
            return false;
        }

        Vec3 dir = flatLook.m_82541_();
        for (double distance : new double[] { 7.0, 9.0, 11.0 }) {
            Vec3 rough = player.m_20182_().m_82549_(dir.m_82490_(distance));
            BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(rough.f_82479_), player.m_20183_().m_123342_() - 8, Mth.m_14107_(rough.f_82481_)));
            if (ground == null) {
                continue;
            }

            if (!isNarrowMinePassage(level, ground)) {
                continue;
            }

            Vec3 spawnPos = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
            if (!isSpawnLocationClear(level, spawnPos)) {
                continue;
            }

            if (!hasDirectLine(player, spawnPos.m_82520_(0.0, 1.35, 0.0))) {
                continue;
            }

            WindowManEntity entity = spawnWindowMan(level, spawnPos, player, false, null);
            if (entity != null) {
                markHorrorEntitySpawned(player, "window_man");
                ACTIVE_WINDOW_WATCHERS.put(uuid, entity);
                return true;
            }
        }

        return false;
    }
       private static final double HOME_BLINK_PLAYER_DISTANCE_SQR = 34.0D * 34.0D;

       private static Vec3 findWindowManBehindAnchor(ServerLevel level, Vec3 anchor, Vec3 direction, int y, double... distances) {
              Vec3 dir = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
              if (dir.m_82556_() < 0.01D) {
                     return null;
              }
              dir = dir.m_82541_();

              for (double distance : distances) {
                     Vec3 rough = anchor.m_82549_(dir.m_82490_(distance));
                     BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(rough.f_82479_), y, Mth.m_14107_(rough.f_82481_)));
                     if (ground != null) {
                            Vec3 spawn = new Vec3(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D);
                            if (isSpawnLocationClear(level, spawn)) {
                                   return spawn;
                            }
                     }
              }

              return null;
       }

       private static WindowManEntity spawnWindowMan(ServerLevel level, Vec3 spawnPos, ServerPlayer player, boolean protectedByGlass, BlockPos watchedGlass) {
              return spawnWindowMan(level, spawnPos, player, protectedByGlass, watchedGlass, RNG.m_188503_(3));
       }

       private static WindowManEntity spawnWindowMan(ServerLevel level, Vec3 spawnPos, ServerPlayer player, boolean protectedByGlass, BlockPos watchedGlass, int textureVariant) {
              if (!isSpawnLocationClear(level, spawnPos)) {
                     return null;
              }

              AABB box = new AABB(spawnPos.f_82479_ - 24.0D, spawnPos.f_82480_ - 8.0D, spawnPos.f_82481_ - 24.0D, spawnPos.f_82479_ + 24.0D, spawnPos.f_82480_ + 8.0D, spawnPos.f_82481_ + 24.0D);
              List<WindowManEntity> existing = level.m_6443_(WindowManEntity.class, box, candidate -> candidate != null && candidate.m_6084_());

              if (!existing.isEmpty()) {
                     return existing.get(0);
              }

              WindowManEntity entity = ModEntities.WINDOW_MAN.get().m_20615_(level);
              if (entity == null) {
                     return null;
              }

              entity.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0.0F, 0.0F);
              entity.setTextureVariant(textureVariant);
              entity.configure(player, protectedByGlass, watchedGlass);
              entity.faceInitialYawAtEyes(player.m_146892_());
              level.m_7967_(entity);
              return entity;
       }

       private static boolean isNarrowMinePassage(ServerLevel level, BlockPos pos) {
              if (!level.m_46749_(pos) || !level.m_46859_(pos) || !level.m_46859_(pos.m_7494_())) {
                     return false;
              }

              BlockState below = level.m_8055_(pos.m_7495_());
              if (!below.m_60783_(level, pos.m_7495_(), Direction.UP)) {
                     return false;
              }

              int solidSides = 0;
              for (Direction direction : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
                     BlockPos side = pos.m_121945_(direction);
                     BlockState sideState = level.m_8055_(side);
                     if (sideState.m_280296_() && isMineBlock(sideState)) {
                            solidSides++;
                     }
              }

              BlockState above2 = level.m_8055_(pos.m_6630_(2));
              return solidSides >= 2 && (above2.m_280296_() || isMineBlock(above2));
       }

       private static boolean tryTreeEncounter(ServerPlayer player) {
              if (!canSpawnHorrorEntity(player, "window_man")) {
                     return false;
              }
              ServerLevel level = player.m_284548_();
              UUID uuid = player.m_20148_();
              WindowManEntity active = ACTIVE_WINDOW_WATCHERS.get(uuid);
              if (active != null && active.m_6084_()) {
                     return false;
              }

              BlockPos tree = findNearbyBlock(level, player.m_20183_(), 12, 5, state -> state.m_204336_(BlockTags.f_13106_));
              if (tree == null) {
                     return false;
              }

              return spawnWindowManBehindTree(player, tree);
       }

       private static boolean spawnWindowManBehindTree(ServerPlayer player, BlockPos tree) {
              ServerLevel level = player.m_284548_();
              Vec3 center = Vec3.m_82512_(tree);
              Vec3 toPlayer = player.m_146892_().m_82546_(center);
              if (toPlayer.m_82556_() < 0.01D) {
                     toPlayer = player.m_20154_();
              }

              Vec3 lateral = new Vec3(-toPlayer.f_82481_, 0.0D, toPlayer.f_82479_);
              Vec3 rough = center.m_82546_(toPlayer.m_82541_().m_82490_(1.25D))
                     .m_82549_(lateral.m_82556_() > 0.01D ? lateral.m_82541_().m_82490_((RNG.m_188500_() - 0.5D) * 0.65D) : Vec3.f_82478_)
                     .m_82520_(0.0D, -0.2D, 0.0D);

              BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(rough.f_82479_), player.m_20183_().m_123342_(), Mth.m_14107_(rough.f_82481_)));
              if (ground == null) {
                     return false;
              }

              Vec3 spawnPos = new Vec3(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D);
              WindowManEntity entity = spawnWindowMan(level, spawnPos, player, false, null, nextWindowManTreeVariant());
              if (entity != null) {
                     markHorrorEntitySpawned(player, "window_man");
                     ACTIVE_WINDOW_WATCHERS.put(player.m_20148_(), entity);
                     return true;
              }

              return false;
       }

       private static boolean spawnWindowManBehindTreeFrequent(ServerPlayer player, BlockPos tree) {
              ServerLevel level = player.m_284548_();
              Vec3 center = Vec3.m_82512_(tree);
              Vec3 toPlayer = player.m_146892_().m_82546_(center);
              if (toPlayer.m_82556_() < 0.01D) {
                     toPlayer = player.m_20154_();
              }

              Vec3 lateral = new Vec3(-toPlayer.f_82481_, 0.0D, toPlayer.f_82479_);
              Vec3 rough = center.m_82546_(toPlayer.m_82541_().m_82490_(1.15D))
                     .m_82549_(lateral.m_82556_() > 0.01D ? lateral.m_82541_().m_82490_((RNG.m_188500_() - 0.5D) * 0.85D) : Vec3.f_82478_)
                     .m_82520_(0.0D, -0.2D, 0.0D);

              BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(rough.f_82479_), player.m_20183_().m_123342_(), Mth.m_14107_(rough.f_82481_)));
              if (ground == null) {
                     return false;
              }

              Vec3 spawnPos = new Vec3(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D);
              WindowManEntity entity = spawnWindowMan(level, spawnPos, player, false, null, nextWindowManTreeVariant());
              if (entity != null) {
                     ACTIVE_WINDOW_WATCHERS.put(player.m_20148_(), entity);
                     return true;
              }
              return false;
       }

       private static int nextWindowManTreeVariant() {
              if (WINDOWMAN_TREE_VARIANTS.isEmpty()) {
                     if (RNG.m_188499_()) {
                            WINDOWMAN_TREE_VARIANTS.add(1);
                            WINDOWMAN_TREE_VARIANTS.add(2);
                     } else {
                            WINDOWMAN_TREE_VARIANTS.add(2);
                            WINDOWMAN_TREE_VARIANTS.add(1);
                     }
              }

              return WINDOWMAN_TREE_VARIANTS.removeFirst();
       }

       private static boolean tryStructureEncounter(ServerPlayer player) {
              if (!canSpawnHorrorEntity(player, "herobrine")) {
                     return false;
              }
              ServerLevel level = player.m_284548_();
              BlockPos structure = findNearbyBlock(level, player.m_20183_(), 12, 4, HerobrineEncounterHandler::isStructureBlock);
              if (structure == null) {
                     return false;
              }

              return spawnPeeking(player, structure, 1.8D);
       }

       private static boolean tryMineEncounter(ServerPlayer player) {
              if (!canSpawnHorrorEntity(player, "herobrine")) {
                     return false;
              }
              ServerLevel level = player.m_284548_();
              BlockPos stone = findNearbyBlock(level, player.m_20183_(), 10, 4, HerobrineEncounterHandler::isMineBlock);
              if (stone == null) {
                     return false;
              }

              Vec3 center = Vec3.m_82512_(stone);
              Vec3 toPlayer = player.m_146892_().m_82546_(center);
              if (toPlayer.m_82556_() < 0.01D) {
                     toPlayer = player.m_20154_();
              }

              Vec3 spawnPos = center.m_82546_(toPlayer.m_82541_().m_82490_(2.0D)).m_82520_(0.0D, -0.3D, 0.0D);
              HerobrineEntity entity = spawnHerobrine(level, spawnPos, player.m_146892_());
              if (entity != null) {
                     entity.setTargetPlayer(player);
                     markHorrorEntitySpawned(player, "herobrine");
                     return true;
              }
              return false;
       }

       private static boolean tryGrassEncounter(ServerPlayer player) {
              if (!canSpawnHorrorEntity(player, "herobrine")) {
                     return false;
              }
              ServerLevel level = player.m_284548_();
              BlockPos grass = findNearbyBlock(level, player.m_20183_(), 8, 2, HerobrineEncounterHandler::isTallGrassBlock);
              if (grass == null) {
                     return false;
              }

              Vec3 center = Vec3.m_82512_(grass);
              Vec3 toPlayer = player.m_146892_().m_82546_(center);
              if (toPlayer.m_82556_() < 0.01D) {
                     toPlayer = player.m_20154_();
              }

              Vec3 spawnPos = center.m_82546_(toPlayer.m_82541_().m_82490_(1.0D)).m_82520_(0.0D, 0.0D, 0.0D);
              HerobrineEntity entity = spawnHerobrine(level, spawnPos, player.m_146892_());
              if (entity != null) {
                     entity.setTargetPlayer(player);
                     markHorrorEntitySpawned(player, "herobrine");
                     return true;
              }
              return false;
       }

       private static boolean tryDefaultEncounter(ServerPlayer player, ServerLevel level) {
              if (!canSpawnHorrorEntity(player, "herobrine")) {
                     return false;
              }
              Vec3 look = player.m_20154_().m_82541_();
              if (look.m_82556_() < 0.01D) {
                     look = new Vec3(0.0D, 0.0D, 1.0D);
              }

              double distance = 8.0D + RNG.m_188500_() * 4.0D;
              Vec3 spawnPos = player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D).m_82546_(look.m_82490_(distance)).m_82520_(0.0D, -0.2D, 0.0D);
              HerobrineEntity entity = spawnHerobrine(level, spawnPos, player.m_146892_());
              if (entity != null) {
                     entity.setTargetPlayer(player);
                     markHorrorEntitySpawned(player, "herobrine");
                     return true;
              }
              return false;
       }

       private static boolean spawnPeeking(ServerPlayer player, BlockPos anchor, double distance) {
              if (!canSpawnHorrorEntity(player, "herobrine")) {
                     return false;
              }
              ServerLevel level = player.m_284548_();
              Vec3 center = Vec3.m_82512_(anchor);
              Vec3 toPlayer = player.m_146892_().m_82546_(center);
              if (toPlayer.m_82556_() < 0.01D) {
                     toPlayer = player.m_20154_();
              }

              Vec3 lateral = new Vec3(-toPlayer.f_82481_, 0.0D, toPlayer.f_82479_);
              Vec3 spawnPos = center.m_82546_(toPlayer.m_82541_().m_82490_(distance))
                     .m_82549_(lateral.m_82556_() > 0.01D ? lateral.m_82541_().m_82490_((RNG.m_188500_() - 0.5D) * 0.8D) : Vec3.f_82478_)
                     .m_82520_(0.0D, -0.2D, 0.0D);

              HerobrineEntity entity = spawnHerobrine(level, spawnPos, player.m_146892_());
              if (entity != null) {
                     entity.setTargetPlayer(player);
                     markHorrorEntitySpawned(player, "herobrine");
                     return true;
              }
              return false;
       }

       private static HerobrineEntity spawnHerobrine(ServerLevel level, Vec3 spawnPos, Vec3 lookTarget) {
              if (!isSpawnLocationClear(level, spawnPos)) {
                     return null;
              }

              double radius = 32.0D;
              AABB box = new AABB(
                     spawnPos.f_82479_ - radius,
                     spawnPos.f_82480_ - 8.0D,
                     spawnPos.f_82481_ - radius,
                     spawnPos.f_82479_ + radius,
                     spawnPos.f_82480_ + 8.0D,
                     spawnPos.f_82481_ + radius
              );

              List<HerobrineEntity> existing = level.m_45976_(HerobrineEntity.class, box);
              if (!existing.isEmpty()) {
                     return existing.get(0);
              }

              HerobrineEntity entity = HerobrineEntity.create(level, spawnPos, lookTarget);
              if (entity == null) {
                     return null;
              }
              level.m_7967_(entity);
              return entity;
       }

       private static boolean isSpawnLocationClear(ServerLevel level, Vec3 pos) {
              BlockPos base = BlockPos.m_274446_(pos);
              WorldBorder border = level.m_6857_();
              if (!border.m_61937_(base)) {
                     return false;
              }
              if (!level.m_46749_(base)) {
                     return false;
              }
              if (!level.m_46859_(base) || !level.m_46859_(base.m_7494_())) {
                     return false;
              }

              BlockPos below = base.m_7495_();
              BlockState belowState = level.m_8055_(below);
              return belowState.m_60783_(level, below, Direction.UP);
       }

       private static BlockPos findNearbyBlock(ServerLevel level, BlockPos origin, int horizontalRadius, int verticalRadius, Predicate<BlockState> predicate) {
              int attempts = 48;
              attempts += Math.max(0, horizontalRadius - 12) * 2;
              for (int i = 0; i < attempts; i++) {
                     int x = Mth.m_216271_(RNG, origin.m_123341_() - horizontalRadius, origin.m_123341_() + horizontalRadius);
                     int y = Mth.m_216271_(RNG, origin.m_123342_() - verticalRadius, origin.m_123342_() + verticalRadius);
                     int z = Mth.m_216271_(RNG, origin.m_123343_() - horizontalRadius, origin.m_123343_() + horizontalRadius);
                     BlockPos sample = new BlockPos(x, y, z);
                     if (!level.m_46749_(sample)) {
                            continue;
                     }
                     BlockState state = level.m_8055_(sample);
                     if (predicate.test(state)) {
                            return sample;
                     }
              }
              return null;
       }

       private static void handleHomeBlink(ServerPlayer player, ServerLevel level) {
              UUID uuid = player.m_20148_();
              HomeBlinkData active = ACTIVE_HOME_BLINKS.get(uuid);

              if (active != null) {
                     active.ticksLeft--;
                     // Restore when the blink runs out, the player leaves the overworld, or comes close while looking away.
                     boolean shouldRestore = !level.m_46472_().equals(Level.f_46428_)
                            || active.ticksLeft <= 0
                            || player.m_20238_(Vec3.m_82512_(active.center)) < HOME_BLINK_PLAYER_DISTANCE_SQR
                            && !isPlayerLookingAt(player, Vec3.m_82512_(active.center), 0.45D);

                     if (shouldRestore) {
                            restoreHomeBlink(level, active);
                            ACTIVE_HOME_BLINKS.remove(uuid);
                            HOME_BLINK_COOLDOWN.put(uuid, Mth.m_216271_(RNG, 12000, 21600));
                     }
                     return;
              }

              if (!level.m_46472_().equals(Level.f_46428_) || player.m_7500_()) {
                     return;
              }

              int cooldown = HOME_BLINK_COOLDOWN.getOrDefault(uuid, Mth.m_216271_(RNG, 9600, 19200));
              if (cooldown > 0) {
                     HOME_BLINK_COOLDOWN.put(uuid, cooldown - 1);
                     return;
              }

              HomeBlinkData home = findPlayerHomeBlinkData(player, level);
              if (home == null) {
                     HOME_BLINK_COOLDOWN.put(uuid, Mth.m_216271_(RNG, 4800, 9600));
                     return;
              }

              boolean playerAway = player.m_20238_(Vec3.m_82512_(home.center)) > 24.0D * 24.0D;
              boolean notLooking = !isPlayerLookingAt(player, Vec3.m_82512_(home.center), 0.35D);

              if ((playerAway || notLooking) && RNG.m_188503_(100) < 8) {
                     hideHomeBlink(level, home);
                     ACTIVE_HOME_BLINKS.put(uuid, home);
              } else {
                     HOME_BLINK_COOLDOWN.put(uuid, Mth.m_216271_(RNG, 2400, 6000));
              }
       }

       private static void handleHomeAmbient(ServerPlayer player, ServerLevel level) {
              UUID uuid = player.m_20148_();

              HomeDoorOpenData openDoor = ACTIVE_HOME_OPEN_DOORS.get(uuid);
              if (openDoor != null) {
                     openDoor.ticksLeft--;
                     if (openDoor.ticksLeft <= 0 || !level.m_46472_().equals(Level.f_46428_)) {
                            closeHomeDoor(level, openDoor.pos);
                            ACTIVE_HOME_OPEN_DOORS.remove(uuid);
                     }
              }

              if (!level.m_46472_().equals(Level.f_46428_) || player.m_7500_() || ACTIVE_HOME_BLINKS.containsKey(uuid)) {
                     return;
              }

              int cooldown = HOME_AMBIENT_COOLDOWN.getOrDefault(uuid, Mth.m_216271_(RNG, 3600, 9600));
              if (cooldown > 0) {
                     HOME_AMBIENT_COOLDOWN.put(uuid, cooldown - 1);
                     return;
              }

              BlockPos bed = findPlayerHomeBed(player, level);
              if (bed == null) {
                     HOME_AMBIENT_COOLDOWN.put(uuid, Mth.m_216271_(RNG, 4800, 9600));
                     return;
              }

              if (player.m_20238_(Vec3.m_82512_(bed)) > 42.0D * 42.0D) {
                     HOME_AMBIENT_COOLDOWN.put(uuid, Mth.m_216271_(RNG, 2400, 6000));
                     return;
              }

              int roll = RNG.m_188503_(100);
              boolean triggered;
              if (roll < 45) {
                     triggered = playHomeChestSound(player, level, bed);
              } else if (roll < 75) {
                     triggered = openHomeDoor(player, level, bed);
              } else {
                     triggered = spawnHomeWindowMan(player, level, bed);
              }

              HOME_AMBIENT_COOLDOWN.put(uuid, triggered ? Mth.m_216271_(RNG, 3600, 8400) : Mth.m_216271_(RNG, 1200, 3600));
       }

       private static BlockPos findPlayerHomeBed(ServerPlayer player, ServerLevel level) {
              Set<BlockPos> placed = PLAYER_PLACED_BLOCKS.get(player.m_20148_());
              if (placed == null || placed.isEmpty()) {
                     return null;
              }

              for (BlockPos bed : placed) {
                     if (!level.m_46749_(bed)) {
                            continue;
                     }

                     BlockState state = level.m_8055_(bed);
                     if (state.m_60734_() instanceof BedBlock && hasPlacedHomeUtility(level, placed, bed, 20)) {
                            return bed.m_7949_();
                     }
              }

              return null;
       }

	private static boolean playHomeChestSound(ServerPlayer player, ServerLevel level, BlockPos bed) {
		BlockPos pos = findPlacedHomeBlock(player, level, bed, 22, state ->
				state.m_60713_(Blocks.f_50087_) ||
				state.m_60713_(Blocks.f_50325_) ||
				state.m_60713_(Blocks.f_50618_)
		);
		if (pos == null) {
			return false;
		}

		level.m_5594_(null, pos, SoundEvents.f_11749_, SoundSource.BLOCKS, 0.9f, Mth.m_216267_(RNG, 0.75f, 1.1f));
		return true;
	}

	private static boolean openHomeDoor(ServerPlayer player, ServerLevel level, BlockPos bed) {
		if (ACTIVE_HOME_OPEN_DOORS.containsKey(player.m_20148_())) {
			return false;
		}

		BlockPos pos = findPlacedHomeBlock(player, level, bed, 24, candidate ->
				candidate.m_60734_() instanceof DoorBlock && !candidate.m_61143_(DoorBlock.f_52727_)
		);
		if (pos == null) {
			return false;
		}

		BlockState state = level.m_8055_(pos);
		BlockPos doorPos = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos.m_7949_();
		BlockState doorState = level.m_8055_(doorPos);
		if (doorState.m_60734_() instanceof DoorBlock && !doorState.m_61143_(DoorBlock.f_52727_)) {
			((DoorBlock) doorState.m_60734_()).m_153165_(null, level, doorState, doorPos, true);
			ACTIVE_HOME_OPEN_DOORS.put(player.m_20148_(), new HomeDoorOpenData(doorPos, Mth.m_216271_(RNG, 80, 160)));
			return true;
		}

		return false;
	}

	private static void closeHomeDoor(ServerLevel level, BlockPos doorPos) {
		if (!level.m_46749_(doorPos)) {
			return;
		}

		BlockState state = level.m_8055_(doorPos);
		if (state.m_60734_() instanceof DoorBlock && state.m_61143_(DoorBlock.f_52727_)) {
			((DoorBlock) state.m_60734_()).m_153165_(null, level, state, doorPos, false);
		}
	}

	private static boolean spawnHomeWindowMan(ServerPlayer player, ServerLevel level, BlockPos bed) {
		if (!canSpawnHorrorEntity(player, "window_man")) {
			return false;
		}

		UUID uuid = player.m_20148_();
		WindowManEntity active = ACTIVE_WINDOW_WATCHERS.get(uuid);
		if (active != null && active.m_6084_()) {
			return false;
		}

		BlockPos window = findPlacedHomeBlock(player, level, bed, 24, HerobrineEncounterHandler::isWindowBlock);
		if (window == null) {
			return false;
		}

		Vec3 windowCenter = Vec3.m_82512_(window);
		Vec3 toPlayer = player.m_146892_().m_82546_(windowCenter);
		if (toPlayer.m_82556_() < 0.01D) {
			toPlayer = player.m_20154_();
		}
		Vec3 spawnPos = findWindowManBehindAnchor(level, windowCenter, new Vec3(-toPlayer.f_82479_, 0.0D, -toPlayer.f_82481_).m_82541_(), window.m_123342_(), 1.0D, 2.0D);
		if (spawnPos == null) {
			return false;
		}

		WindowManEntity entity = spawnWindowMan(level, spawnPos, player, true, window, RNG.m_188503_(3));
		if (entity != null) {
			markHorrorEntitySpawned(player, "window_man");
			ACTIVE_WINDOW_WATCHERS.put(uuid, entity);
			return true;
		}

		return false;
	}

	private static BlockPos findPlacedHomeBlock(ServerPlayer player, ServerLevel level, BlockPos bed, int radius, Predicate<BlockState> predicate) {
		Set<BlockPos> placed = PLAYER_PLACED_BLOCKS.get(player.m_20148_());
		if (placed == null || placed.isEmpty()) {
			return null;
		}

		List<BlockPos> candidates = new ArrayList<>();
		for (BlockPos pos : placed) {
			if (!level.m_46749_(pos) || pos.m_123331_(bed) > radius * radius || !predicate.test(level.m_8055_(pos))) {
				continue;
			}
			candidates.add(pos.m_7949_());
		}

		return candidates.isEmpty() ? null : candidates.get(RNG.m_188503_(candidates.size()));
	}

	private static HomeBlinkData findPlayerHomeBlinkData(ServerPlayer player, ServerLevel level) {
		Set<BlockPos> placed = PLAYER_PLACED_BLOCKS.get(player.m_20148_());
		if (placed == null || placed.isEmpty()) {
			return null;
		}

		for (BlockPos bed : placed) {
			if (!level.m_46749_(bed)) {
				continue;
			}
			BlockState bedState = level.m_8055_(bed);
			if (!(bedState.m_60734_() instanceof BedBlock) || !hasPlacedHomeUtility(level, placed, bed, 20)) {
				continue;
			}

			Map<BlockPos, SavedHomeBlock> blocks = new HashMap<>();
			for (BlockPos pos : placed) {
				if (blocks.size() >= 220) {
					break;
				}
				if (!level.m_46749_(pos) || pos.m_123331_(bed) > 484.0D) {
					continue;
				}
				BlockState state = level.m_8055_(pos);
				if (state.m_60795_() || state.m_60800_(level, pos) < 0.0F) {
					continue;
				}
				CompoundTag tag = null;
				BlockEntity blockEntity = level.m_7702_(pos);
				if (blockEntity != null) {
					tag = blockEntity.m_187480_();
				}
				blocks.put(pos.m_7949_(), new SavedHomeBlock(state, tag));
			}

			if (blocks.size() >= 8) {
				return new HomeBlinkData(bed.m_7949_(), blocks, 480);
			}
		}

		return null;
	}

	private static boolean hasPlacedHomeUtility(ServerLevel level, Set<BlockPos> placed, BlockPos bed, int radius) {
		for (BlockPos pos : placed) {
			if (!level.m_46749_(pos) || pos.m_123331_(bed) > radius * radius) {
				continue;
			}
			BlockState state = level.m_8055_(pos);
			if (isHomeUtilityBlock(state)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isHomeUtilityBlock(BlockState state) {
		return state.m_60713_(Blocks.f_50087_) ||
				state.m_60713_(Blocks.f_50325_) ||
				state.m_60713_(Blocks.f_50618_) ||
				state.m_60713_(Blocks.f_50091_) ||
				state.m_60713_(Blocks.f_50094_) ||
				state.m_60713_(Blocks.f_50620_) ||
				state.m_60713_(Blocks.f_50619_) ||
				state.m_60713_(Blocks.f_50201_) ||
				state.m_60713_(Blocks.f_50255_) ||
				state.m_60713_(Blocks.f_50322_) ||
				state.m_60713_(Blocks.f_50323_) ||
				state.m_60713_(Blocks.f_50324_);
	}

	private static void hideHomeBlink(ServerLevel level, HomeBlinkData home) {
		BlockState airState = Blocks.f_50016_.m_49966_();
		for (BlockPos pos : home.blocks.keySet()) {
			if (level.m_46749_(pos)) {
				level.m_7731_(pos, airState, 2);
			}
		}
	}

	private static void restoreHomeBlink(ServerLevel level, HomeBlinkData home) {
		for (Map.Entry<BlockPos, SavedHomeBlock> entry : home.blocks.entrySet()) {
			BlockPos pos = entry.getKey();
			SavedHomeBlock saved = entry.getValue();
			if (!level.m_46749_(pos)) {
				continue;
			}
			level.m_7731_(pos, saved.state, 2);
			BlockEntity blockEntity = level.m_7702_(pos);
			if (saved.tag != null && blockEntity != null) {
				blockEntity.m_142466_(saved.tag);
				blockEntity.m_6596_();
			}
		}
	}

	private static boolean isPlayerLookingAt(ServerPlayer player, Vec3 target, double threshold) {
		Vec3 toTarget = target.m_82546_(player.m_146892_());
		if (toTarget.m_82556_() < 0.01D) {
			return true;
		}
		return player.m_20252_(1.0F).m_82541_().m_82526_(toTarget.m_82541_()) > threshold;
	}

	private static BlockPos findNearestClosedDoor(ServerLevel level, BlockPos origin, int horizontalRadius, int verticalRadius) {
		BlockPos nearest = null;
		double nearestDistSq = Double.MAX_VALUE;
		for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
			for (int dy = -verticalRadius; dy <= verticalRadius; dy++) {
				for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
					BlockPos pos = origin.m_7918_(dx, dy, dz);
					if (!level.m_46749_(pos)) {
						continue;
					}
					BlockState state = level.m_8055_(pos);
					if (!(state.m_60734_() instanceof DoorBlock) || state.m_61143_(DoorBlock.f_52727_)) {
						continue;
					}
					double distSq = origin.m_123331_(pos);
					if (distSq < nearestDistSq) {
						nearestDistSq = distSq;
						nearest = pos.m_7949_();
					}
				}
			}
		}
		return nearest;
	}

	private static boolean isWindowBlock(BlockState state) {
		Block block = state.m_60734_();
		return block instanceof GlassBlock ||
				block instanceof StainedGlassBlock ||
				block instanceof StainedGlassPaneBlock ||
				block instanceof TintedGlassBlock ||
				block == Blocks.f_50185_;
	}

	private static boolean isStructureBlock(BlockState state) {
		return state.m_204336_(BlockTags.f_13090_) || state.m_60713_(Blocks.f_50652_) || state.m_60713_(Blocks.f_50076_) || state.m_60713_(Blocks.f_50222_);
	}

	private static boolean isMineBlock(BlockState state) {
		return state.m_204336_(BlockTags.f_13061_) || state.m_60713_(Blocks.f_152550_) || state.m_60713_(Blocks.f_152496_);
	}

	private static boolean isTallGrassBlock(BlockState state) {
		Block block = state.m_60734_();
		return block == Blocks.f_50034_ || block == Blocks.f_50359_ || block == Blocks.f_50035_ || block == Blocks.f_50360_;
	}

	private static final class DoorLockData {
		private final HerobrineEntity entity;
		private int ticksRemaining;

		private DoorLockData(HerobrineEntity entity, int ticksRemaining) {
			this.entity = entity;
			this.ticksRemaining = ticksRemaining;
		}

		private boolean tick(ServerPlayer player) {
			if (entity == null || !entity.m_6084_() || !player.m_6084_()) {
				return true;
			}

			if (!player.m_21023_(MobEffects.f_19610_)) {
				entity.m_146870_();
				return true;
			}

			Vec3 playerEye = player.m_146892_();
			Vec3 targetEye = entity.m_146892_();
			Vec3 delta = targetEye.m_82546_(playerEye);
			if (delta.m_82556_() > 0.0001D) {
				Vec3 norm = delta.m_82541_();
				double yaw = Math.toDegrees(Math.atan2(norm.f_82481_, norm.f_82479_)) - 90.0D;
				double pitch = -Math.toDegrees(Math.asin(norm.f_82480_));
				player.m_146922_((float) yaw);
				player.m_146926_((float) pitch);
				player.m_5616_((float) yaw);
				player.m_7618_(EntityAnchorArgument.Anchor.EYES, targetEye);
			}
			player.m_20256_(Vec3.f_82478_);
			player.f_19864_ = true;
			entity.faceEyesHeadOnly(playerEye);

			ticksRemaining--;
			if (ticksRemaining <= 0) {
				entity.m_146870_();
				return true;
			}
			return false;
		}
	}

	private static final class SavedHomeBlock {
		private final BlockState state;
		private final CompoundTag tag;

		private SavedHomeBlock(BlockState state, CompoundTag tag) {
			this.state = state;
			this.tag = tag;
		}
	}
}
