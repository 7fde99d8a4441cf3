// Stand-in for Minecraft's Level: blocks by position over a flat or void terrain, entities, time, sounds, ray clips.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Out;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public final boolean f_46443_;
    public final RandomSource random = RandomSource.m_216343_();
    protected final Data data;
    private DamageSources damageSources;

    static {
        // The vanilla blocks, items and sounds register themselves when their classes load.
        List.of(Blocks.f_50016_, Items.AIR, SoundEvents.f_11749_);
    }

    /** What a level is made of; a client level views the same data as its server level. */
    protected static final class Data {
        public final ResourceKey<Level> dimension;
        public final boolean overworldTerrain;
        public final Map<Long, BlockState> blocks = new HashMap<>();
        public final Map<Long, BlockEntity> blockEntities = new HashMap<>();
        public final Map<Integer, Entity> entities = new LinkedHashMap<>();
        public final List<Player> players = new ArrayList<>();
        public final List<ScheduledTick> scheduledTicks = new ArrayList<>();
        public final WorldBorder border = new WorldBorder(29999984.0D);
        public final BlockPos spawn = new BlockPos(0, 64, 0);
        public long gameTime;
        public long dayTime;

        Data(ResourceKey<Level> dimension, boolean overworldTerrain) {
            this.dimension = dimension;
            this.overworldTerrain = overworldTerrain;
        }
    }

    protected record ScheduledTick(long time, BlockPos pos, Block block) {
    }

    protected Level() {
        this(f_46428_, false, false);
    }

    protected Level(ResourceKey<Level> dimension, boolean overworldTerrain, boolean clientSide) {
        this.data = new Data(dimension, overworldTerrain);
        this.f_46443_ = clientSide;
    }

    /** A view of the same blocks, entities and time as another level (the client's level). */
    protected Level(Level shared, boolean clientSide) {
        this.data = shared.data;
        this.f_46443_ = clientSide;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return data.dimension;
    }

    public ResourceKey<Level> dimension() {
        return m_46472_();
    }

    public long m_46467_() {
        return data.gameTime;
    }

    public long getGameTime() {
        return m_46467_();
    }

    public long m_46468_() {
        return data.dayTime;
    }

    /** Night: day time (mod 24000) from 12542 to 23459, the hours a bed can be slept in. */
    public boolean m_46462_() {
        long time = Math.floorMod(data.dayTime, 24000L);
        return time >= 12542 && time <= 23459;
    }

    public boolean m_46461_() {
        return !m_46462_();
    }

    public RandomSource m_213780_() {
        return random;
    }

    /**
     * The build limits here are -64 to 320 in every dimension, whereas in Minecraft they come from
     * the dimension type, so the Nether and the End build from 0 to 256.
     */
    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    public BlockPos m_220360_() {
        return data.spawn;
    }

    public WorldBorder m_6857_() {
        return data.border;
    }

    /**
     * Each call builds a new LevelChunk, whereas Minecraft returns the same loaded chunk object
     * for that position.
     */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return new LevelChunk(this, chunkX, chunkZ);
    }

    public RegistryAccess m_9598_() {
        return RegistryAccess.server();
    }

    public DamageSources m_269111_() {
        if (damageSources == null) {
            damageSources = new DamageSources(m_9598_());
        }
        return damageSources;
    }

    // ---- blocks

    private boolean outsideBuildHeight(int y) {
        return y < m_141937_() || y >= m_151558_();
    }

    /** The block a position has until something is set there. */
    private BlockState terrain(int y) {
        if (!data.overworldTerrain || y > 63) {
            return Blocks.f_50016_.m_49966_();
        }
        if (y == -64) {
            return Blocks.f_50752_.m_49966_();
        }
        if (y <= 59) {
            return Blocks.f_50069_.m_49966_();
        }
        return y <= 62 ? Blocks.f_50493_.m_49966_() : Blocks.f_50440_.m_49966_();
    }

    public BlockState m_8055_(BlockPos pos) {
        if (outsideBuildHeight(pos.m_123342_())) {
            return Blocks.f_50016_.m_49966_();
        }
        BlockState state = data.blocks.get(pos.m_121878_());
        return state != null ? state : terrain(pos.m_123342_());
    }

    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    public boolean m_46749_(BlockPos pos) {
        return !outsideBuildHeight(pos.m_123342_()) && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    private void store(BlockPos pos, BlockState state) {
        if (state == terrain(pos.m_123342_())) {
            data.blocks.remove(pos.m_121878_());
        } else {
            data.blocks.put(pos.m_121878_(), state);
        }
    }

    /** Sets the block; without flag 16 the other part of a door or bed follows (see updatePartner). */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (outsideBuildHeight(pos.m_123342_())) {
            return false;
        }
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        store(pos, state);
        if (old.m_60734_() != state.m_60734_()) {
            data.blockEntities.remove(pos.m_121878_());
            BlockEntity blockEntity = state.m_60734_().newBlockEntity(pos, state);
            if (blockEntity != null) {
                data.blockEntities.put(pos.m_121878_(), blockEntity);
            }
        }
        // Of the flags, only 16 is read here, and no neighbour updates, client updates or onPlace
        // and onRemove calls happen. The other half of a door or bed follows directly here,
        // whereas Minecraft reaches it through neighbour shape updates, which flag 16 also
        // suppresses.
        if ((flags & 16) == 0) {
            updatePartner(pos, old, state);
        }
        return true;
    }

    /** A two-block block follows its other part: a door half takes the other's open state, a lone part goes. */
    private void updatePartner(BlockPos pos, BlockState old, BlockState state) {
        BlockPos oldPartner = old.m_60734_().partnerPos(old, pos);
        if (old.m_60734_() != state.m_60734_() && oldPartner != null && m_8055_(oldPartner).m_60713_(old.m_60734_())) {
            store(oldPartner, Blocks.f_50016_.m_49966_());
            data.blockEntities.remove(oldPartner.m_121878_());
        }
        BlockPos partner = state.m_60734_().partnerPos(state, pos);
        if (state.m_60734_() instanceof DoorBlock && m_8055_(partner).m_60713_(state.m_60734_())) {
            BlockState other = m_8055_(partner);
            if (other.m_61143_(DoorBlock.f_52730_) != state.m_61143_(DoorBlock.f_52730_)) {
                store(partner, other.m_61124_(DoorBlock.f_52727_, state.m_61143_(DoorBlock.f_52727_))
                        .m_61124_(DoorBlock.f_52726_, state.m_61143_(DoorBlock.f_52726_))
                        .m_61124_(BlockStateProperties.POWERED, state.m_61143_(BlockStateProperties.POWERED)));
            }
        }
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // isMoving is ignored and the block always becomes air, whereas Minecraft leaves the block
        // of the fluid at that spot, such as water in place of a waterlogged block.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public boolean m_46953_(BlockPos pos, boolean dropBlock, Entity entity) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        // dropBlock and entity are ignored, so nothing drops, whereas Minecraft drops the block's
        // loot when dropBlock is true. As in the removal above, the block becomes air rather than
        // any fluid that was there.
        m_46796_(2001, pos, Block.m_49956_(state));
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        return m_46953_(pos, dropBlock, null);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return data.blockEntities.get(pos.m_121878_());
    }

    /** The block at pos gets its tick() after delay ticks, if it is still there. */
    public void m_186460_(BlockPos pos, Block block, int delay) {
        data.scheduledTicks.add(new ScheduledTick(data.gameTime + delay, pos.m_7949_(), block));
    }

    /** Whether nothing above pos (pos included) stops sky light. */
    public boolean m_45527_(BlockPos pos) {
        for (int y = Math.max(pos.m_123342_(), m_141937_()); y < m_151558_(); y++) {
            if (m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).blocksSkyLight()) {
                return false;
            }
        }
        return true;
    }

    /** Light 0..15: open sky (dimmed at night), or the brightest light block nearby less its distance. */
    public int m_46803_(BlockPos pos) {
        // Light here spreads by Manhattan distance through any blocks, whereas Minecraft's light
        // engine stops it at opaque blocks, and sky light there also spreads sideways under cover
        // instead of dropping to 0 wherever the sky is not seen.
        int light = m_45527_(pos) ? (m_46462_() ? 4 : 15) : 0;
        for (int dx = -14; dx <= 14; dx++) {
            for (int dy = -14; dy <= 14; dy++) {
                for (int dz = -14; dz <= 14; dz++) {
                    int distance = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                    if (distance < 15) {
                        int emitted = m_8055_(pos.m_7918_(dx, dy, dz)).m_60791_() - distance;
                        light = Math.max(light, emitted);
                    }
                }
            }
        }
        return light;
    }

    /** The first block whose collision shape the ray from..to meets (walking the blocks along the line), or a miss. */
    public BlockHitResult m_45547_(ClipContext context) {
        // The context's block and fluid modes are ignored: every ray tests collision shapes only,
        // never fluids, and a hit lands where the ray enters the block's cell rather than on the
        // shape itself, as it does in Minecraft.
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] each = new double[3];
        for (int a = 0; a < 3; a++) {
            cell[a] = Mth.m_14107_(start[a]);
            step[a] = delta[a] > 0 ? 1 : delta[a] < 0 ? -1 : 0;
            each[a] = step[a] == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(delta[a]);
            double border = step[a] > 0 ? cell[a] + 1 - start[a] : start[a] - cell[a];
            next[a] = step[a] == 0 ? Double.MAX_VALUE : border * each[a];
        }
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
        Direction face = nearest(-delta[0], -delta[1], -delta[2]);
        double t = 0.0D;
        while (t <= 1.0D) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) {
                return new BlockHitResult(from.m_165921_(to, t), face, pos, false);
            }
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[a];
            cell[a] += step[a];
            next[a] += each[a];
            face = faces[a][step[a] > 0 ? 1 : 0];
        }
        return BlockHitResult.m_82426_(to, nearest(delta[0], delta[1], delta[2]), BlockPos.m_274446_(to));
    }

    private static Direction nearest(double x, double y, double z) {
        if (Math.abs(x) >= Math.abs(y) && Math.abs(x) >= Math.abs(z)) {
            return x > 0 ? Direction.EAST : Direction.WEST;
        }
        if (Math.abs(y) >= Math.abs(z)) {
            return y > 0 ? Direction.UP : Direction.DOWN;
        }
        return z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // ---- entities

    /** Whether the entity is live and in this level. */
    protected boolean isHere(Entity entity) {
        return !entity.m_213877_() && entity.m_9236_() != null && entity.m_9236_().data == data;
    }

    /** Every live entity of this level, players first. */
    public List<Entity> m_8583_() {
        List<Entity> all = new ArrayList<>(data.players);
        all.addAll(data.entities.values());
        all.removeIf(e -> !isHere(e));
        return all;
    }

    public boolean m_7967_(Entity entity) {
        if (entity instanceof Player player) {
            if (!data.players.contains(player)) {
                data.players.add(player);
            }
            return true;
        }
        data.entities.put(entity.m_19879_(), entity);
        Out.print("spawn", typeId(entity) + " #" + entity.m_19879_() + " at " + xyz(entity.m_20182_()));
        return true;
    }

    /** Adds an entity that already exists elsewhere (one that changes level), without a spawn line. */
    public void m_143334_(Entity entity) {
        data.entities.put(entity.m_19879_(), entity);
    }

    /** The entity type id of the registry. */
    protected static String typeId(Entity entity) {
        return String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()));
    }

    /** Drops an entity that was removed or went to another level; a removed one gets a despawn line. */
    protected void drop(Entity entity) {
        data.entities.remove(entity.m_19879_(), entity);
        if (entity.m_213877_()) {
            Out.print("despawn", typeId(entity) + " #" + entity.m_19879_());
        }
    }

    public Entity m_6815_(int id) {
        for (Entity entity : m_8583_()) {
            if (entity.m_19879_() == id) {
                return entity;
            }
        }
        return null;
    }

    public Entity m_8791_(UUID uuid) {
        for (Entity entity : m_8583_()) {
            if (entity.m_20148_().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    public <T> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : m_8583_()) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(box)) {
                T t = type.cast(entity);
                if (predicate.test(t)) {
                    found.add(t);
                }
            }
        }
        return found;
    }

    public <T> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    /** Every entity but except whose box meets the box. */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        return m_6443_(Entity.class, box, e -> e != except && predicate.test(e));
    }

    public List<? extends Player> m_6907_() {
        return livePlayers();
    }

    private List<Player> livePlayers() {
        List<Player> players = new ArrayList<>(data.players);
        players.removeIf(p -> !isHere(p));
        return players;
    }

    public Player m_46003_(UUID uuid) {
        for (Player player : livePlayers()) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** The nearest player within distance (any distance when negative) that the predicate accepts. */
    public Player m_5788_(double x, double y, double z, double distance, Predicate<Entity> predicate) {
        Player nearest = null;
        double best = 0.0D;
        Vec3 point = new Vec3(x, y, z);
        for (Player player : livePlayers()) {
            double d = player.m_20182_().m_82557_(point);
            if ((predicate == null || predicate.test(player)) && (distance < 0.0D || d < distance * distance)
                    && (nearest == null || d < best)) {
                nearest = player;
                best = d;
            }
        }
        return nearest;
    }

    public Player m_45924_(double x, double y, double z, double distance, boolean excludeCreative) {
        Predicate<Entity> predicate = excludeCreative
                ? e -> !e.m_5833_() && !(e instanceof Player p && p.m_7500_())
                : e -> !e.m_5833_();
        return m_5788_(x, y, z, distance, predicate);
    }

    public Player m_45930_(Entity entity, double distance) {
        Vec3 p = entity.m_20182_();
        return m_45924_(p.f_82479_, p.f_82480_, p.f_82481_, distance, false);
    }

    // ---- sounds and events

    protected static String xyz(Vec3 p) {
        return String.format(Locale.ROOT, "%.1f %.1f %.1f", p.f_82479_, p.f_82480_, p.f_82481_);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Out.print("sound", sound.m_11660_() + " at " + xyz(new Vec3(x, y, z)));
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        m_6263_(null, x, y, z, sound, source, volume, pitch);
    }

    /** Level events: 2001 is a block breaking (its break sound); others show nothing here. */
    public void m_5898_(Player player, int type, BlockPos pos, int eventData) {
        if (type == 2001) {
            BlockState state = Block.m_49803_(eventData);
            m_5594_(player, pos, state.getSoundType(this, pos, null).m_56775_(), SoundSource.BLOCKS, 1.0F, 0.8F);
        }
    }

    public void m_46796_(int type, BlockPos pos, int eventData) {
        m_5898_(null, type, pos, eventData);
    }
}
