/*
 * Draws the in-game overlay once per frame and keeps the counters it shows. renderHud paints the
 * lives (blinking after loseLife), an optional status panel chosen by showPanel, a sliding landing
 * caption started by startLanding, the score, a progress bar and, on track type 0, the distance.
 * It also turns forward speed into distance and score. lives and score are static, so every
 * GameHud shares them. The constructor picks bar images by GameScreen.trackType, so that type must
 * be set before construction. On other track types levelLength must be nonzero before renderHud or
 * advanceLevel, because both divide by it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AppState;

//主界面显示UI
public final class GameHud {
    //生命
    static int lives = 5;
    //分数
    public static int score = 0;

    /**
     * Sums whole forward speed; each full 25 units turns into one point in renderHud.
     */
    private int sparkTimer = 0;
    int levelIndex = 0;
    /**
     * Total forward travel in speed units; on track type 0 it is shown divided by 30.
     */
    private int distance = 0;
    int levelLength;

    // GameHud state fields
    private long animOffset;
    /**
     * Added to animOffset and then raised by 4 each frame, so the landing caption speeds up as it
     * slides in.
     */
    private int animSpeed;
    /**
     * Revealed width of the fill bar on non-zero track types; it grows 3 pixels a frame up to the
     * current level's target.
     */
    private int fillX;
    private long frameCount;
    /**
     * 0 means the lives are drawn steadily; loseLife sets it to 1 and renderHud counts it up to 20
     * while blinking.
     */
    private int flashFrames = 0;
    private byte landingType;
    /**
     * Panel codes compared by showPanel: 1 loads the level-up image and 2 the game-over image.
     */
    byte levelUpType = 1;
    private byte gameOverType = 2;
    private Image statusPanel;

    private Image lifeIcon;
    private Image landingText;
    private Image mtrsIcon;
    private DigitBank nosDigits;
    private Image arrowIcon;
    private Image nosIcon;
    private Image barBackground;
    private Image barFill;

    public final void renderHud(final Graphics g) {
        //显示生命
        if (flashFrames > 0 && flashFrames < 20) {
            // Visible when flashFrames/2 is even. Frames 1, 4–5, 8–9 and so on show, and frames
            // 2–3, 6–7 and so on hide, giving a two-frame blink.
            if (flashFrames / 2 % 2 == 0) {
                g.drawImage(lifeIcon, 4, 6, 20);
                g.drawImage(nosIcon, 42, 13, 20);
                nosDigits.drawNumber(g, GameHud.lives, 58, 11, 20);
            }
            ++flashFrames;
        } else if (flashFrames >= 20 || flashFrames == 0) {
            flashFrames = 0;
            g.drawImage(lifeIcon, 4, 6, 20);
            g.drawImage(nosIcon, 42, 13, 20);
            nosDigits.drawNumber(g, GameHud.lives, 58, 11, 20);
        }
        if (this.landingType != -1) {
            final Graphics g2 = g;
            final GameHud landingReady = this;
            // Any game state other than 0 cancels the caption and resets its motion.
            if (GameScreen.gameState != 0) {
                landingReady.landingType = -1;
                landingReady.animOffset = 0L;
                landingReady.animSpeed = 0;
            } else if (landingReady.animOffset < 210L) {
                landingReady.animOffset += landingReady.animSpeed;
                landingReady.animSpeed += 4;
                g2.drawImage(landingReady.landingText, (int) (240L - landingReady.animOffset), 130, 36);
            } else if (landingReady.animOffset < 240L) {
                landingReady.animOffset += 4L;
                g2.drawImage(landingReady.landingText, 35, 130, 36);
            } else {
                landingReady.landingType = -1;
                landingReady.animSpeed = 0;
                landingReady.animOffset = 0L;
            }
        }
        if (this.statusPanel != null) {
            // Anchor 3 centres the panel on the middle of the screen (120, 130).
            g.drawImage(this.statusPanel, 120, 130, 3);
        }
        nosDigits.drawNumber(g, GameHud.score, 180, 11, 20);
        //显示进度条
        if (GameScreen.trackType == 0) {
            final Graphics g3 = g;
            final GameHud progressHead = this;
            g3.drawImage(progressHead.barBackground, (240 - progressHead.barBackground.getWidth()) / 2, 248, 20);
            final int trackLength = AppState.game.getTrackLength();
            final int trackPosition = (int) AppState.game.player.position.x;
            // The percentage is taken first, so progress is truncated to whole percent. For
            // example, position 500 of 2000 gives 25, and a 160-pixel fill then gives 40 pixels.
            final int filledLength = trackPosition * 100 / trackLength * progressHead.barFill.getWidth() / 100;
            // Anchor 17 puts the arrow's top centre just past the filled end.
            g3.drawImage(progressHead.arrowIcon, (240 - progressHead.barFill.getWidth()) / 2 + filledLength + 1, 243, 17);
            final int clipY = 0;
            final int n = 260;
            final int clipWidth = filledLength;
            final int clipHeight = n;
            // Clipping to the filled width shows only the left part of the full-size bar image.
            g3.setClip((240 - progressHead.barFill.getWidth()) / 2, clipY, clipWidth, clipHeight);
            g3.drawImage(progressHead.barFill, (240 - progressHead.barFill.getWidth()) / 2, 250, 20);
            // Restores the full 240x260 clip so later drawing is not cut to the bar.
            g3.setClip(0, 0, 240, 260);
        } else {
            final Graphics g4 = g;
            final GameHud progressHead = this;
            final int clipY = 0;
            final int n = 260;
            final int clipWidth = progressHead.fillX;
            final int clipHeight = n;
            g4.setClip((240 - progressHead.barFill.getWidth()) / 2 + 3, clipY, clipWidth, clipHeight);
            // The target is width*levelIndex/levelLength. While fillX is below the target, frames
            // with an odd fillX skip the fill. Because fillX steps by 3, its parity alternates, so
            // the growing fill flickers and then stays solid at the target.
            if (progressHead.fillX >= progressHead.barFill.getWidth() * progressHead.levelIndex / progressHead.levelLength || progressHead.fillX % 2 != 1) {
                g4.drawImage(progressHead.barFill, (240 - progressHead.barFill.getWidth()) / 2 + 3, 254, 36);
            }
            g4.setClip(0, 0, 240, 260);
            g4.drawImage(progressHead.barBackground, (240 - progressHead.barBackground.getWidth()) / 2, 260, 36);
            progressHead.fillX += 3;
            // Clamps so the fill stops exactly at the current level's share.
            if (progressHead.fillX > progressHead.barFill.getWidth() * progressHead.levelIndex / progressHead.levelLength) {
                progressHead.fillX = progressHead.barFill.getWidth() * progressHead.levelIndex / progressHead.levelLength;
            }
        }
        //按行进距离累计得分
        if (AppState.game.player.velocity.x > 0.0f) {
            distance += (int) AppState.game.player.velocity.x;
            sparkTimer += (int) AppState.game.player.velocity.x;
            // Example: a speed of 10 per frame gives 10, 20, then 30, which drops to 5 with one
            // point scored, so the player earns one point per 25 units travelled.
            if (sparkTimer > 25) {
                sparkTimer -= 25;
                addScore(1);
            }
        }
        if (GameScreen.trackType == 0) {
            g.drawImage(this.mtrsIcon, 10, 240, 36);
            // Distance is shown in units of 30, drawn to the right of the icon.
            nosDigits.drawNumber(g, distance / 30, 15 + this.mtrsIcon.getWidth(), 222, 20);
        }
        ++this.frameCount;
    }

    //关卡进度推进方法
    public final void advanceLevel() {
        // Sets the fill to the old level's share before levelIndex rises, so renderHud then
        // animates it up to the new share; levelLength must be nonzero.
        fillX = (barFill.getWidth() * levelIndex) / levelLength;//进度条
        levelIndex++;
        //获得分数为100
        addScore(100);
    }

    //分数增加
    public static void addScore(final int off) {
        score += off;
    }

    //状态(面板图片)设置
    public final void showPanel(final byte type) {
        // Game over is checked first; a type matching neither code clears the panel.
        if (gameOverType == type) {
            statusPanel = ImageLoader.loadImage("/panel/gameover.png");
            return;
        }
        if (levelUpType == type) {
            statusPanel = ImageLoader.loadImage("/panel/levelup.png");
            return;
        }
        statusPanel = null;
    }

    //生命减少与游戏结束显示
    public final void loseLife() {
        --lives;
        // Restarts the blink; the game-over panel appears on the call that brings lives to exactly
        // 0.
        flashFrames = 1;
        if (lives == 0) {
            showPanel(gameOverType);
        }
    }

    //起落效果显示
    public final void startLanding(final byte type) {
        System.out.println("type=" + type);
        // -1 always cancels and resets; any other type is ignored while a caption is still
        // showing.
        if (type == -1) {
            landingType = type;
            animOffset = 0L;
            animSpeed = 0;
            return;
        }
        if (landingType != -1) {
            return;
        }
        if (landingType == -1) {
            landingType = type;
            animOffset = 0L;
            animSpeed = 0;
        }
        if (type == 0) {
            landingText = ImageLoader.loadImage("/panel/txt_GoodLanding.png");
        } else if (type == 2) {
            landingText = ImageLoader.loadImage("/panel/txt_Frontside360.png");
        } else if (type == 1) {
            landingText = ImageLoader.loadImage("/panel/txt_Backside360.png");
        }
    }

    //构造方法
    public GameHud() {
        mtrsIcon = ImageLoader.loadImage("/panel/mtrs.png");
        lifeIcon = ImageLoader.loadImage("/panel/life.png");
        nosIcon = ImageLoader.loadImage("/panel/nos/x.png");
        nosDigits = new DigitBank("/panel/nos/");
        nosDigits.setSpacing(-2);

        // The arrow is loaded only for track type 0, which is the only renderHud branch that draws
        // it.
        if (GameScreen.trackType == 0) {
            barBackground = ImageLoader.loadImage("/panel/bg.png");
            barFill = ImageLoader.loadImage("/panel/bar.png");
            arrowIcon = ImageLoader.loadImage("/panel/arr.png");
        } else {
            barBackground = ImageLoader.loadImage("/panel/bg1.png");
            barFill = ImageLoader.loadImage("/panel/bar1.png");
        }
        distance = 0;
        // Starts with no caption showing.
        startLanding((byte) -1);
    }
}
