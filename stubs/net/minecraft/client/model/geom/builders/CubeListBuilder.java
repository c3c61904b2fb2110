// Stand-in for Minecraft's CubeListBuilder.
package net.minecraft.client.model.geom.builders;

/** The stand-in draws no vertices, so the boxes of a part are not kept. */
public class CubeListBuilder {
    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) { return this; }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
        return this;
    }
}
