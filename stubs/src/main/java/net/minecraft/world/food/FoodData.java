// Stand-in for net.minecraft.world.food.FoodData (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.food;


public class FoodData {
    protected FoodData() { }
    public void m_38705_(int p0) { }
}
