/*
 * Advances the rider one step per update, either sliding along the current segment or flying
 * freely, depending on airMode. Sliding keeps a signed speed along the track in friction.x, and
 * flight keeps a free velocity. Landing converts one into the other by projecting onto the track
 * direction. Held keys and the crash state are read from GameScreen, and a bad fall sets the crash
 * state there.
 */
package unnamed;

//滑雪者的身体与物理: 在雪上沿赛道滑行, 离开雪面后受重力下落
public final class Point {
    /**
     * These are amounts per step. Heights grow upward, so gravity lowers velocity.y.
     */
    private static final float GRAVITY = 0.5f;
    private static final float PUSH = 0.3f;
    private static final float DRAG = 0.99f;
    private static final float MAX_SPEED = 8f;
    private static final float MAX_FALL = 15f;
    private static final float JUMP = 7f;
    //低于赛道表面超过这个距离即撞上崖壁
    private static final float WALL = 30f;

    public Point2 position;
    public Point2 velocity = new Point2(0, 0);
    public Point2 acceleration = new Point2(0, 0);
    //friction.x: 在雪面上的速度
    public Point2 friction = new Point2(0, 0);
    //本步开始时所处: 0 在雪上, 1 在空中
    public byte phase;
    //0 在雪上, 1 在空中
    public byte airMode;

    public Point(float x, float y, byte airMode) {
        position = new Point2(x, y);
        this.airMode = airMode;
        phase = airMode;
    }

    public void update(Segment current, Segment previous) {
        phase = airMode;
        // A crashed rider (state 1) does not move.
        if (GameScreen.gameState == 1) {
            return;
        }
        if (airMode == 0 && current != null) {
            slide(current);
        } else {
            fly(current);
        }
    }

    private void slide(Segment segment) {
        float speed = friction.x;
        // Downhill, unitX.y is negative, so gravity adds speed. On (0,500)-(1000,0) with speed 2,
        // the step gives (2 + 0.224) * 0.99 ≈ 2.20.
        acceleration.x = -GRAVITY * segment.unitX.y;
        if (GameScreen.rightHeld) {
            acceleration.x += PUSH;
        }
        speed = (speed + acceleration.x) * DRAG;
        if (GameScreen.leftHeld) {
            speed *= 0.9f;
        }
        speed = Math.max(-MAX_SPEED, Math.min(MAX_SPEED, speed));
        friction.x = speed;
        velocity.x = speed * segment.unitX.x;
        velocity.y = speed * segment.unitX.y;
        position.x += velocity.x;
        float height = segment.heightAt(position.x);
        if (GameScreen.jumpRequested) {
            //跳起
            velocity.y += JUMP;
        }
        // position.y is still the old surface height here. On flat snow with no jump, 60 < 60 -
        // 0.5 fails, so the rider stays down; a jump of 7 gives 60 < 66.5, so it lifts off.
        if (height < position.y + velocity.y - GRAVITY) {
            //起跳, 或赛道下降得比下落更快: 离开雪面
            airMode = 1;
            position.y += velocity.y;
        } else {
            position.y = height;
        }
    }

    private void fly(Segment segment) {
        velocity.y = Math.max(velocity.y - GRAVITY, -MAX_FALL);
        position.x += velocity.x;
        position.y += velocity.y;
        if (segment == null) {
            return;
        }
        float height = segment.heightAt(position.x);
        if (position.y > height) {
            return;
        }
        if (segment.start.y < -100 || position.y < height - WALL) {
            //掉下悬崖或撞上崖壁
            position.y = Math.max(position.y, height);
            GameScreen.gameState = 1;
            Runner.mode = 0;
            return;
        }
        //落地: 速度投影到赛道方向
        position.y = height;
        // This is the signed speed along the track; on flat snow it is just velocity.x.
        friction.x = velocity.x * segment.unitX.x + velocity.y * segment.unitX.y;
        airMode = 0;
    }
}
