/*
 * Draws a four-line status box on the client HUD from the values last stored in
 * CreeperEvolutionClientState. The overlay is registered once on the mod bus and then called every
 * frame. It draws nothing if the HUD is turned off in Config, if no status has arrived yet, or if
 * the game options hide the GUI. Otherwise it sizes the box to its widest line and places it in
 * the corner named by Config.hudPosition.
 */
package com.example.creeperevolution.client;

import com.example.creeperevolution.Config;
import com.example.creeperevolution.data.EvolutionLevel;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "creeper_evolution", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CreeperEvolutionHud {
    private static final int MARGIN = 6;
    private static final int PADDING = 4;
    private static final int LINE_HEIGHT = 10;
    private static final int BACKGROUND_COLOR = 0x90000000;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private CreeperEvolutionHud() {
    }

    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        // registerAboveAll draws this overlay after every other registered overlay, so the box
        // sits on top.
        event.registerAboveAll("creeper_evolution_hud", CreeperEvolutionHud::render);
    }

    private static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        if (!Config.enableHud) {
            return;
        }

        if (!CreeperEvolutionClientState.hasStatus()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91066_.f_92062_) {
            return;
        }

        long totalKills = CreeperEvolutionClientState.getTotalKills();
        EvolutionLevel current = EvolutionLevel.fromLevelNumber(CreeperEvolutionClientState.getLevel());
        long remaining = CreeperEvolutionClientState.getKillsRemainingToNext();

        // Each line starts with § formatting codes for colour and bold. A negative remaining count
        // means there is no next level, so the last line shows MAX EVOLUTION instead of a number.
        List<String> lines = List.of(
            "\u00a7b\u00a7lCREEPER EVOLUTION",
            "\u00a7f撃破数: \u00a7e" + totalKills,
            "\u00a7f現在世代: \u00a76Lv." + current.getLevel() + " " + current.getDisplayName(),
            remaining < 0
                ? "\u00a7c\u00a7lMAX EVOLUTION"
                : "\u00a7f次の進化まで: \u00a7e" + remaining + "体"
        );

        Font font = minecraft.f_91062_;
        // The width is the widest line's pixel width plus padding on both sides. For example, a
        // widest line of 120 px gives a width of 128.
        int boxWidth = PADDING * 2;
        for (String line : lines) {
            boxWidth = Math.max(boxWidth, font.m_92895_(line) + PADDING * 2);
        }

        // With four lines the height is 4*2 + 10*4 = 48.
        int boxHeight = PADDING * 2 + LINE_HEIGHT * lines.size();
        int x = switch (Config.hudPosition) {
            case TOP_LEFT, BOTTOM_LEFT -> MARGIN;
            // Right-aligned boxes are measured back from the screen edge. For example, with a
            // screen width of 427 and a box width of 128, x = 427 - 128 - 6 = 293.
            case TOP_RIGHT, BOTTOM_RIGHT -> screenWidth - boxWidth - MARGIN;
        };
        int y = switch (Config.hudPosition) {
            case TOP_LEFT, TOP_RIGHT -> MARGIN;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> screenHeight - boxHeight - MARGIN;
        };

        // The alpha of 0x90 makes the black background partly transparent, so the game shows
        // through.
        graphics.m_280509_(x, y, x + boxWidth, y + boxHeight, BACKGROUND_COLOR);

        for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
            // Each line is drawn with a shadow, starting at y + 4 and moving down 10 px per line.
            graphics.m_280056_(font, lines.get(lineIndex), x + PADDING, y + PADDING + lineIndex * LINE_HEIGHT, TEXT_COLOR, true);
        }
    }
}
