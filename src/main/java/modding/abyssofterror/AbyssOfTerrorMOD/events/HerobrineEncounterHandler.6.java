package modding.abyssofterror.AbyssOfTerrorMOD.events;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveVisitorEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
    private static final RandomSource RNG = RandomSource.m_216343_();
    private static final Map<UUID, FacelessVillagerEntity> SLEEP_VISITORS = new HashMap<>();
    private static final Map<UUID, Integer> SLEEP_VISITOR_FADE_TICKS = new HashMap<>();
    private static final Map<UUID, Boolean> SLEEP_VISITOR_ROLLED = new HashMap<>();
    private static final Map<UUID, UUID> SLEEP_FRIEND_TO_VICTIM = new HashMap<>();
    private static final Map<UUID, Boolean> SLEEP_IS_VICTIM = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_TICKS_LEFT = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_START_DELAY = new HashMap<>();
    private static final Map<UUID, Long> STEVE_NEXT_VISIT_TICK = new HashMap<>();
    private static final Map<UUID, SteveVisitorEntity> ACTIVE_STEVE_VISITORS = new HashMap<>();
    private static final Map<UUID, Integer> ACTIVE_STEVE_VISITOR_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> ACTIVE_STEVE_VISIT_DURATION = new HashMap<>();
    private static final Map<UUID, BlockPos> ACTIVE_STEVE_TARGET_DOOR = new HashMap<>();
    private static final Map<UUID, BlockPos> ACTIVE_STEVE_TARGET_CHEST = new HashMap<>();
    private static final Map<UUID, Boolean> ACTIVE_STEVE_CHEST_OPENED = new HashMap<>();
    private static final Map<UUID, Boolean> ACTIVE_STEVE_SEEN = new HashMap<>();
    private static final Map<UUID, Integer> ACTIVE_STEVE_DOOR_STUCK_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> NIGHTMARE_AUTO_KICKS = new HashMap<>();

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
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + (long) 20 * 60);
                return;
            }
            double globalRadius = 256.0D;
            List<SteveVisitorEntity> existingSteves = level.m_6443_(SteveVisitorEntity.class, player.m_20191_().m_82400_(globalRadius), visitor -> visitor != null && visitor.m_6084_());
            if (!existingSteves.isEmpty()) {
                long delay = (long) 20 * 60 * 2L;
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
                long delay = (long) 20 * 60 * 2L;
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + delay);
                return;
            }
            BlockPos spawnPos = ground;
            if (!level.m_46749_(spawnPos)) {
                long delay = (long) 20 * 60 * 2L;
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + delay);
                return;
            }
            BlockPos below = spawnPos.m_7495_();
            BlockState stateBelow = level.m_8055_(below);
            if (!stateBelow.m_280296_()) {
                long delay = (long) 20 * 60 * 2L;
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + delay);
                return;
            }
            BlockState stateAt = level.m_8055_(spawnPos);
            if (!stateAt.m_60795_()) {
                long delay = (long) 20 * 60 * 2L;
                STEVE_NEXT_VISIT_TICK.put(uuid, gameTime + delay);
                return;
            }
            SteveVisitorEntity steve = ModEntities.STEVE_VISITOR.get().m_20615_(level);
            if (steve == null) {
                long delay = (long) 20 * 60 * 2L;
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
            BlockPos bedPos = (BlockPos) player.m_21257_().orElse(player.m_20183_());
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
            BlockPos victimBedPos = (BlockPos) victim.m_21257_().orElse(victim.m_20183_());
            BlockState victimBedState = level.m_8055_(victimBedPos);
            if (!(victimBedState.m_60734_() instanceof BedBlock)) {
                return;
            }
            Direction bedFacing = (Direction) victimBedState.m_61143_(BedBlock.f_54117_);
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
                            Vec3 targetMid = new Vec3((double) feetPos.m_123341_() + 0.5D, (double) feetPos.m_123342_() + 1.0D, (double) feetPos.m_123343_() + 0.5D);
                            Vec3 targetHead = new Vec3((double) feetPos.m_123341_() + 0.5D, (double) feetPos.m_123342_() + 1.6D, (double) feetPos.m_123343_() + 0.5D);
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
}
