// Stand-in for the Minecraft API (not the real game): a block position, passed to tab completion and unused by it.
package net.minecraft.util.math;

/** A position in the world. */
public class BlockPos {
}
