/*
 * Server-side tests of how the carpet meets players and blocks: placing from an item, right-click
 * and hit handling (unfold, mount, dismount, pick up), where a rider is set down, and saving and
 * loading. The mod is loaded once per class as a dedicated server, and each test gets a fresh
 * level and player. TestGame places items on the top face of a solid block at the origin, whose
 * top is at y 65.
 */
package com.dramevio.drzharks_magic_carpet_revival;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

class CarpetWorldTest {
    private final ServerLevel level = new ServerLevel();
    private final Player player = new Player(this.level);

    @BeforeAll
    static void loadMod(@TempDir Path gameDir) {
        new ModLoader(gameDir, Dist.DEDICATED_SERVER).load();
    }

    /**
     * Always the main hand, clicked at the carpet's own position.
     */
    private InteractionResult rightClick(MagicCarpetEntity carpet, Player user) {
        return carpet.interact(user, InteractionHand.MAIN_HAND, carpet.position());
    }

    @Test
    void usingAnItemOnABlockPlacesAFoldedCarpetOnThatFaceAndUsesUpTheStackOutsideCreative() {
        this.player.setYRot(90.0F);
        ItemStack stack = new ItemStack(ModItems.BLUE_MAGIC_CARPET);
        MagicCarpetEntity carpet = TestGame.place(this.level, this.player, stack);
        // A magic carpet is lifted 0.1 above the face it is placed on, and it takes the player's
        // yaw.
        TestGame.assertAt(carpet, 0.5, 65.1, 0.5);
        assertEquals(List.of(90.0F, 3, true, true), List.of(carpet.getYRot(), carpet.getCarpetType(), carpet.isMagic(), carpet.isFolded()));
        assertEquals(List.of(SoundEvents.WOOL_PLACE), this.level.sounds);
        // Outside creative the single item is used up. The wool place sound is the only sound so
        // far.
        assertEquals(0, stack.getCount());

        // A plain rug is not lifted; a creative player keeps the stack, and no player at all uses it up.
        this.player.getAbilities().instabuild = true;
        ItemStack kept = new ItemStack(ModItems.RED_RUG);
        ModItems.RED_RUG.get().useOn(new UseOnContext(this.level, this.player, kept, new BlockPos(0, 64, 0), Direction.EAST));
        // Used on the east face, the rug lands centred in the next block along +X, at the block's
        // own y 64 with no lift.
        TestGame.assertAt(this.level.entities.getLast(), 1.5, 64.0, 0.5);
        assertEquals(1, kept.getCount());
        // With no player at all the stack is still used up.
        assertEquals(0, TestGame.use(this.level, null, new ItemStack(ModItems.RED_RUG)).getCount());
    }

    @Test
    void rightClickUnfoldsThenMountsThenDismountsThenSneakingPicksUp() {
        MagicCarpetEntity carpet = TestGame.place(this.level, this.player, new ItemStack(ModItems.GREEN_MAGIC_CARPET));
        assertEquals(InteractionResult.SUCCESS, this.rightClick(carpet, this.player));
        // The first click on a folded carpet starts unfolding rather than mounting.
        assertEquals(-36, carpet.getFoldingCounter());
        for (int i = 0; i < 36; i++) {
            this.level.tick();
        }
        assertEquals(InteractionResult.SUCCESS, this.rightClick(carpet, this.player));
        assertSame(carpet, this.player.getVehicle());
        // A second player cannot take an occupied carpet.
        assertEquals(InteractionResult.FAIL, this.rightClick(carpet, new Player(this.level)));

        this.rightClick(carpet, this.player);
        assertNull(this.player.getVehicle());

        this.player.setShiftKeyDown(true);
        this.rightClick(carpet, this.player);
        // A sneaking click removes the carpet and drops an item of the same kind.
        assertFalse(this.level.entities.contains(carpet));
        assertSame(ModItems.GREEN_MAGIC_CARPET.get(), ((ItemEntity) this.level.entities.getLast()).getItem().getItem());
    }

    @Test
    void rightClickTogglesAPlainRugAtOnceAndNeverMountsIt() {
        MagicCarpetEntity rug = TestGame.place(this.level, this.player, new ItemStack(ModItems.BROWN_RUG));
        this.rightClick(rug, this.player);
        // A plain rug toggles fold at once, with no counter.
        assertEquals(List.of(false, 0), List.of(rug.isFolded(), rug.getFoldingCounter()));
        assertFalse(this.player.startRiding(rug, false, true));
        this.rightClick(rug, this.player);
        assertTrue(rug.isFolded());
        assertNull(this.player.getVehicle());
    }

    @Test
    void hitTogglesFoldForAPlayerPicksUpWhenSneakingAndIgnoresOtherDamage() {
        MagicCarpetEntity carpet = TestGame.place(this.level, this.player, new ItemStack(ModItems.RED_MAGIC_CARPET));
        // Damage with no attacking entity is refused and changes nothing.
        assertFalse(carpet.hurtServer(this.level, new DamageSource(null), 5.0F));
        assertEquals(List.of(true, 0), List.of(carpet.isFolded(), carpet.getFoldingCounter()));

        assertTrue(carpet.hurtServer(this.level, new DamageSource(this.player), 1.0F));
        // A player's hit on a folded carpet starts unfolding, with the wool hit sound.
        assertEquals(-36, carpet.getFoldingCounter());
        assertEquals(SoundEvents.WOOL_HIT, this.level.sounds.getLast());

        this.player.setShiftKeyDown(true);
        assertTrue(carpet.hurtServer(this.level, new DamageSource(this.player), 1.0F));
        assertFalse(this.level.entities.contains(carpet));
        assertSame(ModItems.RED_MAGIC_CARPET.get(), ((ItemEntity) this.level.entities.getLast()).getItem().getItem());
    }

    @Test
    void riderGetsOffAtTheFirstFreeSpotAroundTheCarpetOrStaysWhenAllAreBlocked() {
        MagicCarpetEntity carpet = TestGame.spawn(this.level, true, 65.1);
        this.player.startRiding(carpet, false, true);
        this.level.tick();
        // The first spot, along the carpet's yaw 0, is +X; a block there moves the rider to the next, 45 degrees on.
        this.level.solidBlocks.add(new BlockPos(1, 65, 0));
        this.rightClick(carpet, this.player);
        // The spot along yaw 0 (+X) is blocked, so the next spot 45 degrees on is used, at
        // distance 1.35: each axis gets 1.35 × √0.5 ≈ 0.955.
        double step = 1.35 * Math.sqrt(0.5);
        TestGame.assertAt(this.player, 0.5 + step, 65.1, 0.5 + step);

        this.player.startRiding(carpet, false, true);
        this.level.tick();
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                this.level.solidBlocks.add(new BlockPos(x, 66, z));
            }
        }
        this.player.stopRiding();
        // With every spot blocked the rider stays in its seat: 65.1 − 0.18 = 64.92 high and 0.55
        // toward the tail, which is z 0.5 − 0.55 = −0.05 at yaw 0.
        TestGame.assertAt(this.player, 0.5, 64.92, -0.05);
    }

    @Test
    void savedCarpetLoadsItsTypeMagicAndFoldAndMissingKeysReadAsDefaults() {
        MagicCarpetEntity carpet = TestGame.place(this.level, this.player, new ItemStack(ModItems.GREEN_MAGIC_CARPET));
        ValueOutput saved = new ValueOutput();
        carpet.saveWithoutId(saved);
        MagicCarpetEntity loaded = ModEntities.MAGIC_CARPET.get().create(this.level);
        loaded.load(new ValueInput(saved.values));
        // Green is carpet type 4, and type, magic and fold all round-trip.
        assertEquals(List.of(4, true, true), List.of(loaded.getCarpetType(), loaded.isMagic(), loaded.isFolded()));

        // Loading an empty map overwrites the carpet's state with the defaults.
        carpet.load(new ValueInput(Map.of()));
        assertEquals(List.of(1, false, false), List.of(carpet.getCarpetType(), carpet.isMagic(), carpet.isFolded()));
    }
}
