/*
 * Runs the example's main with System.out captured and restores the stream in finally even if main
 * throws. It then checks the printed unfold time, the position after the flight and the two render
 * submissions. The example sits in the default package, so main is found by name through
 * reflection.
 */
package com.dramevio.drzharks_magic_carpet_revival;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MagicCarpetExampleTest {
    @Test
    void examplePlacesUnfoldsRidesFliesAndDrawsARedMagicCarpet() throws ReflectiveOperationException {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // The cast to Object passes the empty array as the one argument rather than as the
            // varargs array.
            Class.forName("MagicCarpetExample").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text.contains("unfolded after 36 ticks: carpet at (0.50, 65.10, 0.50), folded false"));
        assertTrue(text.contains("after 20 ticks forward: carpet at (0.50, 67.60, 14.68), folded false"));
        assertTrue(text.contains("entity_cutout drzharks_magic_carpet_revival:textures/models/rug2.png order 0"));
        assertTrue(text.contains("energy_swirl drzharks_magic_carpet_revival:textures/models/magicfield.png order 1"));
    }
}
