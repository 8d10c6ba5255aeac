/*
 * Shows a scrollable about page: enter loads the background, title and button images and wraps a
 * fixed message into lines at most 195 pixels wide, render draws the images, the heading and the
 * visible slice of those lines, and handleKey scrolls the text or returns to the menu. leave
 * clears every loaded reference, so render and handleKey depend on enter having run first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AppState;
import main.GraphicsUtil;

public final class AboutScreen extends Screen {
    private Image background;
    private OwnerSprite scroller;
    private Image titleImage;
    String[] lines;
    private Image buttonImage;

    public final void enter() {
        background = ImageLoader.loadImage("/mbg.png");
        titleImage = ImageLoader.loadImage("/title.png");
        String text = "Did you know that fugu is a fatal delicacy? Now experience the same heart pounding but yet deliciously prepared menu of games @www.nimbo.example |What r u waiting for? |Get hooked!";
        lines = TextWrapper.wrap(text, 195, AppState.font);
        // The scroller is given this screen and the line count; render later reads the lines back
        // through the scroller's owner field.
        scroller = new OwnerSprite(this, lines.length, 7);
        buttonImage = ImageLoader.loadImage("/chooseMode/btn_choose.png");
    }

    public final void leave() {
        background = null;
        lines = null;
        scroller = null;
        titleImage = null;
        buttonImage = null;
    }

    public final void onHide() {
    }

    public final void render(Graphics g) {
        ImageLoader.drawImage(g, background, 0, 0, Graphics.TOP + Graphics.LEFT);
        ImageLoader.drawImage(g, titleImage, 120, 0, Graphics.TOP | Graphics.HCENTER);
        ImageLoader.drawImage(g, buttonImage, 120, 55, Graphics.TOP | Graphics.HCENTER);
        AppState.font.drawString(g, "ABOUT NIMBO", 120, 57 + 6, Graphics.TOP | Graphics.HCENTER);
        // Visible text rows; the first line is centred, the rest left-aligned
        if (scroller.owner.lines != null) {
            // The loop ends at whichever comes first, the end of the visible window or the last
            // wrapped line, so a short text never indexes past the array.
            for (int row = scroller.firstVisibleRow(); row < scroller.firstVisibleRow() + scroller.visibleRows
                    && row < scroller.owner.lines.length; row++) {
                if (row == 0) {
                    g.setColor(0xFF0000);
                    AppState.font.drawString(g, scroller.owner.lines[row].trim(), 120,
                            92 + (row - scroller.firstVisibleRow()) * 20, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.setColor(0xFF0000);
                    AppState.font.drawString(g, scroller.owner.lines[row].trim(), 20,
                            92 + (row - scroller.firstVisibleRow()) * 20, Graphics.TOP + Graphics.LEFT);
                }
            }
        }
        GraphicsUtil.drawStatusBar(g, AppState.font, "Menu(*)", "", "");
    }

    public final void handleKey(int keyCode) {
        if (KeyCodes.isDown(keyCode)) {
            scroller.scrollDown();
        } else if (KeyCodes.isUp(keyCode)) {
            scroller.scrollUp();
        } else if (KeyCodes.isBackKey(keyCode) || KeyCodes.isSelectKey(keyCode)) {
            // The menu screen is built once and cached in AppState, so both back and select return
            // to the same instance.
            if (AppState.menuScreen == null) {
                AppState.menuScreen = new MenuScreen();
            }
            RepaintCanvas.setScreen(AppState.menuScreen);
        }
    }

    public final void handleKeyRelease(int keyCode) {
    }
}
