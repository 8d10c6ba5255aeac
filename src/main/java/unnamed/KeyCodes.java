/*
 * Static predicates that map raw MIDP key codes to game actions: each direction or fire test
 * accepts a navigation key code or its keypad digit, and menu and next each combine a soft key
 * with star or pound.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

//按键判断(MIDP 键值): 方向键与 2/4/6/8, 中间键与 5, 左右软键, * 和 #
public final class KeyCodes {

    /**
     * The negative values are handset-specific codes, not MIDP constants, so handsets that report
     * other values for these keys will not match.
     */
    public static boolean isUp(int keyCode) {
        return keyCode == -1 || keyCode == Canvas.KEY_NUM2;
    }

    public static boolean isDown(int keyCode) {
        return keyCode == -2 || keyCode == Canvas.KEY_NUM8;
    }

    public static boolean isLeft(int keyCode) {
        return keyCode == -3 || keyCode == Canvas.KEY_NUM4;
    }

    public static boolean isRight(int keyCode) {
        return keyCode == -4 || keyCode == Canvas.KEY_NUM6;
    }

    public static boolean isFireKey(int keyCode) {
        return keyCode == -5 || keyCode == Canvas.KEY_NUM5;
    }

    /**
     * Select and fire accept the same keys, so a screen cannot tell them apart.
     */
    public static boolean isSelectKey(int keyCode) {
        return isFireKey(keyCode);
    }

    public static boolean isLeftSoftKey(int keyCode) {
        return keyCode == -6;
    }

    public static boolean isRightSoftKey(int keyCode) {
        return keyCode == -7;
    }

    public static boolean isStarKey(int keyCode) {
        return keyCode == Canvas.KEY_STAR;
    }

    public static boolean isPoundKey(int keyCode) {
        return keyCode == Canvas.KEY_POUND;
    }

    //"Menu(*)"
    public static boolean isMenu(int keyCode) {
        return isLeftSoftKey(keyCode) || isStarKey(keyCode);
    }

    //"Next(#)"
    public static boolean isNext(int keyCode) {
        return isRightSoftKey(keyCode) || isPoundKey(keyCode);
    }

    //返回键即状态栏上的 "Menu(*)"
    public static boolean isBackKey(int keyCode) {
        return isMenu(keyCode);
    }

    private KeyCodes() {
    }
}
