// Stand-in for the game's pose stack: keeps only the scale that renderers multiply onto it.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private float scaleX = 1f, scaleY = 1f, scaleZ = 1f;

    public void m_85841_(float x, float y, float z) {
        scaleX *= x;
        scaleY *= y;
        scaleZ *= z;
    }

    @Override
    public String toString() {
        return "scale " + scaleX + " " + scaleY + " " + scaleZ;
    }
}
