/*
 * Help screen that pages through five tips, each shown as a small scene in a clipped window above
 * two lines of text. enter loads the images and creates a Runner that draws the boarder. render
 * picks the scene from the static currentPage and advances animFrame; on the rotation page
 * animFrame also drives Runner's static angleStep. handleKey moves to the next page or returns to
 * the menu. Slopes are drawn in the colour set of the current GameScreen.level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InstructionsScreen extends unnamed.Screen
{
   private Image background;

   private Image titleImage;

   private Image chooseButtonImage;

   private Image snowballImage;

   private Image signal1Image;

   private Image signal2Image;

   private Image goldenStarImage;

   private Runner boarder;

   private Image jumpUpImage;

   private Image jumpDownImage;

   /**
    * Static, so the page survives leaving and re-entering the screen. It cycles from 0 to 4.
    */
   private static byte currentPage = 0;

   /**
    * Two text lines per page, indexed by currentPage. The five entries match the five cases of the
    * page switch.
    */
   private String[][] instructionLines = {
         { "Press 2, 4, 6, 8 to control ", "the snowboarder" },
         { "Press 2, 8 to rotate the ", "boarder while in the air" }, { "Be careful of cliffs", "and precipices" },
         { "Be careful of giant ", "snowballs" }, { "In arcade mode collect ", "as many stars as you can" } };

   /**
    * Animation counter for the current page. It is set to -1 on each page change so the page's
    * animation restarts.
    */
   private int animFrame;

   @Override
   public final void enter()
   {
      this.background = ImageLoader.loadImage("/mbg.png");
      this.titleImage = ImageLoader.loadImage("/title.png");
      this.chooseButtonImage = ImageLoader.loadImage("/chooseMode/btn_choose.png");
      this.snowballImage = ImageLoader.loadImage("/snowball.png");
      this.jumpUpImage = ImageLoader.loadImage("/man/jumpup.png");
      this.jumpDownImage = ImageLoader.loadImage("/man/jumpdown.png");
      this.signal1Image = ImageLoader.loadImage("/Signal_1.png");
      this.signal2Image = ImageLoader.loadImage("/Signal_2.png");
      this.goldenStarImage = ImageLoader.loadImage("/GoldenStar.png");
      this.boarder = new Runner();
   }

   @Override
   public final void leave()
   {
      this.background = null;
      this.titleImage = null;
      this.chooseButtonImage = null;
      this.snowballImage = null;
      this.jumpUpImage = null;
      this.goldenStarImage = null;
   }

   @Override
   public final void update()
   {

   }

   /**
    * Draws a flat slope between two points whose y is measured upward from the bottom of a 260-px
    * screen, so screen y is 260 - y. The line extends 1 px past each end. Five colour bands of 3,
    * 5, 3, 3 and 3 px are stacked under it, 18 px in all below the top line.
    */
   private static void drawSlope(Graphics g, Point2 p1, Point2 p2)
   {
      int x1 = (int) p1.x - 1;
      int y1 = 260 - (int) p1.y;
      int x2 = (int) p2.x + 1;
      int y2 = 260 - (int) p2.y;

      // Draw with slope cross section
      g.setColor(FlatSegment.colors[GameScreen.level][0]);
      g.drawLine(x1, y1, x2, y2);

      g.setColor(FlatSegment.colors[GameScreen.level][1]);
      g.fillRect(x1, y1 + 1, x2 - x1, 3);

      g.setColor(FlatSegment.colors[GameScreen.level][2]);
      g.fillRect(x1, y1 + 4, x2 - x1, 5);

      g.setColor(FlatSegment.colors[GameScreen.level][3]);
      g.fillRect(x1, y1 + 9, x2 - x1, 3);

      g.setColor(FlatSegment.colors[GameScreen.level][4]);
      g.fillRect(x1, y1 + 12, x2 - x1, 3);

      g.setColor(FlatSegment.colors[GameScreen.level][5]);
      g.fillRect(x1, y1 + 15, x2 - x1, 3);
   }

   @Override
   public final void render(Graphics g)
   {

      // Draw background
      ImageLoader.drawImage(g, this.background, 0, 0, Graphics.TOP | Graphics.LEFT);

      // Draw title, choose button
      ImageLoader.drawImage(g, this.titleImage, 120, 0, Graphics.TOP | Graphics.HCENTER);
      ImageLoader.drawImage(g, this.chooseButtonImage, 120, 55, Graphics.TOP | Graphics.HCENTER);
      main.AppState.font.drawString(g, "INSTRUCTIONS", 120, 63, Graphics.TOP | Graphics.HCENTER);

      // Confines the scenes to x 30..210. The clip is reset to the full 240x260 after the switch.
      g.setClip(30, 0, 180, 260);

      switch (InstructionsScreen.currentPage)
      {
         case 0:
         {
            // Draw example for moving
            Runner.angleStep = 0;
            InstructionsScreen.drawSlope(g, new Point2(20, 100), new Point2(220, 100));
            g.drawImage(this.snowballImage, 180, 160, Graphics.BOTTOM | Graphics.LEFT);

            // animFrame steps by 2 and the boarder moves right at about x = 25 + animFrame. Frames
            // 26-74 show it ducking. Frames 110-168 show the jump-up sprite rising from height 100
            // to 158. Frames 170-190 show the jump-down sprite falling from 140 to 120. All other
            // frames show plain riding.
            if (this.animFrame > 25 && this.animFrame < 75)
            {
               this.boarder.drawDown(g, this.animFrame + 25, 100);
            }
            else if (this.animFrame >= 110 && this.animFrame < 170)
            {
               // jumping up
               g.drawImage(this.jumpUpImage, 25 + this.animFrame, 260 - (100 + (this.animFrame - 110)), Graphics.BOTTOM
                     | Graphics.LEFT);
            }
            else if (this.animFrame >= 170 && this.animFrame < 200)
            {
               // falling down
               g.drawImage(this.jumpDownImage, 25 + this.animFrame, 260 - (140 + (170 - this.animFrame)), Graphics.BOTTOM
                     | Graphics.LEFT);
            }
            else
            {
               this.boarder.paintAndUpdate(g, 25 + this.animFrame, 100, false, null);
            }

            this.animFrame += 2;
            // Wraps to 0 once past 190, so the drawn cycle ends at frame 190.
            if (this.animFrame > 190)
            {
               this.animFrame = 0;
            }

            break;
         }
         case 1:
         {
            // Rotate boarder
            this.boarder.paintAndUpdate(g, 160, 130, false, null);
            InstructionsScreen.drawSlope(g, new Point2(20, 100), new Point2(220, 100));

            // angleStep changes only on even frames. It rises 4 times (frames 0-6), falls 8 times
            // (8-22), rises 8 times (24-38) and falls 4 times (40-46). It therefore swings to +4,
            // -4 and +4, ends at 0, and stays at 0 until frame 100.
            if (this.animFrame < 8)
            {
               if (this.animFrame % 2 == 0)
               {
                  Runner.angleStep++;
               }
            }
            else if (this.animFrame < 24)
            {
               if (this.animFrame % 2 == 0)
               {
                  Runner.angleStep--;
               }
            }
            else if (this.animFrame < 40)
            {
               if (this.animFrame % 2 == 0)
               {
                  Runner.angleStep++;
               }
            }
            else if (this.animFrame < 48)
            {
               if (this.animFrame % 2 == 0)
               {
                  Runner.angleStep--;
               }
            }
            else if (this.animFrame < 100)
            {
               Runner.angleStep = 0;
            }
            else
            {
               // Set to -1 so the increment below makes the next frame 0 and the rotation cycle
               // starts again.
               this.animFrame = -1;
               Runner.angleStep = 0;
            }

            Runner.adjustForSegment(null);
            this.animFrame++;
            break;
         }
         case 2:
         {
            // Draw cliff
            InstructionsScreen.drawSlope(g, new Point2(40, 100), new Point2(120, 100));
            // The gap between the two slopes, from x 120 to 160, is the cliff the tip warns about.
            InstructionsScreen.drawSlope(g, new Point2(160, 100), new Point2(200, 100));
            g.drawImage(this.signal1Image, 40, 100, Graphics.TOP | Graphics.LEFT);
            break;
         }
         case 3:
         {
            // Draw snowball
            InstructionsScreen.drawSlope(g, new Point2(40, 100), new Point2(200, 100));
            g.drawImage(this.signal2Image, 40, 100, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.snowballImage, 140, 160, Graphics.BOTTOM | Graphics.LEFT);
            break;
         }
         case 4:
         {
            // Draw arcade mode help
            InstructionsScreen.drawSlope(g, new Point2(40, 100), new Point2(200, 100));
            g.drawImage(this.goldenStarImage, 140, 160, Graphics.BOTTOM | Graphics.LEFT);
            break;
         }
      }

      // Restores the full-screen clip so the text and status bar are not cut to the scene window.
      g.setClip(0, 0, 240, 260);

      // Draw text
      for (int i = 0; i < this.instructionLines[InstructionsScreen.currentPage].length; i++)
      {
         main.AppState.optionFont.drawString(g, this.instructionLines[InstructionsScreen.currentPage][i], 120,
               185 + i * 20, Graphics.TOP | Graphics.HCENTER);
      }

      // Draw status bar
      main.GraphicsUtil.drawStatusBar(g, main.AppState.font, "Menu(*)", "", "Next(#)");
   }

   @Override
   public final void handleKey(int keyCode)
   {
      if (KeyCodes.isMenu(keyCode))
      {
         if (main.AppState.menuScreen == null)
         {
            main.AppState.menuScreen = new MenuScreen();
         }

         RepaintCanvas.setScreen(main.AppState.menuScreen);
         return;
      }

      if (KeyCodes.isNext(keyCode))
      {
         // Moves to the next page and wraps from 4 back to 0.
         InstructionsScreen.currentPage++;
         this.animFrame = -1;
         if (InstructionsScreen.currentPage > 4)
         {
            InstructionsScreen.currentPage = 0;
         }
      }
   }

   @Override
   public final void handleKeyRelease(int keyCode)
   {
   }

}
