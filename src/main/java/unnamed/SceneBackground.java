/*
 * Paints the backdrop behind GameScreen every frame, choosing colours by GameScreen.level and
 * feeding five ParallaxLayer strips a scroll amount taken from the player's horizontal velocity
 * and a vertical shift taken from the camera offset. The constructor loads every image once, so
 * drawScene relies on them being present.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AppState;

/**
 * Parallax backdrop — sky, mountains, a tiled ground strip, houses and
 * trees. The house and tree layers scroll at their own rates.
 */
public final class SceneBackground {

    private Image groundTile;
    private Image mountainImage;
    private Image[] houseImages;
    private Image[] treeImages;

    private ParallaxLayer hillsFar;
    private ParallaxLayer hillsNear;
    private ParallaxLayer treesBack;
    private ParallaxLayer houses;
    private ParallaxLayer treesFront;

    // Sky and ground colours, one per level
    private int[] skyColors   = {4572385, 5079990, 6646412, 68431};
    private int[] groundColors = {15725554, 14737632, 14737632, 13487565};

    public final void drawScene(Graphics g, float playerVelocityX, int cameraY) {
        int[] houseX = {155, 151};
        int[] treeBackX = {149, 115, 90};

        // For example velocity -6 and cameraY 50 give scrollSpeed -0.6 and yBase -15, which raises
        // the sky, mountain and ground bands by 15 pixels.
        float scrollSpeed = playerVelocityX / 10.0f;
        int yBase = (cameraY / 10) - 20;

        // Sky block
        g.setColor(skyColors[GameScreen.level]);
        g.fillRect(0, 0, 240, 114 + yBase);
        g.drawImage(mountainImage, 0, 32 + yBase, Graphics.TOP | Graphics.LEFT);

        // Ground tile strip
        int tileWidth = groundTile.getWidth();
        // Integer division means only whole tiles are drawn across the 240-pixel width.
        int groundTileCount = 240 / tileWidth;
        for (int i = 0; i < groundTileCount; i++) {
            g.drawImage(groundTile, i * tileWidth, 185 + yBase, Graphics.TOP | Graphics.LEFT);
        }

        // Thin stripe + coloured ground band below
        g.setColor(14798502);
        g.fillRect(0, 225 + yBase, 240, 3);
        g.setColor(groundColors[GameScreen.level]);
        g.fillRect(0, 228 + yBase, 240, 80);

        // Keep the scroll no faster than a third of the player's forward speed
        if (scrollSpeed * 3 > AppState.game.player.velocity.x && AppState.game.player.velocity.x > 0) {
            scrollSpeed = AppState.game.player.velocity.x / 3;
        }

        // Parallax layers
        houses.draw(g, houseImages[0], houseX[0] + (cameraY / 8), scrollSpeed * 1.0f);
        hillsFar.draw(g, treeImages[0], treeBackX[0] + (cameraY / 8), scrollSpeed * 1.0f);
        hillsNear.draw(g, treeImages[1], treeBackX[1] + (cameraY / 5), scrollSpeed * 2.0f);
        treesFront.draw(g, houseImages[1], houseX[1] + (cameraY / 5), scrollSpeed * 2.0f);
        treesBack.draw(g, treeImages[2], treeBackX[2] + (cameraY / 3), scrollSpeed * 3.0f);
    }

    private void loadImages() {
        groundTile = ImageLoader.loadImage("/bg/bg000.png");
        mountainImage = ImageLoader.loadImage("/bg/mountain.png");

        houseImages = new Image[2];
        houseImages[0] = ImageLoader.loadImage("/bg/house1.png");
        houseImages[1] = ImageLoader.loadImage("/bg/house2.png");

        treeImages = new Image[4];
        // Tree files are numbered from tree0 upward, matching the array index.
        for (int i = 0; i < treeImages.length; i++) {
            treeImages[i] = ImageLoader.loadImage("/bg/tree" + i + ".png");
        }
    }

    public SceneBackground() {
        loadImages();
        hillsFar = new ParallaxLayer(45);
        hillsNear = new ParallaxLayer(95);
        treesBack = new ParallaxLayer(150);
        houses = new ParallaxLayer(160);
        treesFront = new ParallaxLayer(320);
    }
}
