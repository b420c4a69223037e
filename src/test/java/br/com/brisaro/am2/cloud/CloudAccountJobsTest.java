package br.com.brisaro.am2.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.mvp.createaccount.CreateAccountActivity;
import br.com.brisaro.am2.cloud.mvp.createchild.CreateAssociatedUserActivity;
import br.com.brisaro.am2.cloud.mvp.qrcode.CheckSerialActivity;
import br.com.brisaro.am2.cloud.mvp.users.ActiveCloudUsersActivity;
import br.com.brisaro.am2.cloud.utils.DeleteUserDialog;
import br.com.brisaro.am2.cloud.mvp.selectmodel.SelectAlarmStationModelActivity;
import br.com.brisaro.am2.dao.DatabaseHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cloud account jobs: log in, QR code, new admin and associated user accounts, password reset,
 * account edit and place deletion, and their error paths, each from the start.
 */
public class CloudAccountJobsTest extends CloudJobTest {

    /**
     * Home, add a place, pick the SmartCloud model and check this e-mail and serial.
     */
    private SelectAlarmStationModelActivity checkEmailAndSerial(String email, String serial) {
        // start runs the launcher past its splash into the home screen; the add-place button then
        // starts the model selection screen, which next builds from the intent it started.
        Activity home = start();
        click(home, R.id.btnFloatingActionAddPlace);
        SelectAlarmStationModelActivity select = next(home, SelectAlarmStationModelActivity.class);
        ((Spinner) select.findViewById(R.id.sp_select_alarm_station_model)).setSelection(5);
        type(select, R.id.et_account_email, email);
        type(select, R.id.et_am_new_account_confirm_email, email);
        // qrCodeFillsTheSerial passes an empty serial here and leaves it to the scanner to fill
        // this field afterwards.
        type(select, R.id.et_serial_number, serial);
        // Confirming sends the check to the server, and what follows depends on the accounts the
        // test seeded, so callers wait for it with next or dialog rather than expecting it at
        // once.
        click(select, R.id.bt_select_alarm_station_model_confirm);
        // The selection screen is returned because the login and error dialogs that follow the
        // check are looked up in its fragment managers.
        return select;
    }

    /**
     * Fills the password of the login dialog that the check opened and confirms it; dialog waits
     * until the dialog exists, so this can follow checkEmailAndSerial directly.
     */
    private static View login(SelectAlarmStationModelActivity select, String password) {
        View login = dialog(select, "dialog_login");
        ((EditText) login.findViewById(R.id.et_am_login_account_password)).setText(password);
        login.findViewById(R.id.bt_am_login_confirm).performClick();
        return login;
    }

    /**
     * Waits for the dialog under the tag and returns its message text; the login_error and
     * custom_error_dialog tags both carry this message view, so tests compare it with string
     * resources.
     */
    private static String shownError(Activity activity, String tag) {
        View error = dialog(activity, tag);
        return ((TextView) error.findViewById(R.id.tv_am_message_dialog_error)).getText().toString();
    }

    /**
     * Each text shows whole: as drawn, it fits on one line in its view on the default screen
     * (measured with NATIVE graphics, as a device draws it).
     */
    private static void showWhole(View dialog, int... ids) {
        for (int id : ids) {
            TextView view = dialog.findViewById(id);
            // Before layout has run the view's width is zero and every text would count as cut, so
            // the looper is idled until it is laid out.
            await(view::isLaidOut);
            // With a transformation method set, as on password fields, the text measured is the
            // text as drawn, not the raw text; with none, the raw text is used.
            CharSequence shown = view.getTransformationMethod() == null ? view.getText()
                    : view.getTransformationMethod().getTransformation(view.getText(), view);
            // The room for text is the width minus the total padding on both sides, compound
            // drawables included; e.g. a 300 px view with 16 px each side leaves 268 px, so a text
            // measuring 270 px fails.
            assertTrue(shown + " is cut", view.getPaint().measureText(shown, 0, shown.length())
                    <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void knownAdminChecksEmailAndSerialThenLogsIn() throws Exception {
        // An admin seeded under the same e-mail makes the check open the login dialog instead of
        // an account creation screen.
        addAdmin(EMAIL);
        SelectAlarmStationModelActivity select = checkEmailAndSerial(EMAIL, SERIAL);
        // The login dialog's e-mail field and confirm button must each fit on one line.
        showWhole(dialog(select, "dialog_login"), R.id.et_am_login_account_email, R.id.bt_am_login_confirm);
        login(select, PASSWORD);
        // The place is stored only after the server answers the login, so the database is polled.
        await(() -> storedCloud() != null);
        assertTrue(storedCloud().isAdminUser());
        assertNotNull(storedCloud().getAccountToken());
    }

    @Test
    public void errorsWrongPasswordUnknownSerialAndNoServer() throws Exception {
        addAdmin(EMAIL);
        SelectAlarmStationModelActivity select = checkEmailAndSerial(EMAIL, SERIAL);
        // A wrong password must show the wrong_password message and leave nothing stored.
        login(select, "Wrong123");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_password), shownError(select, "login_error"));
        assertNull(storedCloud());

        // A serial the server does not know ends in the alarm_station_not_exists message, shown
        // under a different tag than the login error.
        select = checkEmailAndSerial(EMAIL, "987654321");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alarm_station_not_exists), shownError(select, "custom_error_dialog"));

        // With the server stopped, the check's request cannot connect and the
        // server_connection_error message is shown.
        server.stop();
        select = checkEmailAndSerial(EMAIL, SERIAL);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_connection_error), shownError(select, "custom_error_dialog"));
    }

    @Test
    public void qrCodeFillsTheSerial() throws Exception {
        SelectAlarmStationModelActivity select = checkEmailAndSerial(EMAIL, "");
        // Camera and storage permissions are granted before the QR button is tapped, so the tap
        // goes on to start the scanner activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(select, R.id.rl_qrcode_button);
        CheckSerialActivity scanner = next(select, CheckSerialActivity.class);
        // The scanner's read callback is called directly with the serial and no corner points; the
        // value must end up in the selection screen's serial field, which await polls.
        scanner.onQRCodeRead(SERIAL, new PointF[0]);
        await(() -> SERIAL.equals(((EditText) select.findViewById(R.id.et_serial_number)).getText().toString()));
    }

    @Test
    public void createAnAdminAccount() throws Exception {
        // No account exists on the server for this e-mail, so the check leads to the admin account
        // creation screen.
        SelectAlarmStationModelActivity select = checkEmailAndSerial(EMAIL, SERIAL);
        CreateAccountActivity create = next(select, CreateAccountActivity.class);
        type(create, R.id.et_am_login_account_email, "Owner");
        type(create, R.id.et_am_create_master_password, PASSWORD);
        type(create, R.id.et_am_new_account_local_name, "Home");
        click(create, R.id.bt_am_new_account_confirm);
        await(() -> storedCloud() != null);
        assertTrue(storedCloud().isAdminUser());
        assertEquals(SERIAL, storedCloud().getSerialNumber());
    }

    @Test
    public void confirmWaitsForTheAccountName() throws Exception {
        SelectAlarmStationModelActivity select = checkEmailAndSerial(EMAIL, SERIAL);
        CreateAccountActivity create = next(select, CreateAccountActivity.class);
        type(create, R.id.et_am_create_master_password, PASSWORD);
        type(create, R.id.et_am_new_account_local_name, "Home");
        // The check runs right after typing, with no await, so the button's state has to follow
        // the fields as they change; the account name field is the only one left empty.
        assertFalse(create.findViewById(R.id.bt_am_new_account_confirm).isEnabled());
    }

    @Test
    public void createAnAssociatedUserAccount() throws Exception {
        // An admin under another e-mail already owns the serial, so this e-mail's check leads to
        // the associated user screen.
        addAdmin("admin@example.com");
        SelectAlarmStationModelActivity select = checkEmailAndSerial(EMAIL, SERIAL);
        CreateAssociatedUserActivity create = next(select, CreateAssociatedUserActivity.class);
        type(create, R.id.et_am_create_child_name, "Guest");
        type(create, R.id.et_am_create_child_password, PASSWORD);
        click(create, R.id.bt_am_create_child_confirm);
        await(() -> storedCloud() != null);
        // An account made on this screen is stored as not admin.
        assertFalse(storedCloud().isAdminUser());
    }

    @Test
    public void aSpaceTypedInThePasswordIsLeftOut() throws Exception {
        addAdmin("admin@example.com");
        SelectAlarmStationModelActivity select = checkEmailAndSerial(EMAIL, SERIAL);
        CreateAssociatedUserActivity create = next(select, CreateAssociatedUserActivity.class);
        type(create, R.id.et_am_create_child_name, "Guest");
        // The typed "Secret 12" with its space removed is "Secret12", the value of PASSWORD that
        // the stored place must hold.
        type(create, R.id.et_am_create_child_password, "Secret 12");
        click(create, R.id.bt_am_create_child_confirm);
        await(() -> storedCloud() != null);
        assertEquals(PASSWORD, storedCloud().getAccountPassword());
    }

    @Test
    public void resetThePassword() throws Exception {
        addAdmin(EMAIL);
        SelectAlarmStationModelActivity select = checkEmailAndSerial(EMAIL, SERIAL);
        // The forgot password link opens a confirmation dialog, and its confirm button sends the
        // reset request.
        dialog(select, "dialog_login").findViewById(R.id.tv_dialog_password_forgot_password).performClick();
        dialog(select, "ResetPasswordConfirmationDialog").findViewById(R.id.bt_confirm_email_confirmation).performClick();
        // The answer appears in the custom error dialog as the email_sent_to text followed
        // directly by the address, with nothing in between.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.email_sent_to) + EMAIL, shownError(select, "custom_error_dialog"));
    }

    @Test
    public void editTheAccount() throws Exception {
        addAdmin(EMAIL);
        // The place is stored with savePassword false, and the edit item then asks for the
        // password in the dialog tagged password.
        ActiveCloud place = storePlace(false);
        Activity home = start();
        click(home, R.id.ib_am_my_places_active_cloud_overflow);
        menu(R.id.menu_edit);
        View password = dialog(home, "password");
        ((EditText) password.findViewById(R.id.et_am_dialog_insert_serial)).setText(PASSWORD);
        password.findViewById(R.id.bt_ok_insert_serial_dialog).performClick();
        // A correct password opens CreateAccountActivity again, here for the stored place.
        CreateAccountActivity edit = next(home, CreateAccountActivity.class);
        type(edit, R.id.et_am_new_account_local_name, "Beach house");
        click(edit, R.id.bt_am_new_account_confirm);
        // The new name must reach the local record of the same place, looked up by its code.
        await(() -> "Beach house".equals(DatabaseHelper.getInstance().getActiveCloudDao().queryForId(place.getCode()).getName()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deleteACloudPlace() throws Exception {
        // No account is seeded on the server for this place; the deletion is checked only against
        // the local database.
        ActiveCloud place = storePlace(true);
        Activity home = start();
        click(home, R.id.ib_am_my_places_active_cloud_overflow);
        menu(R.id.menu_delete);
        View delete = dialog(home, "dialog_delete_station");
        // The delete button's label must fit on one line before it is pressed.
        showWhole(delete, R.id.bt_delete_station_dialog);
        delete.findViewById(R.id.bt_delete_station_dialog).performClick();
        await(() -> DatabaseHelper.getInstance().getActiveCloudDao().queryForId(place.getCode()) == null);
    }

    @Test
    public void aDeleteUserDialogLeftWhenTheAppWasKilledCloses() throws Exception {
        // An admin and one associated user exist on the server, so the users screen shows a user
        // card with its overflow button.
        addAdmin(EMAIL);
        addAssociatedUser("guest@example.com");
        ActiveCloud place = storePlace(true);
        Activity home = start();
        // The place is connected first, and the test waits until the service reports its
        // programming as in progress.
        click(home, R.id.b_am_my_places_active_cloud_connect_button);
        await(() -> service.isProgrammingInProgress());
        // The users screen is built from an intent carrying the place code and kept in a
        // controller, so its lifecycle can be driven below.
        Intent open = new Intent(home, ActiveCloudUsersActivity.class).putExtra("active_cloud_code", place.getCode());
        ActivityController<ActiveCloudUsersActivity> killed = Robolectric.buildActivity(ActiveCloudUsersActivity.class, open).setup();
        await(() -> killed.get().findViewById(R.id.ib_am_user_cloud_overflow) != null);
        click(killed.get(), R.id.ib_am_user_cloud_overflow);
        menu(R.id.menu_cloud_user_remove);
        // The delete confirmation must already be showing when the state is saved, so that the
        // saved fragment state holds it.
        dialog(killed.get(), "delete_confirmation_dialog");
        // The system kills the app in the background, and its static fields go with it; then it
        // brings the screen back from its state.
        Bundle state = new Bundle();
        killed.pause().saveInstanceState(state).stop().destroy();
        // Setting the dialog class's static user and listener fields to null stands for the loss
        // of statics that the comment above describes; the restored dialog finds them empty.
        for (String name : new String[]{"user", "listener"}) {
            Field field = DeleteUserDialog.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The screen is rebuilt from the saved bundle with the same intent, and idling the looper
        // lets the restored fragments run before the check.
        ActiveCloudUsersActivity users = Robolectric.buildActivity(ActiveCloudUsersActivity.class, open).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored delete dialog must not remain on screen once its user is gone.
        assertNull(users.getSupportFragmentManager().findFragmentByTag("delete_confirmation_dialog"));
    }
}
