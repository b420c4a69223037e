/*
 * Drives the app's shell screens under Robolectric and checks what each leaves behind: preferences
 * written, activities started, services queued, notifications posted and rows in the notification
 * table. Each test begins with the shared start helper, then works the screen through helpers such
 * as drawer, next, click and idle, so the order is always launch, then input, then idling the main
 * looper before asserting. Push traffic enters through FirebaseMessagingService's static delivery
 * methods, and the licence tests make the dialog's window visible by hand so its scroll listener
 * runs.
 */
package br.com.brisaro.am2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.brisaro.am2.activity.AboutActivity;
import br.com.brisaro.am2.activity.HelpActivity;
import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.activity.NotificationActivity;
import br.com.brisaro.am2.activity.PreferencesActivity;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.NotificationEvent;
import br.com.brisaro.am2.firebase.FcmTokenManager;
import br.com.brisaro.am2.notification.RegistrationIntentService;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.j256.ormlite.table.TableUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The shell jobs: start, licence, help, about, preferences, notifications, push and locale.
 */
public class ShellJobsTest extends AppJobTest {

    @Test
    public void startRegistersForPushAndShowsTheHomeList() throws Exception {
        MyPlacesActivity home = start(true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_alarm_station_text_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnFloatingActionAddPlace).getVisibility());

        // The token must exist before registration. Robolectric only records started services, so
        // the registration intent is taken from the queue and run by hand.
        assertFalse(FcmTokenManager.getInstance().getToken().isEmpty());
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        // The registration id can be stored after handleIntent returns, so this polls up to 100
        // times at 20 ms (about 2 seconds), idling the looper between tries.
        for (int i = 0; i < 100 && PreferencesManager.getPushdRegistrationId(app).isEmpty(); i++) {
            Thread.sleep(20);
            idle(1);
        }
        assertFalse(PreferencesManager.getPushdRegistrationId(app).isEmpty());
    }

    @Test
    public void licenceAcceptedAfterReadingOpensHelp() throws Exception {
        MyPlacesActivity home = start(false);
        View dialog = licenceDialog(home).getView();
        Button accept = dialog.findViewById(R.id.bt_update);
        CheckBox agree = dialog.findViewById(R.id.cb_accept_terms_and_conditions);
        ScrollView terms = dialog.findViewById(R.id.sv_software_license_agreement);
        // The window must be shown before scrolling, or the dialog never hears the scroll.
        shown(dialog);
        // The terms must be taller than their viewport, or the halfway scroll below would already
        // be the end.
        assertTrue(terms.getChildAt(0).getHeight() > terms.getHeight());
        // Scrolls halfway, e.g. content 2000 and viewport 800 give 600, which must not yet enable
        // the checkbox.
        terms.scrollTo(0, (terms.getChildAt(0).getHeight() - terms.getHeight()) / 2);
        idle(1);
        assertFalse(agree.isEnabled());
        terms.fullScroll(View.FOCUS_DOWN);
        idle(1);
        assertTrue(agree.isEnabled());
        // Reaching the end enables only the checkbox; the accept button waits until it is checked.
        assertFalse(accept.isEnabled());
        click(agree);
        click(accept);
        assertTrue(PreferencesManager.isSoftwareLicenseAccepted(app));
        next(home, HelpActivity.class);
    }

    @Test
    public void licenceDeclinedClosesTheApp() throws Exception {
        MyPlacesActivity home = start(false);
        View dialog = licenceDialog(home).getView();
        // A real touch on the still-disabled accept button must change nothing.
        tap(dialog.findViewById(R.id.bt_update));
        assertFalse(PreferencesManager.isSoftwareLicenseAccepted(app));
        // Declining leaves the licence unaccepted and finishes the home activity.
        click(dialog.findViewById(R.id.bt_cancel));
        assertFalse(PreferencesManager.isSoftwareLicenseAccepted(app));
        assertTrue(home.isFinishing());
    }

    /**
     * Robolectric adds a window hidden, so it never draws and its tree observer hears no scroll: the
     * dialog's is shown as a device shows it. Its scroll bars stay on, since Robolectric's legacy
     * graphics never end their fade and would draw frames without end.
     */
    private static void shown(View dialog) {
        dialog.findViewById(R.id.sv_software_license_agreement).setScrollbarFadingEnabled(false);
        ((ViewRootImpl) dialog.getRootView().getParent()).dispatchAppVisibility(true);
        idle(1);
    }

    /** A finger's tap: a disabled control takes it and does nothing. */
    private static void tap(View view) {
        // Down at 0 ms and up at 50 ms at the same point inside the view, so it reads as a short
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(1);
    }

    private static DialogFragment licenceDialog(AppCompatActivity home) {
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("SOFTWARE_LICENSE_AGREEMENT_DIALOG");
        // The tag must match the one the home screen shows the dialog under.
        assertNotNull("licence not shown", dialog);
        return dialog;
    }

    @Test
    public void helpPagesLeadThroughToTheEnd() throws Exception {
        MyPlacesActivity home = start(true);
        drawer(home, R.id.nav_help);
        HelpActivity help = next(home, HelpActivity.class);
        // Six presses go from page 1 to page 7, where the button reads start; one more press
        // finishes the activity.
        for (int page = 1; page < 7; page++) {
            click(help.findViewById(R.id.btn_next));
        }
        assertEquals(help.getString(R.string.start), text(help, R.id.btn_next));
        click(help.findViewById(R.id.btn_next));
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndReturnsHome() throws Exception {
        MyPlacesActivity home = start(true);
        drawer(home, R.id.nav_about);
        AboutActivity about = next(home, AboutActivity.class);
        assertTrue(text(about, R.id.tv_about_version).contains(about.getString(R.string.appversion)));
        about.onBackPressed();
        next(about, MyPlacesActivity.class);
    }

    @Test
    public void preferencesWriteWhatTheAppHolds() throws Exception {
        MyPlacesActivity home = start(true);
        drawer(home, R.id.nav_configuration);
        PreferencesActivity settings = next(home, PreferencesActivity.class);
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);
        // The second check keeps two empty strings from passing this one.
        assertEquals(JCAMApplication.getIdNumber(), screen.findPreference("id_number").getSummary());
        assertFalse(JCAMApplication.getIdNumber().isEmpty());

        // From Android O on, push and sound are set in the system's channel screen.
        boolean last = PreferencesManager.isNavigateToLastScreen(app);
        // The navigate-to-last-screen preference must toggle: the stored value ends as the
        // opposite of what was read before the click.
        clickPreference(screen, "pref_navigate_to_the_last_screen");
        assertEquals(!last, PreferencesManager.isNavigateToLastScreen(app));
        clickPreference(screen, "pref_push_notification_channel");
        // The push preference must open the system's channel screen for the app's default channel,
        // passing its id as an extra.
        Intent channel = shadowOf(settings).getNextStartedActivity();
        assertEquals("android.settings.CHANNEL_NOTIFICATION_SETTINGS", channel.getAction());
        assertEquals(app.getString(R.string.default_app_notification_channel_id),
                channel.getStringExtra("android.provider.extra.CHANNEL_ID"));
    }

    /**
     * Idles first so the list has its rows, finds the row holding the same Preference object by
     * identity, and clicks it with a null view and position and id both i. If no row matches, it
     * fails and reports how many rows there were.
     */
    private static void clickPreference(PreferenceFragment screen, String key) {
        idle(1);
        ListView list = screen.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == screen.findPreference(key)) {
                list.performItemClick(null, i, i);
                idle(1);
                return;
            }
        }
        throw new AssertionError(key + " not listed in " + list.getCount());
    }

    @Test
    public void notificationsListNewestFirstAndBackReturns() throws Exception {
        // The events are created in this order, so newest first puts "Alarm fired" in row 0.
        for (String text : new String[]{"Alarm armed", "Alarm fired"}) {
            NotificationEvent event = new NotificationEvent();
            event.setNotificationText(text);
            event.setNotificationDate(new Date());
            DatabaseHelper.getInstance().getNotificationEventDao().create(event);
        }
        MyPlacesActivity home = start(true);
        drawer(home, R.id.nav_notification);
        NotificationActivity list = next(home, NotificationActivity.class);
        RecyclerView events = list.findViewById(R.id.notification_list_view);
        assertEquals(2, events.getAdapter().getItemCount());
        assertEquals("Alarm fired", ((TextView) events.getChildAt(0).findViewById(R.id.notification_description_initial)).getText().toString());
        list.onBackPressed();
        next(list, MyPlacesActivity.class);
    }

    @Test
    public void localeChangeStoresTheNewLanguageAndTellsTheCloudService() throws Exception {
        start(true);
        // Switching to pt-rBR and broadcasting the change must store the language code "POR".
        RuntimeEnvironment.setQualifiers("pt-rBR");
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle(1);
        assertEquals("POR", PreferencesManager.getPushdRegistrationLanguage(app));
        boolean told = false;
        // Drains every queued service; any one with the LOCALE_CHANGED action passes, so other
        // services started meanwhile do no harm.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            told |= "LOCALE_CHANGED".equals(service.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void pushMessageIsStoredNotifiedAndListed() throws Exception {
        MyPlacesActivity home = start(true);
        Map<String, String> data = new HashMap<>();
        data.put("message", "Zone 3 fired");
        // deliverMessage must report the message as handled.
        assertTrue(FirebaseMessagingService.deliverMessage(app, new RemoteMessage("panel", data, null)));

        // The posted notification is looked up by this id.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(189189189);
        assertNotNull(shown);
        // Opens the intent saved in the notification's content intent, as tapping it would; the
        // new list must show the message first.
        NotificationActivity list = (NotificationActivity) StartApp.show(shadowOf(shown.contentIntent).getSavedIntent());
        RecyclerView events = list.findViewById(R.id.notification_list_view);
        assertEquals("Zone 3 fired", ((TextView) events.getChildAt(0).findViewById(R.id.notification_description_initial)).getText().toString());
    }

    @Test
    public void pushMessageIsNotifiedWhenItsSaveFailsOnTheMessagingThread() throws Exception {
        start(true);
        // Dropping the table makes the message's save fail.
        TableUtils.dropTable(DatabaseHelper.getInstance().getConnectionSource(), NotificationEvent.class, false);
        Map<String, String> data = new HashMap<>();
        data.put("message", "Zone 3 fired");
        // Runs the delivery on a new thread with no looper; it must still return true and post the
        // notification.
        FutureTask<Boolean> delivery = new FutureTask<>(() -> FirebaseMessagingService.deliverMessage(app, new RemoteMessage("panel", data, null)));
        // the push service hands messages over on a thread of its own, which has no looper
        new Thread(delivery).start();
        // Blocks until the delivery on the other thread ends.
        assertTrue(delivery.get());
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(189189189));
        // The error toast reaches the main looper, so it appears only after idling.
        idle(1);
        assertEquals(app.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newTokenIsKeptAndRegistered() throws Exception {
        start(true);
        // Drains the services queued by the start itself, so the next one comes from the new
        // token.
        while (shadowOf(app).getNextStartedService() != null) {
            // the start's own registration
        }
        assertTrue(FirebaseMessagingService.deliverNewToken(app, "token-2"));
        assertEquals("token-2", FcmTokenManager.getInstance().getToken());
        // The new token must be kept and the registration service started again.
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
