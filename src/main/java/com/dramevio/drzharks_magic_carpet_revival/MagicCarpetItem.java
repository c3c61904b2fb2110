/*
 * Places a carpet entity. Using the item on a block spawns a folded carpet with the item's colour
 * index and magic flag on the clicked face, plays a wool sound, and uses up one item unless the
 * player can build instantly. Magic variants always render with the enchantment glint.
 */
package com.dramevio.drzharks_magic_carpet_revival;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MagicCarpetItem extends Item {
    private final int carpetType;
    private final boolean magic;

    public MagicCarpetItem(Properties properties, int carpetType, boolean magic) {
        super(properties);
        this.carpetType = carpetType;
        this.magic = magic;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        BlockPos clickedPos = context.getClickedPos();
        // Bottom centre of the block beside the clicked face, raised 0.1 for magic carpets;
        // clicking the top of a block at y 64 gives y 65.1.
        Vec3 spawnPos = Vec3.atBottomCenterOf(clickedPos.relative(context.getClickedFace()))
                .add(0.0, magic ? 0.1 : 0.0, 0.0);

        // Only the server spawns the entity; the client still returns SUCCESS.
        if (level instanceof ServerLevel serverLevel) {
            MagicCarpetEntity carpet = new MagicCarpetEntity(ModEntities.MAGIC_CARPET.get(), serverLevel);
            carpet.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
            carpet.setYRot(context.getRotation());
            carpet.setCarpetType(carpetType);
            carpet.setMagic(magic);
            // Placed folded; setFolded switches directly without running the fold animation.
            carpet.setFolded(true);
            serverLevel.addFreshEntity(carpet);
            level.playSound(null, clickedPos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 1.0f, 1.0f);

            // When there is no player, one item is still used up.
            if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) {
                stack.shrink(1);
            }
        }

        return InteractionResult.SUCCESS;
    }

    public int getCarpetType() {
        return carpetType;
    }

    public boolean isMagic() {
        return magic;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return magic || super.isFoil(stack);
    }
}
