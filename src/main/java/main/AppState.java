/*
 * Holds in static fields the screens, fonts, score stores and sound settings that every screen
 * reads and replaces. Some screens are built on first use, as ScoreboardData does for the
 * leaderboard, and tests swap these fields freely.
 */
package main;

import unnamed.AboutScreen;
import unnamed.AudioLoader;
import unnamed.BitmapFont;
import unnamed.ChooseModeScreen;
import unnamed.GameScreen;
import unnamed.InstructionsScreen;
import unnamed.LeaderboardScreen;
import unnamed.MenuScreen;
import unnamed.ScoreCardScreen;
import unnamed.ScoreStore;
import unnamed.ScoreboardData;
import unnamed.TopScoreScreen;

//各界面共用的状态
public final class AppState {
    //界面
    public static MenuScreen menuScreen;
    public static ChooseModeScreen chooseModeScreen;
    public static InstructionsScreen instructionsScreen;
    public static TopScoreScreen topScoreScreen;
    public static LeaderboardScreen leaderboardScreen;
    public static AboutScreen aboutScreen;
    public static ScoreCardScreen scoreCardScreen;
    public static GameScreen game;

    //字体
    public static BitmapFont font;
    public static BitmapFont optionFont;

    //最高分与全球排行榜
    public static ScoreStore scores;
    public static ScoreboardData scoreboardData;

    //声音: 开关, 音量(0-5), 背景音乐, 开场音效
    public static boolean soundOn;
    /**
     * Ranges from 0 to 5 and starts at 4. In the tests, the menu's sound toggle takes it from 4 to
     * 0 and back to 4.
     */
    public static int volumeLevel = 4;
    public static AudioLoader audioPlayer;
    public static AudioLoader audio;
    public static String soundData;

    /**
     * No instances are made; everything here is static.
     */
    private AppState() {
    }
}
