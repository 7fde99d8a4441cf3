// Stand-in for net.minecraftforge.event.level.BlockEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    protected BlockEvent() { }
    public LevelAccessor getLevel() { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos getPos() { throw new UnsupportedOperationException("stand-in"); }
    public BlockState getState() { throw new UnsupportedOperationException("stand-in"); }
    public static class BreakEvent extends BlockEvent {
        protected BreakEvent() { }
        public Player getPlayer() { throw new UnsupportedOperationException("stand-in"); }
    }
    public static class EntityPlaceEvent extends BlockEvent {
        protected EntityPlaceEvent() { }
        public Entity getEntity() { throw new UnsupportedOperationException("stand-in"); }
    }
}
