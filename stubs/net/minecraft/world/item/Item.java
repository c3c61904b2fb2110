// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    public Item(Properties properties) {}

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public boolean isFoil(ItemStack stack) { return false; }

    @Override
    public Item asItem() { return this; }

    /** Stacks never grow in the stand-in, so the stack limit changes nothing. */
    public static class Properties {
        public Properties stacksTo(int maxStackSize) { return this; }
    }
}
