/*
 * FileProvider with a helper that replaces the "/external_files/" path segment with the primary
 * shared-storage path.
 */
package br.com.brisaro.am2.utils;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
    public final static String replaceExternalPath(String filePath)
    {
        return filePath.replace("/external_files/", "/storage/emulated/0/");
    }
}
