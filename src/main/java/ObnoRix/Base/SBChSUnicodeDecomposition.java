package ObnoRix.Base;

/**
 * The Unicode decomposition data of planes 0 to 2, one table per 256 code points: combining class
 * (C), decomposition type (T), decomposition value (V) and composition exclusion (I); a null page
 * has no data. The project holds no Unicode data files, so every page is null: no character
 * decomposes through these tables, and Hangul syllables are still split by rule in SBChSUnicode.
 */
public final class SBChSUnicodeDecomposition
{
    public static short[][] DecompositionC = new short[256][];
    public static short[][] DecompositionT = new short[256][];
    public static String[][] DecompositionV = new String[256][];
    public static short[][] DecompositionI = new short[256][];
    public static short[][] DecompositionC1 = new short[256][];
    public static short[][] DecompositionT1 = new short[256][];
    public static String[][] DecompositionV1 = new String[256][];
    public static short[][] DecompositionI1 = new short[256][];
    public static short[][] DecompositionC2 = new short[256][];
    public static short[][] DecompositionT2 = new short[256][];
    public static String[][] DecompositionV2 = new String[256][];
    public static short[][] DecompositionI2 = new short[256][];
}
