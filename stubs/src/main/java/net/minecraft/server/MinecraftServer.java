// Stand-in for the Minecraft API (not the real game): the server, passed to commands and unused by them.
package net.minecraft.server;

/** The running server. */
public class MinecraftServer {
}
