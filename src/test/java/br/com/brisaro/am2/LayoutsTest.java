/*
 * Robolectric tests that inflate the app's layouts and menus under AppTheme and assert their
 * structure. The main layout test hands each layout to check, with alternating view ids and
 * expected classes; check inflates the layout under a throwaway FrameLayout parent and asserts
 * that each id resolves to a view of that class. The other tests do four things. One lays out two
 * place forms at screen size around an oversized picture. One compares the drawer header picture's
 * centre pixel with two backgrounds. One builds menus through inflate and checkMenu. One
 * cross-checks com.lannora.R against the app's R by reflection. Each test builds its own themed
 * context, so no test shares state with another.
 */
package br.com.brisaro.am2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import br.com.brisaro.am2.cloud.mvp.qrcode.PointsOverlayView;
import br.com.brisaro.am2.utils.Panel;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.github.clans.fab.FloatingActionButton;
import com.makeramen.roundedimageview.RoundedImageView;
import java.lang.reflect.Field;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Inflates each layout the app's code uses, under the app theme, and checks that every view its
 * activities, fragments, dialogs, adapters, renderers and *_ViewBinding classes look up is there,
 * of the type the code casts it to (id 0: the root view itself, for ArrayAdapter rows); and each
 * menu the code inflates, with the items its code handles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsTest {

    /**
     * Makes one check call per layout. Every failure message starts with the layout's entry name,
     * so the first missing or mistyped view names both the layout and the id. A layout passed with
     * no pairs only has to inflate under the theme.
     */
    @Test
    public void eachLayoutHoldsTheViewsItsCodeLooksUp() {
        // The ContextThemeWrapper applies AppTheme because the support widgets in these layouts,
        // such as Toolbar, CardView and SwitchCompat, resolve theme attributes while they inflate.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Every check call below shares this one inflater; check reads the context back from it to
        // look up resource entry names.
        LayoutInflater inflater = LayoutInflater.from(context);
        // No pairs are given, so the splash layout is only required to inflate.
        check(inflater, R.layout.activity_splash);
        // Passing activity_my_places also triggers check's extra lookup of circleImageViewCustom
        // inside the navigation view's first header.
        check(inflater, R.layout.activity_my_places, R.id.toolbar, Toolbar.class,
                R.id.drawer_layout, DrawerLayout.class, R.id.nav_view, NavigationView.class,
                R.id.frame_container, FrameLayout.class);
        // The same image id is looked up here in the drawer fragment's own layout, independently
        // of the header check made through nav_view.
        check(inflater, R.layout.fragment_navigation_drawer, R.id.circleImageViewCustom, ImageView.class);
        // FloatingActionButton here is the clans library class imported above, so a layout that
        // used another FAB class would fail the isInstance test.
        check(inflater, R.layout.fragment_home, R.id.btnFloatingActionAddPlace, FloatingActionButton.class,
                R.id.no_alarm_station_text_view, TextView.class, R.id.rv_my_places_cards, RecyclerView.class,
                R.id.swipeHomeFragment, SwipeRefreshLayout.class);
        check(inflater, R.layout.activity_preferences, R.id.toolbar, Toolbar.class,
                R.id.content_frame, FrameLayout.class);
        // Because the test uses isInstance, a plain ImageView under partner_icon fails, while a
        // subclass of RoundedImageView passes.
        check(inflater, R.layout.icon_preference, R.id.partner_icon, RoundedImageView.class);
        // Pairs need not follow the layout's order. check looks each id up from the root, so the
        // order only decides which failure is reported first.
        check(inflater, R.layout.activity_alarm_station, R.id.toolbar, Toolbar.class,
                R.id.alarm_station_model_spinner, Spinner.class,
                R.id.alarm_station_name_edit_text, EditText.class,
                R.id.connection_type_spinner, Spinner.class, R.id.imei_edit_text, EditText.class,
                R.id.ip_address_edit_text, EditText.class, R.id.ip_layout, LinearLayout.class,
                R.id.mac_edit_text, EditText.class, R.id.new_alarm_station_button, Button.class,
                R.id.tcp_port_edit_text, EditText.class, R.id.update_alarm_station_button, Button.class,
                R.id.url_edit_text, EditText.class, R.id.url_layout, LinearLayout.class,
                R.id.version_edit_text, EditText.class);
        // Only the pager, its dots container and the two buttons are required. The seven help page
        // layouts that follow are checked on their own.
        check(inflater, R.layout.activity_help, R.id.btn_next, Button.class, R.id.btn_skip, Button.class,
                R.id.layoutDots, LinearLayout.class, R.id.view_pager, ViewPager.class);
        // help_page through help_page_7 get no pairs, so each of them only has to inflate.
        check(inflater, R.layout.help_page);
        check(inflater, R.layout.help_page_2);
        check(inflater, R.layout.help_page_3);
        check(inflater, R.layout.help_page_4);
        check(inflater, R.layout.help_page_5);
        check(inflater, R.layout.help_page_6);
        check(inflater, R.layout.help_page_7);
        // The class given for no_notification_text_view is LinearLayout, and the test holds the
        // layout to that class whatever the id's name suggests.
        check(inflater, R.layout.activity_notification, R.id.toolbar, Toolbar.class,
                R.id.no_notification_text_view, LinearLayout.class,
                R.id.notification_list_view, RecyclerView.class);
        check(inflater, R.layout.notification_item, R.id.notification_description_initial, TextView.class);
        check(inflater, R.layout.fragment_alarms, R.id.no_partitions_text_view, TextView.class,
                R.id.partition_list_view, ListView.class);
        check(inflater, R.layout.fragment_pgm, R.id.pgms_list_view, ListView.class);
        check(inflater, R.layout.fragment_problems, R.id.problems_list_view, ListView.class);
        check(inflater, R.layout.activity_zones, R.id.toolbar, Toolbar.class,
                R.id.inhibit_zones_apply_button, Button.class, R.id.zone_list, ListView.class);
        // EditText extends TextView, so this pair passes whether editText is a TextView or an
        // EditText.
        check(inflater, R.layout.wait_dialog, R.id.editText, TextView.class);
        // R.id.root is an ordinary id inside this layout. This differs from id 0, which check
        // treats as the inflated root itself.
        check(inflater, R.layout.partition_item, R.id.root, LinearLayout.class,
                R.id.alarm_icon_image_view, ImageView.class, R.id.arm_away_button, Button.class,
                R.id.arm_button, Button.class, R.id.arm_stay_button, Button.class,
                R.id.disarm_button, Button.class, R.id.floor_plan_icon_image_view, ImageView.class,
                R.id.partition_name_text_view, TextView.class,
                R.id.partition_status_text_view, TextView.class, R.id.zones_button, Button.class);
        check(inflater, R.layout.pgm_item, R.id.pgm_code, TextView.class, R.id.pgm_name, TextView.class,
                R.id.pgm_toggle, SwitchCompat.class);
        check(inflater, R.layout.problem_item, R.id.problem_description, TextView.class,
                R.id.problem_icon, ImageView.class);
        check(inflater, R.layout.item_search_result, R.id.address_layout, LinearLayout.class,
                R.id.mac_layout, LinearLayout.class, R.id.model_layout, LinearLayout.class,
                R.id.port_layout, LinearLayout.class, R.id.radioButton, RadioButton.class,
                R.id.serial_number_layout, LinearLayout.class,
                R.id.tv_am_search_result_ip_ddns, TextView.class,
                R.id.tv_am_search_result_mac, TextView.class, R.id.tv_am_search_result_model, TextView.class,
                R.id.tv_am_search_result_port, TextView.class,
                R.id.tv_am_search_result_serial_number, TextView.class);
        check(inflater, R.layout.zone_result, R.id.radioButton, RadioButton.class,
                R.id.tv_zone_name, TextView.class);
        check(inflater, R.layout.zone_item, R.id.inhibit_zone_check_box, CheckBox.class,
                R.id.zone_item_root_layout, RelativeLayout.class, R.id.zone_name, TextView.class,
                R.id.zone_status, TextView.class, R.id.zone_type, TextView.class);
        // Both error dialogs use tv_am_message_dialog_error. Ids are resolved per inflated tree,
        // so each layout must carry it separately.
        check(inflater, R.layout.dialog_custom_error, R.id.bt_am_error_dialog_cancel, Button.class,
                R.id.bt_am_ok_error_dialog, Button.class, R.id.tv_am_message_dialog_error, TextView.class);
        check(inflater, R.layout.dialog_software_update, R.id.bt_am_cancel_error_dialog, Button.class,
                R.id.bt_am_update_error_dialog, Button.class,
                R.id.tv_am_message_dialog_error, TextView.class);
        check(inflater, R.layout.dialog_custom_wait, R.id.tv_am_dialog_wait, TextView.class);
        // android.R.id.tabcontent is the framework id that FragmentTabHost uses for its content
        // frame, so it is checked next to the app's own ids.
        check(inflater, R.layout.activity_active_cloud, R.id.toolbar, Toolbar.class,
                R.id.tab_host, FragmentTabHost.class, android.R.id.tabcontent, FrameLayout.class);
        // Giving View.class for ll_new_my_place_image accepts any view, so that pair tests only
        // that the id is present.
        check(inflater, R.layout.activity_create_account, R.id.toolbar, Toolbar.class,
                R.id.bt_am_new_account_confirm, Button.class,
                R.id.cb_create_accont_save_password, AppCompatCheckBox.class,
                R.id.et_am_create_master_password, EditText.class,
                R.id.et_am_login_account_email, EditText.class, R.id.et_am_new_account_email, EditText.class,
                R.id.et_am_new_account_local_name, EditText.class,
                R.id.et_am_new_account_serial, EditText.class, R.id.iv_new_my_place_image, ImageView.class,
                R.id.ll_new_my_place_image, View.class, R.id.tv_new_my_place_info, TextView.class);
        check(inflater, R.layout.activity_create_child, R.id.toolbar, Toolbar.class,
                R.id.bt_am_create_child_confirm, Button.class,
                R.id.cb_create_child_save_password, AppCompatCheckBox.class,
                R.id.et_am_create_child_email, EditText.class,
                R.id.et_am_create_child_local_name, EditText.class,
                R.id.et_am_create_child_name, EditText.class,
                R.id.et_am_create_child_password, EditText.class,
                R.id.et_am_create_child_serial, EditText.class, R.id.iv_new_my_place_image, ImageView.class,
                R.id.ll_new_my_place_image, View.class, R.id.tv_new_my_place_info, TextView.class);
        check(inflater, R.layout.activity_edit_child_user, R.id.toolbar, Toolbar.class,
                R.id.bt_am_edit_child_user_confirm, Button.class,
                R.id.rl_saving_user_child, RelativeLayout.class,
                R.id.sw_am_edit_cloud_perm_arm, SwitchCompat.class,
                R.id.sw_am_edit_cloud_perm_desarm, SwitchCompat.class,
                R.id.sw_am_edit_cloud_perm_desl_pgm, SwitchCompat.class,
                R.id.sw_am_edit_cloud_perm_inhibit, SwitchCompat.class,
                R.id.sw_am_edit_cloud_perm_notify, SwitchCompat.class,
                R.id.sw_am_edit_cloud_perm_panic, SwitchCompat.class,
                R.id.sw_am_edit_cloud_perm_pgm, SwitchCompat.class,
                R.id.tv_am_edit_child_user_name, TextView.class);
        check(inflater, R.layout.fragment_fired_zones, R.id.lv_activity_fired_zones, ListView.class);
        // Id 0 makes check test the inflated root, so this row layout's top element must itself be
        // a TextView.
        check(inflater, R.layout.active_cloud_fired_zones_item, 0, TextView.class);
        // The same root-only check applies to the spinner row, which must also be a TextView at
        // its top.
        check(inflater, R.layout.spinner_item_top, 0, TextView.class);
        check(inflater, R.layout.dialog_zones, R.id.button_cancel, Button.class,
                R.id.button_ok, Button.class, R.id.lv_search_results, ListView.class);
        check(inflater, R.layout.dialog_login, R.id.bt_am_cancel_login, Button.class,
                R.id.bt_am_login_confirm, Button.class, R.id.cb_dialog_password, CheckBox.class,
                R.id.et_am_login_account_email, EditText.class,
                R.id.et_am_login_account_password, EditText.class,
                R.id.tv_dialog_password_forgot_password, TextView.class);
        // This layout repeats partition_item's ids and adds the CardView, so each adapter's
        // lookups are checked against the layout it actually inflates.
        check(inflater, R.layout.card_active_cloud_partition, R.id.alarm_icon_image_view, ImageView.class,
                R.id.arm_away_button, Button.class, R.id.arm_button, Button.class,
                R.id.arm_stay_button, Button.class, R.id.card_active_cloud_view, CardView.class,
                R.id.disarm_button, Button.class, R.id.floor_plan_icon_image_view, ImageView.class,
                R.id.partition_name_text_view, TextView.class,
                R.id.partition_status_text_view, TextView.class, R.id.root, LinearLayout.class,
                R.id.zones_button, Button.class);
        check(inflater, R.layout.fragment_active_cloud_partition,
                R.id.rv_user_fragment_partition_cards, RecyclerView.class,
                R.id.tv_there_are_no_programmed_areas, TextView.class);
        check(inflater, R.layout.active_cloud_pgm_item, R.id.active_cloud_pgm_code, TextView.class,
                R.id.active_cloud_pgm_name, TextView.class, R.id.active_cloud_pgm_toggle, SwitchCompat.class);
        check(inflater, R.layout.fragment_active_cloud_pgm, R.id.lv_pgm_fragment_pgm, ListView.class);
        check(inflater, R.layout.active_cloud_problem_item, R.id.problem_description, TextView.class,
                R.id.problem_icon, ImageView.class);
        check(inflater, R.layout.fragment_active_cloud_problems,
                R.id.lv_problems_fragment_problem_cards, ListView.class);
        // ViewGroup accepts any container class for main_layout, so only its presence and being a
        // group are required.
        check(inflater, R.layout.activity_decoder, R.id.main_layout, ViewGroup.class);
        check(inflater, R.layout.activity_select_alarm_station_model, R.id.toolbar, Toolbar.class,
                R.id.bt_select_alarm_station_model_confirm, Button.class,
                R.id.bt_select_alarm_station_search_alarm_stations, Button.class,
                R.id.et_account_email, EditText.class, R.id.et_am_new_account_confirm_email, EditText.class,
                R.id.et_serial_number, EditText.class,
                R.id.ll_select_alarm_station_serial_number, LinearLayout.class,
                R.id.rl_qrcode_button, RelativeLayout.class,
                R.id.sp_select_alarm_station_model, Spinner.class,
                R.id.tv_account_confirm_email, TextView.class, R.id.tv_account_email, TextView.class);
        check(inflater, R.layout.activity_active_cloud_users, R.id.toolbar, Toolbar.class,
                R.id.rv_user_fragment_child_cards, RecyclerView.class,
                R.id.swipe_active_cloud_users, SwipeRefreshLayout.class,
                R.id.tv_user_fragment_no_child, TextView.class);
        // The child card's overflow id is checked only as ImageView, so an ImageButton there also
        // passes.
        check(inflater, R.layout.card_active_cloud_child, R.id.bt_card_child_accept, Button.class,
                R.id.bt_card_child_reject, Button.class, R.id.ib_am_user_cloud_overflow, ImageView.class,
                R.id.ll_card_child_inactive, LinearLayout.class, R.id.tv_card_child_email, TextView.class,
                R.id.tv_card_child_name, TextView.class);
        check(inflater, R.layout.activity_active_cloud_zones, R.id.toolbar, Toolbar.class,
                R.id.inhibit_zones_apply_button, Button.class, R.id.zone_list, ListView.class);
        check(inflater, R.layout.active_cloud_zone_iten, R.id.inhibit_zone_check_box, CheckBox.class,
                R.id.iv_zone_fired, ImageView.class, R.id.zone_item_root_layout, RelativeLayout.class,
                R.id.zone_name, TextView.class, R.id.zone_status, TextView.class,
                R.id.zone_type, TextView.class);
        check(inflater, R.layout.dialog_delete_user, R.id.bt_cancel_delete_user_dialog, Button.class,
                R.id.bt_confirm_delete_user_dialog, Button.class,
                R.id.tv_message_dialog_user_delete, TextView.class);
        check(inflater, R.layout.dialog_password_layout, R.id.bt_cancel_insert_serial_dialog, Button.class,
                R.id.bt_ok_insert_serial_dialog, Button.class, R.id.cb_dialog_password, CheckBox.class,
                R.id.et_am_dialog_insert_serial, EditText.class,
                R.id.layout_password_buttons, LinearLayout.class,
                R.id.ll_save_password_dialog_password, View.class,
                R.id.tv_dialog_password_forgot_password, TextView.class);
        check(inflater, R.layout.dialog_connect_again, R.id.bt_cancel_connecting, Button.class,
                R.id.bt_ok_connecting, Button.class, R.id.tv_am_connect_again_dialog__title, TextView.class,
                R.id.tv_wait_message, TextView.class);
        check(inflater, R.layout.dialog_connecting, R.id.bt_cancel_connecting, Button.class,
                R.id.pb_connecting, ProgressBar.class, R.id.tv_am_dialog_connecting_title, TextView.class,
                R.id.tv_wait_message, TextView.class);
        check(inflater, R.layout.dialog_delete_zone, R.id.bt_cancel_delete_zone_dialog, Button.class,
                R.id.bt_confirm_zone_dialog, Button.class, R.id.tv_floor_plan_message, TextView.class,
                R.id.tv_title_dialog_floor_plan, TextView.class);
        check(inflater, R.layout.dialog_delete_station, R.id.bt_cancel_delete_station_dialog, Button.class,
                R.id.bt_delete_station_dialog, Button.class, R.id.tv_delete_station_message, TextView.class);
        check(inflater, R.layout.disconnect_alarm_stations_confirmation, R.id.bt_cancel, Button.class,
                R.id.bt_confirm, Button.class, R.id.tv_question, TextView.class);
        check(inflater, R.layout.dialog_image_picker, R.id.image_pick_option_one, TextView.class,
                R.id.image_pick_option_two, TextView.class);
        check(inflater, R.layout.dialog_password_verification_layout,
                R.id.bt_cancel_password_verification_dialog, Button.class,
                R.id.bt_ok_password_verification_dialog, Button.class,
                R.id.cb_dialog_verification_password, CheckBox.class,
                R.id.et_am_dialog_insert_serial, EditText.class);
        check(inflater, R.layout.reset_password_confirmation,
                R.id.bt_cancel_email_confirmation, Button.class,
                R.id.bt_confirm_email_confirmation, Button.class, R.id.tv_title_email, TextView.class);
        // The progress, result and message containers are all looked up in the one inflated tree,
        // so the layout must hold all three at once.
        check(inflater, R.layout.dialog_searching, R.id.button_cancel, Button.class,
                R.id.button_ok, Button.class, R.id.button_ok_message, Button.class,
                R.id.central_list_message, TextView.class, R.id.central_list_message_title, TextView.class,
                R.id.lv_search_results, ListView.class, R.id.search_progress, LinearLayout.class,
                R.id.search_result, RelativeLayout.class, R.id.search_result_message, RelativeLayout.class);
        // Here the overflow must be an ImageButton, a stricter check than the ImageView asked of
        // the child card's overflow above.
        check(inflater, R.layout.card_active_cloud,
                R.id.b_am_my_places_active_cloud_connect_button, Button.class,
                R.id.b_am_my_places_active_cloud_disconnect_button, Button.class,
                R.id.b_am_my_places_active_cloud_panic_button, Button.class,
                R.id.card_active_cloud_view, CardView.class,
                R.id.ib_am_my_places_active_cloud_overflow, ImageButton.class,
                R.id.im_am_account_is_fired_cloud, ImageView.class,
                R.id.im_am_my_places_active_cloud_image, RoundedImageView.class,
                R.id.iv_has_problems_cloud_active, ImageView.class, R.id.iv_is_master, ImageView.class,
                R.id.iv_pending_users, ImageView.class, R.id.tv_am_cloud_serial, TextView.class,
                R.id.tv_am_my_places_active_cloud_name, TextView.class);
        check(inflater, R.layout.card_alarm_station,
                R.id.b_am_my_places_alarm_station_connect_button, Button.class,
                R.id.b_am_my_places_alarm_station_disconnect_button, Button.class,
                R.id.card_view, CardView.class, R.id.has_problems_imagemview, ImageView.class,
                R.id.ib_am_my_places_alarm_station_overflow, ImageButton.class,
                R.id.icons_linear_layout, LinearLayout.class,
                R.id.im_am_my_places_alarm_station_image, RoundedImageView.class,
                R.id.is_fired_imagemview, ImageView.class,
                R.id.tv_am_my_places_alarm_station_name, TextView.class);
        // View.class for the confirm button, the divider and the advanced-settings label only
        // asserts that those ids are present.
        check(inflater, R.layout.activity_active_line, R.id.bt_new_alarm_station_confirm, View.class,
                R.id.cb_create_active_accont_request_password, CheckBox.class,
                R.id.divider_new_alarm_station_advanced_settings, View.class,
                R.id.et_am_new_alarm_station_password, EditText.class,
                R.id.et_new_alarm_station_address, EditText.class,
                R.id.et_new_alarm_station_model, EditText.class,
                R.id.et_new_alarm_station_name, EditText.class,
                R.id.et_new_alarm_station_port, EditText.class, R.id.iv_new_my_place_image, ImageView.class,
                R.id.ll_new_alarm_station_advanced_settings, LinearLayout.class,
                R.id.ll_new_my_place_image, View.class, R.id.tv_new_alarm_station_address, TextView.class,
                R.id.tv_new_alarm_station_advanced_settings, View.class,
                R.id.tv_new_alarm_station_imei_value, TextView.class,
                R.id.tv_new_alarm_station_mac_value, TextView.class,
                R.id.tv_new_alarm_station_model, TextView.class,
                R.id.tv_new_alarm_station_port, TextView.class,
                R.id.tv_new_alarm_station_version_value, TextView.class);
        // Panel is the app's own view class, so this check also requires it to build through
        // layout inflation, which uses the constructor taking a Context and an AttributeSet.
        check(inflater, R.layout.activity_floor_plan_image, R.id.toolbar, Toolbar.class,
                R.id.image_canvas, Panel.class, R.id.main_relative_layout, RelativeLayout.class,
                R.id.zone_item_root_legend_layout, LinearLayout.class);
        // The cloud floor plan layout must carry the same four ids, with the same classes, as
        // activity_floor_plan_image.
        check(inflater, R.layout.activity_active_cloud_floor_plan, R.id.toolbar, Toolbar.class,
                R.id.image_canvas, Panel.class, R.id.main_relative_layout, RelativeLayout.class,
                R.id.zone_item_root_legend_layout, LinearLayout.class);
        // PointsOverlayView is the app's class, while QRCodeReaderView comes from the
        // qrcodereaderview library. Both must appear under these exact ids.
        check(inflater, R.layout.content_decoder, R.id.bt_i_know, Button.class,
                R.id.layout_qrcode_text, LinearLayout.class,
                R.id.points_overlay_view, PointsOverlayView.class,
                R.id.qrdecoderview, QRCodeReaderView.class);
        // Both texts must be HtmlTextView. isInstance tests whether the view's class is
        // HtmlTextView or a subclass of it, so a plain TextView fails.
        check(inflater, R.layout.software_license_agreement_dialog, R.id.bt_cancel, Button.class,
                R.id.bt_update, Button.class, R.id.cb_accept_terms_and_conditions, CheckBox.class,
                R.id.sv_software_license_agreement, ScrollView.class,
                R.id.tv_license_agreement, HtmlTextView.class, R.id.tv_title, HtmlTextView.class);
    }

    /**
     * Glide sizes a picture for a wrap_content view to the screen: the place forms size their
     * picture, so the first field under it shows on the first screen.
     */
    @Test
    public void placeFormsShowTheFieldUnderTheirPicture() {
        // This uses the same themed context as the layout test, so the forms lay out with the
        // app's dimensions and styles.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        // side is the longer screen edge, so the square bitmap below is at least as large as the
        // screen in both directions. For example, a 480x800 screen gives an 800x800 bitmap.
        int side = Math.max(screen.widthPixels, screen.heightPixels);
        // Each entry pairs a form layout with the first field under its picture. Both forms use
        // the iv_new_my_place_image id for the picture.
        for (int[] form : new int[][] {{R.layout.activity_active_line, R.id.et_new_alarm_station_name},
                {R.layout.activity_create_account, R.id.et_am_login_account_email}}) {
            // With a null parent the root keeps no layout params of its own. The exact measure
            // specs below set its size instead.
            ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(form[0], null);
            ((ImageView) root.findViewById(R.id.iv_new_my_place_image))
                    .setImageBitmap(Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888));
            // EXACTLY specs fix the root at the full screen size. Its children still measure
            // themselves, so a picture that grew with the bitmap would push the field further
            // down.
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
            // Positions exist only after layout. Measure alone sets sizes, and
            // offsetDescendantRectToMyCoords needs the children's positions.
            root.layout(0, 0, screen.widthPixels, screen.heightPixels);
            View field = root.findViewById(form[1]);
            Rect shown = new Rect();
            // getDrawingRect gives the field's box in its own coordinates, starting at its scroll
            // offset.
            field.getDrawingRect(shown);
            // This adds each parent's offset on the way up to the root. For example, a
            // 48-pixel-high field at top 30 inside a container at top 600 ends with bottom 678.
            root.offsetDescendantRectToMyCoords(field, shown);
            // Only the bottom edge is tested: the field's box must end at or above the screen
            // height, so all of the field is on the first screen.
            assertTrue(context.getResources().getResourceEntryName(form[0]) + ": the field is below the screen",
                    shown.bottom <= screen.heightPixels);
        }
    }

    /** The drawer header's placeholder picture shows on the header, and on the cards it is used on. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawerPlaceholderStandsApartFromTheHeaderAndTheCards() {
        // NATIVE graphics mode gives bitmaps real pixel storage, so getPixel below reads the
        // colour that was decoded into the picture.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.fragment_navigation_drawer, null);
        ImageView picture = header.findViewById(R.id.circleImageViewCustom);
        // The cast requires the header image's drawable to be a BitmapDrawable; any other drawable
        // type throws ClassCastException here.
        Bitmap art = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // A single pixel at the centre stands for the picture's colour. For example, a 128x128
        // bitmap is sampled at (64, 64).
        int colour = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
        // The card layout's root is cast straight to CardView so that its card background colour
        // can be read.
        CardView card = (CardView) inflater.inflate(R.layout.card_alarm_station, null);
        // The header background must be a plain ColorDrawable for this cast to work. The &&
        // requires the sampled colour to differ from both the header colour and the card's default
        // colour.
        assertTrue(colour != ((ColorDrawable) header.getBackground()).getColor()
                && colour != card.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void eachMenuHoldsTheItemsItsCodeHandles() {
        // The menus are built from a themed context alone, with no activity or toolbar behind
        // them.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // menu_my_places is checked only for its search item, through that item's action view.
        Menu menu = inflate(context, R.menu.menu_my_places);
        // The action view the menu builds for menu_search must be appcompat's SearchView; the
        // framework SearchView fails instanceof.
        assertTrue(MenuItemCompat.getActionView(menu.findItem(R.id.menu_search)) instanceof SearchView);
        // checkMenu only asserts that each id exists; it does not check the item's position, title
        // or state.
        checkMenu(inflate(context, R.menu.menu_stations), R.id.menu_edit, R.id.menu_delete);
        checkMenu(inflate(context, R.menu.menu_cloud_user_fragment), R.id.menu_cloud_edit_user, R.id.menu_cloud_user_remove);
        checkMenu(inflate(context, R.menu.menu_floorplan), R.id.menu_legend, R.id.menu_remove, R.id.edit_floor_plan);
        checkMenu(inflate(context, R.menu.menu_overflow), R.id.action_menu_overflow_active_cloud);
        // ActiveCloudRenderer disables items 0 and 1 (edit, delete) while connected, and retitles
        // item 2, the subscribe or silence entry.
        for (int[] cloudMenu : new int[][] {{R.menu.menu_active_cloud, R.id.menu_silence},
                {R.menu.menu_active_cloud_silenced, R.id.menu_subscribe}}) {
            menu = inflate(context, cloudMenu[0]);
            checkMenu(menu, R.id.menu_edit, R.id.menu_delete);
            // Beyond presence, index 2 must hold the expected id: menu_silence in the normal menu
            // and menu_subscribe in the silenced one. Any item added ahead of it would shift the
            // index and fail the test. Edit and delete are required, but their positions are not
            // asserted.
            assertEquals(cloudMenu[1], menu.getItem(2).getItemId());
        }
    }

    @Test
    public void lannoraRHoldsTheAppsResourceIds() throws Exception {
        // com.lannora.R was written with fixed numbers; values/public.xml gives them to the resources.
        for (Class<?> type : com.lannora.R.class.getDeclaredClasses()) {
            // Finds the app's nested R class with the same simple name, for example R$id for
            // com.lannora.R$id. Class.forName throws if the app has no such type, which fails the
            // test.
            Class<?> app = Class.forName(R.class.getName() + "$" + type.getSimpleName());
            for (Field field : type.getDeclaredFields()) {
                // Only int fields are compared, so int[] styleable arrays and fields of any other
                // type are skipped.
                if (field.getType() == int.class) {
                    // getInt(null) reads each static value. app.getField throws if the app's R
                    // lacks the name, so every int name in com.lannora.R must exist in the app's R
                    // with the same number.
                    assertEquals(type.getSimpleName() + "." + field.getName(),
                            field.getInt(null), app.getField(field.getName()).getInt(null));
                }
            }
        }
    }

    /**
     * Returns a detached MenuBuilder filled by SupportMenuInflater, which reads appcompat's
     * app-namespace item attributes such as the action view class.
     */
    private static Menu inflate(Context context, int menuRes) {
        Menu menu = new MenuBuilder(context);
        new SupportMenuInflater(context).inflate(menuRes, menu);
        return menu;
    }

    /**
     * Asserts only that each id is present, using findItem. With no ids given, it asserts nothing.
     */
    private static void checkMenu(Menu menu, int... ids) {
        for (int id : ids) {
            assertNotNull(menu.findItem(id));
        }
    }

    /**
     * idsAndTypes alternates an Integer id with a Class. An odd length throws
     * ArrayIndexOutOfBoundsException on the last id, and an element of the wrong type throws
     * ClassCastException.
     */
    private static void check(LayoutInflater inflater, int layout, Object... idsAndTypes) {
        // The entry name, for example activity_splash, prefixes every failure message from this
        // call.
        String name = inflater.getContext().getResources().getResourceEntryName(layout);
        // Inflating against a FrameLayout parent with attach set to false lets the root's
        // layout_width and layout_height become FrameLayout params. The root is not added to that
        // parent.
        View root = inflater.inflate(layout, new FrameLayout(inflater.getContext()), false);
        if (layout == R.layout.activity_my_places) {
            // MyPlacesActivity finds the partner image in the drawer's header view.
            View header = ((NavigationView) root.findViewById(R.id.nav_view)).getHeaderView(0);
            assertNotNull(name + ": drawer header image is missing", header.findViewById(R.id.circleImageViewCustom));
        }
        // The index steps by 2 to walk the pairs. For example, three pairs use indices 0, 2 and 4.
        for (int i = 0; i < idsAndTypes.length; i += 2) {
            int id = (Integer) idsAndTypes[i];
            Class<?> type = (Class<?>) idsAndTypes[i + 1];
            // Id 0 means the root itself; valid resource ids are never 0, so the value cannot
            // collide with a real id.
            View view = id == 0 ? root : root.findViewById(id);
            // The root is named literally, because getResourceEntryName would throw for id 0.
            String what = name + ": " + (id == 0 ? "root" : inflater.getContext().getResources().getResourceEntryName(id));
            // The null assert must come first, because the next message calls view.getClass(),
            // which throws on null.
            assertNotNull(what + " is missing", view);
            // isInstance accepts subclasses; for example, an AppCompatButton passes for Button.
            // The message names the class that was actually inflated.
            assertTrue(what + " is a " + view.getClass().getName() + ", not a " + type.getName(), type.isInstance(view));
        }
    }
}
