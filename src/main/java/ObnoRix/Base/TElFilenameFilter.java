package ObnoRix.Base;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the directory entries whose names match the entry mask and, when one is given, the
 * file mask. Masks use '*' (any run of characters, none included) and '?' (any one character);
 * "*.*" and "*" match every name, with or without an extension. Matching ignores case, as the
 * masks of the file system adapters do.
 */
public class TElFilenameFilter implements FilenameFilter
{
    private final String entryMask;
    private final String fileMask;

    public TElFilenameFilter(String entryMask, String fileMask)
    {
        this.entryMask = entryMask == null ? "" : entryMask;
        this.fileMask = fileMask == null ? "" : fileMask;
    }

    @Override
    public boolean accept(File dir, String name)
    {
        if (!entryMask.isEmpty() && !matches(entryMask, name))
            return false;
        return fileMask.isEmpty() || matches(fileMask, name);
    }

    static boolean matches(String mask, String name)
    {
        if (mask.equals("*.*") || mask.equals("*"))
            return true;
        String m = mask.toUpperCase();
        String n = name.toUpperCase();
        int mi = 0, ni = 0, starM = -1, starN = 0;
        while (ni < n.length())
        {
            if (mi < m.length() && (m.charAt(mi) == '?' || m.charAt(mi) == n.charAt(ni)))
            {
                mi++;
                ni++;
            }
            else if (mi < m.length() && m.charAt(mi) == '*')
            {
                starM = mi++;
                starN = ni;
            }
            else if (starM >= 0)
            {
                mi = starM + 1;
                ni = ++starN;
            }
            else
                return false;
        }
        while (mi < m.length() && m.charAt(mi) == '*')
            mi++;
        return mi == m.length();
    }
}
