// Stand-in for net.minecraft.client.renderer.entity.EntityRenderDispatcher (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.EntityType;
import java.util.Map;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    protected EntityRenderDispatcher() { }
    /** Host hook: the renderer providers the mod registered in EntityRenderersEvent.RegisterRenderers. */
    public static void setProviders(Map<EntityType<?>, EntityRendererProvider<?>> providers) { }
    public Quaternionf m_253208_() { throw new UnsupportedOperationException("stand-in"); }
}
