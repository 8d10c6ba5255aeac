/*
 * Mode-selection screen where the player picks Continuous or Arcade mode and, for Arcade, one of
 * four levels, then starts the game. enter loads every image and leave drops them, so render only
 * works between the two calls. handleKey changes the selection state (arcadeSelected,
 * arcadeIndex), and render reads that state to place the row highlight and the blinking arrow. The
 * select key copies the state into static GameScreen fields and then switches to the shared game
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChooseModeScreen extends Screen
{
   private Image background;

   private Image titleImage;

   private Image chooseButtonImage;

   private Image select0Image;

   private Image select1Image;

   private Image[] arcadeImages;

   private Image continuousImage;

   /**
    * True when the Arcade row (lower, y 176) is chosen and false for Continuous (upper, y 89).
    * leave resets it to false, so each visit starts on Continuous.
    */
   private boolean arcadeSelected = false;

   private Image arrowImage;

   /**
    * Arcade level from 0 to 3, kept in range by the left and right handlers. leave does not reset
    * it, so the last level picked carries over to the next visit.
    */
   private int arcadeIndex;

   /**
    * Frame counter for the arrow blink; render adds one to it on every call.
    */
   private int blinkTick;

   public final void enter()
   {
      this.background = ImageLoader.loadImage("/mbg.png");
      this.chooseButtonImage = ImageLoader.loadImage("/chooseMode/btn_choose.png");
      this.titleImage = ImageLoader.loadImage("/title.png");
      this.select0Image = ImageLoader.loadImage("/chooseMode/select0.png");
      this.select1Image = ImageLoader.loadImage("/chooseMode/select1.png");
      // Four level thumbnails loaded from ArcadeMode_1 to ArcadeMode_4, which render indexes as 0
      // to 3.
      this.arcadeImages = new Image[4];
      for (int i = 0; i < this.arcadeImages.length; i++)
      {
         this.arcadeImages[i] = ImageLoader.loadImage("/chooseMode/ArcadeMode_" + (i + 1) + ".png");
      }
      this.continuousImage = ImageLoader.loadImage("/chooseMode/ContinuousMode.png");
      this.arrowImage = ImageLoader.loadImage("/arr.png");
   }

   public final void leave()
   {
      this.background = null;
      this.titleImage = null;
      this.select0Image = null;
      this.select1Image = null;
      this.arcadeImages = null;
      this.continuousImage = null;
      this.chooseButtonImage = null;
      this.arcadeSelected = false;
      this.arrowImage = null;
      this.blinkTick = 0;
   }

   public final void update()
   {

   }

   public final void render(Graphics g)
   {
      // Draw background
      ImageLoader.drawImage(g, this.background, 0, 0, Graphics.TOP | Graphics.LEFT);

      // Draw title
      ImageLoader.drawImage(g, this.titleImage, 120, 0, Graphics.TOP | Graphics.HCENTER);

      // Draw choose mode button
      ImageLoader.drawImage(g, this.chooseButtonImage, 120, 55, Graphics.TOP | Graphics.HCENTER);
      main.AppState.font.drawString(g, "CHOOSE MODE", 120, 65, Graphics.TOP | Graphics.HCENTER);

      // Draw arcade image
      for (int i = 0; i < 4; i++)
      {
         // Thumbnails sit 58 px apart starting at x 6, so the fourth one is at x 180.
         ImageLoader.drawImage(g, this.arcadeImages[i], 6 + i * 58, 194, Graphics.TOP | Graphics.LEFT);
      }

      // Draw continuous mode
      ImageLoader.drawImage(g, this.continuousImage, 120, 107, Graphics.TOP | Graphics.HCENTER);

      // Draw select button
      if (this.arcadeSelected)
      {
         ImageLoader.drawImage(g, this.select0Image, 50, 89, Graphics.TOP | Graphics.LEFT);
         ImageLoader.drawImage(g, this.select1Image, 50, 176, Graphics.TOP | Graphics.LEFT);
      }
      else
      {
         ImageLoader.drawImage(g, this.select0Image, 50, 176, Graphics.TOP | Graphics.LEFT);
         ImageLoader.drawImage(g, this.select1Image, 50, 89, Graphics.TOP | Graphics.LEFT);
      }

      // Draw continuous text
      main.AppState.optionFont.drawString(g, "Continuous Mode", 72, 89, Graphics.TOP | Graphics.LEFT);

      // Draw arcade text
      main.AppState.optionFont.drawString(g, "Arcade Mode", 72, 177, Graphics.TOP | Graphics.LEFT);

      // Draw arrow
      if (this.arcadeSelected)
      {
         // The arrow moves 60 px per level under the thumbnails. It sits 2 px further right while
         // blinkTick/2 is even, so it alternates every two frames: ticks 0-1 at +2, ticks 2-3 at
         // +0.
         g.drawImage(this.arrowImage, 2 + 60 * this.arcadeIndex + (this.blinkTick / 2 % 2 == 0 ? 2 : 0), 220, Graphics.TOP
               | Graphics.LEFT);
      }
      else
      {
         g.drawImage(this.arrowImage, 2 + (this.blinkTick / 2 % 2 == 0 ? 2 : 0), 130, Graphics.TOP | Graphics.LEFT);
      }

      this.blinkTick++;
   }

   public final void handleKey(int keyCode)
   {
      if (KeyCodes.isSelectKey(keyCode))
      {
         if (this.arcadeSelected)
         {
            // trackType 1 starts Arcade mode and 0 starts Continuous mode.
            GameScreen.trackType = 1;
         }
         else
         {
            GameScreen.trackType = 0;
         }

         // The level is passed even in Continuous mode, where arcadeIndex still holds the last
         // pick.
         GameScreen.level = this.arcadeIndex;
         Feedback.count = 0;

         // The game screen is created once and then reused from AppState.
         if (main.AppState.game == null)
         {
            main.AppState.game = new GameScreen();
         }

         RepaintCanvas.setScreen(main.AppState.game);
         return;
      }

      // There are only two rows, so up and down both just toggle the choice.
      if (KeyCodes.isUp(keyCode))
      {
         this.arcadeSelected = !this.arcadeSelected;
         return;
      }

      if (KeyCodes.isDown(keyCode))
      {
         this.arcadeSelected = !this.arcadeSelected;
         return;
      }

      if (KeyCodes.isLeft(keyCode))
      {
         // Left and right change the level only while Arcade is chosen. The clamp keeps
         // arcadeIndex within the four loaded thumbnails.
         if (this.arcadeSelected)
         {
            this.arcadeIndex--;
         }

         if (this.arcadeIndex < 0)
         {
            this.arcadeIndex = 0;
         }

         return;
      }

      if (KeyCodes.isRight(keyCode))
      {
         if (this.arcadeSelected)
         {
            this.arcadeIndex++;
         }

         if (this.arcadeIndex > 3)
         {
            this.arcadeIndex = 3;
         }

         return;
      }

      if (KeyCodes.isMenu(keyCode))
      {
         if (main.AppState.menuScreen == null)
         {
            main.AppState.menuScreen = new MenuScreen();
         }

         RepaintCanvas.setScreen(main.AppState.menuScreen);
      }
   }

   public final void handleKeyRelease(int keyCode)
   {
   }

}
