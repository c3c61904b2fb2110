// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

public enum BlockState {
    AIR, SOLID;

    public boolean isAir() { return this == AIR; }
}
