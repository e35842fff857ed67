// Stand-in for the game's local difficulty: the stand-in world has one, and nothing reads it.
package net.minecraft.world;

public class DifficultyInstance {
}
