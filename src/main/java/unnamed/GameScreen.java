/*
 * Runs one play session of a side-scrolling track game. enter turns a level table into batches of
 * Segments and places flags, hazards, signal posts, beacons and stars along them; update finds the
 * segment under the player and applies spin from the up and down keys; render draws the world with
 * a camera offset, resolves pickups and hazards and checks both ends of the track. These methods
 * and the key handlers share state through static fields such as gameState, spin, level, trackType
 * and the held-key flags. enter must run before update or render, because both use trackPieces,
 * player and hud, and leave nulls them again.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.AppState;
import main.GraphicsUtil;

public final class GameScreen extends Screen {

    // --- Pause-menu state ---
    private int menuIndex;
    /**
     * Order must match the menuIndex cases in handleKey (0 resume, 1 restart, 2 sound, 3 main
     * menu) and its wrap at 3; render rewrites entry 2 every paused frame from AppState.soundOn.
     */
    private String[] menuItems = {"Resume", "Restart", "Sound Off", "Main Menu"};

    // --- Core gameplay objects ---
    public static Vehicle vehicle;
    public static int level;                    // current level index
    /**
     * Incremented once per update; render and update use its parity and modulo to slow how often
     * spin and Runner.angleStep change.
     */
    private int elapsedFrames;
    static GameHud hud;                         // heads-up display
    Point player;
    private Runner runner;
    Segment currentSegment;
    private Segment previousSegment;
    /**
     * One Segment[] per track row, in row order, so x grows along the vector; getTrackLength and
     * the end-of-track check read the end of the last batch.
     */
    private Vector trackPieces;
    private SceneBackground scene;

    /**
     * 0 selects the flag layout (flags, hazards, signal posts, beacons, level forced to 0); any
     * other value selects the star layout. At the track end, 1 advances the level and every other
     * value loops the player back.
     */
    public static byte trackType;
    public static byte gameState;
    /**
     * Each row is {opcode, x scale, y scale}; only these three columns are read.
     */
    private static int[][] trackRows;
    private static int[][] starPositions;
    public static Flag[] flags;

    private static Beacon[] beacons;
    private static SignalPost[] signalPosts;
    private Hazard[] hazards;
    private Star[] stars;                       // collectible stars
    /**
     * Kept within -100..100 by update while a key is held; render lets it run down toward 0 while
     * airborne.
     */
    static int spin;
    private int gameOverFrames;

    public static boolean leftHeld, rightHeld;
    public static boolean accelerating;
    public static boolean braking;
    public static boolean jumpRequested;
    /**
     * Time in milliseconds of the last accepted jump tap; handleKey ignores select presses within
     * 1000 ms of it.
     */
    private static long lastTapTime = 0L;

    /**
     * State to return to when Resume is chosen from the pause menu.
     */
    private static byte stateBeforePause;

    /**
     * Assumes enter has filled trackPieces; an empty vector makes elementAt(-1) throw.
     */
    public final int getTrackLength() {
        // world x coordinate where the final track segment ends
        Segment[] last = (Segment[]) trackPieces.elementAt(trackPieces.size() - 1);
        return (int) last[last.length - 1].end.x;
    }

    // ----------------------------------------------------------------------
    // Level loading — reads the track table picked by 'trackType' and 'level'
    // and expands each row into Segment objects.
    // ----------------------------------------------------------------------
    public final void enter() {
        // Stops any previous clip before loading this one; every exception is swallowed, so a
        // missing or unplayable clip leaves the level running without music.
        try {
            if (AppState.audioPlayer != null) AppState.audioPlayer.stop();
            AppState.audioPlayer = AudioLoader.load("/game.amr", "audio/amr");
            if (AppState.soundOn) AppState.audioPlayer.play();
        } catch (Exception ignored) {}

        // Flag layout always restarts at level 0, while the star layout keeps the level that
        // update's countdown incremented.
        if(trackType == (byte)0) {
            level = 0;
        }
        gameState = 0; spin = 0;

        // beaconCount and shcv are the next free slots in beacons and in hazards/signalPosts as
        // rows spawn them.
        hud = new GameHud(); int beaconCount = 0, shcv = 0;
        // nx, sss are the running pen position: the first row starts at (100, 60) and each later
        // row starts where the previous one ended.
        float nx = 100, sss = 60;

        // Clears the previous level's batches so a restart or level advance builds the track from
        // scratch.
        if (trackPieces != null) { trackPieces.removeAllElements(); trackPieces = null; }
        trackPieces = new Vector();

        if(trackType == (byte)0) {
            trackRows = LevelLoader.loadTrack(trackType, (byte)level);
            GameHud.lives = 5;
        }
        else {
            trackRows = LevelLoader.loadTrack(trackType, (byte)level);

            switch ((byte)level) {
                case (byte)0:
                    starPositions = new int[][] {
                            {800, 150}, {950, 150}, {1500, 100}, {2300, 100}, {3500, 50},{4800, 150}, {4950, 150}, {6500, 100}, {7300, 100}, {8500, 50},
                    };
                    break;
                case (byte)1:
                    starPositions = new int[][] {
                            {950, 150}, {1500, 50}, {2300, 90}, {2800, 150}, {3400, 150},{4250, 150}, {4700, 100}, {5300, 150}, {5800, 180}, {6500, 130},{6900, 100}, {7300, 70}, {7800, 150}, {8500, 70}, {9100, 30},
                    };
                    break;
                case (byte)2:
                    starPositions = new int[][] {
                            {950, 150}, {1500, 50}, {2300, 90}, {2800, 50}, {3400, 150},{4250, 150}, {4700, 100}, {5300, 150}, {5800, 60}, {6500, 130},{6900, 100}, {7300, 70}, {7800, 150}, {8500, 70}, {9100, 30},{10500, 70}, {11800, 150}, {12500, 130}, {13500, 120},
                    };
                    break;
                case (byte)3:
                    starPositions = new int[][] {
                            {950, 150}, {1500, 50}, {2300, 90}, {2800, 50}, {3400, 150},{4250, 150}, {4700, 100}, {5300, 150}, {5800, 60}, {6500, 130},{6900, 100}, {7300, 70}, {7800, 150}, {8500, 70}, {9100, 30},{10500, 70}, {11800, 150}, {12500, 130}, {13500, 120},
                    };
                    break;
                default:
                    starPositions = null;
                    break;
            }

            GameHud.lives = 5;
        }

        // The number of stars becomes hud.levelLength, so each star table sets how many pickups
        // that level offers.
        if(trackType != (byte)0) {
            stars = new Star[starPositions.length];
            for(int i = 0; i<stars.length; i++) {
                stars[i] = new Star(starPositions[i][0],starPositions[i][1]);
            }
            hud.levelLength = stars.length;

            vehicle = new Vehicle();

            // Score resets only at level 0, so in the star layout it carries over from level to
            // level.
            if(level == 0)
                GameHud.score = 0;
        }
        else {
            // One flag slot per three rows plus one, matching i / 3 below; for example 10 rows
            // give 4 slots, filled at rows 0, 3, 6 and 9.
            flags = new Flag[(trackRows.length / 3) + 1];
            // Fixed capacities: 15 hazard and signal-post slots and 30 beacon slots, indexed by
            // shcv and beaconCount.
            hazards = new Hazard[15];
            signalPosts = new SignalPost[15];
            beacons = new Beacon[30];

            GameHud.score = 0;
        }

        // Walk the track table and emit a batch of Segments per row description.
        Segment[] previous = null;
        // nxSnap and sssSnap freeze this row's start point so every case builds from the same
        // origin.
        for(int i = 0; i < trackRows.length; i++) {
            byte geq = (byte)trackRows[i][0];
            int koop = trackRows[i][1];
            int fdtgs = trackRows[i][2];
            int tdwq = fdtgs, locx = koop;
            float nxSnap = nx, sssSnap = sss;
            Segment kyop[] = null;

            switch (geq) {
                // For example, row {0, 2, 5} starting at (100, 60) gives one segment from x 100 to
                // 220 at height 60; the y scale has no effect here.
                case 0: {
                    // flat: horizontal run, 60 units per step of the row's x value
                    Segment[] a = new Segment[1];
                    a[(int) 0] = Segment.create(locx * 0 + nxSnap, tdwq * 0 + sssSnap,   // x1, y1
                            locx * 60 + nxSnap, tdwq * 0 + sssSnap);  // x2, y2
                    kyop = a;
                    break;
                }

                // For example, row {1, 1, 1} from (100, 60) ends at (150, 10); a larger y scale
                // makes the drop steeper.
                case 1: {
                    // downhill: 50 units right, 50 units down, scaled by the row's values
                    Segment[] b = new Segment[1];
                    b[(int) 0] = Segment.create(locx * 0 + nxSnap, tdwq * 0 + sssSnap,
                            locx * 50 + nxSnap, tdwq * -50 + sssSnap);
                    kyop = b;
                    break;
                }

                // For example, row {2, 1, 2} from (100, 60) ends at (150, 160).
                case 2: {
                    // uphill: 50 units right, 50 units up, scaled by the row's values
                    Segment[] c = new Segment[1];
                    c[(int) 0] = Segment.create(locx * 0 + nxSnap, tdwq * 0 + sssSnap,
                            locx * 50 + nxSnap, tdwq * 50 + sssSnap);
                    kyop = c;
                    break;
                }

                // --- Shape opcodes below expand to several segments via TerrainBuilder.
                case 10:
                    // 4-point arc: up then down
                    kyop = TerrainBuilder.build(
                            new Point2(nxSnap, sssSnap),
                            new Point2(nxSnap + 160, sssSnap + 40),
                            new Point2(nxSnap + 320, sssSnap - 120),
                            new Point2(nxSnap + 480, sssSnap));
                    break;
                case 11:
                    // 4-point arc: down then up
                    kyop = TerrainBuilder.build(
                            new Point2(nxSnap, sssSnap),
                            new Point2(nxSnap + 160, sssSnap - 120),
                            new Point2(nxSnap + 320, sssSnap + 40),
                            new Point2(nxSnap + 480, sssSnap));
                    break;
                case 12:
                    // 3-point arc: single hump
                    kyop = TerrainBuilder.build(
                            new Point2(nxSnap, sssSnap),
                            new Point2(nxSnap + 240, sssSnap + 150),
                            new Point2(nxSnap + 480, sssSnap));
                    break;
                case 13:
                    // 3-point arc: single dip
                    kyop = TerrainBuilder.build(
                            new Point2(nxSnap, sssSnap),
                            new Point2(nxSnap + 240, sssSnap - 150),
                            new Point2(nxSnap + 480, sssSnap));
                    break;
                case 14:
                    // 5-point wobble (starts up, zigzag, down)
                    kyop = TerrainBuilder.build(
                            new Point2(nxSnap, sssSnap),
                            new Point2(nxSnap + 160, sssSnap + 100),
                            new Point2(nxSnap + 240, sssSnap - 100),
                            new Point2(nxSnap + 320, sssSnap + 100),
                            new Point2(nxSnap + 480, sssSnap));
                    break;
                case 15:
                    // 5-point wobble (starts down)
                    kyop = TerrainBuilder.build(
                            new Point2(nxSnap, sssSnap),
                            new Point2(nxSnap + 160, sssSnap - 100),
                            new Point2(nxSnap + 240, sssSnap + 100),
                            new Point2(nxSnap + 320, sssSnap - 100),
                            new Point2(nxSnap + 480, sssSnap));
                    break;
                case 16:
                    // short 3-point uphill bounce
                    kyop = TerrainBuilder.build(
                            new Point2(nxSnap, sssSnap),
                            new Point2(nxSnap + 80, sssSnap + 70),
                            new Point2(nxSnap + 160, sssSnap + 50));
                    break;
                case 17:
                    // short 3-point downhill bounce
                    kyop = TerrainBuilder.build(
                            new Point2(nxSnap, sssSnap),
                            new Point2(nxSnap + 80, sssSnap - 70),
                            new Point2(nxSnap + 160, sssSnap - 50));
                    break;
                // Height is fixed at -200 whatever sss is, and sss is not updated after this row,
                // so the next row resumes at the height before the drop.
                case 18: {
                    // death drop — a short segment at y = -200
                    Segment[] s = new Segment[1];
                    s[(int) 0] = Segment.create(locx * 0 + nxSnap, tdwq * 0 - 200,
                            locx * 60 + nxSnap, tdwq * 0 - 200);
                    kyop = s;
                    break;
                }

                default:
                    break;
            }

            trackPieces.addElement(kyop);
            // Moves the pen to the end of this batch so the next row joins it without a gap.
            nx = kyop[kyop.length - 1].end.x;

            // --- Spawn hazards / pickups based on row type ---
            if(hazards != null) {
                // On wobble rows whose index is a multiple of 6, a hazard is placed at the start
                // of segment k and a signal post 250 units left of segment 8, so TerrainBuilder
                // must return more than k segments for these shapes.
                if(trackRows[i][0] == 15 && i % 6 == 0) {
                    // periodic danger sprite on wobble terrain
                    int k = i % 2 == 0 ? 15 : 20;
                    hazards[shcv] = new Hazard((int)kyop[k].start.x, (int)kyop[k].start.y);
                    signalPosts[shcv] = new SignalPost((int)kyop[8].start.x - 250, (int)kyop[k].start.y);

                    shcv++;
                }
                else if(trackRows[i][0] == 14 && i % 6 == 0) {
                    int k = i % 2 == 0 ? 15 : 20;
                    hazards[shcv] = new Hazard((int)kyop[k].start.x, (int)kyop[k].start.y);
                    signalPosts[shcv] = new SignalPost((int)kyop[8].start.x - 250, (int)kyop[k].start.y);

                    shcv++;
                }
            }

            // A death-drop row places a beacon 55 units right of the previous row's first segment,
            // at that segment's height; with no previous row the beacon keeps its default
            // position.
            if(trackRows[i][0] == 18) {
                if(beacons != null) {
                    int k = beaconCount; beacons[k] = new Beacon();
                    if(previous != null) {
                        beacons[k].x = (int)previous[0].start.x + 55;
                        beacons[k].y = (int)previous[0].start.y;
                    }

                    beaconCount++;
                }
            }
            else sss = kyop[kyop.length - 1].end.y;

            // Every third row gets a flag 25 units right of where that row starts.
            if(trackType == (byte)0 && flags != null) {
                if(i % 3 == 0) {
                    flags[i / 3] = new Flag();
                    flags[i / 3].x = (int)kyop[0].start.x + 25;
                }
            }
            previous = kyop;
        }

        // Held-key and jump flags are reset so a key held across a restart or level change does
        // not carry into the new run.
        player = new Point(160.0f, 250.0f, (byte)1);
        scene = new SceneBackground();
        runner = new Runner();

        leftHeld = false; rightHeld = false; accelerating = false; braking = false;
        jumpRequested = false;
        lastTapTime = 0;
    }

    /**
     * Also resets level and trackType to 0, so the next enter uses the flag layout unless
     * trackType is set before it runs.
     */
    public final void leave() {
        trackPieces = null;
        player = null;
        scene = null;
        runner = null;
        hud = null;
        currentSegment = null;
        previousSegment = null;
        level = 0;
        elapsedFrames = 0;
        trackType = 0;
        trackRows = null;
        starPositions = null;
        flags = null;
        beacons = null;
        signalPosts = null;
        hazards = null;
        stars = null;
    }

    /**
     * While paused (6) nothing moves; state 3 hands the score to the score card screen; state 4
     * counts frames before advancing, and state 2 freezes the simulation.
     */
    public final void update() {
        if(gameState == 6)
            return;
        if (gameState == 3) {
            ScoreCardScreen.score = GameHud.score;
            if (AppState.scoreCardScreen == null) AppState.scoreCardScreen = new ScoreCardScreen();
            RepaintCanvas.setScreen(AppState.scoreCardScreen);
            return;
        }

        if (gameState == 4) {
            spin = 0;
            gameOverFrames++;

            // After 16 frames in state 4 the level increases; past level 3 the run ends in state 5
            // on the score card, otherwise enter rebuilds the next level.
            if (gameOverFrames > 15) {
                level++;
                if (level > 3) {
                    gameState = 5;
                    ScoreCardScreen.score = GameHud.score;
                    if (AppState.scoreCardScreen == null) AppState.scoreCardScreen = new ScoreCardScreen();
                    RepaintCanvas.setScreen(AppState.scoreCardScreen);
                    return;
                }
                enter();
                gameOverFrames = 0;
            }
            return;
        }

        if (gameState == 2)
            return;

        int a, b;
        // Scans every batch whose x span covers the player. When two segments share the player's
        // x, the later one wins and the earlier becomes previousSegment; if none matches, the old
        // segment is kept.
        for (a = 0; a < trackPieces.size(); a++) {
            Segment kyop[] = (Segment[]) trackPieces.elementAt(a);
            if (player.position.x >= kyop[0].start.x && player.position.x <= kyop[kyop.length - 1].end.x) {
                for (b = 0; b < kyop.length; b++) {
                    if (kyop[b].start.x <= player.position.x && kyop[b].end.x >= player.position.x) {
                        previousSegment = currentSegment;
                        currentSegment = kyop[b];
                        break;
                    }
                }
            }
        }

        // Up turns the runner every frame and adds 5 to spin on even frames, so spin rises from 0
        // to the cap of 100 in about 40 frames; down mirrors this toward -100.
        if (accelerating) {
            Runner.angleStep++;
            if(elapsedFrames % 2 == 0) {
                spin += 5;
                if(spin > 100) spin = 100;
            }
        }
        if (braking) {
            Runner.angleStep--;
            if(elapsedFrames % 2 == 0) {
                spin -= 5;
                if(spin < -100) spin = -100;
            }
        }

        elapsedFrames++;
        // Physics step on the current segment; the runner is aligned to the segment only when
        // airMode is 0.
        player.update(currentSegment, previousSegment);
        if (player.airMode == (byte)0) Runner.adjustForSegment(currentSegment);
    }

    public final void render(Graphics g) {
        // Pause menu: draws only the menu panel over the last frame and skips the game scene.
        if(gameState == 6) {
            menuItems[2] = AppState.soundOn ? "Sound On" : "Sound Off";
            int select = menuIndex;
            String kyop[] = menuItems;
            Graphics g2 = g;
            BitmapFont elem = AppState.font;
            if (elem != null && kyop != null && select >= 0 && select < kyop.length) {
                // panel width: the widest entry's width, or 120 when the first entry is the widest
                int widest = 0, maxWidth = 120;
                for (int i = 0; i < kyop.length; i++) {
                    if (elem.stringWidth(kyop[widest]) < elem.stringWidth(kyop[i])) {
                        widest = i;
                        maxWidth = elem.stringWidth(kyop[widest]);
                    }
                }
                // The panel's bottom edge sits at y 260, so its top is 260 minus the row count
                // times the row height; rows 0 and 2 and rows 1 and 3 get alternating colours, set
                // for exactly four entries.
                int rowH = elem.getHeight() + 2;
                int sx = maxWidth + 10;
                int sy = rowH * kyop.length;

                g2.setColor(13421772);
                g2.fillRect(0, 260 - sy, sx, rowH);
                g2.fillRect(0, 260 - sy + (rowH << 1), sx, rowH);

                g2.setColor(10790052);
                g2.fillRect(0, 260 - sy + rowH, sx, rowH);
                g2.fillRect(0, 260 - sy + rowH * 3, sx, rowH);

                g2.setColor(4487133);
                // The selected row is filled last so its colour covers the alternating band behind
                // it.
                g2.fillRect(0, 260 - sy + rowH * select, sx, rowH);

                g2.setColor(16777215);
                g2.setColor(0);
                g2.drawRect(0, 260 - sy, sx, sy);

                for (int i = 0; i < kyop.length; i++) {
                    elem.drawString(g2, kyop[i], 5, 260 - sy + i * rowH + 1 + (10) - g2.getFont().getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                }
            }
            return;
        }

        // Score card states draw nothing here and only zero spin.
        if(gameState == 3) {
            spin = 0;
            return;
        }

        if(gameState == 5) {
            spin = 0;
            return;
        }

        GraphicsUtil.fillScreen(g, 0);

        if (gameState == 1) {
            leftHeld = false; rightHeld = false;
        }

        // Horizontal camera keeps the player 45 pixels from the left edge.
        int offsetX = -(int)player.position.x + 45;
        int offsetY = 0;

        // Vertical camera: above 180 it follows so the player stays at 180, for example y 230
        // gives offsetY 50; between -75 and 20 it keeps the player at 20; at -75 or below the
        // offset stays at -75. Only the first case passes the offset to the backdrop, and
        // scrolling uses the player's velocity only while gameState is 0.
        if (player.position.y > 180) {
            offsetY = (int)player.position.y - 180;
            scene.drawScene(g, gameState == 0 ? -player.velocity.x : 0, offsetY);
        }
        else if (player.position.y < 20 && player.position.y > -75) {
            offsetY = (int)player.position.y - 20;
            scene.drawScene(g, gameState == 0 ? -player.velocity.x : 0, 0);
        } else {
            if (player.position.y <= -75) {
                offsetY = -75;
                scene.drawScene(g, gameState == 0 ? -player.velocity.x : 0, 0);
            }
            else scene.drawScene(g, gameState == 0 ? -player.velocity.x : 0, 0);
        }

        // Everything up to the matching translate below is drawn in world coordinates; leaving the
        // translation out would shift the HUD.
        g.translate(offsetX, offsetY);
        g.setColor(16711680);

        // --- Render track segments (only those inside the viewport) ---
        int row;
        for (row = 0; row < trackPieces.size(); row++) {
            Segment kyop[];
            // Skips batches lying wholly outside the 240-pixel-wide view, [-offsetX, 240 -
            // offsetX].
            if ((kyop = (Segment[]) trackPieces.elementAt(row))[kyop.length - 1].end.x < -offsetX || kyop[0].start.x > 240 - offsetX)
                continue;
            for (int a = 0; a < kyop.length; a++) {
                kyop[a].drawSegment(g, offsetX, offsetY);
            }
        }

        // --- Airborne: let the remaining spin momentum run out ---
        boolean air = false;
        // air is true when the player is more than 30 units above the current segment; it is
        // passed to the runner's painter.
        if (player.airMode == (byte)1) {
            if (currentSegment != null && (player.position.y > currentSegment.heightAt(player.position.x) + 30))
                air = true;

            // With neither up nor down held and more than 10 units above the surface, leftover
            // spin keeps turning the runner. onAT is the number of frames between angle steps: 1
            // at |spin| 80 or more, 2 above 50, 3 above 20, 4 up to 20. For example spin 60 turns
            // the runner every other frame, and spin then moves one step toward 0 on each such
            // frame.
            if (!braking && !accelerating) {
                if (currentSegment != null && (player.position.y > currentSegment.heightAt(player.position.x) + 10)) {
                    int onAT = 0;

                    if (spin >= 80) onAT = 1;
                    else if (spin > 50 && spin < 80) onAT = 2;
                    else if (spin > 20 && spin <= 50) onAT = 3;
                    else if (spin > 0 && spin <= 20) onAT = 4;

                    else if (spin < 0 && spin >= -20) onAT = 4;
                    else if (spin < -20 && spin >= -50) onAT = 3;
                    else if (spin < -50 && spin > -80) onAT = 2;
                    else if (spin <= -80) onAT = 1;

                    if (onAT != 0 && elapsedFrames % onAT == 0) {
                        if (spin > 0) Runner.angleStep++;
                        else if (spin < 0) Runner.angleStep--;
                    }
                    if (spin > 0) spin--; if (spin < 0) spin++;
                }
            }
        }

        // --- Hazards: contact kills the runner, Y-flipped around track height 260 ---
        if(hazards != null) {
            for (int a = 0; a < hazards.length; a++) {
                if(hazards[a] != null) {
                    Hazard pos = hazards[a];
                    int pX = (int)player.position.x;
                    int pY = (int)player.position.y;
                    // Contact means the player is within 15 units of the hazard on both axes; it
                    // sets gameState 1 and Runner.mode 1 but the frame continues to draw.
                    if (pX > pos.x - 15 && pX < pos.x + 15 && pY > pos.y - 15 && pY < pos.y + 15) {
                        System.out.println("dead~~~");
                        gameState = 1;
                        new Random();
                        Runner.mode = 1;
                    }

                    g.drawImage(Hazard.image, pos.x, 260 - pos.y, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }

        runner.paintAndUpdate(g, (int) player.position.x, (int) player.position.y, air, player);

        if(beacons != null) {
            for(int i = 0;i<beacons.length;i++) {
                // Beacons are drawn only when they fall inside the view, allowing 60 pixels for
                // the image width; the image is loaded the first time one is drawn.
                if(beacons[i] != null && (beacons[i].x + 60 >= -offsetX && beacons[i].x <= 240 - offsetX)) {
                    Beacon n = beacons[i];
                    Graphics g2 = g;
                    if (Beacon.image == null)
                        Beacon.image = ImageLoader.loadImage("/Signal_1.png");
                    ImageLoader.drawImage(g2, Beacon.image, n.x, 260 - n.y - 20, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        if(signalPosts != null) {
            for(int i = 0;i<signalPosts.length;i++) {
                if(signalPosts[i] != null && (signalPosts[i].x + 60 >= -offsetX && signalPosts[i].x <= 240 - offsetX)) {
                    SignalPost n = signalPosts[i];
                    Graphics g2 = g;
                    if (SignalPost.image == null)
                        SignalPost.image = ImageLoader.loadImage("/Signal_2.png");
                    // Signal posts are anchored at y 260 whatever their stored y.
                    ImageLoader.drawImage(g2, SignalPost.image, n.x, 260, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }

        if(flags != null) {
            for(int i = 0;i<flags.length;i++) {
                // A flag turns to the passed image once the player's x is past it; this is checked
                // only while the flag is on screen.
                if(flags[i] != null && (flags[i].x + 22 >= -offsetX && flags[i].x <= 240 - offsetX)) {
                    Flag n = flags[i];
                    Graphics g2 = g;
                    if (Flag.flagImage == null || Flag.passedImage == null) {
                        Flag.flagImage = ImageLoader.loadImage("/fr.png");
                        Flag.passedImage = ImageLoader.loadImage("/fb.png");
                    }
                    if(n.passed)
                        ImageLoader.drawImage(g2, Flag.passedImage, n.x, 245, Graphics.BOTTOM | Graphics.LEFT);
                    else ImageLoader.drawImage(g2, Flag.flagImage, n.x, 245, Graphics.BOTTOM | Graphics.LEFT);
                    if(player.position.x > flags[i].x)
                        flags[i].passed = true;
                }
            }
        }

        // The vehicle exists only in the star layout because only that branch of enter creates it;
        // its colour is set again every frame.
        if(GameScreen.vehicle != null) {
            GameScreen.vehicle.renderer.setMode(1);
            GameScreen.vehicle.color = 16755200;
            GameScreen.vehicle.renderer.color = GameScreen.vehicle.color;
            GameScreen.vehicle.renderer.render(g);
        }

        if(stars != null) {
            for(int i = 0;i<stars.length;i++) {
                Star n = stars[i];
                int pX = Runner.posX;
                int pY = Runner.posY;

                // collected is true while the star is still available: a star inside the 78-unit
                // square from Runner.posX, posY is taken, advances the HUD, and has the vehicle
                // renderer placed 20 right and 20 lower in y of it before fire is called.
                if (n.collected && (n.x > pX && n.x < pX + 78) && (n.y > pY && n.y < pY + 78)) {
                    n.collected = false;
                    hud.advanceLevel();

                    Vehicle maq = GameScreen.vehicle;
                    maq.renderer.setPosition(n.x + 20, n.y - 20);
                    maq.renderer.fire((byte)1,3,null);
                }

                Graphics g2 = g;
                if (Star.image == null)
                    Star.image = ImageLoader.loadImage("/GoldenStar.png");

                if(n.collected)
                    g2.drawImage(Star.image, n.x, n.y, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        // Undoes the camera translation so the HUD draws in screen coordinates.
        g.translate(-offsetX, -offsetY);

        // --- End-of-level checks ---
        Segment kyop[] = (Segment[]) trackPieces.elementAt(trackPieces.size() - 1);
        // Below x 100 the player is put back at 130 with no horizontal velocity or acceleration,
        // so the left edge acts as a wall.
        if(player.position.x < 100) {
            if (trackType == (byte)1) { player.position.x = 130; player.velocity.x = 0; player.acceleration.x = 0; }
            else { player.position.x = 130; player.velocity.x = 0; player.acceleration.x = 0; }
        }
        else if(player.position.x > kyop[kyop.length - 1].end.x - 150) {
            if(trackType != (byte)1) {
                for(int a = 0;a < flags.length;a++) {
                    if(flags[a] != null) flags[a].passed = false;
                }

                player.position.x = 100;
                currentSegment = null;
                previousSegment = null;
            }
            else {
                if(hud.levelIndex > 0) {
                    hud.showPanel(hud.levelUpType);
                    gameState = 4;
                }
            }
        }

        // --- HUD on top ---
        hud.renderHud(g);
        // A jump request lasts for exactly one rendered frame.
        jumpRequested = false;
    }

    public final void handleKey(int ky) {
        if(gameState != 6) {
            if(KeyCodes.isSelectKey(ky)) {
                // Select jumps only during play and only if more than a second has passed since
                // the last accepted jump.
                if(gameState == 0 && (System.currentTimeMillis() - lastTapTime) > 1000) {
                    jumpRequested = true;
                    lastTapTime = System.currentTimeMillis();
                    return;
                }
            }
            else if(KeyCodes.isLeft(ky)) {
                leftHeld = true; return;
            }
            else if(KeyCodes.isRight(ky)) {
                rightHeld = true; return;
            }
            else if(KeyCodes.isUp(ky)) {
                accelerating = true; return;
            }
            else if(KeyCodes.isDown(ky)) {
                braking = true; return;
            }
            else if(KeyCodes.isMenu(ky)) {
                // Remembers the current state so Resume can restore it, and switches update and
                // render into the pause menu.
                if(gameState != 6) { stateBeforePause = gameState; gameState = 6; }
                return;
            }
        }
        else {
            // Up and down wrap menuIndex around the four entries, 0 to 3.
            if(KeyCodes.isUp(ky)) {
                menuIndex--;
                if(menuIndex < 0) { menuIndex = 3; return; }
            }
            else if(KeyCodes.isDown(ky)) {
                menuIndex++;
                if(menuIndex > 3) { menuIndex = 0; return; }
            }
            else if(KeyCodes.isSelectKey(ky)) {
                switch (menuIndex) {
                    // Restart rebuilds the level and sets gameState to 0, which also closes the
                    // menu; menuIndex stays where it was.
                    case 1:
                        enter();
                        break;
                    case 0:
                        gameState = stateBeforePause;
                        menuIndex = 0;
                        break;
                    case 2:
                        // The assignment flips soundOn first and then tests the new value: off
                        // stops the player, on plays it, and any exception is ignored.
                        if (!(AppState.soundOn = !AppState.soundOn))
                            try {
                                AppState.audioPlayer.stop();
                            } catch (Exception ignored) {
                            }
                        else
                            try {
                                AppState.audioPlayer.play();
                            } catch (Exception ignored) {
                            }
                        break;
                    case 3:
                        if (AppState.menuScreen == null) AppState.menuScreen = new MenuScreen();
                        RepaintCanvas.setScreen(AppState.menuScreen);
                }
            }
        }
    }

    /**
     * Release runs whether or not the game is paused, so a key released in the menu still clears
     * its held flag; select and menu releases do nothing.
     */
    public final void handleKeyRelease(int ky) {
        if(KeyCodes.isLeft(ky)) {
            leftHeld = false; return;
        }
        else if(KeyCodes.isRight(ky)) {
            rightHeld = false; return;
        }
        else if(KeyCodes.isUp(ky)) {
            accelerating = false; return;
        }
        else if(KeyCodes.isDown(ky)) {
            braking = false; return;
        }
    }
}
