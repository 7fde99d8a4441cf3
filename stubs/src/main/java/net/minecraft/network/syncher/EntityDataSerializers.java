// Stand-in for net.minecraft.network.syncher.EntityDataSerializers (the game/library is served by no registry): members the mod calls.
package net.minecraft.network.syncher;


public class EntityDataSerializers {
    protected EntityDataSerializers() { }
    public static EntityDataSerializer<Integer> f_135028_;
    public static EntityDataSerializer<String> f_135030_;
    public static EntityDataSerializer<Boolean> f_135035_;
}
