/*
 * Registers eight carpet items under the mod's namespace: four plain rugs and four magic carpets.
 * Each is a MagicCarpetItem that holds one per stack, with a type number from 1 to 4 and a magic
 * flag. A rug and a magic carpet of the same color share one type number. The deferred entries
 * resolve only once register has attached ITEMS to the mod event bus.
 */
package com.dramevio.drzharks_magic_carpet_revival;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("drzharks_magic_carpet_revival");

    public static final DeferredItem<Item> BROWN_RUG = registerRug("brown_rug", 1, false);
    public static final DeferredItem<Item> RED_RUG = registerRug("red_rug", 2, false);
    public static final DeferredItem<Item> BLUE_RUG = registerRug("blue_rug", 3, false);
    public static final DeferredItem<Item> GREEN_RUG = registerRug("green_rug", 4, false);

    public static final DeferredItem<Item> BROWN_MAGIC_CARPET = registerRug("brown_magic_carpet", 1, true);
    public static final DeferredItem<Item> RED_MAGIC_CARPET = registerRug("red_magic_carpet", 2, true);
    public static final DeferredItem<Item> BLUE_MAGIC_CARPET = registerRug("blue_magic_carpet", 3, true);
    public static final DeferredItem<Item> GREEN_MAGIC_CARPET = registerRug("green_magic_carpet", 4, true);

    /**
     * Each item is created by the register's factory; carpetType and magic go straight into the
     * item's constructor.
     */
    private static DeferredItem<Item> registerRug(String name, int carpetType, boolean magic) {
        return ITEMS.registerItem(name, properties -> new MagicCarpetItem(properties.stacksTo(1), carpetType, magic));
    }

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
