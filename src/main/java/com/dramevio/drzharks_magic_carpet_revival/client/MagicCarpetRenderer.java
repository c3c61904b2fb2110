/*
 * Draws the carpet entity in two steps each frame. extractRenderState copies entity values, read
 * at the partial tick, into a MagicCarpetRenderState. submit then transforms the pose stack and
 * submits the base model with one of four rug textures. For a magic carpet, it also submits the
 * overlay model with a scrolling swirl texture, and both models read the same state object.
 */
package com.dramevio.drzharks_magic_carpet_revival.client;

import com.dramevio.drzharks_magic_carpet_revival.MagicCarpetEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public class MagicCarpetRenderer extends EntityRenderer<MagicCarpetEntity, MagicCarpetRenderState> {
    private static final Identifier MAGIC_EFFECT_TEXTURE = texture("textures/models/magicfield.png");
    private static final Identifier[] RUG_TEXTURES = new Identifier[] {
            texture("textures/models/rug1.png"),
            texture("textures/models/rug2.png"),
            texture("textures/models/rug3.png"),
            texture("textures/models/rug4.png")
    };

    private final MagicCarpetModel baseModel;
    /**
     * Built from the inflated layer with overlayPass true, and submitted only when state.magic is
     * set.
     */
    private final MagicCarpetModel magicModel;

    public MagicCarpetRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.9F;
        this.baseModel = new MagicCarpetModel(MagicCarpetModel.createBodyLayer().bakeRoot(), false);
        this.magicModel = new MagicCarpetModel(MagicCarpetModel.createBodyLayer(true).bakeRoot(), true);
    }

    @Override
    public MagicCarpetRenderState createRenderState() {
        return new MagicCarpetRenderState();
    }

    @Override
    public void extractRenderState(MagicCarpetEntity entity, MagicCarpetRenderState state, float partialTick) {
        // The superclass fills shared fields such as lightCoords, ageInTicks and outlineColor.
        // partialTick is passed on so that yaw, yOffset and the fold counter are read between
        // ticks.
        super.extractRenderState(entity, state, partialTick);
        state.yaw = entity.getYRot(partialTick);
        state.size = entity.getSizeFactorForModel();
        state.yOffset = entity.getAdjustedYOffsetForModel(partialTick);
        state.foldingCounter = entity.getFoldingCounterForModel(partialTick);
        state.carpetType = entity.getCarpetType();
        state.magic = entity.isMagic();
        state.folded = entity.isFolded();
        state.hasRider = entity.isVehicle();
    }

    @Override
    public void submit(MagicCarpetRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // The push and pop keep these transforms away from super.submit, which runs after popPose.
        poseStack.pushPose();
        // Model units are 1/16 block and Y is flipped below, so a lift of 1.5 × size puts model y
        // 24 at the entity origin plus yOffset. The center panel at y 22.5 therefore ends up
        // 0.09375 × size above that point.
        poseStack.translate(0.0D, 1.5D * state.size + state.yOffset, 0.0D);
        poseStack.rotateDegrees(Axis.YP, 180.0F - state.yaw);
        // Negative X and Y scales turn the model, which is built with Y pointing down, into world
        // orientation. size scales all three axes equally.
        poseStack.scale(-state.size, -state.size, state.size);

        // carpetType is clamped into 1..4 before it becomes an index, so 0 or a negative value
        // picks rug1 and 7 picks rug4.
        Identifier texture = RUG_TEXTURES[Math.clamp(state.carpetType, 1, RUG_TEXTURES.length) - 1];
        collector.submitModel(
                this.baseModel,
                state,
                poseStack,
                RenderTypes.entityCutout(texture),
                state.lightCoords,
                OverlayTexture.NO_OVERLAY,
                -1,
                null,
                state.outlineColor
        );
        // The overlay goes into order group 1, separate from the base submission. Its swirl
        // texture scrolls 0.01 per tick on both axes, so both offsets reach 1.0 at age 100.
        if (state.magic) {
            collector.order(1).submitModel(
                    this.magicModel,
                    state,
                    poseStack,
                    RenderTypes.energySwirl(MAGIC_EFFECT_TEXTURE, state.ageInTicks * 0.01F, state.ageInTicks * 0.01F),
                    state.lightCoords,
                    OverlayTexture.NO_OVERLAY,
                    0xFF808080,
                    null,
                    0
            );
        }
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }

    private static Identifier texture(String path) {
        return Identifier.fromNamespaceAndPath("drzharks_magic_carpet_revival", path);
    }
}
