// Stand-in for Minecraft's (Mojang's) PoseStack: no game runs here, the mod compiles and runs against it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A stack of 2D transforms made of translations and scales: a point (x, y) lands on
 * (scaleX * x + translateX, scaleY * y + translateY). Depth is ignored.
 */
public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();
    private double[] pose = {1D, 1D, 0D, 0D};

    public void pushPose() {
        stack.push(pose.clone());
    }

    public void popPose() {
        pose = stack.pop();
    }

    public void translate(double x, double y, double z) {
        pose[2] += pose[0] * x;
        pose[3] += pose[1] * y;
    }

    public void scale(float x, float y, float z) {
        pose[0] *= x;
        pose[1] *= y;
    }

    public double transformX(double x) {
        return pose[0] * x + pose[2];
    }

    public double transformY(double y) {
        return pose[1] * y + pose[3];
    }

    public double scaleX() {
        return pose[0];
    }

    public double scaleY() {
        return pose[1];
    }
}
