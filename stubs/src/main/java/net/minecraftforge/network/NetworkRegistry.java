// Stand-in for net.minecraftforge.network.NetworkRegistry (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.network;

import java.util.function.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    protected NetworkRegistry() { }
    public static SimpleChannel newSimpleChannel(ResourceLocation p0, Supplier<String> p1, Predicate<String> p2, Predicate<String> p3) { throw new UnsupportedOperationException("stand-in"); }
}
