// Stand-in for net.minecraft.world.item.Item (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    protected Item() { }
    public ItemStack m_5922_(ItemStack p0, Level p1, LivingEntity p2) { throw new UnsupportedOperationException("stand-in"); }
    public void m_7373_(ItemStack p0, Level p1, List<Component> p2, TooltipFlag p3) {}
    public Item(Item.Properties p0) { }
    public static class Properties {
        private FoodProperties food;

        public Properties() { }

        public Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
