/*
 * Single static counter shared across the program, with no instances.
 */
package unnamed;

//选择模式时清零的计数
public final class Feedback {
    public static int count;
}
