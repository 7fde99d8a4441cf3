// Stand-in for Forge's NetworkRegistry: creates the mod's channels; both sides run this mod, so their versions match.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    protected NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        String offered = version.get();
        if (!clientAccepts.test(offered) || !serverAccepts.test(offered)) {
            throw new IllegalStateException("Channel " + name + " rejects its own version " + offered);
        }
        return new SimpleChannel(name);
    }
}
