/*
 * Copies the app's bundled siren sound into a folder on external storage, registers it with the
 * media store as a notification sound, and may make it the SIP push sound kept by
 * PreferencesManager. installSiren is the entry point; it acts on the first run, tracked by a flag
 * in the default preferences, or when the folder is missing. It runs in order: create the folder,
 * copy the file, register it, then clean up an older folder unless a certain other package is
 * installed. An IOException is logged and skips the remaining steps.
 */
package br.com.brisaro.am2.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;

import br.com.brisaro.am2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

public class SirenRingtoneInstaller {

    /**
     * Check-and-set: the first call stores true with apply(), which saves in the background, and
     * returns true; every later call returns false. Once consumed, the flag stays set even if the
     * install then fails.
     */
    private static boolean isFirstNotificationToneSetup(@NonNull final Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String key = "notification_tone";
        final boolean isFirstSetup = !sharedPreferences.getBoolean(key, false);
        if (isFirstSetup) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(key, true);
            edit.apply();
        }
        return isFirstSetup;
    }

    /**
     * Checks only that the folder exists, not that the siren file is inside it.
     */
    private static boolean isJflFolderMissing() {
        final File externalStorage = Environment.getExternalStorageDirectory();
        final File jflFolder = new File(externalStorage, "/JFL_v2/");
        return !jflFolder.exists();
    }

    public static void installSiren(@NonNull final Context context) {
        // This is called before the condition, so the first-setup flag is consumed on the first
        // call even when the folder is missing as well.
        final boolean isFirstSetup = isFirstNotificationToneSetup(context);
        final boolean isJflFolderMissing = isJflFolderMissing();
        if (isFirstSetup || isJflFolderMissing) {
            try {
                // The folder must exist before the copy opens its output file; otherwise a
                // FileNotFoundException, which is an IOException, lands in the catch below.
                createJflFolder();
                final File jflSirenFile = copySirenToStorage(context);
                registerSirenRingtone(context, jflSirenFile, isFirstSetup);

                // The older /JFL/ folder is left alone while the package br.com.brisaro.am.iot is
                // installed.
                if(!isIotAppInstalled(context)){
                    final File oldSirenSource = Environment.getExternalStorageDirectory();
                    final String oldSirenPath = oldSirenSource.getAbsolutePath() + "/JFL/";
                    final File oldSirenDirectory = new File(oldSirenPath);
                    cleanupSirenFolder(context, oldSirenDirectory);
                }
            } catch (IOException ex) {
                Log.e("-JFL-", "HomeFragment:" + ex.getMessage());
            }
        }
    }

    private static void createJflFolder() {
        final File externalStorage = Environment.getExternalStorageDirectory();
        final File jflFolder = new File(externalStorage, "/JFL_v2/");
        // The result of mkdirs is ignored; a failure shows up when copySirenToStorage opens the
        // file.
        if (!jflFolder.exists()) jflFolder.mkdirs();
    }

    /**
     * Overwrites any existing siren file by streaming the raw resource through a 1 KB buffer. The
     * nested finally blocks close both streams even when the copy fails.
     */
    private static File copySirenToStorage(@NonNull final Context context) throws IOException {
        final File externalStorage = Environment.getExternalStorageDirectory();
        final String folderPath = externalStorage.getAbsolutePath() + "/JFL_v2/";
        final File file = new File(folderPath + "/", "jfl_siren.mp3");
        final Uri sirenUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + "jfl_siren");
        final InputStream in = context.getContentResolver().openAssetFileDescriptor(sirenUri, "r").createInputStream();
        try {
            final OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;

    }

    private static void registerSirenRingtone(@NonNull final Context context, File file, boolean isFirstSetup) throws IOException {
        final ContentValues values = new ContentValues();
        // From Android Q on the media store refuses a file path in DATA: the row gets a name (the
        // store adds the MIME type's extension) and a folder under Notifications, and the sound's
        // bytes are written through the row.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        } else {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "jfl_siren");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_NOTIFICATIONS + "/JFL_v2/");
        }
        values.put(MediaStore.MediaColumns.TITLE, context.getString(R.string.am_pref_jfl_default_sound));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);


        // Looks up an existing media row for this path first, so later runs reuse that row instead
        // of inserting a duplicate.
        final Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        final String mediaId = findMediaIdByPath(context, file);
        final Uri newUri;
        if (mediaId == null) {
            newUri = context.getContentResolver().insert(uri, values);
            // On Q and later the new row was created without a file path, so the file's bytes are
            // streamed into it here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final OutputStream out = context.getContentResolver().openOutputStream(newUri);
                Files.copy(file.toPath(), out);
                out.close();
            }
        } else {
            // Builds the row's content URI from the external audio base URI plus the id that was
            // found.
            newUri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + mediaId);
        }

        try {
            // Sets the SIP push sound only on first setup, or when the current sound is empty or
            // is the app's own siren, so a sound the user chose is kept. Throwable is caught so
            // that a failed ringtone lookup does not stop the install.
            if (isDefaultNotificationSirenSet(context) || isFirstSetup) {
                PreferencesManager.setSipPushNotificationSound(context, newUri.toString());
            }
        }catch (Throwable t){
            Log.e("-JFL-", "HomeFragment:" + t.getMessage());
        }
    }

    /**
     * An empty setting counts as the default. Otherwise the stored URI is resolved to a ringtone
     * and its title is checked against a fixed title or an all-digit title. A null ringtone throws
     * here, and the Throwable handler in registerSirenRingtone catches it.
     */
    private static boolean isDefaultNotificationSirenSet(@NonNull final Context context) {
        final String sipPushSound = PreferencesManager.getSipPushNotificationSound(context);
        if(sipPushSound == null || sipPushSound.equals("")) {
            return true;
        }
        final Ringtone defaultSound = RingtoneManager.getRingtone(context, Uri.parse(sipPushSound));
        final String soundTitle = defaultSound.getTitle(context);

        return soundTitle.equals("JFL Alarmes") || isNumeric(soundTitle);
    }

    /**
     * Integer.parseInt decides, for example "42" gives true while "4a" or a value beyond int range
     * gives false.
     */
    private static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }

    /**
     * Scans every installed application for the package br.com.brisaro.am.iot and skips null entries.
     */
    private static boolean isIotAppInstalled(@NonNull final Context context) throws NullPointerException {
        final PackageManager packageManager = context.getPackageManager();
        final List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (final ApplicationInfo packageInfo : packages) {
            if (packageInfo != null && packageInfo.packageName.equals("br.com.brisaro.am.iot")) {
                return true;
            }
        }
        return false;
    }
    /**
     * Acts only while the folder exists and holds at most one entry, so a folder with two or more
     * entries is left untouched. For one file, the first pass deletes its media row by path and
     * then the file, and the next pass sees zero entries and deletes the folder. It returns true
     * only when the folder itself was deleted.
     */
    private static boolean cleanupSirenFolder(Context context,File folder) {
        boolean result = false;
        // Verifica se o arquivo é um diretório
        if (folder.isDirectory() && !folder.getName().equals("/JFL_v2/")) {
            File[] files = folder.listFiles();
            while (folder.exists() && files.length <= 1) {
                files = folder.listFiles();
                if (files.length == 0) {
                    result = folder.delete();
                    if (!result) break;
                } else {
                    for (File file : files) {
                        if (file.exists()) {

                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                            if (!file.delete()) return result;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Queries external audio for rows whose DATA equals the absolute path, sorted by id, and
     * returns the first (lowest) id as a string. It returns null when there is no match or the
     * cursor is null, and it closes the cursor in either case.
     */
    public static String findMediaIdByPath(Context context, File file) {
        final String selection = MediaStore.MediaColumns.DATA + " == ?";
        final String[] selectionArgs = {file.getAbsolutePath()};
        final String[] projection = {BaseColumns._ID};
        final String sortOrder = BaseColumns._ID;
        final Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        String result = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(0);
        }
        if (cursor != null) cursor.close();
        return result;
    }
}
