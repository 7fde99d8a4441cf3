// Stand-in for net.minecraftforge.fml.DistExecutor (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.fml;

import java.util.function.*;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    protected DistExecutor() { }
    public static void unsafeRunWhenOn(Dist p0, Supplier<Runnable> p1) { }
}
