/*
 * Runs the main menu. enter builds seven labels, loads images and restarts the background track;
 * render draws the arrow at the selected row and, while sound is on with a non-zero volume, a
 * volume bar. handleKey moves the selection with wrap-around, opens the chosen screen or exits,
 * and on row 2 toggles sound or changes the volume. Sound state, volume and the shared audio
 * player live in AppState, and target screens are created lazily and cached there, so changes
 * persist across screens.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AppMIDlet;
import main.AppState;

// Main menu screen — navigation, sound controls, idle animation
public final class MenuScreen extends Screen {
    private Image background;
    private Image arrow;
    private String[] menuItems;
    /**
     * Row index 0 to 6 in menuItems order; leave does not reset it, so the selection survives a
     * return to this screen.
     */
    private int selectedIndex;
    /**
     * Advanced once per render call and used only to time the arrow's nudge.
     */
    private long frameCounter;
    private Image speakerIcon;
    private Image volumeBar;

    public final void enter() {
        background = ImageLoader.loadImage("/menu.png");
        menuItems = new String[7];
        menuItems[0] = "Start Game";
        menuItems[1] = "Instructions";
        // The label is chosen once on entry; toggling sound in handleKey changes AppState.soundOn
        // only.
        menuItems[2] = AppState.soundOn ? "Sound On" : "Sound Off";
        menuItems[3] = "Top Score";
        menuItems[4] = "Global Scorecard";
        menuItems[5] = "About Nimbo";
        menuItems[6] = "Exit";
        speakerIcon = ImageLoader.loadImage("/sound/vol0.png");
        volumeBar = ImageLoader.loadImage("/sound/vol1.png");
        arrow = ImageLoader.loadImage("/arr.png");

        // Any earlier player is stopped and dropped before the new load, so only one background
        // track plays; failures while loading or starting are ignored and the menu still opens,
        // silent.
        try {
            if (AppState.audioPlayer != null) {
                AppState.audioPlayer.stop();
                AppState.audioPlayer = null;
            }
            AppState.audioPlayer = AudioLoader.load("/bg.amr", "audio/amr");
            
            if (AppState.soundOn) {
                AppState.audioPlayer.play();
            }
        } catch (Exception e) {
        }
    }

    public final void leave() {
        background = null;
        menuItems = null;
        speakerIcon = null;
        volumeBar = null;
        arrow = null;
        System.out.println("clean");
    }

    public final void onHide() {
    }

    public final void render(Graphics g) {
        ImageLoader.drawImage(g, background, 0, 0, Graphics.TOP + Graphics.LEFT);
        g.setColor(255);
        
        // Selected option arrow, nudged every other frame pair
        int arrowOffset = (frameCounter / 2) % 2 == 0 ? 2 : 0;
        // Rows are 28 pixels apart from y 70; index 6 puts the arrow at 70 + 168 = 238.
        ImageLoader.drawImage(g, arrow, 40 + arrowOffset, 70 + selectedIndex * 28, Graphics.TOP + Graphics.LEFT);

        if (AppState.soundOn && AppState.volumeLevel > 0) {
            // Each volume step reveals 5 more pixels of the bar image through the clip, so level 4
            // shows 20 pixels; the clip is then reset to the full 240x260 area.
            int width = AppState.volumeLevel * 5;
            ImageLoader.drawImage(g, speakerIcon, 145, 120, Graphics.TOP + Graphics.LEFT);
            g.setClip(154, 121, width, 20);
            ImageLoader.drawImage(g, volumeBar, 154, 121, Graphics.TOP + Graphics.LEFT);
            g.setClip(0, 0, 240, 260);
        }
        frameCounter++;
    }

    public final void handleKey(int keyCode) {
        if (KeyCodes.isFireKey(keyCode)) {
            if (selectedIndex == 0) {
                if (AppState.chooseModeScreen == null) AppState.chooseModeScreen = new ChooseModeScreen();
                RepaintCanvas.setScreen(AppState.chooseModeScreen);
            } else if (selectedIndex == 1) {
                if (AppState.instructionsScreen == null) AppState.instructionsScreen = new InstructionsScreen();
                RepaintCanvas.setScreen(AppState.instructionsScreen);
            } else if (selectedIndex == 2) {
                // Switching off zeroes the volume and stops playback; switching on sets the volume
                // to 4 and plays. Any exception, including one from a null player, is ignored.
                AppState.soundOn = !AppState.soundOn;
                if (!AppState.soundOn) {
                    AppState.volumeLevel = 0;
                    try {
                        AppState.audioPlayer.stop();
                    } catch (Exception e) {
                    }
                } else {
                    AppState.volumeLevel = 4;
                    try {
                        AppState.audioPlayer.play();
                    } catch (Exception e) {
                    }
                }
            } else if (selectedIndex == 3) {
                if (AppState.topScoreScreen == null) AppState.topScoreScreen = new TopScoreScreen();
                RepaintCanvas.setScreen(AppState.topScoreScreen);
            } else if (selectedIndex == 4) {
                if (AppState.scoreboardData == null) AppState.scoreboardData = new ScoreboardData();
                AppState.scoreboardData.setMode((byte) 0);
                // The mode is set before the thread starts; the data loads on its own thread while
                // the leaderboard screen is shown at once.
                new Thread(AppState.scoreboardData).start();
                if (AppState.leaderboardScreen == null) AppState.leaderboardScreen = new LeaderboardScreen();
                RepaintCanvas.setScreen(AppState.leaderboardScreen);
            } else if (selectedIndex == 5) {
                if (AppState.aboutScreen == null) AppState.aboutScreen = new AboutScreen();
                RepaintCanvas.setScreen(AppState.aboutScreen);
            } else if (selectedIndex == 6) {
                AppMIDlet.exit();
            }
        } else if (KeyCodes.isUp(keyCode)) {
            selectedIndex--;
            if (selectedIndex < 0) selectedIndex = 6;
        } else if (KeyCodes.isDown(keyCode)) {
            selectedIndex++;
            if (selectedIndex > 6) selectedIndex = 0;
        } else if (KeyCodes.isLeft(keyCode)) {
            if (selectedIndex == 2) {
                // The volume stays within 0 to 5; while sound is on, stop followed by play
                // restarts the track after each step.
                if (AppState.volumeLevel > 0) AppState.volumeLevel--;
                if (AppState.soundOn) {
                    try {
                        AppState.audioPlayer.stop();
                        AppState.audioPlayer.play();
                    } catch (Exception e) {
                    }
                }
            }
        } else if (KeyCodes.isRight(keyCode)) {
            if (selectedIndex == 2) {
                if (AppState.volumeLevel < 5) AppState.volumeLevel++;
                if (AppState.soundOn) {
                    try {
                        AppState.audioPlayer.stop();
                        AppState.audioPlayer.play();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public final void handleKeyRelease(int keyCode) {
    }
}
