// Stand-in for com.mojang.blaze3d.vertex.PoseStack (the game/library is served by no registry): members the mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    protected PoseStack() { }
    public void m_252781_(Quaternionf p0) { }
    public void m_252880_(float p0, float p1, float p2) { }
    public void m_85836_() { }
    public void m_85837_(double p0, double p1, double p2) { }
    public void m_85841_(float p0, float p1, float p2) { }
    public void m_85849_() { }
    public PoseStack.Pose m_85850_() { throw new UnsupportedOperationException("stand-in"); }
    public void popPose() { }
    public void pushPose() { }
    public void scale(float p0, float p1, float p2) { }
    public static final class Pose {
        protected Pose() { }
        public Matrix4f m_252922_() { throw new UnsupportedOperationException("stand-in"); }
        public Matrix3f m_252943_() { throw new UnsupportedOperationException("stand-in"); }
    }
}
