package modding.abyssofterror.AbyssOfTerrorMOD.events;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HerobrineEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.WindowManEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
       private static final RandomSource RNG = RandomSource.m_216343_();

       private static final Map<UUID, WindowManEntity> ACTIVE_WINDOW_WATCHERS = new HashMap<>();
       private static final Deque<Integer> WINDOWMAN_TREE_VARIANTS = new ArrayDeque<>();
       private static final Map<UUID, Set<BlockPos>> PLAYER_PLACED_BLOCKS = new HashMap<>();
       private static final Map<UUID, Integer> HOME_BLINK_COOLDOWN = new HashMap<>();
       private static final Map<UUID, HomeBlinkData> ACTIVE_HOME_BLINKS = new HashMap<>();
       private static final Map<UUID, Integer> HOME_AMBIENT_COOLDOWN = new HashMap<>();
       private static final Map<UUID, HomeDoorOpenData> ACTIVE_HOME_OPEN_DOORS = new HashMap<>();
       private static final double HOME_BLINK_PLAYER_DISTANCE_SQR = 34.0D * 34.0D;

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
                            Vec3 spawn = new Vec3((double) ground.m_123341_() + 0.5D, (double) ground.m_123342_(), (double) ground.m_123343_() + 0.5D);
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

              Vec3 spawnPos = new Vec3((double) ground.m_123341_() + 0.5D, (double) ground.m_123342_(), (double) ground.m_123343_() + 0.5D);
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

              Vec3 spawnPos = new Vec3((double) ground.m_123341_() + 0.5D, (double) ground.m_123342_(), (double) ground.m_123343_() + 0.5D);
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
}
