// Stand-in for Forge's in-game GUI handed to overlays.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
