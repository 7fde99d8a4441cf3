package modding.abyssofterror.AbyssOfTerrorMOD.events;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HerobrineEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.WindowManEntity;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.TintedGlassBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
	private static final RandomSource RNG = RandomSource.m_216343_();
	private static final Map<UUID, WindowManEntity> ACTIVE_WINDOW_WATCHERS = new HashMap<>();
	private static final Map<UUID, Set<BlockPos>> PLAYER_PLACED_BLOCKS = new HashMap<>();
	private static final Map<UUID, HomeDoorOpenData> ACTIVE_HOME_OPEN_DOORS = new HashMap<>();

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

	private static final class HoleJarTrapData {
		private final BlockPos center;
		private final BlockPos returnPos;
		private final ResourceKey<Level> returnDim;
		private final BlockPos correctButton;
		private int ticksLeft;

		private HoleJarTrapData(BlockPos center, BlockPos returnPos, ResourceKey<Level> returnDim, BlockPos correctButton, int ticksLeft) {
			this.center = center;
			this.returnPos = returnPos;
			this.returnDim = returnDim;
			this.correctButton = correctButton;
			this.ticksLeft = ticksLeft;
		}
	}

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

	private static final class SavedHomeBlock {
		private final BlockState state;
		private final CompoundTag tag;

		private SavedHomeBlock(BlockState state, CompoundTag tag) {
			this.state = state;
			this.tag = tag;
		}
	}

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
}
