/*
 * High-score table. enter loads the shared backdrop images, render draws five ruled rows filled
 * from main.AppState.scores, and the menu or back key returns to the shared menu screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TopScoreScreen extends unnamed.Screen
{
   private Image background;

   private Image titleImage;

   private Image chooseButtonImage;

   @Override
   public final void enter()
   {
      this.background = ImageLoader.loadImage("/mbg.png");
      this.titleImage = ImageLoader.loadImage("/title.png");
      this.chooseButtonImage = ImageLoader.loadImage("/chooseMode/btn_choose.png");
   }

   @Override
   public final void leave()
   {
      this.background = null;
      this.titleImage = null;
      this.chooseButtonImage = null;
   }

   @Override
   public final void update()
   {

   }

   @Override
   public final void render(Graphics g)
   {

      // Draw background
      ImageLoader.drawImage(g, this.background, 0, 0, Graphics.TOP | Graphics.LEFT);

      // Draw title, choose button
      ImageLoader.drawImage(g, this.titleImage, 120, 0, Graphics.TOP | Graphics.HCENTER);
      ImageLoader.drawImage(g, this.chooseButtonImage, 120, 55, Graphics.TOP | Graphics.HCENTER);
      main.AppState.font.drawString(g, "TOP SCORE", 120, 63, Graphics.TOP | Graphics.HCENTER);

      // Draw score box
      int boxStartY = 63 + (main.AppState.font.getHeight() << 2) / 2;
      g.setColor(0x492800);
      // Each 25-px row gets a dark rule along its bottom edge here. The next loop adds a white
      // line one pixel below each row's top.
      for (int i = 0; i < 5; i++)
      {
         g.drawLine(35, boxStartY + (i + 1) * 25, 205, boxStartY + (i + 1) * 25);
      }

      g.setColor(0xffffff);
      for (int i = 0; i < 5; i++)
      {
         g.drawLine(35, boxStartY + i * 25 + 1, 205, boxStartY + i * 25 + 1);
      }

      // Draw score text
      String scoreText = null;
      int score;
      for (int i = 0; i < 5; i++)
      {
         // getScores() is read once per row and must hold at least five entries. Scores of zero or
         // less show as "---".
         if ((score = main.AppState.scores.getScores()[i]) > 0)
         {
            scoreText = score + "";
            // Subtracting half the font height centres the text on the row's middle, 12 px down.
            main.AppState.font.drawString(g, scoreText, 120, boxStartY + i * 25 + 12 - main.AppState.font.getHeight() / 2, Graphics.TOP
                  | Graphics.HCENTER);
         }
         else
         {
            main.AppState.font.drawString(g, "---", 120, boxStartY + i * 25 + 12 - main.AppState.font.getHeight() / 2, Graphics.TOP
                  | Graphics.HCENTER);
         }
      }

      // Draw status bar
      main.GraphicsUtil.drawStatusBar(g, main.AppState.font, "Menu(*)", "", "");
   }

   @Override
   public final void handleKey(int keyCode)
   {
      if (KeyCodes.isMenu(keyCode) || KeyCodes.isBackKey(keyCode))
      {
         // The menu screen is created once and then reused from AppState.
         if (main.AppState.menuScreen == null)
         {
            main.AppState.menuScreen = new MenuScreen();
         }

         RepaintCanvas.setScreen(main.AppState.menuScreen);
      }
   }

   @Override
   public final void handleKeyRelease(int keyCode)
   {
   }

}
