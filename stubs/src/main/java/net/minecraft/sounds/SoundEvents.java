// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod and the blocks play, registered as minecraft:<id>.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    protected SoundEvents() {
    }

    public static final SoundEvent f_11749_ = register("block.chest.open");
    public static final SoundEvent f_11851_ = register("entity.enderman.stare");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11899_ = register("entity.evoker.prepare_summon");
    public static final SoundEvent f_11988_ = register("block.grass.break");
    public static final SoundEvent f_11991_ = register("block.grass.place");
    public static final SoundEvent f_11992_ = register("block.grass.step");
    public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12446_ = register("block.stone.hit");
    public static final SoundEvent f_12630_ = register("block.wood.break");
    public static final SoundEvent f_215750_ = register("entity.warden.heartbeat");
    public static final SoundEvent f_215762_ = register("entity.warden.sonic_boom");

    public static final SoundEvent WOODEN_DOOR_OPEN = register("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = register("block.wooden_door.close");
    public static final SoundEvent WOODEN_TRAPDOOR_OPEN = register("block.wooden_trapdoor.open");
    public static final SoundEvent WOODEN_TRAPDOOR_CLOSE = register("block.wooden_trapdoor.close");
    public static final SoundEvent FENCE_GATE_OPEN = register("block.fence_gate.open");
    public static final SoundEvent FENCE_GATE_CLOSE = register("block.fence_gate.close");
    public static final SoundEvent STONE_BUTTON_CLICK_ON = register("block.stone_button.click_on");
    public static final SoundEvent STONE_BUTTON_CLICK_OFF = register("block.stone_button.click_off");
    public static final SoundEvent LEVER_CLICK = register("block.lever.click");

    /** The vanilla sound with this id, registered once in ForgeRegistries.SOUND_EVENTS. */
    public static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation("minecraft", id);
        SoundEvent known = ForgeRegistries.SOUND_EVENTS.getValue(location);
        if (known != null) {
            return known;
        }
        SoundEvent sound = SoundEvent.m_262824_(location);
        ForgeRegistries.SOUND_EVENTS.register(location, sound);
        return sound;
    }
}
