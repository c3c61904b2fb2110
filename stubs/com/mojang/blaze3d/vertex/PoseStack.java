// Stand-in for Mojang's PoseStack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

import com.mojang.math.Axis;

public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() { this.poses.push(new Matrix4f()); }

    public void pushPose() { this.poses.push(new Matrix4f(this.last())); }

    public void popPose() { this.poses.pop(); }

    public void translate(double x, double y, double z) { this.last().translate((float) x, (float) y, (float) z); }

    public void rotateDegrees(Axis axis, float degrees) { this.last().rotate(axis.rotation((float) Math.toRadians(degrees))); }

    public void scale(float x, float y, float z) { this.last().scale(x, y, z); }

    /**
     * In this stub last() gives the bare pose matrix, and no normal matrix is kept. Minecraft's
     * PoseStack.last() returns a Pose that pairs the pose matrix with a normal matrix.
     */
    public Matrix4f last() { return this.poses.peek(); }
}
