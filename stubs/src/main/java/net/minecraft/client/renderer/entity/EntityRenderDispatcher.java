// Stand-in for net.minecraft.client.renderer.entity.EntityRenderDispatcher (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    protected EntityRenderDispatcher() { }
    public Quaternionf m_253208_() { throw new UnsupportedOperationException("stand-in"); }
}
