/*
 * Runs the startup sequence as a three-stage state machine held in the static state field. Stage 0
 * shows the logo and fills a loading bar, and stage 1 asks whether to play sound. Stage 2 shows
 * the intro image, starts the sound once if it is enabled, and moves to the shared menu on a fire,
 * soft, star or pound key. Each stage change nulls image, so render loads the next picture on its
 * first frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AppState;
import main.GraphicsUtil;

//开屏界面
public final class SplashScreen extends Screen {

    private static int state = 0; // 0=logo, 1=sound prompt, 2=intro image
    private int progress;
    private Image image;

    public final void enter() {
        image = ImageLoader.loadImage("/logo.png");
        state = 0;
        progress = 0;
    }

    public final void leave() {
        image = null;
        state = 0;
        progress = 0;
    }

    public final void update() {
        switch (state) {
            case 0: {
                // Grows 3 pixels per update; stage 0 ends on the 41st update, when progress first
                // passes 120 and is clamped back to the bar's width.
                progress += 3;
                if (progress > 120) {
                    progress = 120;
                    state = 1;
                    image = null;
                }
                return;
            }
            case 2: {
                // progress acts as a once-flag here: at 0 the sound is loaded and played, then 1
                // stops any repeat. Playback errors are ignored.
                if (progress == 0) {
                    if (AppState.soundOn && AppState.audio != null) {
                        AppState.audio.load(AppState.soundData);
                        try {
                            AppState.audio.play();
                        } catch (Exception e) {
                        }
                    }
                    progress++;
                    return;
                }
                return;
            }
        }
    }

    //绘制方法
    public final void render(Graphics g) {
        GraphicsUtil.fillScreen(g, 0xffffff);

        switch (state) {
            case 0: {
                ImageLoader.drawImage(g, image, 120, 130, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0x000000);
                g.drawRect(60, 208, 120, 8);
                g.setColor(0xFF0000);
                // The fill starts one pixel inside the outline and grows with progress.
                g.fillRect(61, 209, progress, 7);
                return;
            }
            case 1: {
                if (image == null) {
                    image = ImageLoader.loadImage("/sound.png");
                }
                ImageLoader.drawImage(g, image, 120, 130, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0x000000);
                AppState.optionFont.drawString(g, "No(*)", 0, 240, Graphics.LEFT | Graphics.TOP);
                AppState.optionFont.drawString(g, "YES(*)", 200, 240, Graphics.LEFT | Graphics.TOP);
                return;
            }
            case 2: {
                if (image == null) {
                    image = ImageLoader.loadImage("/intro.png");
                }
                ImageLoader.drawImage(g, image, 0, 0, Graphics.LEFT | Graphics.TOP);
                return;
            }
        }
    }

    //按键处理方法
    public final void handleKey(int keyCode) {
        switch (state) {
            case 0: {
                // Keys are ignored until the loading bar completes.
                return;
            }
            case 1: {
                // Left soft key or star turns sound off, and right soft key or pound turns it on.
                // Both reset progress so stage 2 starts the sound at most once.
                if (KeyCodes.isLeftSoftKey(keyCode) || KeyCodes.isStarKey(keyCode)) {
                    //关闭音效
                    AppState.soundOn = false;
                    image = null;
                    state = 2;
                    progress = 0;
                    return;
                } else if (KeyCodes.isRightSoftKey(keyCode) || KeyCodes.isPoundKey(keyCode)) {
                    //开启音效
                    AppState.soundOn = true;
                    image = null;
                    state = 2;
                    progress = 0;
                    return;
                }
                return;
            }
            case 2: {
                if (KeyCodes.isFireKey(keyCode)
                        || KeyCodes.isLeftSoftKey(keyCode) || KeyCodes.isStarKey(keyCode)
                        || KeyCodes.isRightSoftKey(keyCode) || KeyCodes.isPoundKey(keyCode)) {
                    if (AppState.menuScreen == null) {
                        AppState.menuScreen = new MenuScreen();
                    }
                    RepaintCanvas.setScreen(AppState.menuScreen);
                }
                return;
            }
        }
    }

    public final void handleKeyRelease(int keyCode) {
    }
}
