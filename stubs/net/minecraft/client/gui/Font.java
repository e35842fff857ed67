// Stand-in for the client's font: 6 pixels a Latin character, 9 any other, and none for a section-sign
// formatting code.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                i++;
            } else {
                width += c < 0x100 ? 6 : 9;
            }
        }
        return width;
    }
}
