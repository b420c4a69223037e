/*
 * Static helpers for checking network state through ConnectivityManager, showing a no-connection
 * dialog, and connecting to, saving and disconnecting an alarm station. Most checks use the
 * application context from JCAMApplication; hasNetwork takes one as a parameter.
 */
package br.com.brisaro.am2.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.AlarmStation;

import java.net.InetAddress;
import java.util.Date;

public class ConnectionHelper
{
    /**
     * True only when the Wi-Fi network is connected, not merely available.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) JCAMApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        
        if (wifiInfo.isConnected()) {
            return true;
        }       
        return false;
    }

    /**
     * True only when some active network exists and is connected; no active network gives false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
                = (ConnectivityManager)JCAMApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return  !(activeNetworkInfo == null || !activeNetworkInfo.isConnected());
    }

     /**
      * Checks availability rather than connection, trying Wi-Fi first and then mobile data.
      */
     public static boolean hasNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager)ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Null on devices without mobile data, which is why it is checked before use.
        NetworkInfo mobInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(wifiInfo.isAvailable()){
            Log.d(ConnectionHelper.class.getSimpleName(),"WIFI TRUE");
            return true;
        }
        else if(mobInfo != null && mobInfo.isAvailable()) {
            Log.d(ConnectionHelper.class.getSimpleName(),"MOB TRUE");
            return true;
        }
        else {
            Log.d(ConnectionHelper.class.getSimpleName(),"NETWORK FALSE");
            return false;
        }
    }

    /**
     * Any failure to build or show the dialog is only printed, so callers go on either way.
     */
    public static void showNoConnectionDialog(Context context) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle(R.string.connection_alert_dialog_title);
            dialog.setMessage(context.getResources().getString(R.string.connection_alert_dialog_message));
            // The button has no action of its own; pressing it just closes the dialog.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Connects with the password, then records the connection date and updates the database row.
     */
    public static void saveStationPassword(AlarmStation station, String password, boolean autoConnect) {
        try {
            // If connecting throws, the date and password are not changed and nothing is written;
            // the error is only logged.
            CommandControl.getInstance().connect(password, station);

            station.setLastConnectionDate(new Date());

            // The password is kept on the station only when automatic connection is wanted; the
            // date is updated either way.
            if(autoConnect)
                station.setPassword(password);

            DatabaseHelper.getInstance().getAlarmStationDao().update(station);
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    /**
     * The two device names in the first case allow 4 to 40 characters; every other name allows
     * exactly 4 or 6. For example "12345" passes only for those two names. A null device name
     * throws in the switch.
     */
    public static boolean isValidPassword(String password, String deviceName)
    {
        switch (deviceName)
        {
            case "Acessus":
            case "JFL SmartCloud 18":
                return password.length() >= 4 && password.length() <= 40;
            default:
                return password.length() == 4 || password.length() == 6;
        }
    }

    public static void disconnectStation(View view)
    {
        try {
            // The success toast appears as soon as this call returns without throwing.
            CommandControl.getInstance().disconnectAsync();
            Toast.makeText(view.getContext(), R.string.alarm_station_successfully_disconnected, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            Toast.makeText(view.getContext(), R.string.generic_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tries to resolve a fixed host name; any failure, such as no DNS, gives false.
     */
    public static boolean isInternetReachable() {
        boolean reachable = false;
        try {
            InetAddress inet = InetAddress.getByName("google.com");
            // An InetAddress never equals a String, so this is true exactly when the name lookup
            // returned an address.
            reachable = !inet.equals("");
        } catch (Exception e) {}
        return reachable;
    }
}
