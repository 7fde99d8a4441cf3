// Stand-in for net.minecraft.world.item.Items (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.item;


public class Items {
    protected Items() { }
    public static Item f_42000_;
    public static Item f_42276_;
    public static Item f_42385_;
    public static Item f_42398_;
    public static Item f_42406_;
    public static Item f_42410_;
    public static Item f_42411_;
    public static Item f_42413_;
    public static Item f_42415_;
    public static Item f_42416_;
    public static Item f_42417_;
    public static Item f_42446_;
    public static Item f_42447_;
    public static Item f_42448_;
    public static Item f_42452_;
    public static Item f_42500_;
    public static Item f_42521_;
    public static Item f_42523_;
    public static Item f_42580_;
    public static Item f_42584_;
    public static Item f_42616_;
    public static Item f_42717_;
    public static Item f_42740_;
    public static Item f_42799_;
}
