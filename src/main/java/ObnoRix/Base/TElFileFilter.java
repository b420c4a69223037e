/*
 * Serves as a java.io.FileFilter that keeps only subdirectories when a directory is listed. Plain
 * files are always rejected, and the two dot entries are matched by exact name through the
 * runtime's Unicode string comparison.
 */
package ObnoRix.Base;

import java.io.File;
import java.io.FileFilter;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

 class TElFileFilter extends TObject implements FileFilter
{
    // accepts directories except "." and ".."
    @Override public final boolean accept(File file) 
    {
        return (file.isDirectory() 
            && (system.fpc_unicodestr_compare_equal(file.getName(), ".") != 0)
            && (system.fpc_unicodestr_compare_equal(file.getName(), "..") != 0));
    }

    public TElFileFilter()
    {
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    static {
        fpc_init_typed_consts_helper();
    }

}
