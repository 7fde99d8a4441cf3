// Stand-in for Blaze3D's VertexConsumer: takes the vertices a renderer emits; this stand-in draws nothing.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /** A consumer that takes every vertex and keeps nothing. */
    VertexConsumer DISCARD = new VertexConsumer() { };

    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        return this;
    }

    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    default VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    default void m_5752_() {
    }

    default VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return this;
    }

    default VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    default VertexConsumer m_85969_(int packedLight) {
        return this;
    }

    default VertexConsumer m_86008_(int packedOverlay) {
        return this;
    }
}
