// Stand-in for Minecraft's RenderType: how a texture is drawn (cutout, translucent, eyes); only the texture it names is kept.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final ResourceLocation texture;

    private RenderType(ResourceLocation texture) {
        this.texture = texture;
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType(texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType(texture);
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType(texture);
    }

    public ResourceLocation texture() {
        return texture;
    }
}
