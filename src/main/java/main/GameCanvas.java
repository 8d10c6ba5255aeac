/*
 * Full-screen canvas that fills the shared AppState fields (two fonts, a score table loaded from
 * storage, a WAV loader and the intro sound path) and then hands control to the splash screen.
 */
package main;

import javax.microedition.lcdui.Font;

import unnamed.AudioLoader;
import unnamed.BitmapFont;
import unnamed.RepaintCanvas;
import unnamed.ScoreStore;
import unnamed.SplashScreen;

//游戏画布: 全屏, 初始化共用状态后显示开屏界面
public final class GameCanvas extends RepaintCanvas {

    public GameCanvas() {
        setFullScreenMode(true);
    }

    public void init() {
        AppState.font = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0x492800);
        AppState.optionFont = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x000000);
        AppState.scores = new ScoreStore();
        AppState.scores.load();
        AppState.audio = new AudioLoader("audio/x-wav");
        AppState.soundData = "/intro.wav";
        // setScreen comes last so the splash screen starts with every AppState field already
        // filled.
        setScreen(new SplashScreen());
    }
}
