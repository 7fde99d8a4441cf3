package modding.abyssofterror.AbyssOfTerrorMOD.events;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HerobrineEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.WindowManEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
    private static final RandomSource RNG = RandomSource.m_216343_();
    private static final Map<UUID, Integer> DOOR_SCARE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> WINDOW_SCARE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, DoorLockData> ACTIVE_DOOR_LOCKS = new HashMap<>();
    private static final Map<UUID, WindowManEntity> ACTIVE_WINDOW_WATCHERS = new HashMap<>();
    private static final Map<UUID, HoleJarTrapData> ACTIVE_HOLEJAR_TRAPS = new HashMap<>();
    private static final Map<UUID, BlockPos> ABYSS_MAZE_EXIT = new HashMap<>();
    private static final Map<UUID, Integer> HEROBRINE_OMEN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> HEROBRINE_OMEN_TYPE = new HashMap<>();

    // State of a running hole-jar trap: where it is, where to send the player back, and which button frees them.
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

        BlockPos pos = ground;
        if (level.m_46749_(pos) && level.m_8055_(pos).m_247087_()) {
            level.m_7731_(pos, Blocks.f_50174_.m_49966_(), 2);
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
        entity.forceStay(20);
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
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 20, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 10, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 20, 2, false, false, true));

        ACTIVE_DOOR_LOCKS.put(player.m_20148_(), new DoorLockData(entity, 20));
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
            BlockPos ground = findGround(level, new BlockPos(Mth.m_14107_(rough.f_82479_), player.m_20183_().m_123342_(), Mth.m_14107_(rough.f_82481_)));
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

}
