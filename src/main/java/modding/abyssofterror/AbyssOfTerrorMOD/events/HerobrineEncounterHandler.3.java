package modding.abyssofterror.AbyssOfTerrorMOD.events;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.AbyssMinerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenHoleEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenJarEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenManEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.CorruptSteveEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessRunnerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FakeRunnerCloneEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HeartmanEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HerobrineEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HoleEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HoleJarEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NightmareVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NoiceEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.PlayerMirrorEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveAbyssEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveVisitorEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.TimeEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.TreemanEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.WindowManEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.ScreenFilterPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.network.VideoFrameOverlayPacket;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
    private static final RandomSource RNG = RandomSource.m_216343_();
    private static final Map<UUID, Integer> TABLET_COOLDOWNS = new HashMap<>();

    private static void handleTabletSpawn(ServerPlayer player, ServerLevel level, UUID id) {
        if (!level.m_46472_().equals(Level.f_46428_)) {
            return;
        }

        int cooldown = TABLET_COOLDOWNS.getOrDefault(id, 0);
        if (cooldown > 0) {
            TABLET_COOLDOWNS.put(id, cooldown - 1);
            return;
        }

        if (RNG.m_188500_() >= 0.05D) {
            TABLET_COOLDOWNS.put(id, Mth.m_216271_(RNG, 6000, 12000));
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
        TABLET_COOLDOWNS.put(id, Mth.m_216271_(RNG, 6000, 12000));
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

}
