/*
 * Screen transition effects for a 240x260 display, drawn one frame per call to drawTransition. The
 * static step counts down from 16 to 0. Each effect turns (16 - step) into a growing clip or
 * offset for src, and advanceStep decrements step. The caller keeps calling until drawTransition
 * returns true, which takes 17 calls. chooseEffect runs in the static initialiser and after each
 * finished transition; its last assignment sets effectType to 16, so case 16 is the effect drawn.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenTransition
{
   /**
    * Frames left: 16 on the first frame and 0 on the last. It is static, so all callers share it.
    */
   private static int step = 16;

   private static byte effectType;

   private static byte effectCount = 17;

   static
   {
      ScreenTransition.chooseEffect();
   }

   private static void chooseEffect()
   {
      Random rnd = new Random();
      effectType = (byte) (Math.abs(rnd.nextInt()) % ScreenTransition.effectCount);
      effectType = 16;
   }

   /**
    * Draws one frame with src as the incoming image; only cases 15 and 16 also draw dest. Returns
    * true once the transition is done. An effectType with no matching case returns true without
    * changing step.
    */
   public static boolean drawTransition(Graphics g, Image src, Image dest)
   {
      int dx, dy;
      switch (ScreenTransition.effectType)
      {
         case 0:
         {
            // Horizontally 2 sides to center
            dx = ((240 * (16 - ScreenTransition.step)) >> 5);
            g.setClip(0, 0, dx, 260);
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.setClip(240 - dx, 0, dx, 260);
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            return ScreenTransition.advanceStep();
         }
         case 1:
         {
            // Horizontally center to 2 sides
            dx = (240 * (16 - ScreenTransition.step)) >> 4;
            g.setClip(120 - (dx >> 1), 0, dx, 260);
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            return ScreenTransition.advanceStep();
         }
         case 2:
         {
            // Vertically top and bottom to center
            dy = ((260 * (16 - ScreenTransition.step)) >> 5);
            g.setClip(0, 0, 240, dy);
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.setClip(0, 260 - dy, 240, dy);
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            return ScreenTransition.advanceStep();
         }
         case 3:
         {
            // Vertically center fade to top and bottom
            dy = (260 * (16 - ScreenTransition.step)) >> 4;
            g.setClip(0, 130 - (dy >> 1), 240, dy);
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            return ScreenTransition.advanceStep();
         }
         case 4:
         {
            // Vertically and horizontally fade center
            dx = ScreenTransition.roundShift(240 * (16 - ScreenTransition.step), 4);
            g.setClip(120 - (dx >> 1), 0, dx, 260);
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.setClip(0, 130 - (dx >> 1), 240, dx);
            g.drawImage(src, 0, 0, 0);
            return ScreenTransition.advanceStep();
         }
         case 5:
         {
            // Each corner grows to a quarter of the screen, 120x130 at step 0.
            int dwidth = (240 * (16 - ScreenTransition.step)) >> 5;
            int dheight = (260 * (16 - ScreenTransition.step)) >> 5;

            // Left-top corner
            g.setClip(0, 0, dwidth, dheight);
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);

            // Left-bottom corner
            g.setClip(0, 260 - dheight, dwidth, dheight);
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);

            // Right-top corner
            g.setClip(240 - dwidth, 0, dwidth, dheight);
            g.drawImage(src, 0, 0, 0);

            // Right-bottom corner
            g.setClip(240 - dwidth, 260 - dheight, dwidth, dheight);
            g.drawImage(src, 0, 0, 0);

            ScreenTransition.step--;
            return ScreenTransition.advanceStep();
         }
         case 6:
         {
            // Eight horizontal blinds, each growing upward from its lower edge at i*260/8. dy
            // reaches 32 at step 0, about one blind height (260/8 = 32.5).
            dy = (260 * (16 - ScreenTransition.step)) >> 7;
            for (int i = 1; i < 9; i++)
            {
               g.setClip(0, 0 + (i * 260 >> 3) - dy, 240, dy);
               g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            return ScreenTransition.advanceStep();
         }
         case 7:
         {
            dx = (240 * (16 - ScreenTransition.step)) >> 7;
            for (int i = 1; i < 9; i++)
            {
               g.setClip(0 + (i * 240 >> 3) - dx, 0, dx, 260);
               g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            return ScreenTransition.advanceStep();
         }
         case 8:
         {
            int x = ScreenTransition.roundShift(240 * (16 - ScreenTransition.step), 5);
            int y = ScreenTransition.roundShift(260 * (16 - ScreenTransition.step), 5);
            int y0 = ScreenTransition.roundShift(260 * ScreenTransition.step, 5);

            for (int i = 1; i < 5; i++)
            {
               g.setClip(0, 0 + (i * 260 >> 2) - y, 240, y);
               g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            for (int i = 0; i < 16; i++)
            {
               g.setClip(0 + (240 * ((i >> 2) + 1) >> 2) - x, 0 + (i & 3) * 65, x, y0);
               g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            return ScreenTransition.advanceStep();
         }
         case 9:
         {
            // A 4x4 grid of tiles, each growing from its top-left corner to 60x65 at step 0
            // (3840/64 and 4160/64).
            int dwidth = ScreenTransition.roundShift(240 * (16 - ScreenTransition.step), 6);
            int dheight = ScreenTransition.roundShift(260 * (16 - ScreenTransition.step), 6);
            for (int i = 0; i < 16; i++)
            {
               g.setClip(0 + (240 * (i >> 2) >> 2), 0 + (260 * (i & 3) >> 2), dwidth, dheight);

               g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            return ScreenTransition.advanceStep();
         }
         case 10:
         {
            // Border bands grow inward: top and bottom bands by 8 px per step up to 128 each, side
            // bands by 7 px per step up to 112 each.
            g.setClip(0, 0, 240, 8 * (16 - ScreenTransition.step));
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 260 - 8 * (16 - ScreenTransition.step), 240, 8 * (16 - ScreenTransition.step));
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, 7 * (16 - ScreenTransition.step), 260);
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setClip(240 - 7 * (16 - ScreenTransition.step), 0, 7 * (16 - ScreenTransition.step),
                  260);
            g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            return ScreenTransition.advanceStep();
         }
         case 11:
         {
            int x, y;
            x = 0;
            y = 0;
            // A 32-px-tall diagonal band of 1-px columns moves up the screen as y goes from 256 at
            // step 16 to -256 at step 0. Each loop stops once a column would lie fully below the
            // bottom or above the top.
            y += (ScreenTransition.step - 8) << 5;
            if (ScreenTransition.step >= 8)
            {
               for (int i = 0; i <= 240; i++)
               {
                  if (y + i >= 260)
                  {
                     break;
                  }
                  g.setClip(x + i, y + i, 1, 32);
                  g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
               }
            }
            else
            {
               for (int i = 240; i >= 0; i--)
               {
                  if (y + i <= -32)
                  {
                     break;
                  }
                  g.setClip(x + i, y + i, 1, 32);
                  g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
               }
            }

            return ScreenTransition.advanceStep();
         }
         case 12:
         {
            g.setClip(0, 0, 240, 130);
            // The top half slides in from the right and the bottom half from the left, each by
            // 240*(16-step)/16 px, so both are in place at step 0.
            g.drawImage(src, 240 - ((16 - ScreenTransition.step) * 240 >> 4), 0, Graphics.TOP
                  | Graphics.LEFT);
            g.setClip(0, 130, 240, 130);
            g.drawImage(src, 0 + ((16 - ScreenTransition.step) * 240 >> 4) - 240, 0, Graphics.TOP
                  | Graphics.LEFT);
            return ScreenTransition.advanceStep();
         }
         case 13:
         {
            g.setClip(0, 0, 240, 86);
            g.drawImage(src, 240 - ((16 - ScreenTransition.step) * 240 >> 4), 0, Graphics.TOP
                  | Graphics.LEFT);

            g.setClip(0, 86, 240, 88);
            g.drawImage(src, 0 + ((16 - ScreenTransition.step) * 240 >> 4) - 240, 0, Graphics.TOP
                  | Graphics.LEFT);

            g.setClip(0, 174, 240, 86);
            g.drawImage(src, 240 - ((16 - ScreenTransition.step) * 240 >> 4), 0, Graphics.TOP
                  | Graphics.LEFT);
            return ScreenTransition.advanceStep();
         }
         case 14:
         {
            // roundShift gives cells of 15 by 17 px (260 halves to 130, 65, 33 and 17), where a
            // plain shift would give 16. Each frame picks 16 distinct cells of a 16x16 grid: the
            // high nibble is the column and the low nibble is the row.
            dx = ScreenTransition.roundShift(240, 4);
            dy = ScreenTransition.roundShift(260, 4);
            int[] arr = new int[16];
            int i = 256;
            int[] realArr = arr;
            Vector rnd = new Vector();
            for (int k = 0; k < 256; k++)
            {
               rnd.addElement(new Integer(k));
            }
            ScreenTransition.shuffle(realArr, rnd);

            for (int j = 0; j < arr.length; j++)
            {
               g.setClip(0 + (arr[j] >> 4) * dx, 0 + (arr[j] & 0xF) * dy, dx, dy);
               g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            return ScreenTransition.advanceStep();
         }
         case 15:
         {
            g.setColor(0);

            // Slide right
            g.fillRect(0, 0, 240, 260);
            g.setClip(0, 0, 240, 260);
            int i = 0;
            // The offset grows quadratically, i = 2*(16-step)^2 capped at 240. It is 0 at step 16,
            // 72 at step 10 and 240 from step 5 on, so dest slides out to the right while src
            // follows in from the left.
            dx = (16 - ScreenTransition.step) * 2;
            i = dx * (16 - ScreenTransition.step);
            if (i >= 240)
            {
               i = 240;
            }
            g.drawImage(dest, i, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(src, (i >= 240 ? 240 : i) - 240, 0, Graphics.TOP
                  | Graphics.LEFT);

            return ScreenTransition.advanceStep();
         }
         case 16:
         {
            // Mirror of case 15: dest moves left to -i while src enters from the right at 240 - i.
            // The black fill covers whatever neither image reaches.
            g.setColor(0);

            // Left
            g.fillRect(0, 0, 240, 260);
            g.setClip(0, 0, 240, 260);
            int i = 0;
            dx = (16 - ScreenTransition.step) * 2;
            i = dx * (16 - ScreenTransition.step);
            if (i >= 240)
            {
               i = 240;
            }
            g.drawImage(dest, -i, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(src, 240 - i, 0, Graphics.TOP | Graphics.LEFT);

            return ScreenTransition.advanceStep();
         }
      }

      return true;
   }

   /**
    * Returns false while frames remain. The call that takes step below 0 restores it to 16 and
    * picks the next effect, so the next transition starts fresh.
    */
   private static boolean advanceStep()
   {
      if (--ScreenTransition.step < 0)
      {
         ScreenTransition.step = 16;
         ScreenTransition.chooseEffect();
         return true;
      }

      return false;
   }

   /** Mix arr[] */
   private static Vector shuffle(int[] arr, Vector rnd)
   {
      // Fills arr with distinct values by removing each picked element from rnd. rnd needs at
      // least arr.length elements, because an empty vector makes the modulus divide by zero.
      // Returns the shrunken vector.
      int pos = 0;
      for (int i = 0; i < arr.length; i++)
      {
         Random r = new Random();
         // Clearing the sign bit keeps the index non-negative before the modulus.
         pos = (r.nextInt() & 0x7fffffff) % rnd.size();
         arr[i] = ((Integer) rnd.elementAt(pos)).intValue();
         rnd.removeElementAt(pos);
      }
      return rnd;
   }

   private static int roundShift(int n, int x)
   {
      // Divides n by 2^x by halving x times and rounding each odd value up. For example,
      // roundShift(260, 4) gives 130, 65, 33, 17, where 260 >> 4 gives 16.
      for (int i = 0; i < x; i++)
      {
         if ((n & 1) != 0)
         {
            n >>= 1;
            n += 1;
         }
         else
         {
            n >>= 1;
         }
      }
      return n;
   }
}
