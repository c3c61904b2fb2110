// Stand-in for Minecraft's EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    /** Sky and block light at their highest: the stand-in has no light. */
    private static final int FULL_BRIGHT = 0xF000F0;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {}

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        state.ageInTicks = entity.tickCount + partialTick;
        state.lightCoords = FULL_BRIGHT;
        state.outlineColor = 0;
    }

    /** Name tags are not stood in for, so the base draws nothing. */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {}

    /** One frame of one entity, as the game's dispatcher draws it. */
    public void render(T entity, float partialTick, SubmitNodeCollector collector) {
        S state = this.createRenderState();
        this.extractRenderState(entity, state, partialTick);
        this.submit(state, new PoseStack(), collector, new CameraRenderState());
    }
}
