// Stand-in for net.minecraftforge.event.entity.player.PlayerInteractEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {
    protected PlayerInteractEvent() { }
    public InteractionHand getHand() { throw new UnsupportedOperationException("stand-in"); }
    public ItemStack getItemStack() { throw new UnsupportedOperationException("stand-in"); }
    public Level getLevel() { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos getPos() { throw new UnsupportedOperationException("stand-in"); }
    public static class RightClickBlock extends PlayerInteractEvent {
        protected RightClickBlock() { }
    }
    public static class RightClickItem extends PlayerInteractEvent {
        protected RightClickItem() { }
    }
}
