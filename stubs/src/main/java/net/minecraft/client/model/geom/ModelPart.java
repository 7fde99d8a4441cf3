// Stand-in for Minecraft's ModelPart: a named part of an entity model with its pivot, rotation, visibility and children.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> children;

    public ModelPart(float x, float y, float z, Map<String, ModelPart> children) {
        f_104200_ = x;
        f_104201_ = y;
        f_104202_ = z;
        this.children = children;
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** Walks the visible part and its children in their poses; the parts have no cubes, so no vertex is emitted. */
    public void render(PoseStack poseStack, VertexConsumer consumer) {
        if (!f_104207_) {
            return;
        }
        poseStack.m_85836_();
        m_104299_(poseStack);
        for (ModelPart child : children.values()) {
            child.render(poseStack, consumer);
        }
        poseStack.m_85849_();
    }
}
