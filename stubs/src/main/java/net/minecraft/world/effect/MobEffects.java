// Stand-in for Minecraft's MobEffects: the vanilla effects the mod gives.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

/**
 * Only four effects exist here; Minecraft's class defines every vanilla effect.
 */
public class MobEffects {
    protected MobEffects() {
    }

    public static final MobEffect f_19597_ = new MobEffect(new ResourceLocation("minecraft", "slowness"));
    public static final MobEffect f_19610_ = new MobEffect(new ResourceLocation("minecraft", "blindness"));
    public static final MobEffect f_19613_ = new MobEffect(new ResourceLocation("minecraft", "weakness"));
    public static final MobEffect f_216964_ = new MobEffect(new ResourceLocation("minecraft", "darkness"));
}
