// Stand-in for Minecraft's BlockBehaviour: the block properties (hardness, sound, light, collision, fluid).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties properties;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    /** Right-click with an empty hand; true when the block did something. */
    public boolean use(BlockState state, Level level, Player player, BlockPos pos) {
        return false;
    }

    /** A tick the block scheduled for itself (Level.m_186460_). */
    public void tick(BlockState state, Level level, BlockPos pos) {
    }

    /** The block entity a new block of this kind gets, or null. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }

    /** The other part of a two-block block (door half, bed part), or null. */
    public BlockPos partnerPos(BlockState state, BlockPos pos) {
        return null;
    }

    /** setPlacedBy: what placing this block as an item adds after it (the other part of a bed or door). */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state) {
    }

    protected boolean hasCollision(BlockState state) {
        return properties.hasCollision;
    }

    public static class Properties {
        float destroyTime = 1.5F;
        SoundType soundType = SoundType.STONE;
        int lightEmission;
        boolean hasCollision = true;
        boolean fullCube = true;
        boolean transparent;
        boolean replaceable;
        boolean air;
        String fluid;

        public static Properties m_284310_() {
            return new Properties();
        }

        /** Time to break it; negative for unbreakable. */
        public Properties strength(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties lightLevel(int lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        /** Entities pass through it (plants, torches, buttons, signs, fire). */
        public Properties noCollission() {
            this.hasCollision = false;
            this.fullCube = false;
            return this;
        }

        /** Smaller than a full cube (doors, fences, beds, chests, panes...). */
        public Properties notFullCube() {
            this.fullCube = false;
            return this;
        }

        /** Lets sky light through although it is a full cube (glass). */
        public Properties transparent() {
            this.transparent = true;
            return this;
        }

        /** Placing a block there replaces it (grass, fire). */
        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties air() {
            this.air = true;
            this.replaceable = true;
            this.destroyTime = 0.0F;
            return noCollission();
        }

        /** A fluid block: "water" or "lava". */
        public Properties liquid(String fluid) {
            this.fluid = fluid;
            this.replaceable = true;
            this.destroyTime = 100.0F;
            return noCollission();
        }
    }
}
