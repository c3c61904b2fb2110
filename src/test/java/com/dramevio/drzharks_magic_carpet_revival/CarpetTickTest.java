/*
 * Server-side tick tests of the carpet, against a mod loaded once as a dedicated server into a
 * static temporary game dir. Each test gets a fresh level and rider, and riddenInTheAir seats the
 * rider on an unfolded magic carpet at y 100 and ticks once. The tests cover fold and unfold
 * timing and box sizes, how an unridden carpet hovers or rests, flight by input and by configured
 * speed, where the rider sits, stopping under a ceiling, and a client not moving an unridden
 * carpet.
 */
package com.dramevio.drzharks_magic_carpet_revival;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

class CarpetTickTest {
    /**
     * The dir is static so the static loadMod can use it, and the speed test writes its config
     * file under it.
     */
    @TempDir
    static Path gameDir;
    private static ModLoader loader;
    private final ServerLevel level = new ServerLevel();
    private final Player rider = new Player(this.level);

    @BeforeAll
    static void loadMod() {
        loader = new ModLoader(gameDir, Dist.DEDICATED_SERVER).load();
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            this.level.tick();
        }
    }

    private MagicCarpetEntity riddenInTheAir() {
        MagicCarpetEntity carpet = TestGame.spawn(this.level, true, 100.0);
        this.rider.startRiding(carpet, false, true);
        this.tick(1);
        return carpet;
    }

    private static void assertBox(MagicCarpetEntity carpet, double width, double height) {
        AABB box = carpet.getBoundingBox();
        assertEquals(width, box.maxX - box.minX, 1.0E-6);
        assertEquals(height, box.maxY - box.minY, 1.0E-6);
    }

    @Test
    void foldAndUnfoldEachTake36TicksIgnoreRequestsMeanwhileAndFoldingThrowsTheRiderOff() {
        MagicCarpetEntity carpet = this.riddenInTheAir();
        DamageSource hit = new DamageSource(new Player(this.level));
        carpet.hurtServer(this.level, hit, 1.0F);
        this.tick(10);
        carpet.hurtServer(this.level, hit, 1.0F);
        // The second hit was ignored: the counter is 1 from the first hit plus 10 ticks, not
        // restarted.
        assertEquals(11, carpet.getFoldingCounter());
        this.tick(25);
        assertEquals(36, carpet.getFoldingCounter());
        assertSame(carpet, this.rider.getVehicle());
        // The 36th tick after the hit ends the fold: the counter is reset to 0, the carpet is
        // folded, the rider is thrown off, and the box shrinks to 1.45 by 0.25.
        this.tick(1);
        assertEquals(0, carpet.getFoldingCounter());
        assertTrue(carpet.isFolded());
        assertNull(this.rider.getVehicle());
        assertBox(carpet, 1.45, 0.25);

        carpet.hurtServer(this.level, hit, 1.0F);
        this.tick(35);
        // Unfolding counts up from -36, so 35 ticks leave -1 and the next tick finishes it.
        assertEquals(-1, carpet.getFoldingCounter());
        this.tick(1);
        assertFalse(carpet.isFolded());
        assertBox(carpet, 1.9, 0.65);
    }

    @Test
    void unriddenMagicCarpetSettlesAboveTheGroundAndDriftDecays() {
        this.level.solidBlocks.add(new BlockPos(0, 64, 0));
        MagicCarpetEntity sinking = TestGame.spawn(this.level, true, 66.0);
        sinking.setDeltaMovement(1.0, 0.0, 0.0);
        MagicCarpetEntity rising = TestGame.spawn(this.level, true, 65.0);
        MagicCarpetEntity folded = TestGame.spawn(this.level, true, 70.0);
        folded.setFolded(true);
        MagicCarpetEntity rug = TestGame.spawn(this.level, false, 66.0);
        this.tick(1);
        // The block's top is at 65. In one tick the drifting carpet falls 0.05 from 66 and moves
        // 0.7 of its set drift. The low one climbs from 65, the folded one drops to rest at 65.1,
        // and the plain rug stays put.
        TestGame.assertAt(sinking, 1.2, 65.95, 0.5);
        TestGame.assertAt(rising, 0.5, 65.02, 0.5);
        TestGame.assertAt(folded, 0.5, 65.1, 0.5);
        TestGame.assertAt(rug, 0.5, 66.0, 0.5);
        this.tick(1);
        // The second drift step is the first one times 0.91 × 0.7, so 0.7 × 0.91 × 0.7 ≈ 0.446.
        TestGame.assertAt(sinking, 1.2 + 0.7 * 0.91 * 0.7, 65.9, 0.5);
        this.tick(2);
        TestGame.assertAt(rising, 0.5, 65.1, 0.5);
    }

    @Test
    void riderFliesAlongTheLookAtConfiguredSpeedsAndCoastsWithNoKeys() throws IOException {
        MagicCarpetEntity carpet = this.riddenInTheAir();
        // Yaw 90 looks toward -X, so the left hand points to +Z.
        this.rider.setYRot(90.0F);
        carpet.setInput(true, false, true, false);
        this.tick(1);
        // The carpet turns to the rider's yaw.
        assertEquals(90.0F, carpet.getYRot());
        TestGame.assertAt(carpet, 0.5 - 0.72, 100.0, 0.5 + 0.336);
        carpet.setInput(false, false, false, true);
        this.tick(1);
        // A held key sets the step outright: the backward tick moves +0.384 along X and keeps
        // nothing of the sideways step before it.
        TestGame.assertAt(carpet, 0.5 - 0.72 + 0.384, 100.0, 0.5 + 0.336);
        carpet.setInput(false, false, false, false);
        this.tick(1);
        // With no keys the carpet coasts on its last step, scaled by 0.91 × 0.8.
        TestGame.assertAt(carpet, 0.5 - 0.72 + 0.384 + 0.384 * 0.91 * 0.8, 100.0, 0.5 + 0.336);

        Path config = Files.createDirectories(gameDir.resolve("config")).resolve("drzharks_magic_carpet_revival-local.toml");
        Files.writeString(config, "carpetSpeed = 0.96\n");
        loader.reloadConfigs();
        double x = carpet.getX();
        carpet.setInput(false, false, true, false);
        this.tick(1);
        Files.delete(config);
        loader.reloadConfigs();
        // At the default 0.48 a forward tick moves 0.72, and at 0.96 it moves 1.44, so the forward
        // step is 1.5 × carpetSpeed. The file is deleted and reloaded first because the loader is
        // shared by every test here.
        assertEquals(x - 1.44, carpet.getX(), 1.0E-6);
    }

    @Test
    void riderSitsTowardTheTailAndBelowTheCarpet() {
        this.riddenInTheAir();
        this.rider.setYRot(90.0F);
        this.tick(1);
        // At yaw 90 forward is -X, so the rider sits 0.55 toward +X (the tail) and 0.18 below the
        // carpet.
        TestGame.assertAt(this.rider, 0.5 + 0.55, 100.0 - 0.18, 0.5);
    }

    @Test
    void flyingIntoACeilingStopsWhereTheRiderHeadMeetsIt() {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                this.level.solidBlocks.add(new BlockPos(x, 105, z));
            }
        }
        MagicCarpetEntity carpet = this.riddenInTheAir();
        this.rider.setXRot(-90.0F);
        carpet.setInput(false, false, true, false);
        this.tick(10);
        assertEquals(105.0, this.rider.getBoundingBox().maxY, 1.0E-6);
        // The blocks' undersides are at 105. Looking straight up, the carpet stops with the
        // rider's 1.8-high box touching them, which puts the carpet at 105 − 1.8 + 0.18 = 103.38.
        assertEquals(105.0 - 1.8 + 0.18, carpet.getY(), 1.0E-6);
    }

    @Test
    void onAClientLevelAnUnriddenCarpetDoesNotSimulate() {
        ClientLevel client = new ClientLevel(new ParticleEngine());
        MagicCarpetEntity carpet = TestGame.spawn(client, false, 100.0);
        carpet.setDeltaMovement(1.0, 0.0, 0.0);
        client.tick();
        // On a client an unridden carpet gets its velocity replaced by the very Vec3.ZERO
        // instance, and it does not move.
        assertSame(Vec3.ZERO, carpet.getDeltaMovement());
        TestGame.assertAt(carpet, 0.5, 100.0, 0.5);
    }
}
