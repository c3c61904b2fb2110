/*
 * Builds and animates the carpet's mesh: a strip of six flat panels with edge trim, a cushion, and
 * a separate rolled-up form. createBodyLayer describes the geometry, and the constructor keeps the
 * parts that move. Each frame, setupAnim copies the render state, resets every pose, then sets
 * visibility, a travelling wave, side-trim roll and fold angles, in that order. The renderer keeps
 * two instances: a textured base pass and an overlay pass built from the slightly inflated layer,
 * and overlayPass changes which parts show and when the wave runs.
 */
package com.dramevio.drzharks_magic_carpet_revival.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class MagicCarpetModel extends EntityModel<MagicCarpetRenderState> {
    /**
     * Degrees per radian (180/π); dividing a degree value by it gives radians.
     */
    private static final float RADIAN_FACTOR = 57.29578F;
    private final ModelPart center;
    private final ModelPart rolledCarpet;
    private final ModelPart cushion;
    private final ModelPart rollFrontDeco;
    private final ModelPart rollRearDeco;
    /**
     * Strip order runs from the front trim to the rear trim, and the array index sets each part's
     * wave phase and the sign of its fold angle. front sits inside section2, section3, section4
     * and center in turn, so a rotation on one part also carries every part nested under it.
     */
    private final ModelPart[] magicPieces;
    private final ModelPart[] decoPieces;
    /**
     * True for the overlay instance: all trim stays hidden, the cushion always shows, and the wave
     * runs even on a non-magic carpet.
     */
    private final boolean overlayPass;
    /**
     * These fields hold copies of the render state and are rewritten at the start of every
     * setupAnim call.
     */
    private float yOffset;
    private int foldingCounter;
    private boolean magic;
    private boolean folded;
    private boolean hasRider;

    public MagicCarpetModel(ModelPart root, boolean overlayPass) {
        super(root);
        this.overlayPass = overlayPass;
        this.center = root.getChild("center");
        this.rolledCarpet = root.getChild("rolled_carpet");

        // The names looked up here must match those given in createBodyLayer exactly.
        ModelPart rear = this.center.getChild("rear");
        ModelPart section4 = this.center.getChild("section4");
        ModelPart section3 = section4.getChild("section3");
        ModelPart section2 = section3.getChild("section2");
        ModelPart front = section2.getChild("front");

        this.cushion = this.center.getChild("cushion");
        this.rollFrontDeco = this.rolledCarpet.getChild("roll_front_deco");
        this.rollRearDeco = this.rolledCarpet.getChild("roll_rear_deco");

        this.magicPieces = new ModelPart[] {
                front.getChild("front_deco"),
                front,
                section2,
                section3,
                section4,
                this.center,
                rear,
                rear.getChild("rear_deco")
        };
        // Every deco part, shown with the flat carpet on the base pass at the start of each frame;
        // the rolled carpet's two are then set apart.
        this.decoPieces = new ModelPart[] {
                front.getChild("front_deco"),
                rear.getChild("rear_deco"),
                this.center.getChild("center_r_deco"),
                this.center.getChild("center_l_deco"),
                front.getChild("front_r_deco"),
                front.getChild("front_l_deco"),
                rear.getChild("rear_r_deco"),
                rear.getChild("rear_l_deco"),
                section2.getChild("section2_r_deco"),
                section2.getChild("section2_l_deco"),
                section3.getChild("section3_r_deco"),
                section3.getChild("section3_l_deco"),
                section4.getChild("section4_r_deco"),
                section4.getChild("section4_l_deco"),
                this.rolledCarpet.getChild("roll_rear_deco"),
                this.rolledCarpet.getChild("roll_front_deco")
        };
    }

    public static LayerDefinition createBodyLayer() {
        return createBodyLayer(false);
    }

    public static LayerDefinition createBodyLayer(boolean glowLayer) {
        // In the overlay layer every box is inflated by 0.01, so its faces sit just outside the
        // base mesh and the two passes are not drawn at the same depth.
        CubeDeformation deformation = new CubeDeformation(glowLayer ? 0.01F : 0.0F);
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition center = root.addOrReplaceChild("center",
                CubeListBuilder.create().texOffs(28, 4).addBox(-8.0F, 0.0F, -2.0F, 16.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(0.0F, 22.5F, 6.0F));
        // Side trims are fixed at x ±8 on their panel and extend 2 outward, so the zRot set by
        // applySideRoll swings each trim about the panel's edge.
        center.addOrReplaceChild("center_r_deco",
                CubeListBuilder.create().texOffs(20, 4).addBox(-2.0F, 0.0F, -2.0F, 2.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(-8.0F, 0.0F, 0.0F));
        center.addOrReplaceChild("center_l_deco",
                CubeListBuilder.create().texOffs(24, 4).addBox(0.0F, 0.0F, -2.0F, 2.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(8.0F, 0.0F, 0.0F));
        center.addOrReplaceChild("cushion",
                CubeListBuilder.create().texOffs(0, 32).addBox(-3.0F, -1.05F, -2.0F, 6.0F, 1.0F, 4.0F, deformation),
                PartPose.ZERO);

        // The rear panel pivots at z 2, the center's back edge, and reaches back to z 6 in center
        // space, so it hinges on the shared edge.
        PartDefinition rear = center.addOrReplaceChild("rear",
                CubeListBuilder.create().texOffs(28, 0).addBox(-8.0F, 0.0F, 0.0F, 16.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(0.0F, 0.0F, 2.0F));
        rear.addOrReplaceChild("rear_r_deco",
                CubeListBuilder.create().texOffs(20, 0).addBox(-2.0F, 0.0F, -2.0F, 2.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(-8.0F, 0.0F, 2.0F));
        rear.addOrReplaceChild("rear_l_deco",
                CubeListBuilder.create().texOffs(24, 0).addBox(0.0F, 0.0F, -2.0F, 2.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(8.0F, 0.0F, 2.0F));
        rear.addOrReplaceChild("rear_deco",
                CubeListBuilder.create().texOffs(0, 28).addBox(-8.0F, 0.0F, 0.0F, 16.0F, 0.0F, 2.0F, deformation),
                PartPose.offset(0.0F, 0.0F, 4.0F));

        // Each forward section pivots on the front edge of its parent and extends 4 forward:
        // section4 covers z -6 to -2 in center space, section3 -10 to -6, section2 -14 to -10 and
        // front -18 to -14. Together they form one unbroken strip from -18 to 6.
        PartDefinition section4 = center.addOrReplaceChild("section4",
                CubeListBuilder.create().texOffs(28, 8).addBox(-8.0F, 0.0F, -4.0F, 16.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(0.0F, 0.0F, -2.0F));
        section4.addOrReplaceChild("section4_r_deco",
                CubeListBuilder.create().texOffs(20, 8).addBox(-2.0F, 0.0F, -2.0F, 2.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(-8.0F, 0.0F, -2.0F));
        section4.addOrReplaceChild("section4_l_deco",
                CubeListBuilder.create().texOffs(24, 8).addBox(0.0F, 0.0F, -2.0F, 2.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(8.0F, 0.0F, -2.0F));

        PartDefinition section3 = section4.addOrReplaceChild("section3",
                CubeListBuilder.create().texOffs(28, 12).addBox(-8.0F, 0.0F, -4.0F, 16.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(0.0F, 0.0F, -4.0F));
        section3.addOrReplaceChild("section3_r_deco",
                CubeListBuilder.create().texOffs(20, 12).addBox(-2.0F, 0.0F, -2.0F, 2.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(-8.0F, 0.0F, -2.0F));
        section3.addOrReplaceChild("section3_l_deco",
                CubeListBuilder.create().texOffs(24, 12).addBox(0.0F, 0.0F, -2.0F, 2.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(8.0F, 0.0F, -2.0F));

        PartDefinition section2 = section3.addOrReplaceChild("section2",
                CubeListBuilder.create().texOffs(28, 16).addBox(-8.0F, 0.0F, -4.0F, 16.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(0.0F, 0.0F, -4.0F));
        section2.addOrReplaceChild("section2_r_deco",
                CubeListBuilder.create().texOffs(20, 16).addBox(-2.0F, 0.0F, -2.0F, 2.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(-8.0F, 0.0F, -2.0F));
        section2.addOrReplaceChild("section2_l_deco",
                CubeListBuilder.create().texOffs(24, 16).addBox(0.0F, 0.0F, -2.0F, 2.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(8.0F, 0.0F, -2.0F));

        PartDefinition front = section2.addOrReplaceChild("front",
                CubeListBuilder.create().texOffs(28, 20).addBox(-8.0F, 0.0F, -4.0F, 16.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(0.0F, 0.0F, -4.0F));
        front.addOrReplaceChild("front_l_deco",
                CubeListBuilder.create().texOffs(24, 20).addBox(0.0F, 0.0F, -2.0F, 2.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(8.0F, 0.0F, -2.0F));
        front.addOrReplaceChild("front_r_deco",
                CubeListBuilder.create().texOffs(20, 20).addBox(-2.0F, 0.0F, -2.0F, 2.0F, 0.0F, 4.0F, deformation),
                PartPose.offset(-8.0F, 0.0F, -2.0F));
        // Each end trim reaches 2 units past the outer edge of the strip.
        front.addOrReplaceChild("front_deco",
                CubeListBuilder.create().texOffs(0, 24).addBox(-8.0F, 0.0F, -2.0F, 16.0F, 0.0F, 2.0F, deformation),
                PartPose.offset(0.0F, 0.0F, -4.0F));

        // The rolled form uses a 14×1×3 box, and its two trims reuse the texture regions of the
        // strip's end trims (0,24 and 0,28).
        PartDefinition rolled = root.addOrReplaceChild("rolled_carpet",
                CubeListBuilder.create().texOffs(0, 40).addBox(-7.0F, -1.0F, -2.0F, 14.0F, 1.0F, 3.0F, deformation),
                PartPose.offset(0.0F, 23.8F, 0.0F));
        rolled.addOrReplaceChild("roll_front_deco",
                CubeListBuilder.create().texOffs(0, 24).addBox(-8.0F, -0.1F, -3.0F, 16.0F, 0.0F, 2.0F, deformation),
                PartPose.ZERO);
        rolled.addOrReplaceChild("roll_rear_deco",
                CubeListBuilder.create().texOffs(0, 28).addBox(-8.0F, -0.1F, 0.0F, 16.0F, 0.0F, 2.0F, deformation),
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(MagicCarpetRenderState state) {
        this.yOffset = state.yOffset;
        this.foldingCounter = state.foldingCounter;
        this.magic = state.magic;
        this.folded = state.folded;
        this.hasRider = state.hasRider;
        float ageInTicks = state.ageInTicks;

        // Poses are reset to their baked values first, so wave, fold and side-roll angles from the
        // previous frame never carry over.
        rootReset(this.center);
        rootReset(this.rolledCarpet);

        // The cushion hides only on the base pass of a non-magic carpet that has a rider.
        this.cushion.visible = this.magic || !this.hasRider || this.overlayPass;
        // The flat strip and the rolled form are exact opposites: the roll shows only when the
        // carpet is folded and the fold counter is zero. While the counter is non-zero, the strip
        // stays visible.
        this.center.visible = !this.folded || this.foldingCounter != 0;
        this.rolledCarpet.visible = this.folded && this.foldingCounter == 0;

        // This loop also sets the roll's two trims, so the next two lines must follow it. In the
        // reverse order, a folded roll would lose its trims.
        for (ModelPart deco : this.decoPieces) {
            deco.visible = !this.overlayPass && !this.folded;
        }

        this.rollFrontDeco.visible = !this.overlayPass && this.folded;
        this.rollRearDeco.visible = !this.overlayPass && this.folded;

        // The wave runs only when no fold is in progress, and only on the overlay pass or on a
        // magic carpet's base pass. The side roll follows the vertical offset.
        if (this.foldingCounter == 0 && (this.overlayPass || this.magic)) {
            int i = 0;
            for (ModelPart part : this.magicPieces) {
                part.xRot = this.undulateAngle(ageInTicks, i++);
            }
            this.applySideRoll(this.center, "center", this.yOffset);
        }

        // On the base pass of a plain rug, every panel and side trim is held flat.
        if (!this.overlayPass && !this.magic) {
            for (ModelPart part : this.magicPieces) {
                part.xRot = 0.0F;
            }
            this.applySideRoll(this.center, "center", 0.0F);
        }

        // The fold overrides any earlier angles. Alternating signs bend neighboring parts opposite
        // ways in a zigzag, and Math.abs makes a negative counter fold like a positive one. For
        // example, a counter of 6 gives 30 degrees, and 30 / 57.29578 ≈ 0.524 rad.
        if (this.foldingCounter != 0) {
            int counter = Math.abs(this.foldingCounter);
            float foldAngle = (counter * 5.0F) / RADIAN_FACTOR;
            for (int i = 0; i < this.magicPieces.length; i++) {
                this.magicPieces[i].xRot = i % 2 == 0 ? foldAngle : -foldAngle;
            }
        }
    }

    /**
     * The string argument is never read. Left and right edge decos tilt opposite ways by five
     * times the vertical offset, in radians.
     */
    private void applySideRoll(ModelPart center, String unused, float speed) {
        ModelPart rear = center.getChild("rear");
        ModelPart section4 = center.getChild("section4");
        ModelPart section3 = section4.getChild("section3");
        ModelPart section2 = section3.getChild("section2");
        ModelPart front = section2.getChild("front");

        // For example, an offset of 0.02 tilts the left trims by -0.1 rad and the right trims by
        // 0.1 rad.
        center.getChild("center_l_deco").zRot = -(speed * 5.0F);
        center.getChild("center_r_deco").zRot = speed * 5.0F;
        rear.getChild("rear_l_deco").zRot = -(speed * 5.0F);
        rear.getChild("rear_r_deco").zRot = speed * 5.0F;
        section4.getChild("section4_l_deco").zRot = -(speed * 5.0F);
        section4.getChild("section4_r_deco").zRot = speed * 5.0F;
        section3.getChild("section3_l_deco").zRot = -(speed * 5.0F);
        section3.getChild("section3_r_deco").zRot = speed * 5.0F;
        section2.getChild("section2_l_deco").zRot = -(speed * 5.0F);
        section2.getChild("section2_r_deco").zRot = speed * 5.0F;
        front.getChild("front_l_deco").zRot = -(speed * 5.0F);
        front.getChild("front_r_deco").zRot = speed * 5.0F;
    }

    /**
     * Resets the part and every part nested under it to its baked pose.
     */
    private void rootReset(ModelPart part) {
        for (ModelPart child : part.getAllParts()) {
            child.resetPose();
        }
    }

    /**
     * The result is a sine of amplitude 0.15 rad whose phase advances 0.25 per tick and lags 2 rad
     * per index. For example, at age 0, index 0 gives 0 and index 1 gives 0.15 × sin(-2) ≈ -0.136.
     * Because the parts are nested, these angles add up along the chain.
     */
    private float undulateAngle(float ageInTicks, int index) {
        float t = ageInTicks / 2.0F;
        float amplitude = 0.15F;
        float speed = 0.5F;
        float wave = 2.0F;
        return amplitude * Mth.sin(speed * t - wave * index);
    }
}
