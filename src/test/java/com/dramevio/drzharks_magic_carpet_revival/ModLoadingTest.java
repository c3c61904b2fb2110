/*
 * Tests mod loading into a fresh temporary game dir per test. Constructing the loader logs a
 * message but leaves the item holders unbound until load. Load registers the eight carpet items,
 * the entity type with its size and the spark particle, and fills two creative tabs in colour
 * order. carpetSpeed is read from the config file, clamped to its range, and re-read on reload.
 */
package com.dramevio.drzharks_magic_carpet_revival;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The first test runs first so that it sees the item holders before the other tests here load the
 * mod.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModLoadingTest {
    @TempDir
    Path gameDir;

    @Test
    @Order(1)
    void constructorLogsAndTheRegistryEventBindsItemsEntityAndParticle() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured only around the constructor and restored in finally.
        System.setErr(new PrintStream(log, true));
        ModLoader loader;
        try {
            loader = new ModLoader(this.gameDir, Dist.CLIENT);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Base de Magic Carpet Revival cargada."));
        // Before load a holder is not bound, and get throws.
        assertThrows(IllegalStateException.class, ModItems.RED_RUG::get);

        loader.load();
        // 4 colours × 2 kinds = 8 items, each a MagicCarpetItem.
        for (String colour : List.of("brown", "red", "blue", "green")) {
            for (String kind : List.of("_rug", "_magic_carpet")) {
                Identifier id = Identifier.fromNamespaceAndPath(Drzharks_magic_carpet_revival.MODID, colour + kind);
                assertInstanceOf(MagicCarpetItem.class, BuiltInRegistries.ITEM.getValue(id));
            }
        }
        assertEquals(new EntityDimensions(1.9F, 0.65F), ModEntities.MAGIC_CARPET.get().getDimensions());
        assertSame(ModParticles.MAGIC_SPARK.get(),
                BuiltInRegistries.PARTICLE_TYPE.getValue(Identifier.fromNamespaceAndPath(Drzharks_magic_carpet_revival.MODID, "magic_spark")));
    }

    @Test
    void rugsGoToColoredBlocksAndMagicCarpetsToToolsAndUtilities() {
        ModLoader loader = new ModLoader(this.gameDir, Dist.CLIENT).load();
        assertEquals(List.of(ModItems.BROWN_RUG.get(), ModItems.RED_RUG.get(), ModItems.BLUE_RUG.get(), ModItems.GREEN_RUG.get()),
                loader.creativeTabs.get(CreativeModeTabs.COLORED_BLOCKS));
        assertEquals(List.of(ModItems.BROWN_MAGIC_CARPET.get(), ModItems.RED_MAGIC_CARPET.get(), ModItems.BLUE_MAGIC_CARPET.get(),
                ModItems.GREEN_MAGIC_CARPET.get()), loader.creativeTabs.get(CreativeModeTabs.TOOLS_AND_UTILITIES));
    }

    @Test
    void configFileSetsCarpetSpeedWithinItsRangeAndReloads() throws IOException {
        Path file = Files.createDirectories(this.gameDir.resolve("config")).resolve("drzharks_magic_carpet_revival-local.toml");
        Files.writeString(file, "carpetSpeed = 1.0\n");
        ModLoader loader = new ModLoader(this.gameDir, Dist.DEDICATED_SERVER).load();
        assertEquals(1.0, Config.carpetSpeed);

        Files.writeString(file, "carpetSpeed = 5.0\n");
        loader.reloadConfigs();
        // 5.0 is above the range, so it is clamped to 2.0.
        assertEquals(2.0, Config.carpetSpeed);

        Files.delete(file);
        loader.reloadConfigs();
        // Once the file is gone, a reload brings back the default 0.48.
        assertEquals(0.48, Config.carpetSpeed);
    }
}
