/*
 * Shows the saved leaderboard as rank, name and score columns under the shared title art. enter
 * loads the images and row spacing, and leave drops them. render reads ScoreboardData every frame,
 * so changes there appear at once. The left soft key returns to the shared menu screen, which is
 * created on first use.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AppState;
import main.GraphicsUtil;

public final class LeaderboardScreen extends Screen {

    private Image background;
    private Image title;
    private Image chooseButton;
    private int rowSpacing = 0;
    private int rowY = 0;

    public final void enter() {
        rowSpacing = 25;
        rowY = 65;
        background = ImageLoader.loadImage("/mbg.png");
        title = ImageLoader.loadImage("/title.png");
        chooseButton = ImageLoader.loadImage("/chooseMode/btn_choose.png");
    }

    public final void leave() {
        rowSpacing = 0;
        rowY = 0;
        background = null;
        title = null;
        chooseButton = null;
    }

    public final void update() {
    }

    public final void render(final Graphics g) {
        GraphicsUtil.fillScreen(g, 0xffffff);
        ImageLoader.drawImage(g, background, 0, 0, Graphics.LEFT | Graphics.TOP);
        ImageLoader.drawImage(g, title, 120, 0, 17);
        ImageLoader.drawImage(g, chooseButton, 120, 55, 17);
        AppState.font.drawString(g, "LEADERBOARD", 120, 63, 17);
        // Reset every frame to the header row. Each rank sits 25 pixels lower than the one above,
        // so rank 1 is at y 118.
        rowY = 93;
        AppState.font.drawString(g, "RANK", 40, rowY, 17);
        AppState.font.drawString(g, "NAME", 120, rowY, 17);
        AppState.font.drawString(g, "SCORE", 200, rowY, 17);
        // Names and scores are read as parallel arrays with the same indexes, so the scores array
        // must be at least as long as names.
        for (int i = 0; i < ScoreboardData.getNames().length; i++) {
            AppState.font.drawString(g, String.valueOf(i + 1), 40, rowY + rowSpacing * (i + 1), 17);
            AppState.font.drawString(g, ScoreboardData.getNames()[i], 120, rowY + rowSpacing * (i + 1), 17);
            // Scores are stored as text; Integer.parseInt throws NumberFormatException on an entry
            // that is not a decimal integer.
            final int n = Integer.parseInt(ScoreboardData.getScores()[i]);
            AppState.font.drawString(g, String.valueOf(n), 200, rowY + rowSpacing * (i + 1), 17);
        }
        GraphicsUtil.drawStatusBar(g, AppState.font, "Menu(*)", "", "");
    }

    public final void handleKey(final int keyCode) {
        if (KeyCodes.isLeftSoftKey(keyCode)) {
            if (AppState.menuScreen == null) {
                AppState.menuScreen = new MenuScreen();
            }
            RepaintCanvas.setScreen(AppState.menuScreen);
        }
    }

    public final void handleKeyRelease(int keyCode) {
    }
}
