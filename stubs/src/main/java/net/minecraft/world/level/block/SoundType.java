// Stand-in for Minecraft's SoundType: the break and place sounds of a kind of block.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType WOOL = new SoundType("wool");
    private final SoundEvent breakSound;
    private final SoundEvent placeSound;

    /**
     * Only break and place sounds exist here. The game's sound types also carry step, hit and fall
     * sounds.
     */
    protected SoundType(String name) {
        this.breakSound = SoundEvents.register("block." + name + ".break");
        this.placeSound = SoundEvents.register("block." + name + ".place");
    }

    public SoundEvent m_56775_() {
        return breakSound;
    }

    public SoundEvent m_56777_() {
        return placeSound;
    }
}
