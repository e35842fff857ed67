// Stand-in for the client's drawing: each fill and each string is printed with its position and colour.
package net.minecraft.client.gui;

import java.io.PrintStream;

public class GuiGraphics {
    private final PrintStream out;

    public GuiGraphics(PrintStream out) {
        this.out = out;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        out.printf("fill %d,%d to %d,%d colour %08X%n", x1, y1, x2, y2, color);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        out.printf("text %d,%d colour %08X%s %s%n", x, y, color, shadow ? " shadow" : "", text);
        return x + font.m_92895_(text);
    }
}
