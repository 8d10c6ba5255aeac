/*
 * Shows the static score as a large number, records it through AppState.scores when the screen is
 * entered, and offers two exits. The left soft key goes back to the shared menu through
 * RepaintCanvas. The right soft key passes the score to ScoreboardData and makes that object the
 * display's current item directly.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AppMIDlet;
import main.AppState;
import main.GraphicsUtil;

public final class ScoreCardScreen extends Screen {

    /**
     * Shared value read by enter, render and handleKey.
     */
    public static int score = 8999;

    private DigitBank scoreDigits;
    private Image background;
    private Image title;
    private Image chooseButton;

    public final void enter() {
        scoreDigits = new DigitBank("/sc/");
        scoreDigits.setSpacing(-3);
        background = ImageLoader.loadImage("/mbg.png");
        title = ImageLoader.loadImage("/title.png");
        chooseButton = ImageLoader.loadImage("/chooseMode/btn_choose.png");

        AppState.scores.setScore(score);
        // A failed save is ignored and the screen still shows; each entry sets and saves the score
        // again.
        try {
            AppState.scores.save();
        } catch (Exception e) {
        }
    }

    public final void leave() {
        scoreDigits = null;
        background = null;
        background = null;
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        ImageLoader.drawImage(g, background, 0, 0, Graphics.LEFT | Graphics.TOP);
        ImageLoader.drawImage(g, title, 120, 0, 17);
        ImageLoader.drawImage(g, chooseButton, 120, 55, 17);
        AppState.font.drawString(g, "SCORECARD", 120, 65, 17);
        scoreDigits.drawNumber(g, score, 120, 130, 17);
        GraphicsUtil.drawStatusBar(g, AppState.font, "Menu(*)", "", "Submit(#)");
    }

    /**
     * 处理按键事件。
     * 左软键返回菜单；右软键把分数交给 ScoreboardData
     * 并将其设为当前显示界面。
     */
    public final void handleKey(int keyCode) {
        if (KeyCodes.isLeftSoftKey(keyCode)) {
            if (AppState.menuScreen == null) {
                AppState.menuScreen = new MenuScreen();
            }
            RepaintCanvas.setScreen(AppState.menuScreen);
        } else if (KeyCodes.isRightSoftKey(keyCode)) {
            if (AppState.scoreboardData == null) {
                AppState.scoreboardData = new ScoreboardData();
            }
            ScoreboardData.setScore(score);
            // This bypasses RepaintCanvas.setScreen, so this screen's leave is not called and it
            // stays current on the canvas.
            AppMIDlet.display.setCurrent(AppState.scoreboardData);
        }
    }

    public final void handleKeyRelease(int keyCode) {
    }
}
