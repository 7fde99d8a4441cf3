// Stand-in for net.minecraft.client.model.HeadedModel (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public interface HeadedModel {
    default ModelPart m_5585_() { throw new UnsupportedOperationException("stand-in"); }
}
