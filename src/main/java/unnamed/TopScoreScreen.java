package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TopScoreScreen extends unnamed.Screen
{
   private Image background;

   private Image titleImage;

   private Image chooseButtonImage;

   @Override
   public final void load()
   {
      this.background = ImageUtil.load("/mbg.png");
      this.titleImage = ImageUtil.load("/title.png");
      this.chooseButtonImage = ImageUtil.load("/chooseMode/btn_choose.png");
   }

   @Override
   public final void unload()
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
   public final void paint(Graphics g)
   {

      // Draw background
      ImageUtil.draw(g, this.background, 0, 0, Graphics.TOP | Graphics.LEFT);

      // Draw title, choose button
      ImageUtil.draw(g, this.titleImage, 120, 0, Graphics.TOP | Graphics.HCENTER);
      ImageUtil.draw(g, this.chooseButtonImage, 120, 55, Graphics.TOP | Graphics.HCENTER);
      main.canvas.largeFont.drawText(g, "TOP SCORE", 120, 63, Graphics.TOP | Graphics.HCENTER);

      // Draw score box
      int boxStartY = 63 + (main.canvas.largeFont.getHeight() << 2) / 2;
      g.setColor(0x492800);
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
         if ((score = main.canvas.scoreStore.getScores()[i]) > 0)
         {
            scoreText = score + "";
            main.canvas.largeFont.drawText(g, scoreText, 120, boxStartY + i * 25 + 12 - main.canvas.largeFont.getHeight() / 2, Graphics.TOP
                  | Graphics.HCENTER);
         }
         else
         {
            main.canvas.largeFont.drawText(g, "---", 120, boxStartY + i * 25 + 12 - main.canvas.largeFont.getHeight() / 2, Graphics.TOP
                  | Graphics.HCENTER);
         }
      }

      // Draw status bar
      main.hud.drawStatusBar(g, main.canvas.largeFont, "Menu(*)", "", "");
   }

   @Override
   public final void handleKey(int keyCode)
   {
      if (KeyCodes.isMenu(keyCode) || KeyCodes.isBack(keyCode))
      {
         if (main.canvas.menuScreen == null)
         {
            main.canvas.menuScreen = new MenuScreen();
         }

         RepaintCanvas.setScreen(main.canvas.menuScreen);
      }
   }

   @Override
   public final void handleRelease(int keyCode)
   {
   }

}
