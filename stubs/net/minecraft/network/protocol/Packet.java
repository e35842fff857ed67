// Stand-in for the game's packet type.
package net.minecraft.network.protocol;

public interface Packet {
}
