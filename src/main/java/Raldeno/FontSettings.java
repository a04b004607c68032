/*
 * Holds public static, mutable layout values: font resource paths, screen margins, banner and
 * soft-key spacing, scroll offset, row height and count, and tile and board sizes. fontDefault
 * starts with the same path as fontGrey.
 */
package Raldeno;

public final class FontSettings {
    public static String fontGrey = "/font_small_grey.fte";
    public static String fontRed = "/font_small_red.fte";
    public static String fontDefault = "/font_small_grey.fte";
    public static int marginLeft = 0;
    public static int marginTop = 0;
    public static int marginRight = 0;
    public static int marginBottom = 0;
    public static int bannerMargin = 3;
    public static int scrollOffset = 0;
    public static int rowHeight = 10;
    public static int tileSize = 24;
    public static int boardSize = 40;
    public static int softKeyMargin = 2;
    public static int rowCount = 0;

}
