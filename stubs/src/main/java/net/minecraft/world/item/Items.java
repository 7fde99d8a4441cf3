// Stand-in for Minecraft's Items: the vanilla items the mod uses, registered as minecraft:<id>.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    protected Items() {
    }

    public static final Item AIR = register("air", null);
    public static final Item f_42276_ = register("grass_block", null);
    public static final Item f_42000_ = register("torch", null);
    public static final Item f_42385_ = register("iron_pickaxe", null);
    public static final Item f_42398_ = register("stick", null);
    public static final Item f_42406_ = register("bread", food(5, 0.6F));
    public static final Item f_42410_ = register("apple", food(4, 0.3F));
    public static final Item f_42411_ = register("bow", null);
    public static final Item f_42413_ = register("coal", null);
    public static final Item f_42415_ = register("diamond", null);
    public static final Item f_42416_ = register("iron_ingot", null);
    public static final Item f_42417_ = register("gold_ingot", null);
    public static final Item f_42446_ = register("bucket", null);
    public static final Item f_42447_ = register("water_bucket", null);
    public static final Item f_42448_ = register("lava_bucket", null);
    public static final Item f_42452_ = register("snowball", null);
    public static final Item f_42500_ = register("bone", null);
    public static final Item f_42521_ = register("egg", null);
    public static final Item f_42523_ = register("fishing_rod", null);
    public static final Item f_42580_ = register("cooked_beef", food(8, 0.8F));
    public static final Item f_42584_ = register("ender_pearl", null);
    public static final Item f_42616_ = register("emerald", null);
    public static final Item f_42717_ = register("crossbow", null);
    public static final Item f_42740_ = register("shield", null);
    public static final Item f_42799_ = register("sweet_berries", food(2, 0.1F));

    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_();
    }

    /**
     * Every item is a plain Item here, unlike Minecraft, where bow, shield, pickaxe and bucket are
     * Item subclasses.
     */
    private static Item register(String id, FoodProperties food) {
        Item.Properties properties = new Item.Properties();
        if (food != null) {
            properties.m_41489_(food);
        }
        Item item = new Item(properties);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
