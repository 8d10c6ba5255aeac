/*
 * Loads resource images and draws them so that a missing file costs only a console line. loadImage
 * answers null when the read fails, and drawImage skips null, so its result can be passed straight
 * through.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//图片加载与绘制
public final class ImageLoader {

    //读取资源图片, 读不到时返回 null
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            System.out.println("no image " + path);
            return null;
        }
    }

    //绘制图片, 图片为 null 时不绘制
    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }

    private ImageLoader() {
    }
}
