/*
 * Client-side tests of the carpet's sparks and renderer, against a mod loaded once for the client.
 * Every test shares the loader's particle list, and each spark count clears it before one client
 * tick, so counts are per tick. The tests pin how many sparks an unfolded magic carpet throws for
 * each rider and speed case, and that folded, folding and plain carpets throw none. They also
 * check that sparks keep their velocity, fade and die, that they land behind a moving carpet, and
 * what the renderer submits and how it poses the model by fold.
 */
package com.dramevio.drzharks_magic_carpet_revival;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dramevio.drzharks_magic_carpet_revival.client.MagicSparkParticle;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

class CarpetClientTest {
    private static ModLoader loader;
    private final ClientLevel level = new ClientLevel(loader.particleEngine);
    /**
     * This is the engine's own list, so particles left by one test stay until something clears it.
     */
    private final List<Particle> particles = loader.particleEngine.particles;

    @BeforeAll
    static void loadMod(@TempDir Path gameDir) {
        loader = new ModLoader(gameDir, Dist.CLIENT).load();
    }

    /**
     * Sparks live at least 12 ticks, so after the clear and one tick the list holds exactly this
     * tick's sparks. The speed is set along +Z.
     */
    private int sparksOfOneTick(MagicCarpetEntity carpet, double speed) {
        this.particles.clear();
        carpet.setDeltaMovement(0.0, 0.0, speed);
        this.level.tick();
        return this.particles.size();
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(Drzharks_magic_carpet_revival.MODID, path);
    }

    @Test
    void unfoldedMagicCarpetThrowsSparksByRiderAndSpeedOnly() {
        MagicCarpetEntity carpet = TestGame.spawn(this.level, true, 100.0);
        // Only the sum of two still, unridden ticks is fixed at 5. A single tick's count there is
        // not pinned.
        assertEquals(5, this.sparksOfOneTick(carpet, 0.0) + this.sparksOfOneTick(carpet, 0.0));
        assertEquals(4, this.sparksOfOneTick(carpet, 0.1));
        new Player(this.level).startRiding(carpet, false, true);
        // With a rider, a still carpet throws 3 sparks per tick and a moving one 4.
        assertEquals(3, this.sparksOfOneTick(carpet, 0.0));
        assertEquals(4, this.sparksOfOneTick(carpet, 0.1));
        assertTrue(this.particles.stream().allMatch(MagicSparkParticle.class::isInstance));

        // A folded carpet throws none even while moving.
        carpet.setFolded(true);
        assertEquals(0, this.sparksOfOneTick(carpet, 0.1));
        // The fold counter reaches a client through the synced data; here the server-side hit sets it.
        carpet.setFolded(false);
        carpet.hurtServer(new ServerLevel(), new DamageSource(new Player(this.level)), 1.0F);
        // A running fold counter alone stops the sparks, even though isFolded is false.
        assertEquals(0, this.sparksOfOneTick(carpet, 0.1));
        // A plain rug never sparks.
        assertEquals(0, this.sparksOfOneTick(TestGame.spawn(this.level, false, 100.0), 0.1));
    }

    @Test
    void sparkKeepsItsVelocityFadesAndDies() {
        this.level.addParticle(ModParticles.MAGIC_SPARK.get(), 1.0, 2.0, 3.0, 0.01, -0.02, 0.0);
        MagicSparkParticle spark = (MagicSparkParticle) this.particles.getFirst();
        // The provider's sprite is the one registered under magic_spark, and its texture file is
        // on the classpath.
        assertEquals(new TextureAtlasSprite(id("magic_spark")), spark.sprite);
        assertNotNull(getClass().getResource("/assets/drzharks_magic_carpet_revival/textures/particle/magic_spark.png"));
        for (int tick = 1; tick <= 3; tick++) {
            this.level.tick();
            assertEquals(1.0 + 0.01 * tick, spark.x, 1.0E-9);
            assertEquals(2.0 - 0.02 * tick, spark.y, 1.0E-9);
        }
        assertTrue(spark.alpha < 1.0F);
        // 3 + 20 = 23 ticks outlasts the longest life of 19, so every spark is gone.
        for (int tick = 0; tick < 20; tick++) {
            this.level.tick();
        }
        assertTrue(this.particles.isEmpty());
    }

    @Test
    void sparksOfAMovingCarpetLandBehindIt() {
        // At yaw 0 the carpet flies toward +Z, so behind it is -Z.
        MagicCarpetEntity carpet = TestGame.spawn(this.level, true, 100.0);
        this.sparksOfOneTick(carpet, 0.1);
        // Unridden, sparks land 0.6 to 1.8 behind the carpet's centre at z 0.5. With a rider they
        // land farther back, 1.2 to 2.4.
        assertTrue(this.particles.stream().allMatch(spark -> spark.z < 0.5 - 0.6 && spark.z > 0.5 - 1.8));
        new Player(this.level).startRiding(carpet, false, true);
        this.sparksOfOneTick(carpet, 0.1);
        assertTrue(this.particles.stream().allMatch(spark -> spark.z < 0.5 - 1.2 && spark.z > 0.5 - 2.4));
    }

    @Test
    @SuppressWarnings("unchecked")
    void rendererDrawsTheRugAndTheMagicFieldAndPosesTheModelByFold() {
        EntityRenderer<MagicCarpetEntity, ?> renderer = ((EntityRendererProvider<MagicCarpetEntity>) loader.renderers
                .get(ModEntities.MAGIC_CARPET.get())).create(new EntityRendererProvider.Context());
        ServerLevel server = new ServerLevel();
        // Placed with no player, so this blue magic carpet starts folded.
        MagicCarpetEntity carpet = TestGame.place(server, null, new ItemStack(ModItems.BLUE_MAGIC_CARPET));
        SubmitNodeCollector frame = new SubmitNodeCollector();
        renderer.render(carpet, 0.0F, frame);
        List<RenderType> types = frame.submissions.stream().map(SubmitNodeCollector.Submission::renderType).toList();
        // Blue is carpet type 3, drawn with rug3 as cutout, and the magic field is drawn as an
        // energy swirl after it.
        assertEquals(List.of(new RenderType("entity_cutout", id("textures/models/rug3.png")),
                new RenderType("energy_swirl", id("textures/models/magicfield.png"))), types);
        assertEquals(List.of(0, 1), frame.submissions.stream().map(SubmitNodeCollector.Submission::order).toList());
        for (RenderType type : types) {
            assertNotNull(getClass().getResource("/assets/drzharks_magic_carpet_revival/" + type.texture().path()));
        }
        // The rug's pose is lifted to 1.5 × 2.0 − 0.18 + 0.07 = 2.89.
        assertEquals(1.5 * 2.0 - 0.18 + 0.07, frame.submissions.getFirst().pose().getTranslation(new Vector3f()).y, 1.0E-5);
        // Later renders reuse the same model parts, so these references show each later pose.
        ModelPart root = frame.submissions.getFirst().model().root();
        ModelPart center = root.getChild("center");
        ModelPart section4 = center.getChild("section4");
        // Folded and still, the rolled carpet shows and the flat chain is hidden.
        assertEquals(List.of(false, true), List.of(center.visible, root.getChild("rolled_carpet").visible));

        // Folding: the flat chain shows again and zigzags 5 degrees per counter step.
        carpet.setFolded(false);
        // The hit starts folding with the counter at 1, and five ticks bring it to 6. At 5 degrees
        // a step that is 30 degrees, so center is at -30 and section4 at +30.
        carpet.hurtServer(server, new DamageSource(new Player(server)), 1.0F);
        for (int tick = 0; tick < 5; tick++) {
            server.tick();
        }
        renderer.render(carpet, 0.0F, frame);
        assertEquals(List.of(true, false), List.of(center.visible, root.getChild("rolled_carpet").visible));
        assertEquals(List.of((float) Math.toRadians(-30.0), (float) Math.toRadians(30.0)), List.of(center.xRot, section4.xRot));

        // Unfolded: a magic carpet's chain waves, a plain rug's lies flat.
        carpet.setFolded(false);
        renderer.render(carpet, 0.0F, frame);
        assertNotEquals(0.0F, center.xRot);
        assertNotEquals(center.xRot, section4.xRot);
        carpet.setMagic(false);
        SubmitNodeCollector plain = new SubmitNodeCollector();
        renderer.render(carpet, 0.0F, plain);
        // A plain rug gets no magic-field submission.
        assertEquals(1, plain.submissions.size());
        assertEquals(List.of(0.0F, 0.0F), List.of(center.xRot, section4.xRot));
    }
}
