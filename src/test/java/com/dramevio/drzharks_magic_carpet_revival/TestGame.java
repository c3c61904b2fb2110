package com.dramevio.drzharks_magic_carpet_revival;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Acts as the game does around the loaded mod. */
final class TestGame {
    /** Uses the stack on the top of a solid block at the origin; returns the stack. */
    static ItemStack use(Level level, Player player, ItemStack stack) {
        // Gives the use a solid top face at y 64 to land on.
        level.solidBlocks.add(new BlockPos(0, 64, 0));
        stack.getItem().useOn(new UseOnContext(level, player, stack, new BlockPos(0, 64, 0), Direction.UP));
        return stack;
    }

    /** The carpet that using the stack placed. */
    static MagicCarpetEntity place(Level level, Player player, ItemStack stack) {
        use(level, player, stack);
        // Placing adds the carpet as the level's last entity.
        return (MagicCarpetEntity) level.entities.getLast();
    }

    static void assertAt(Entity entity, double x, double y, double z) {
        // All three coordinates within 1e-6.
        assertArrayEquals(new double[] {x, y, z}, new double[] {entity.getX(), entity.getY(), entity.getZ()}, 1.0E-6);
    }

    /** A carpet as a client receives it: unfolded, in the air. */
    static MagicCarpetEntity spawn(Level level, boolean magic, double y) {
        MagicCarpetEntity carpet = ModEntities.MAGIC_CARPET.get().create(level);
        carpet.setMagic(magic);
        // At the centre of the block column, x and z 0.5.
        carpet.setPos(0.5, y, 0.5);
        level.addFreshEntity(carpet);
        return carpet;
    }
}
