/*
 * Per-frame values copied from the carpet entity by MagicCarpetRenderer.extractRenderState and
 * read by the renderer and MagicCarpetModel.setupAnim.
 */
package com.dramevio.drzharks_magic_carpet_revival.client;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class MagicCarpetRenderState extends EntityRenderState {
    public float yaw;
    public float size;
    public float yOffset;
    public int foldingCounter;
    public int carpetType;
    public boolean magic;
    public boolean folded;
    public boolean hasRider;
}
