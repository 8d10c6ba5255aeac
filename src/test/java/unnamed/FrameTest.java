/*
 * Drives the front-end screens through Phone with key presses and frame ticks, checking which
 * screen is current and reading private state by reflection. It covers the splash sequence, menu
 * wrap and items, the sound item, instructions, about text and scrolling, mode choice and the key
 * mapping. All tests share one running MIDlet and its static state, so each starts from a fresh
 * menu or sets what it checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import main.AppState;

public class FrameTest {

    @BeforeClass
    public static void startPhone() {
        // Only loads Phone, which starts the MIDlet; no frame is drawn.
        frames(0);
    }

    private static int splashState() {
        // state is static, hence the null owner.
        return ((Integer) field(SplashScreen.class, null, "state")).intValue();
    }

    @Test
    public void startGoesFromLogoThroughSoundPromptAndIntroToMenu() {
        RepaintCanvas.setScreen(new SplashScreen());
        frames(30);
        // After 30 frames the logo ignores #. By 45 frames the sound prompt (state 1) shows, and *
        // answers it with sound off.
        press(Canvas.KEY_POUND);
        assertEquals("the logo's progress bar still runs", 0, splashState());
        frames(15);
        assertEquals(1, splashState());
        press(Canvas.KEY_STAR);
        assertFalse(AppState.soundOn);
        assertEquals(2, splashState());
        press(FIRE);
        assertSame(AppState.menuScreen, current());

        RepaintCanvas.setScreen(new SplashScreen());
        frames(45);
        // The right soft key answers yes at the prompt, and # leaves the intro too.
        press(SOFT_RIGHT);
        assertTrue(AppState.soundOn);
        press(Canvas.KEY_POUND);
        assertSame(AppState.menuScreen, current());
    }

    @Test
    public void menuArrowWrapsAndEachItemOpensItsScreen() {
        MenuScreen menu = menu();
        // UP from the first item wraps to index 6, so the menu has seven items.
        press(UP);
        assertEquals(6, field(MenuScreen.class, menu, "selectedIndex"));
        press(DOWN);
        assertEquals(0, field(MenuScreen.class, menu, "selectedIndex"));

        // Item 2 toggles sound instead of opening a screen. Item 6 is left out because it ends the
        // MIDlet, as ExitTest shows.
        Class[] screens = {ChooseModeScreen.class, InstructionsScreen.class, null, TopScoreScreen.class,
                LeaderboardScreen.class, AboutScreen.class};
        for (int item = 0; item < screens.length; item++) {
            if (screens[item] != null) {
                choose(item);
                assertSame(screens[item], current().getClass());
            }
        }
    }

    @Test
    public void soundItemTogglesSoundAndVolume() throws Exception {
        AppState.soundOn = true;
        AppState.volumeLevel = 4;
        choose(2);
        assertFalse(AppState.soundOn);
        assertEquals(0, AppState.volumeLevel);
        // Installed after the toggle, so only the presses below are counted; RIGHT while sound is
        // off starts nothing.
        List<String> music = music();
        press(RIGHT);
        assertEquals("silent while sound is off", 0, Collections.frequency(music, "start"));
        press(FIRE);
        assertTrue(AppState.soundOn);
        assertEquals(4, AppState.volumeLevel);
        assertEquals("the music starts again", 1, Collections.frequency(music, "start"));
        press(RIGHT);
        // Two steps up from 4 end at 5, so the level stops at the top of its range.
        press(Canvas.KEY_NUM6);
        assertEquals(5, AppState.volumeLevel);
        press(LEFT);
        assertEquals(4, AppState.volumeLevel);
        // UP moves the arrow off the volume item, so this LEFT adds no start to the count of four.
        press(UP);
        press(LEFT);
        assertEquals("each volume step replays the music, other items not", 4, Collections.frequency(music, "start"));
    }

    @Test
    public void instructionsTurnFivePagesAndReturnToMenu() {
        choose(1);
        for (int page = 0; page < 5; page++) {
            assertEquals((byte) page, field(InstructionsScreen.class, null, "currentPage"));
            // Both # and the right soft key turn the page, and after the fifth turn it wraps to
            // page 0.
            frames(120);
            press(page % 2 == 0 ? Canvas.KEY_POUND : SOFT_RIGHT);
        }
        assertEquals((byte) 0, field(InstructionsScreen.class, null, "currentPage"));
        press(Canvas.KEY_STAR);
        assertSame(AppState.menuScreen, current());
    }

    @Test
    public void aboutWrapsTextScrollsAndReturns() {
        choose(5);
        AboutScreen about = (AboutScreen) current();
        for (int i = 0; i < about.lines.length; i++) {
            // Every wrapped line, trimmed, fits in 195 pixels of the font.
            assertTrue(about.lines[i], AppState.font.stringWidth(about.lines[i].trim()) <= 195);
        }
        assertEquals("What r u waiting for?", about.lines[about.lines.length - 2].trim());
        assertEquals("Get hooked!", about.lines[about.lines.length - 1]);

        Sprite2 scroller = (Sprite2) field(AboutScreen.class, about, "scroller");
        press(UP);
        assertEquals(0, scroller.firstVisibleRow());
        for (int i = 0; i < about.lines.length; i++) {
            press(DOWN);
        }
        // After as many DOWNs as there are lines, scrolling stops seven rows short of the end, and
        // key 2 moves back one row.
        assertEquals(Math.max(0, about.lines.length - 7), scroller.firstVisibleRow());
        press(Canvas.KEY_NUM2);
        assertEquals(Math.max(0, about.lines.length - 8), scroller.firstVisibleRow());
        press(FIRE);
        assertSame(AppState.menuScreen, current());
        choose(5);
        press(SOFT_LEFT);
        assertSame(AppState.menuScreen, current());
    }

    @Test
    public void chooseModePicksModeAndArcadeLevel() {
        choose(0);
        // RIGHT on the first row picks mode 1. DOWN moves to the level row, where five RIGHTs from
        // 0 stop at 3 and one LEFT leaves 2.
        press(RIGHT);
        press(DOWN);
        for (int i = 0; i < 5; i++) {
            press(RIGHT);
        }
        press(LEFT);
        press(FIRE);
        assertSame(AppState.game, current());
        assertEquals(1, GameScreen.trackType);
        assertEquals(2, GameScreen.level);

        choose(0);
        press(Canvas.KEY_STAR);
        assertSame(AppState.menuScreen, current());
        choose(0);
        // Key 5 also starts the game; with no RIGHT pressed, the mode is 0.
        press(Canvas.KEY_NUM5);
        assertEquals(0, GameScreen.trackType);
    }

    @Test
    public void keysFollowThePhonesKeypad() {
        // Each pair is a navigation code and its keypad key. Both must answer true for their own
        // check and false for the six others, e.g. -1 and '2' are both up and nothing else.
        int[][] same = {{-1, '2'}, {-2, '8'}, {-3, '4'}, {-4, '6'}, {-5, '5'}, {-6, '*'}, {-7, '#'}};
        for (int i = 0; i < same.length; i++) {
            for (int k = 0; k < 2; k++) {
                int key = same[i][k];
                assertEquals(i == 0, KeyCodes.isUp(key));
                assertEquals(i == 1, KeyCodes.isDown(key));
                assertEquals(i == 2, KeyCodes.isLeft(key));
                assertEquals(i == 3, KeyCodes.isRight(key));
                assertEquals(i == 4, KeyCodes.isFireKey(key) && KeyCodes.isSelectKey(key));
                assertEquals(i == 5, KeyCodes.isMenu(key) && KeyCodes.isBackKey(key));
                assertEquals(i == 6, KeyCodes.isNext(key));
            }
        }
    }
}
