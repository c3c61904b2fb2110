// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this.item = item.asItem();
        this.count = 1;
    }

    public Item getItem() { return this.item; }

    /**
     * The count can drop below zero in this stub; Minecraft reports 0 for an emptied stack.
     */
    public int getCount() { return this.count; }

    public void shrink(int amount) { this.count -= amount; }
}
