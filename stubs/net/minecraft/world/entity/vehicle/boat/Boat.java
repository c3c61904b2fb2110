// Stand-in for Minecraft's Boat: a vehicle that drops an item; its paddling, buoyancy and gravity are not stood in for.
package net.minecraft.world.entity.vehicle.boat;

import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public abstract class Boat extends Entity {
    /** What breaking the boat drops; nothing breaks one in the stand-in. */
    private final Supplier<Item> dropItem;

    protected Boat(EntityType<? extends Boat> type, Level level, Supplier<Item> dropItem) {
        super(type, level);
        this.dropItem = dropItem;
    }

    /** The rider's movement keys; with no paddling here, only a subclass acts on them. */
    public void setInput(boolean left, boolean right, boolean forward, boolean backward) {}
}
