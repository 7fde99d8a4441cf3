package modding.abyssofterror.AbyssOfTerrorMOD.events;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.CorruptSteveEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HoleEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveAbyssEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.TreemanEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.WindowManEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
    private static final RandomSource RNG = RandomSource.m_216343_();
    // Exit-door position recorded per player UUID at the moment the maze is built. Used to
    // trigger teleport-back when the player is within 2.5 blocks of it and the door is open.
    private static final Map<UUID, BlockPos> ABYSS_MAZE_EXIT = new HashMap<>();

    // Tracks a spawned scare entity: whom it targets, how long it has left and how it behaves.
    private static final class AbyssScareEntityData {
        private final UUID targetId;
        private int ticksLeft;
        private final boolean aggressive;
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

    private static final Map<Integer, AbyssScareEntityData> ABYSS_SCARE_ENTITIES = new HashMap<>();
    private static final Map<UUID, Integer> ABYSS_MAZE_DARKNESS_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> ABYSS_MAZE_MONSTER_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> ABYSS_MAZE_LAST_MONSTER_TYPE = new HashMap<>();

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
        BlockPos l = cell.m_6630_(5);
        level.m_7731_(l, Blocks.f_50386_.m_49966_(), 2);
        level.m_7731_(l.m_7494_(), Blocks.f_50705_.m_49966_(), 2);
    }

    private static void placeAbyssChest(ServerLevel level, BlockPos cell) {
        BlockPos p = cell.m_7494_();
        level.m_7731_(p, Blocks.f_50087_.m_49966_(), 2);
        if (level.m_7702_(p) instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, new ItemStack(Items.f_42406_, Mth.m_216271_(RNG, 1, 3)));
            if (RNG.m_188499_()) chest.m_6836_(1, new ItemStack(Items.f_42580_, 1));
        }
    }

}
