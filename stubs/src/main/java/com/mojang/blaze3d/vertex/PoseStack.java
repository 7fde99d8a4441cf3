// Stand-in for Blaze3D's PoseStack: a stack of JOML pose and normal matrices (translate, scale, rotate, push/pop).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_252781_(Quaternionf rotation) {
        Pose pose = poses.peek();
        pose.pose.rotate(rotation);
        pose.normal.rotate(rotation);
    }

    public void m_252880_(float x, float y, float z) {
        poses.peek().pose.translate(x, y, z);
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_85841_(float x, float y, float z) {
        Pose pose = poses.peek();
        pose.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0.0F) {
                pose.normal.scale(-1.0F);
            }
            return;
        }
        // Minecraft also multiplies these inverse factors by the inverse cube root of their
        // product, so the normal matrix keeps determinant one; this stub scales by the plain
        // inverses.
        pose.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
    }

    public void m_85836_() {
        Pose top = poses.peek();
        poses.push(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    public void m_85849_() {
        if (poses.size() == 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        poses.pop();
    }

    public PoseStack.Pose m_85850_() {
        return poses.peek();
    }

    public void pushPose() {
        m_85836_();
    }

    public void popPose() {
        m_85849_();
    }

    public void scale(float x, float y, float z) {
        m_85841_(x, y, z);
    }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() {
            return pose;
        }

        public Matrix3f m_252943_() {
            return normal;
        }
    }
}
