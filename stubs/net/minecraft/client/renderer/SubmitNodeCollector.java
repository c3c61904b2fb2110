// Stand-in for Minecraft's SubmitNodeCollector: poses each submitted model for its state and keeps the submission.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class SubmitNodeCollector {
    public final List<Submission> submissions;
    private final int order;

    public SubmitNodeCollector() { this(new ArrayList<>(), 0); }

    private SubmitNodeCollector(List<Submission> submissions, int order) {
        this.submissions = submissions;
        this.order = order;
    }

    /** What is submitted through the result is drawn in that order, a higher one over a lower. */
    public SubmitNodeCollector order(int order) { return new SubmitNodeCollector(this.submissions, order); }

    public <S extends EntityRenderState> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int lightCoords, int overlayCoords, int tintColor, TextureAtlasSprite sprite, int outlineColor) {
        model.setupAnim(state);
        this.submissions.add(new Submission(model, renderType, this.order, new Matrix4f(poseStack.last())));
    }

    public record Submission(EntityModel<?> model, RenderType renderType, int order, Matrix4f pose) {}
}
