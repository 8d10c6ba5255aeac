/*
 * Plays the game through Phone to check runs end to end: a continuous run with crash, respawn and
 * track wrap, arcade levels up to the score card, and the pause menu. It also calls Point,
 * Segment, Runner and TerrainBuilder directly to check the physics with worked inputs. Game state
 * lives in static fields that survive between tests, so calm resets crash state, held keys and
 * rider angle before each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import main.AppState;

public class RunTest {

    @Before
    public void calm() {
        frames(0);
        GameScreen.gameState = 0;
        GameScreen.leftHeld = GameScreen.rightHeld = GameScreen.jumpRequested = false;
        Runner.angleStep = 0;
    }

    /** Choose Mode, then continuous (level -1) or an arcade level 0-3. */
    private static Point start(int level) {
        choose(0);
        // Level -1 fires on the mode row as it is. Otherwise it moves DOWN to the level row and
        // presses RIGHT once per level.
        if (level >= 0) {
            press(DOWN);
            for (int i = 0; i < level; i++) {
                press(RIGHT);
            }
        }
        press(FIRE);
        return AppState.game.player;
    }

    /** Ride right, jumping now and then and leaning in the air to land along the snow, until Level Up, the end of the run or the end of the time. */
    private static void ride(int frames) {
        canvas().keyPressed(RIGHT);
        for (int i = 0; i < frames && AppState.game.player != null && GameScreen.gameState != 4; i++) {
            // Jumps every 25 frames while riding. UP and DOWN are let go each frame, so the lean
            // is chosen afresh.
            if (i % 25 == 0 && GameScreen.gameState == 0) {
                canvas().keyPressed(FIRE);
            }
            canvas().keyReleased(UP);
            canvas().keyReleased(DOWN);
            if (AppState.game.player.airMode == 1 && AppState.game.currentSegment != null) {
                // Angles come in 15-degree steps, 24 to a turn. slope is the track's angle in
                // steps and off is the rider's offset from it, with +48 keeping the remainder
                // non-negative. Offsets 0, 1 and 23 are left alone; e.g. angleStep 3 over flat
                // track gives off 3, so DOWN is held.
                int slope = Math.round((float) Math.toDegrees(Math.atan(AppState.game.currentSegment.slope)) / 15);
                int off = (Runner.angleStep - slope + 48) % 24;
                if (off > 1 && off < 12) {
                    canvas().keyPressed(DOWN);
                } else if (off >= 12 && off < 23) {
                    canvas().keyPressed(UP);
                }
            }
            frames(1);
            // Presses RIGHT again whenever the game has let it go during a run.
            if (!GameScreen.rightHeld && GameScreen.gameState == 0) {
                canvas().keyPressed(RIGHT);
            }
        }
        canvas().keyReleased(RIGHT);
    }

    private static main.GameCanvas canvas() {
        return main.AppMIDlet.canvas;
    }

    private static void waitForRespawn() throws InterruptedException {
        // Sleeps 60 ms between frames while the crash lasts, giving up after 120 frames, about 7
        // s.
        for (int i = 0; i < 120 && GameScreen.gameState == 1; i++) {
            Thread.sleep(60);
            frames(1);
        }
    }

    @Test
    public void continuousRunRidesCrashesRespawnsAtLastFlagAndEndsOnScoreCard() throws Exception {
        Point p = start(-1);
        frames(40);
        assertEquals("dropped onto the track", 0, p.airMode);
        assertEquals(60, p.position.y, 0.01);
        canvas().keyPressed(RIGHT);
        int frame = 0;
        while (GameScreen.gameState == 0 && frame++ < 400) {
            frames(1);
        }
        assertEquals("rode into the first snowball", 1, GameScreen.gameState);
        assertEquals(1, Runner.mode);
        assertTrue(GameHud.score > 0);
        Flag[] flags = GameScreen.flags;
        // The first snowball lies between the third and fourth flags.
        assertTrue(flags[0].passed && flags[2].passed && !flags[3].passed);
        int lives = GameHud.lives;
        waitForRespawn();
        assertEquals(0, GameScreen.gameState);
        assertEquals(lives - 1, GameHud.lives);
        // One life is gone, and the rider is back at the third flag's x, higher than 200.
        assertEquals("back at the last flag passed", flags[2].x, p.position.x, 0.01);
        assertTrue(p.position.y > 200);

        canvas().keyReleased(RIGHT);
        frames(3);
        hold(Canvas.KEY_NUM2, 6);
        // Six frames of key 2 turn the rider six steps.
        assertEquals("2 spins it in the air", 6, Runner.angleStep);

        // Placed 149 short of the end, two frames carry the rider past the end back near the
        // start, and passed flags are cleared.
        p.position.x = AppState.game.getTrackLength() - 149;
        frames(2);
        assertTrue("the track loops", p.position.x < 200);
        assertFalse(flags[2].passed);

        // With one life left, a forced crash ends the run on the score card, which carries the
        // run's score.
        GameHud.lives = 1;
        GameScreen.gameState = 1;
        waitForRespawn();
        frames(2);
        assertSame(ScoreCardScreen.class, current().getClass());
        assertEquals(GameHud.score, ScoreCardScreen.score);
    }

    @Test
    public void arcadeStarsScoreAndLevelsRunToScoreCard() {
        Point p = start(0);
        ride(180);
        // Within 180 frames at least one level index is reached, each worth at least 100 points.
        assertTrue(GameScreen.hud.levelIndex > 0);
        assertTrue(GameHud.score >= 100 * GameScreen.hud.levelIndex);
        ride(1200);
        assertEquals("Level Up at the end", 4, GameScreen.gameState);
        // 16 frames after Level Up, the next level starts with the rider at x 160, give or take
        // 10.
        frames(16);
        assertEquals(1, GameScreen.level);
        assertEquals(160, AppState.game.player.position.x, 10);

        start(3);
        ride(2500);
        frames(16);
        assertSame(ScoreCardScreen.class, current().getClass());
    }

    @Test
    public void pauseMenuResumesRestartsTogglesSoundAndQuits() throws Exception {
        Point p = start(-1);
        frames(5);
        // The left soft key pauses (state 6) and holds the rider still; FIRE resumes.
        press(SOFT_LEFT);
        assertEquals(6, GameScreen.gameState);
        float y = p.position.y;
        frames(10);
        assertEquals("paused", y, p.position.y, 0.001);
        press(FIRE);
        assertEquals("resumed", 0, GameScreen.gameState);

        AppState.soundOn = false;
        List<String> music = music();
        // From the pause menu's first item, two DOWNs reach the sound item, which turns sound on
        // and restarts the music. One UP then reaches restart, which makes a new rider.
        press(Canvas.KEY_STAR);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertTrue(AppState.soundOn);
        assertTrue("the music starts again", music.contains("start"));
        press(UP);
        press(FIRE);
        assertNotSame("restarted", p, AppState.game.player);

        press(SOFT_LEFT);
        // Two UPs from where the arrow now stands reach the quit item, which returns to the main
        // menu.
        press(UP);
        press(UP);
        press(FIRE);
        assertSame(AppState.menuScreen, current());
    }

    private static Point onTrack(Segment segment, float speed) {
        Point p = new Point(segment.start.x + 10, segment.heightAt(segment.start.x + 10), (byte) 0);
        p.friction.x = speed;
        return p;
    }

    @Test
    public void slopesAndKeysDriveTheRunnerOnTheSnow() {
        Segment down = Segment.create(0, 500, 1000, 0);
        Segment up = Segment.create(0, 0, 1000, 500);
        Segment flat = Segment.create(0, 60, 1000, 60);
        // On (0,500)-(1000,0), unitX.y ≈ -0.447, so speed 2 becomes (2 + 0.224) * 0.99 ≈ 2.20.
        // Uphill it becomes (2 - 0.224) * 0.99 ≈ 1.76.
        Point p = onTrack(down, 2);
        p.update(down, null);
        assertTrue("downhill speeds up", p.friction.x > 2);
        assertEquals(down.heightAt(p.position.x), p.position.y, 0.01);
        p = onTrack(up, 2);
        p.update(up, null);
        assertTrue("uphill slows", p.friction.x < 2);

        // On flat snow from speed 3: coasting gives 2.97, RIGHT gives 3.3 * 0.99 ≈ 3.27, and LEFT
        // gives 2.97 * 0.9 ≈ 2.67, still forward.
        Point coast = onTrack(flat, 3);
        coast.update(flat, null);
        GameScreen.rightHeld = true;
        Point pushed = onTrack(flat, 3);
        pushed.update(flat, null);
        GameScreen.rightHeld = false;
        GameScreen.leftHeld = true;
        Point held = onTrack(flat, 3);
        held.update(flat, null);
        assertTrue(pushed.friction.x > coast.friction.x && coast.friction.x > held.friction.x);
        assertTrue(held.friction.x > 0);
    }

    @Test
    public void runnerLeavesTheSnowAtDropsAndJumpsAndLandsAgain() {
        Segment flat = Segment.create(0, 60, 1000, 60);
        Segment steep = Segment.create(0, 60, 100, -200);
        Point p = onTrack(flat, 6);
        // Updated against a segment that falls 260 over 100: after one step the surface is near
        // 28, while the rider would only sink to about 53.5, so it leaves the snow.
        p.update(steep, flat);
        assertEquals("the track falls away faster than it drops", 1, p.airMode);

        p = onTrack(flat, 6);
        // The jump adds 7 to velocity.y. Since 60 < 66.5, it is airborne at 67, while phase still
        // records the snow.
        GameScreen.jumpRequested = true;
        p.update(flat, null);
        GameScreen.jumpRequested = false;
        assertEquals(1, p.airMode);
        assertEquals("crouches this frame", 0, p.phase);
        assertTrue(p.position.y > 60);
        // Losing 0.5 per step, it comes back to 60 after about 28 steps and lands with its speed
        // of 5.94 along the flat.
        for (int i = 0; i < 40 && p.airMode == 1; i++) {
            p.update(flat, null);
        }
        assertEquals("landed", 0, p.airMode);
        assertEquals(60, p.position.y, 0.01);
        assertEquals(6, p.friction.x, 0.5);

        // 12 steps is half a turn: landing that way on flat or downhill track crashes, while a
        // tilt of 2 is eased to 1.
        Runner.angleStep = 12;
        Runner.adjustForSegment(flat);
        assertEquals("a landing on its head crashes", 1, GameScreen.gameState);
        float x = p.position.x;
        p.update(flat, null);
        assertEquals("crashed, it does not drive itself", x, p.position.x, 0.001);
        GameScreen.gameState = 0;
        Runner.angleStep = 2;
        Runner.adjustForSegment(flat);
        assertEquals("a slight tilt is straightened", 0, GameScreen.gameState);
        assertEquals(1, Runner.angleStep);
        Runner.angleStep = 12;
        Runner.adjustForSegment(Segment.create(0, 60, 1000, -140));
        assertEquals("upside down on a way down crashes too", 1, GameScreen.gameState);
    }

    @Test
    public void fallingIntoADropOrAgainstItsFarSideCrashes() {
        Segment drop = Segment.create(0, -200, 120, -200);
        // The rider falls onto a segment at -200, below -100, so touching it crashes whatever the
        // angle, and Runner.mode drops from 1 to 0.
        Point p = new Point(50, -150, (byte) 1);
        Runner.mode = 1;
        for (int i = 0; i < 30 && GameScreen.gameState == 0; i++) {
            p.update(drop, null);
        }
        assertEquals(1, GameScreen.gameState);
        assertEquals(0, Runner.mode);

        GameScreen.gameState = 0;
        Segment farSide = Segment.create(120, 60, 400, 60);
        // Starting at 0, which is 60 below the surface at x 125, one step leaves it more than 30
        // under, so it hits the wall.
        p = new Point(125, 0, (byte) 1);
        p.update(farSide, drop);
        assertEquals(1, GameScreen.gameState);
    }

    @Test
    public void shapesAreSmoothCurvesJoinedEndToEnd() {
        // Five control points make at least 21 segments, joined end to end from the first point to
        // the last. Each moves right, and slopes change by less than 0.5 between neighbours.
        Segment[] curve = TerrainBuilder.build(new Point2(100, 60), new Point2(260, 160), new Point2(340, -40),
                new Point2(420, 160), new Point2(580, 60));
        assertTrue(curve.length >= 21);
        assertEquals(100, curve[0].start.x, 0.001);
        assertEquals(60, curve[0].start.y, 0.001);
        assertEquals(580, curve[curve.length - 1].end.x, 0.001);
        assertEquals(60, curve[curve.length - 1].end.y, 0.001);
        for (int i = 1; i < curve.length; i++) {
            assertEquals(curve[i - 1].end.x, curve[i].start.x, 0.001);
            assertEquals(curve[i - 1].end.y, curve[i].start.y, 0.001);
            assertTrue(curve[i].end.x > curve[i].start.x);
            assertTrue("no kinks", Math.abs(curve[i].slope - curve[i - 1].slope) < 0.5);
        }
        Segment flat = Segment.create(0, 60, 50, 60);
        // A 30-by-40 rise is a 3-4-5 triangle: height 20 at x 15, unitX (0.6, 0.8), and unitY at
        // right angles to it.
        Segment slope = Segment.create(0, 0, 30, 40);
        assertSame(FlatSegment.class, flat.getClass());
        assertEquals(20, slope.heightAt(15), 0.001);
        assertEquals(0.6f, slope.unitX.x, 0.001);
        assertEquals(0.8f, slope.unitX.y, 0.001);
        assertEquals(0, slope.unitX.x * slope.unitY.x + slope.unitX.y * slope.unitY.y, 0.001);
    }
}
