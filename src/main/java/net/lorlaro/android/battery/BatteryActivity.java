/*
 * Main screen that shows live battery readings and lets the user switch the ongoing notification
 * on or off and choose the temperature unit. onCreate loads the settings, starts BatteryService
 * and builds list header rows; their view ids decide what onItemClick does. The battery receiver
 * is registered only between onStart and onStop. Menu items and the unit chooser set pendingAction
 * before a dialog opens, so the shared dialog onClick knows which dialog answered. Each settings
 * change is saved and then handed to BatteryService by starting it again, since the service
 * reloads settings on every start.
 */
package net.lorlaro.android.battery;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class BatteryActivity extends AdActivity implements DialogInterface.OnClickListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * This activity's own copy of the stored preferences; other components see its changes only
     * after BatterySettingsStore.saveSettings writes them.
     */
    BatterySettings settings;
    /**
     * updateViews reads every field of this reading, so call it only once status is set.
     */
    BatteryStatus status;
    private TextView levelView;
    private TextView statusView;
    private TextView healthView;
    private TextView pluggedView;
    private TextView voltageView;
    private TextView temperatureView;
    private TextView technologyView;
    private TextView temperatureUnitView;
    private CheckBox notificationCheckBox;
    /**
     * Created together with the activity and registered only while it is started, so readings
     * arrive only while the screen is visible.
     */
    private BroadcastReceiver statusReceiver = new ActivityStatusReceiver(this);
    /**
     * Holds the menu item id, or R.id.text_view_temperature for the unit chooser; both dialogs
     * share one click listener, which switches on this value.
     */
    private int pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // setupAds looks up adView in the layout, so it must run after setContentView.
        super.setupAds();
        this.settings = BatterySettingsStore.loadSettings(this);
        // The service is started on every launch; it stops itself again in onStart when
        // notifications are disabled.
        startService(new Intent(this, BatteryService.class));

        ListView listView = (ListView)findViewById(R.id.list_view_battery);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Every row is a list header. The last three get fixed ids below so that onItemClick can
        // switch on the clicked view's id; the readings row gets none, so clicks on it match no
        // case.
        View header = inflater.inflate(R.layout.list_item_status, null);
        this.levelView = (TextView)header.findViewById(R.id.text_view_level);
        this.statusView = (TextView)header.findViewById(R.id.text_view_status);
        this.healthView = (TextView)header.findViewById(R.id.text_view_health);
        this.pluggedView = (TextView)header.findViewById(R.id.text_view_plugged);
        this.voltageView = (TextView)header.findViewById(R.id.text_view_voltage);
        this.temperatureView = (TextView)header.findViewById(R.id.text_view_temperature);
        this.technologyView = (TextView)header.findViewById(R.id.text_view_technology);
        listView.addHeaderView(header);

        header = inflater.inflate(R.layout.list_item_use, null);
        header.setId(R.id.layout_use);
        listView.addHeaderView(header);

        header = inflater.inflate(R.layout.list_item_notification, null);
        header.setId(R.id.layout_notification);
        this.notificationCheckBox = (CheckBox)header.findViewById(R.id.checkbox_notification);
        // The checkbox starts from the stored setting, which defaults to enabled.
        this.notificationCheckBox.setChecked(settings.getNotificationEnabled());
        this.notificationCheckBox.setOnClickListener(this);
        listView.addHeaderView(header);

        header = inflater.inflate(R.layout.list_item_temperature_unit, null);
        header.setId(R.id.layout_temperature_unit);
        this.temperatureUnitView = (TextView)header.findViewById(R.id.text_view_temperature_unit_summary);
        this.updateTemperatureUnitSummary();
        listView.addHeaderView(header);

        listView.setAdapter(new StatusAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once instead of waiting for the next change.
        this.registerReceiver(this.statusReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        this.unregisterReceiver(this.statusReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int index, long l) {

        Intent intent;
        switch (v.getId()) {
            case R.id.layout_use:
                intent = new Intent();
                // Opens the system battery usage screen; any exception, such as no activity
                // handling this action, is ignored.
                intent.setAction(Intent.ACTION_POWER_USAGE_SUMMARY);
                try {
                    this.startActivity(intent);
                }
                catch (Exception e) {
                    
                }
                break;

            case R.id.layout_temperature_unit:
                // This marks the next dialog click as a choice of temperature unit.
                this.pendingAction = R.id.text_view_temperature;

                // The item order must match CELSIUS (0) and FAHRENHEIT (1): the stored unit is
                // passed in as the checked index, and the clicked index is stored back as the
                // unit.
                String[] items = new String[] {
                    this.getString(R.string.celsius),
                    this.getString(R.string.fahrenheit),
                };

                new AlertDialog.Builder(this)
                    .setTitle(this.getString(R.string.temperature_unit))
                    .setSingleChoiceItems(items, settings.getTemperatureUnit(), this)
                    .create()
                    .show();
                break;

            case R.id.layout_notification:
                // performClick toggles the box and calls this activity's View onClick, so tapping
                // the row or the box saves in the same way.
                this.notificationCheckBox.performClick();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stored for every menu item so that the about dialog's button click can be recognised
        // later.
        this.pendingAction = item.getItemId();

        boolean ok = true;
        switch (pendingAction) {
            case R.id.exit:
                this.finish();
                break;

            case R.id.about:
                // If the package lookup fails, version keeps this initial value in the about text.
                String version = "";
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = pInfo.versionName;
                }
                catch (PackageManager.NameNotFoundException e) {

                }
                new AlertDialog.Builder(this)
                    .setTitle(this.getString(R.string.app_name))
                    .setMessage(this.getString(R.string.app_about, version))
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton(R.string.yes, null)
                    .setNegativeButton(R.string.more_app, this)
                    .create()
                    .show();
                break;

            default:
                ok = super.onOptionsItemSelected(item);
                break;

        }

        return ok;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.checkbox_notification:
                // By the time this listener runs, isChecked already shows the new state.
                // Restarting the service makes it reload settings, post or cancel the
                // notification, and stop if notifications are off.
                this.settings.setNotificationEnabled(this.notificationCheckBox.isChecked());
                BatterySettingsStore.saveSettings(this, settings);
                startService(new Intent(this, BatteryService.class));
                break;
            
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;

        switch (this.pendingAction) {
            case R.id.about:
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // The store app is tried first. If no activity can open it, the app_site
                    // address is opened in a browser, and a toast appears if that fails too.
                    Uri uri = Uri.parse("market://search?q=pub:publisher.example");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        this.startActivity(intent);
                    }
                    catch (Exception marketException) {
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(this.getString(R.string.app_site)));
                        try {
                            this.startActivity(intent);
                        }
                        catch (Exception browserException) {
                            Toast.makeText(this, R.string.wrong_url, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

            case R.id.text_view_temperature:

                // which is the clicked index, and it is stored as the unit code.
                this.settings.setTemperatureUnit(which);
                BatterySettingsStore.saveSettings(this, settings);
                // status comes from the receiver. It is null until the first battery broadcast
                // arrives.
                if (this.status != null) {
                    // The cached reading is reformatted in place, so the shown temperature changes
                    // without waiting for the next broadcast.
                    BatteryFormatter.formatTemperature(this.status, this.settings);
                    this.updateViews();
                }
                this.updateTemperatureUnitSummary();
                intent = new Intent(this, BatteryService.class);
                // The service keeps its own BatteryStatus; this extra tells it to reformat that
                // copy with the unit just saved.
                intent.putExtra(BatteryService.EXTRA_UPDATE_TEMPERATURE_UNIT, true);
                startService(intent);
                // The single-choice list has no confirm button, so the dialog closes as soon as an
                // item is picked.
                dialog.dismiss();
                break;
        }
    }

    /**
     * Copies the prepared strings from status into the header views; status must not be null.
     */
    final void updateViews() {
        this.levelView.setText(this.status.getLevelText());
        this.statusView.setText(this.status.getStatusText());
        this.healthView.setText(this.status.getHealthText());
        this.pluggedView.setText(this.status.getPluggedText());
        this.voltageView.setText(this.status.getVoltageText());
        this.temperatureView.setText(this.status.getTemperatureText());
        this.technologyView.setText(this.status.getTechnology());
    }

    /**
     * Any unit value other than CELSIUS or FAHRENHEIT leaves the summary text unchanged.
     */
    private void updateTemperatureUnitSummary() {
        if (this.settings.getTemperatureUnit() == BatteryFormatter.CELSIUS) {
            this.temperatureUnitView.setText(R.string.celsius);
        }
        else if (this.settings.getTemperatureUnit() == BatteryFormatter.FAHRENHEIT) {
            this.temperatureUnitView.setText(R.string.fahrenheit);
        }
    }
}
