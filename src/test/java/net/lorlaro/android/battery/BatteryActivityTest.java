/*
 * Drives BatteryActivity under Robolectric the way a user would. A sticky battery broadcast is
 * sent before the activity is built, and every service start the activity asks for is run by hand
 * through runStartedServices. Tests tap list rows, menu items and dialog items, then check the
 * shown text, the saved settings, the started activities and the notification that BatteryService
 * posts. The battery values come from BatteryServiceTest.battery, so every expected string follows
 * from its reading.
 */
package net.lorlaro.android.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BatteryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BatteryActivity activity;
    /**
     * Null until the first recorded start runs; later starts reuse this controller until the
     * service stops itself.
     */
    private ServiceController<BatteryService> service;

    /** Starts the activity as the home screen does, with or without a battery reading. */
    private void launch(boolean battery) {
        // The broadcast is sticky and sent before setup, so a reading is already there when the
        // activity starts; launch(false) leaves none.
        if (battery) {
            app.sendStickyBroadcast(BatteryServiceTest.battery(BatteryManager.BATTERY_PLUGGED_AC));
        }
        activity = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        // Robolectric only records the starts that setup asked for, so the service has to be
        // created and run here.
        runStartedServices();
    }

    /** Does the system's part: each start goes to the running service, or to a new one once it stopped itself. */
    private void runStartedServices() {
        Intent intent;
        // Each call removes the next recorded start, so starts queued while a command runs are
        // picked up too, and the loop ends when the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // A service that stopped itself is gone, so the next start needs a fresh instance
            // rather than the old controller.
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                service = Robolectric.buildService(BatteryService.class, intent).create();
            }
            // Idling the main looper after each command lets posted work and pending broadcasts
            // finish before the next start is read.
            service.withIntent(intent).startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        return ((TextView)activity.findViewById(id)).getText().toString();
    }

    private void tapRow(int id) {
        ListView list = (ListView)activity.findViewById(R.id.list_view_battery);
        // Position and id are both 0, so only the view passed in identifies the row.
        list.performItemClick(activity.findViewById(id), 0, 0);
    }

    @Test
    public void showsTheBatteryStatus() {
        launch(true);
        // The level is shown raw as level / scale: 45 / 50.
        assertEquals("45 / 50", text(R.id.text_view_level));
        assertEquals("Charging", text(R.id.text_view_status));
        assertEquals("Good", text(R.id.text_view_health));
        assertEquals("AC", text(R.id.text_view_plugged));
        // 4123 from the broadcast reads as 4.123V, and 312 as 31.2°C.
        assertEquals("4.123V", text(R.id.text_view_voltage));
        assertEquals("31.2°C", text(R.id.text_view_temperature));
        assertEquals("Li-ion", text(R.id.text_view_technology));
    }

    @Test
    public void batteryUseRowOpensThePowerUsageSummary() {
        launch(true);
        tapRow(R.id.layout_use);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void notificationRowTurnsTheNotificationOffAndOn() {
        launch(true);
        // Notifications default to on, so the first launch already posts one.
        assertNotNull(BatteryServiceTest.notification(app));

        // The tap saves the flag at once but only queues a service start; the notification goes
        // away only when that start runs, and the service then stops itself.
        tapRow(R.id.layout_notification);
        assertFalse(BatterySettingsStore.loadSettings(app).getNotificationEnabled());
        runStartedServices();
        assertNull(BatteryServiceTest.notification(app));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // The old service stopped itself, so runStartedServices builds a new one, and that one
        // posts again.
        tapRow(R.id.layout_notification);
        runStartedServices();
        assertNotNull(BatteryServiceTest.notification(app));
    }

    private void chooseFahrenheit() {
        tapRow(R.id.layout_temperature_unit);
        // The dialog item is clicked at index FAHRENHEIT, so the unit constant is also the item's
        // position in the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(BatteryFormatter.FAHRENHEIT);
        assertEquals(BatteryFormatter.FAHRENHEIT, BatterySettingsStore.loadSettings(app).getTemperatureUnit());
        assertEquals("Fahrenheit", text(R.id.text_view_temperature_unit_summary));
    }

    @Test
    public void temperatureUnitRowSwitchesToFahrenheit() {
        launch(true);
        chooseFahrenheit();
        // 31.2 × 9/5 + 32 = 88.16, which is shown as 88.2°F.
        assertEquals("88.2°F", text(R.id.text_view_temperature));
        // peek leaves the start in the queue, so runStartedServices still delivers it next.
        assertTrue(shadowOf(app).peekNextStartedService().getBooleanExtra(BatteryService.EXTRA_UPDATE_TEMPERATURE_UNIT, false));
        runStartedServices();
        // The notification text is percent, temperature and voltage; 45 of 50 gives 90%.
        assertEquals("90% | 88.2°F | 4.123V", shadowOf(BatteryServiceTest.notification(app)).getContentText());
    }

    @Test
    public void temperatureUnitCanBeChosenBeforeTheFirstReading() {
        // There is no status yet, and choosing the unit and saving it must still work.
        launch(false);
        chooseFahrenheit();
    }

    @Test
    public void aboutShowsTheVersionAndOpensMoreApps() {
        launch(true);
        shadowOf(activity).clickMenuItem(R.id.about);
        AlertDialog about = (AlertDialog)ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(about).getMessage().toString().startsWith("Version 1.0"));
        // The negative button opens more apps; idling lets the click finish before the started
        // activity is read.
        about.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());

        // No market app: the web page opens instead.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, a start that nothing resolves throws. Only this browsable site
        // intent is given a handler, so the market start fails and the site opens in its place.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.app_site))).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo browser = new ResolveInfo();
        browser.isDefault = true;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        about.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void exitFinishesTheActivity() {
        launch(true);
        shadowOf(activity).clickMenuItem(R.id.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setupAdsHandsARequestToTheBanner() {
        launch(true);
        // The activity's field must be the very view inflated from the layout.
        assertSame(activity.findViewById(R.id.adView), activity.adView);
        assertTrue(activity.adView.adListener instanceof AdEventListener);
        assertNotNull(activity.adView.adRequest);
    }

    @Test
    public void bannerIsPausedWithTheScreenAndReleasedAtDestroy() {
        // setup runs the lifecycle through resume, so the banner begins unpaused.
        ActivityController<BatteryActivity> controller = Robolectric.buildActivity(BatteryActivity.class).setup();
        AdView adView = controller.get().adView;
        controller.pause();
        assertTrue(adView.paused);
        controller.resume();
        assertFalse(adView.paused);
        // Runs the rest of the lifecycle in order; destroying the banner drops its listener.
        controller.pause().stop().destroy();
        assertNull(adView.adListener);
    }
}
