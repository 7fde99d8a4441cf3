// Stand-in for Forge's NamedGuiOverlay: one overlay of the in-game GUI, known by its id.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public final class NamedGuiOverlay {
    private final ResourceLocation id;

    NamedGuiOverlay(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
