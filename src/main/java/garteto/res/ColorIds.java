/*
 * Names three consecutive int identifiers; color_link alone gets its value in the static block.
 */
package garteto.res;

public final class ColorIds {
    public static final int color_white = 2131165184;
    public static final int txt_normal = 2131165185;
    public static final int color_link;

    static {
        color_link = 2131165186;
    }
}
