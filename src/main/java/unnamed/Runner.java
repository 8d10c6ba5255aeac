/*
 * Draws and steers a rotating rider sprite each frame, and plays the fall and respawn sequence.
 * The rotation is kept in the static angleStep as one of 24 steps of 15 degrees, and updateFrame
 * turns it into a frame plus a quarter-turn transform of a 78x78 sheet. A segment's slope picks a
 * target step: segmentWeight scores how close angleStep is to it, and adjustForSegment moves
 * angleStep one step toward it, or sets GameScreen.gameState to 1 when it is 5 to 19 steps off.
 * While gameState is 1 or 2, paintAndUpdate plays the fall animation, takes one life and, after 5
 * seconds, repositions the point and sets gameState to 0 or 3; otherwise it draws the rider, snow
 * spray and hold-to-score checks. State is shared with GameScreen and GameHud through static
 * fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import main.AppState;

public final class Runner {
    
    private Image currentImage;
    private Image stunImage;
    private Image downImage;
    
    
    /**
     * Replaced only when spriteState changes, so each sheet is loaded once per switch rather than
     * every frame.
     */
    private Sprite sprite;
    
    /**
     * Count consecutive calls in which angleStep moved exactly one step down (left) or up (right)
     * from the previous call; any other change resets the count.
     */
    private int leftHoldTicks;
    private int rightHoldTicks;
    
    
    /**
     * animFrame and tickCount drive the fall animation; startTime marks its start and is taken
     * when animFrame is still 0.
     */
    private int animFrame = 0;           
    private int tickCount = 0;            
    private long startTime = 0;
    
    
    /**
     * When set, the rider is drawn with downImage at the point instead of the sprite.
     */
    static boolean knockedDown;
    
    /**
     * Zero selects the /man/fall images during a fall; any other value selects the /snowball
     * images. It is reset to 0 on respawn.
     */
    static byte mode;
    
    /**
     * 0 = run rotation sheet, 1 = jumpup sheet, 2 = jumpdown sheet.
     */
    private static int spriteState = 0;        
    /**
     * angleStep as left by the previous riding frame, compared against the current step for the
     * hold counters.
     */
    private static int prevPosition;
    public static int angleStep = 0;  
 
    
    private static int snowFrame; 
    private static long snowTicks;
    
    
    /**
     * Top-left sprite position from the last riding frame, including the 15-pixel downward shift.
     */
    public static int posX;
    public static int posY;

    public Runner() {
        downImage = ImageLoader.loadImage("/man/down.png");

        sprite = new Sprite(
                ImageLoader.loadImage("/runRotation.png"),
                78,
                78
        );
        
        // These statics are reset here because they outlive any single Runner.
        spriteState = 0;
        
        animFrame = 0;
        tickCount = 0;
        startTime = 0;
        angleStep = 0;
        
        
        GameScreen.spin = 0;
    }

    
    // 24 rotation steps of 15 degrees: four quarter turns of six frames each
    private static void updateFrame(Sprite sprite) {
        // Normalising by adding 24 only maps values down to -24 into 0..23, which is enough
        // because callers change angleStep by one step at a time.
        angleStep += 24;
        angleStep = angleStep % 24;

        // Each quarter turn reuses frames 0..5 with a rotation, e.g. step 14 is drawn as frame 2
        // rotated 180 degrees.
        switch (angleStep) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                sprite.setTransform(Sprite.TRANS_NONE);
                sprite.setFrame(angleStep);
                break;

            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                sprite.setTransform(Sprite.TRANS_ROT270);
                sprite.setFrame(angleStep - 6);
                break;

            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                sprite.setTransform(Sprite.TRANS_ROT180);
                sprite.setFrame(angleStep - 12);
                break;

            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                sprite.setTransform(Sprite.TRANS_ROT90);
                sprite.setFrame(angleStep - 18);
                break;
        }
    }
    
    
    /**
     * Returns 1.0 when angleStep equals the slope's target step, then 0.75, 0.5 and 0.25 at one,
     * two and three steps away, else 0.
     */
    public static float segmentWeight(Segment segment) {
angleStep += 24;
angleStep = angleStep % 24; 
   // Slope bands map to steps 0..5 for rising slopes and 23..19 for falling ones. Because earlier
   // bands already returned, each later negative test only catches the next band down.
   if (Math.abs(segment.slope) <= 0.15) {                
                return angleWeight(angleStep, 0);
            }
            if (segment.slope > 0) {                         
                if (segment.slope > 0.15 && segment.slope <= 0.31) {   
                    return angleWeight(angleStep, 1);
                }
                if (segment.slope > 0.31 && segment.slope <= 0.61) {
                    return angleWeight(angleStep, 2);
                }
                if (segment.slope > 0.61 && segment.slope <= 1.1) {
                    return angleWeight(angleStep, 3);
                }
                if (segment.slope > 1.1 && segment.slope <= 2.1) {
                    return angleWeight(angleStep, 4);
                }
                if (segment.slope > 2.1 && segment.slope < 4.1) {
                    return angleWeight(angleStep, 5);
                }
            } else if (segment.slope < 0) {                  
                if (segment.slope < -0.15 && segment.slope >= -0.31) {
                    return angleWeight(angleStep, 23);
                }
                if (segment.slope < 0.31 && segment.slope >= -0.61) {
                    return angleWeight(angleStep, 22);
                }
                if (segment.slope < 0.61 && segment.slope >= -1.1) {
                    return angleWeight(angleStep, 21);
                }
                if (segment.slope < 1.1 && segment.slope >= -2.1) {
                    return angleWeight(angleStep, 20);
                }
                if (segment.slope < 2.1 && segment.slope > -4.1) {
                    return angleWeight(angleStep, 19);
                }
            }
   
        // Reached for slopes of 4.1 or more in magnitude and for NaN.
        return 0;

    }

    
    /**
     * Valid when base + offset is at least -24, e.g. addWrapped(0, -1) = 23 and addWrapped(23, 2)
     * = 1.
     */
    private static int addWrapped(int base, int offset) {
           base += offset;                                  
            base += 24;
       
            base %= 24;                                  
            
            return base;                                    
    }

    
    private static float angleWeight(int currentAngle, int targetAngle) {
          
        currentAngle += 24;                              
        currentAngle = currentAngle % 24;

        // addWrapped(k, target) is target shifted by k steps, so 1 and 23 test one step either
        // side. For example, current 23 and target 1 match addWrapped(22, 1), giving 0.5.
        if (currentAngle == addWrapped(0, targetAngle)) {
            return 1.0f;
        }

        if (currentAngle == addWrapped(1, targetAngle)) {
            return 0.75f;
        }
        if (currentAngle == addWrapped(23, targetAngle)) {
            return 0.75f;
        }

        if (currentAngle == addWrapped(2, targetAngle)) {
            return 0.5f;
        }
        if (currentAngle == addWrapped(22, targetAngle)) {
            return 0.5f;
        }

        if (currentAngle == addWrapped(3, targetAngle)) {
            return 0.25f;
        }
        if (currentAngle == addWrapped(21, targetAngle)) {
            return 0.25f;
        }

        return 0f;                                      
    }
    
    
    /**
     * Expects both arguments in 0..23, so the wrapped difference is current minus target, read
     * clockwise.
     */
    private static void adjustAngle(int currentAngle, int targetAngle) {
        if (currentAngle == targetAngle) {
            return;
        }
        // A difference of 5 to 19 steps is 75 degrees or more off the slope: gameState becomes 1,
        // which starts the fall branch in paintAndUpdate.
        if (addWrapped(currentAngle, -targetAngle) >= 5 && addWrapped(currentAngle, -targetAngle) <= 19) {
            GameScreen.gameState = 1;
            return;
        }

        // The remaining differences are 1..4 or 20..23, so each branch below moves one step the
        // short way. For example, current 3 and target 1 goes to 2, and current 23 and target 0
        // goes to 24, which normalises to 0.
        if (currentAngle > targetAngle && currentAngle < targetAngle + 18) {
            angleStep -= 1;
            return;
        }

        if (currentAngle > targetAngle + 18) {
            angleStep += 1;
            return;
        }
        if (currentAngle < targetAngle && targetAngle < 6) {
            angleStep += 1;
            return;
        }

        if (currentAngle < targetAngle && currentAngle > 18) {
            angleStep += 1;
            return;
        }

        // For example, current 1 and target 23 goes to 0 and then -1, which normalises to 23.
        if (currentAngle < targetAngle + 18) {
            angleStep -= 1;
            return;
        }
    }

    /**
     * Call once per frame: angleStep is normalised before the null check, and one call moves at
     * most one step.
     */
    public static void adjustForSegment(Segment segment) {
        angleStep += 24;
        angleStep = angleStep % 24;
        
        
        if(segment == null){
        return;
        }
        if (Math.abs(segment.slope) <= 0.15) {
            adjustAngle(angleStep, 0);
            return;
        } else if (segment.slope > 0) {
            if (segment.slope > 0.15 && segment.slope <= 0.31) {
                adjustAngle(angleStep, 1);
                return;
            }
            if (segment.slope > 0.31 && segment.slope <= 0.61) {
                adjustAngle(angleStep, 2);
                return;
            }
            if (segment.slope > 0.61 && segment.slope <= 1.1) {
                adjustAngle(angleStep, 3);
                return;
            }
            if (segment.slope > 1.1 && segment.slope <= 2.1) {
                adjustAngle(angleStep, 4);
                return;
            }
            if (segment.slope > 2.1 && segment.slope < 4.1) {
                adjustAngle(angleStep, 5);
                return;
            }
        } else if (segment.slope < 0) {
            if (segment.slope < -0.15 && segment.slope >= -0.31) {
                adjustAngle(angleStep, 23);
                return;
            }
            if (segment.slope < 0.31 && segment.slope >= -0.61) {
                adjustAngle(angleStep, 22);
                return;
            }
            if (segment.slope < 0.61 && segment.slope >= -1.1) {
                adjustAngle(angleStep, 21);
                return;
            }
            if (segment.slope < 1.1 && segment.slope >= -2.1) {
                adjustAngle(angleStep, 20);
                return;
            }
            if (segment.slope < 2.1 && segment.slope > -4.1) {
                adjustAngle(angleStep, 19);
            }
            
        }

    }
    
    /**
     * The image's bottom edge is always at screen row 160, centred on x.
     */
    public final void drawDown(Graphics g, int x, int y) {
        g.drawImage(downImage, x, 160, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * point must be non-null whenever a fall is playing, knockedDown is set, or braking or
     * jumpRequested is set.
     */
    public final void paintAndUpdate(Graphics g, int x, int y, boolean airborne, Point point) {
        
        
        if (GameScreen.gameState != 1 && GameScreen.gameState != 2) {
           
            updateFrame(sprite);

            // Half of the 78-pixel frame, so the sprite is centred on x.
            int halfWidth = 39;
          
            // Screen rows grow downward from a baseline at 260, so world heights are subtracted.
            int bottomY = 260 - y;
            int bottomCenterX = x - halfWidth;
            int bottomCenterY = bottomY - 75;
            
            int radius = 2;
            float degree = 15f;
            // Shifts the sprite 2 pixels along its facing. For example, step 0 gives -180 degrees,
            // dx about 0 and dy -2; step 6 gives -90 degrees, dx -2 and dy about 0.
            float angleDeg = (angleStep * degree) - 180;
          
            float angleRad = angleDeg * 3.1415925f / 180f;
           
            double dx = radius * Math.sin(angleRad);
            double dy = radius * Math.cos(angleRad);
          
            int posX = (int)(bottomCenterX + dx);
            int posY = (int)(bottomCenterY + dy);
            
           if (airborne) {

                if (GameScreen.accelerating) {
                    // When airborne with neither flag set, the current sheet and state stay
                    // unchanged.
                    if (spriteState != 1) {

                   

                        sprite = new Sprite(ImageLoader.loadImage("/jumpup.png"), 78, 78);
                      

                    }
                    spriteState = 1;

                } else if (GameScreen.braking) {
                    if (spriteState != 2) {

                     
                        sprite = new Sprite(ImageLoader.loadImage("/jumpdown.png"), 78, 78);
                  

                    }

                    spriteState = 2;

                }

            } else {
                if (spriteState != 0) {

                    sprite = new Sprite(
                            ImageLoader.loadImage("/runRotation.png"),
                            78,
                            78
                    );

                }
                spriteState = 0;
            }
                // Called again because a newly built sprite starts at frame 0 with no transform.
                updateFrame(sprite);
                Image sn;
                
                // These locals shadow the static posX and posY, which receive copies here.
                Runner.posX = posX;
                 Runner.posY = posY + 15;
                 
            sprite.setPosition(posX , posY + 15 );
                
         
                if(point != null){
                if(point.phase == 0){
                if(point.friction.x > 5.0f){
                  
              // Frames 1..6 are loaded. snowFrame then advances so each frame shows for two calls:
              // snowTicks 1 gives 0, and snowTicks 2 and 3 give 1.
              sn = ImageLoader.loadImage("/snow/" + (snowFrame + 1) + ".png");
                 
             snowFrame = (int)(++snowTicks / 2 % 6);
            
             ImageLoader.drawImage(g, sn, (int)point.position.x - 20, 260 - (int)point.position.y + 8 , Graphics.RIGHT | Graphics.BOTTOM);
             
                }
                }else{
                // Reset when the point is not in phase 0. In phase 0 with low friction, the
                // animation just pauses.
                snowFrame = 0;
                }
                }
                
        if(!knockedDown){
       
           // In phase 0, braking takes priority over a jump request; both show downImage at the
           // point instead of the sprite.
           if(!GameScreen.braking || point.phase != 0){
               if(!GameScreen.jumpRequested || point.phase != 0){
           sprite.paint(g);
               }else{
               g.drawImage(downImage, (int)point.position.x,  260 - (int)point.position.y + 2, Graphics.HCENTER | Graphics.BOTTOM);
               }
           }else{
          
          
             g.drawImage(downImage, (int)point.position.x, 260 - (int)point.position.y + 2, Graphics.HCENTER | Graphics.BOTTOM);
           
           }
        
        }else{
         g.drawImage(downImage, (int)point.position.x,  260 - (int)point.position.y + 2, Graphics.HCENTER | Graphics.BOTTOM);
        }
        
            // holding a one-step tilt for 20 frames triggers a landing and scores
            if (GameScreen.hud != null) {

            int currentPosition = (angleStep + 24) % 24;
            int leftNeighbor = (prevPosition + 24 - 1) % 24;

            // Because prevPosition holds last call's normalised step, this matches only a one-step
            // decrease. Twenty matching calls in a row call startLanding(2) and add 10 points.
            if (currentPosition == leftNeighbor) {
                leftHoldTicks++;

                if (leftHoldTicks >= 20) {
                    GameScreen.hud.startLanding((byte) 2);
                    GameHud.addScore(10);
                    leftHoldTicks = 0;
                }
            } else {
                leftHoldTicks = 0;
            }

            int rightNeighbor = (prevPosition + 24 + 1) % 24;
            if (currentPosition == rightNeighbor) {
                rightHoldTicks++;

                if (rightHoldTicks >= 20) {
                    GameScreen.hud.startLanding((byte) 1);
                    GameHud.addScore(10);
                    rightHoldTicks = 0;
                }
            } else {
                rightHoldTicks = 0;
            }
            }
            prevPosition = angleStep;
            
            
        } else {
            
 int bottomY = 260 - y; 
 // Only the first call of a fall sees animFrame 0, since every mode increments it on that call.
 if (animFrame == 0) {
 
    startTime = System.currentTimeMillis();
    }
 
 if (mode == 0) {

    this.currentImage = ImageLoader.loadImage("/man/fall" + animFrame + ".png");

 
  
// tickCount is post-incremented, so animFrame advances on calls 1, 3, 5 and so on. It reaches 3 on
// call 5, when tickCount is 5, so loseLife runs on call 6 only.
if ((tickCount++ % 2) == 0) {
    animFrame++;
    }

 if (animFrame == 3 && tickCount % 2 == 0) {
    GameScreen.hud.loseLife(); 
    }
 // The clamp comes after the image load, so fall images 0..6 are used and the last one holds.
 if (animFrame > 6) {
    animFrame = 6;
    }

    ImageLoader.drawImage(g, this.currentImage, x, bottomY + 25, Graphics.HCENTER | Graphics.BOTTOM);
    
    
       if (animFrame == 6) {
    // Stars cycle through images 1..3, each held for two calls.
    int starFrame = ((tickCount / 2) % 3) + 1; 
    stunImage = ImageLoader.loadImage("/stun" + starFrame + ".png");


    ImageLoader.drawImage(g, stunImage, x + 20, bottomY + 5, Graphics.HCENTER | Graphics.VCENTER);
    }

 } else {
   
    if ((tickCount++ % 2) == 0) {
 
        // Increments stop once tickCount reaches 30, which leaves 15 advances in all.
        if (tickCount < 30) { 
            animFrame++;
            }
        }
      
        if (animFrame == 3 && tickCount % 2 == 0) {
        
        GameScreen.hud.loseLife(); 
        }
        // 8 wraps to 4, so after the first pass the snowball loops over frames 4..7.
        if (animFrame > 7) {
      
        animFrame = (animFrame % 6) + 2;
        }

        this.currentImage = ImageLoader.loadImage("/snowball/" + animFrame + ".png");


        ImageLoader.drawImage(g, this.currentImage, x, bottomY + 25, Graphics.HCENTER | Graphics.BOTTOM);
 }
            // Each call decays horizontal friction by 10% and zeroes it below magnitude 1, keeping
            // the point still while the animation plays.
            point.friction.x *= 0.9f;
        if(Math.abs(point.friction.x) < 1){
        point.friction.x = 0;
        }
        point.velocity.x = 0;
        

        long elapsedTime = System.currentTimeMillis() - startTime;

    
        // Measured from startTime, so respawn comes 5 seconds after the fall began, whatever the
        // frame rate.
        if (elapsedTime >= 5000) { 
     
        mode = 0;
        if(GameScreen.flags != null){
        // Finds the first non-null flag not yet passed and respawns at the flag before it, or at
        // flag 0 when that is the first. If every flag is passed, x is left unchanged.
        for(int i=0;i<GameScreen.flags.length;i++){
        if(GameScreen.flags[i] != null && !GameScreen.flags[i].passed){
                    if (i < 1) {
                    i = 1;
                    }     
                    point.position.x = GameScreen.flags[i - 1].x;
                    
                    System.out.println("y=" + AppState.game.currentSegment.start.y);
                    if(AppState.game.currentSegment.start.y < -100){
                    point.position.x -= 200;
                    }
                    if (i - 1 == 0) {
                        point.position.x += 30;
                    }
                    break;
                }
            }
        }else{
             // Without flags, the respawn x is fixed at 150.
             point.position.x = 150;
        }
    
    point.position.y = 250;
    

  
    point.velocity.y = -0.5f;
    point.friction.y = 0;
    angleStep = 0;

  
  
    
   // gameState 3 is set when no lives remain; otherwise 0 resumes riding, and the resets below let
   // the next fall start from frame 0.
   if(GameHud.lives == 0){
   
         GameScreen.gameState = 3;
   }else{
   GameScreen.gameState = 0;
   }
       animFrame = 0;
       GameScreen.spin = 0;
       tickCount = 0;
     
} 

        }

 }
    
    
    }
