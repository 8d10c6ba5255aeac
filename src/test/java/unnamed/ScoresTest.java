/*
 * Checks score keeping: the local top five and its saving across a restart, the score card's save
 * and its exits, and the top score screen. It also checks the global scoreboard against a local
 * scoreboard server run as a separate Java process, including what the ranking shows when that
 * server is down or silent.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static unnamed.Phone.*;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import main.AppMIDlet;
import main.AppState;

public class ScoresTest {

    @BeforeClass
    public static void startPhone() {
        frames(0);
    }

    @Test
    public void topFiveKeepBestFirstAndLastAcrossRestart() throws Exception {
        ScoreStore store = new ScoreStore();
        // Eight scores keep only the best five, highest first. The duplicate 200 is kept twice,
        // and 0, 10 and 20 are dropped.
        int[] scores = {50, 200, 100, 0, 300, 10, 20, 200};
        for (int i = 0; i < scores.length; i++) {
            store.setScore(scores[i]);
        }
        assertArrayEquals(new int[] {300, 200, 200, 100, 50}, store.getScores());
        store.save();
        // A new store that loads sees the same five, read from the in-memory record store.
        ScoreStore restarted = new ScoreStore();
        restarted.load();
        assertArrayEquals(new int[] {300, 200, 200, 100, 50}, restarted.getScores());
    }

    @Test
    public void scoreCardSavesScoreAndLeadsToMenuOrNameEntry() throws Exception {
        AppState.scores = new ScoreStore();
        ScoreCardScreen.score = 1234;
        AppState.scoreCardScreen = new ScoreCardScreen();
        RepaintCanvas.setScreen(AppState.scoreCardScreen);
        // One frame on the score card stores and saves 1234.
        frames(1);
        assertEquals(1234, AppState.scores.getScores()[0]);
        ScoreStore restarted = new ScoreStore();
        restarted.load();
        assertEquals("saved on the phone", 1234, restarted.getScores()[0]);
        press(SOFT_LEFT);
        assertSame(AppState.menuScreen, current());

        RepaintCanvas.setScreen(AppState.scoreCardScreen);
        press(SOFT_RIGHT);
        // Polls for up to 2 s for the name-entry form to become current.
        for (int i = 0; i < 100 && AppMIDlet.display.getCurrent() != AppState.scoreboardData; i++) {
            Thread.sleep(20);
        }
        assertSame("the name entry shows", AppState.scoreboardData, AppMIDlet.display.getCurrent());
        // The canvas is put back so later tests can paint and press.
        AppMIDlet.display.setCurrent(AppMIDlet.canvas);
    }

    @Test
    public void topScoreShowsTheStoredScores() {
        AppState.scores = new ScoreStore();
        AppState.scores.setScore(700);
        choose(3);
        assertSame(TopScoreScreen.class, current().getClass());
        frames(2);
        press(SOFT_LEFT);
        assertSame(AppState.menuScreen, current());
    }

    /** The ranking once the scoreboard has answered with n rows. */
    private static String[] ranking(int n) throws InterruptedException {
        // Polls for up to 5 s for n rows. It returns whatever is there, so callers check the
        // contents themselves.
        for (int i = 0; i < 250 && ScoreboardData.getNames().length != n; i++) {
            Thread.sleep(20);
        }
        return ScoreboardData.getNames();
    }

    @Test
    public void globalScorecardRanksSubmittedScoresAndSurvivesServerDown() throws Exception {
        ScoreboardData form = new ScoreboardData();
        AppState.scoreboardData = form;
        final Command submit = (Command) field(ScoreboardData.class, form, "submitCommand");
        Process server = new ProcessBuilder("java", "stubs/ScoreboardServer.java", "8088").redirectErrorStream(true).start();
        try {
            // Blocks until the server prints its first byte, so submissions wait for it to start.
            server.getInputStream().read();
            // A space and non-Latin characters go through the %XX encoding, and the server answers
            // highest score first.
            String[][] entries = {{"Ann Lee", "500"}, {"Bo", "900"}, {"小雪", "700"}};
            for (int i = 0; i < entries.length; i++) {
                ScoreboardData.setScore(Integer.parseInt(entries[i][1]));
                ((TextField) form.get(0)).setString(entries[i][0]);
                form.commandAction(submit, form);
                ranking(i + 1);
            }
            assertSame(AppState.leaderboardScreen, current());
            assertArrayEquals(new String[] {"Bo", "小雪", "Ann Lee"}, ScoreboardData.getNames());
            assertArrayEquals(new String[] {"900", "700", "500"}, ScoreboardData.getScores());

            choose(4);
            assertSame(AppState.leaderboardScreen, current());
            assertArrayEquals(new String[] {"Bo", "小雪", "Ann Lee"}, ranking(3));
        } finally {
            server.destroy();
            server.waitFor();
        }
        choose(4);
        frames(1);
        // With the server gone the fetch fails, so the leaderboard shows no rows.
        assertEquals(0, ranking(0).length);
        press(SOFT_LEFT);
        assertSame(AppState.menuScreen, current());

        // Accepts connections on the same port but never answers. Submit must still return within
        // 3 s, since the fetch runs on the form's own thread.
        ServerSocket silent = new ServerSocket(8088, 1, InetAddress.getLoopbackAddress());
        Thread submitting = new Thread(() -> form.commandAction(submit, form));
        submitting.start();
        submitting.join(3000);
        assertFalse("Submit leaves the phone's screen free while the server is slow", submitting.isAlive());
        assertSame(AppState.leaderboardScreen, current());
        silent.close();
    }
}
