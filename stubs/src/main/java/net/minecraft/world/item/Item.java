// Stand-in for Minecraft's Item: an item type; food items feed a player when eaten.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final FoodProperties food;

    public Item(Item.Properties properties) {
        this.food = properties.food;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public boolean m_41472_() {
        return food != null;
    }

    public FoodProperties m_41473_() {
        return food;
    }

    /** Host hook: how many ticks using the item takes: 32 to eat food, 0 for an item not used over time. */
    public int useDuration() {
        return food != null ? 32 : 0;
    }

    /** Eating to the end: food feeds a player and the stack loses one item. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (food != null) {
            if (entity instanceof Player player) {
                player.m_36324_().m_38707_(food.m_38744_(), food.m_38745_());
            }
            stack.m_41774_(1);
        }
        return stack;
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "unregistered item" : id.toString();
    }

    public static class Properties {
        private FoodProperties food;

        public Properties() {
        }

        public Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
