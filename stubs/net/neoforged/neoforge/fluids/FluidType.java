// Stand-in for NeoForge's FluidType.
package net.neoforged.neoforge.fluids;

/**
 * Empty here; NeoForge's FluidType takes Properties.
 */
public class FluidType {}
