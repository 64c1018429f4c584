/*
 * Runs the whole app once under Robolectric and prints what it shows instead of asserting. Order
 * matters here. The broadcast is sticky and sent before the activity is built, so the reading is
 * already there. Each recorded service start is run before the main looper is idled. Only then are
 * the screen's text and the notifications printed, so they reflect the service's work. The native
 * graphics mode lets the decor view draw real pixels into the PNG.
 */
package net.lorlaro.android.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone's system would: the sticky battery broadcast made from the
 * battery.* properties, BatteryActivity started from the home screen, and BatteryService started
 * when the app asks for it. Prints what the main screen and the notification show and writes a
 * PNG of the screen. Run it with: mvn -q test -Dtest=BatteryLauncher -Dbattery.level=45
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryLauncher {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // Integer.getInteger reads a system property such as -Dbattery.level=45 and falls back to
        // the default when the property is absent or not a number.
        battery.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("battery.level", 80));
        battery.putExtra(BatteryManager.EXTRA_SCALE, Integer.getInteger("battery.scale", 100));
        battery.putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("battery.status", BatteryManager.BATTERY_STATUS_CHARGING));
        battery.putExtra(BatteryManager.EXTRA_HEALTH, Integer.getInteger("battery.health", BatteryManager.BATTERY_HEALTH_GOOD));
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("battery.plugged", BatteryManager.BATTERY_PLUGGED_AC));
        battery.putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("battery.voltage", 4000));
        // Temperature is in tenths of a degree, so 250 reads as 25.0; voltage 4000 reads as
        // 4.000V, on the same scale as the tests' 4123.
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("battery.temperature", 250));
        battery.putExtra(BatteryManager.EXTRA_TECHNOLOGY, System.getProperty("battery.technology", "Li-ion"));
        // Being sticky, the broadcast is still there for the activity and the service built after
        // it.
        application.sendStickyBroadcast(battery);

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class, home).setup().get();
        Intent started;
        while ((started = shadowOf(application).getNextStartedService()) != null) {
            // Every recorded start gets a new service instance; none is reused here.
            Robolectric.buildService(BatteryService.class, started).create().startCommand(0, 1);
        }
        // One idle after all the starts lets posted work and broadcasts land before anything is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();

        // The decor view got its size from the layout pass during setup; a zero width or height
        // would make createBitmap throw.
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen:");
        print(screen);
        NotificationManager manager = (NotificationManager)application.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("Notification: " + shadowOf(notification).getContentTitle());
            System.out.println("              " + shadowOf(notification).getContentText());
        }

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The default path is relative to the working directory, which is the project root when
        // run through Maven.
        String png = System.getProperty("battery.png", "target/battery.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to " + png);
    }

    private static void print(View view) {
        // Only text views that are shown and not empty are printed; isShown is false when any
        // ancestor is hidden too.
        if (view instanceof TextView && view.isShown() && ((TextView)view).length() > 0) {
            System.out.println("  " + ((TextView)view).getText());
        }
        // A depth-first walk, so the text prints in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                print(((ViewGroup)view).getChildAt(i));
            }
        }
    }
}
