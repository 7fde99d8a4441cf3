package modding.abyssofterror.AbyssOfTerrorMOD.events;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.HorrorSpawnConfig;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenHoleEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenJarEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HoleEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HoleJarEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
    private static final RandomSource RNG = RandomSource.m_216343_();
    private static final Map<UUID, Integer> HOLE_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> HOLEJAR_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> BROKEN_JAR_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> BROKEN_HOLE_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, HoleJarTrapData> ACTIVE_HOLEJAR_TRAPS = new HashMap<>();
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

    private static final class HoleJarTrapData {

        private HoleJarTrapData(BlockPos center, BlockPos returnPos, ResourceKey<Level> returnDim,
                                BlockPos correctButton, int ticksLeft) {
            this.center = center;
            this.returnPos = returnPos;
            this.returnDim = returnDim;
            this.correctButton = correctButton;
            this.ticksLeft = ticksLeft;
        }

        private final BlockPos center;
        private final BlockPos returnPos;
        private final ResourceKey<Level> returnDim;
        private final BlockPos correctButton;
        private int ticksLeft;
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
        if (level.m_46468_() < 24000L) {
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

        if (RNG.m_188500_() > 0.75) {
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
        if (level.m_46468_() < 24000L) {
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

        if (RNG.m_188500_() > 0.75) {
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
}
