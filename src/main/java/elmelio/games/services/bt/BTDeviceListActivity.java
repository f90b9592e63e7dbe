/*
 * Lets the user pick a Bluetooth device and returns its address to the caller as the
 * device_address extra with RESULT_OK, or RESULT_CANCELED if the activity closes without a choice.
 * onCreate lists bonded devices, putting the last chosen address first in brackets. The scan
 * button starts discovery, whose broadcasts fill a second list with unbonded devices through
 * discoveryReceiver. Both lists share one click listener, built in the constructor, which cancels
 * discovery, stores the chosen address in the preferences for the next visit and finishes.
 * onDestroy stops discovery and unregisters the receiver.
 */
package elmelio.games.services.bt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.Layouts;
import app.ui.StringResources;
import app.ui.ViewIds;
import app.util.AppSettings;

import java.util.Set;

public class BTDeviceListActivity extends Activity
{
    public BTDeviceListActivity()
    {
        // The listener is built here so it exists before onCreate attaches it to both lists.
        setDeviceClickListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        setupWindow();
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(Layouts.bt_device_list_own);
        // Cancelled stays the result until a device is clicked.
        setResult(Activity.RESULT_CANCELED);

        ((Button)findViewById(ViewIds.button_scan)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                BTDeviceListActivity.startScan(BTDeviceListActivity.this);
                // The button hides itself after use, while startScan still restarts any discovery
                // that is running.
                v.setVisibility(View.GONE);
            }
        });

        ArrayAdapter<String> pairedDevicesAdapter = new ArrayAdapter<String>(this, Layouts.bt_device_name_own);
        newDevicesAdapter = new ArrayAdapter<String>(this, Layouts.bt_device_name_own);
        ListView pairedListView = (ListView) findViewById(ViewIds.paired_devices);
        pairedListView.setAdapter(pairedDevicesAdapter);
        pairedListView.setOnItemClickListener(deviceClickListener);
        ListView newDevicesListView = (ListView) findViewById(ViewIds.new_devices);
        newDevicesListView.setAdapter(newDevicesAdapter);
        newDevicesListView.setOnItemClickListener(deviceClickListener);
        // One receiver handles both the found-device and the discovery-finished broadcasts.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(discoveryReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(discoveryReceiver, filter);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        if (pairedDevices.size() > 0)
        {
            findViewById(ViewIds.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices)
            {
                String btAddress = device.getAddress();
                String uniqueKey = "BtAddressKey";

                // The address saved by the click listener marks the previously used device, which
                // is inserted at position 0 with its name in brackets.
                boolean usedBtDevice = AppSettings.instance.prefs.getString(uniqueKey, "").equals(btAddress);

                if (usedBtDevice)
                    pairedDevicesAdapter.insert(new StringBuilder("[").append(device.getName()).append("]\n").append(device.getAddress()).toString(), 0);
                else
                    pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
        else
        {
            String noDevices = getResources().getText(StringResources.term_message_no_devices).toString();
            pairedDevicesAdapter.add(noDevices);
            // With no bonded devices the list shows only the message and is disabled so the
            // message cannot be picked.
            pairedListView.setEnabled(false);
        }
    }

    public void setupWindow()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(bluetoothAdapter != null)
            bluetoothAdapter.cancelDiscovery();
        // A single unregister call removes the receiver for both filters registered in onCreate.
        BTDeviceListActivity.this.unregisterReceiver(discoveryReceiver);
    }

    private void setDeviceClickListener()
    {
        deviceClickListener = new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> av, View v, int position, long id)
            {
                // Discovery is cancelled before leaving so it does not continue after the choice.
                bluetoothAdapter.cancelDiscovery();
                String info = ((TextView) v).getText().toString();
                // The device address is the last 17 characters of the list entry
                String address = info.substring(Math.max(0, info.length() - 17));
                Intent intent = new Intent();
                intent.putExtra("device_address", address);
                // Saving under BtAddressKey is what makes onCreate list this device first next
                // time, and commit writes it synchronously before finish.
                AppSettings.instance.prefs.edit().putString(
                        "BtAddressKey", address).commit();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        };
    }

    public final void setHeaderText(int resourceId)
    {
        TextView title = (TextView) findViewById(ViewIds.title_header);
        title.setText(getResources().getText(resourceId));
    }

    /**
     * This is a static twin of setHeaderText that the receiver calls.
     */
    public static void showHeaderText(BTDeviceListActivity activity, int resourceId)
    {
        TextView title = (TextView) activity.findViewById(ViewIds.title_header);
        title.setText(activity.getResources().getText(resourceId));
    }

    public static void startScan(BTDeviceListActivity activity)
    {
        activity.setHeaderText(StringResources.term_message_scanning);
        activity.findViewById(ViewIds.title_new_devices).setVisibility(View.VISIBLE);
        // A running discovery is cancelled and started again, so each call begins a fresh scan.
        if (activity.bluetoothAdapter.isDiscovering())
            activity.bluetoothAdapter.cancelDiscovery();
        activity.bluetoothAdapter.startDiscovery();
    }

    public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action))
            {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are skipped because onCreate already lists them, and new entries
                // use the same name, newline and address form that the click listener parses.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED)
                    newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
            {
                showHeaderText(BTDeviceListActivity.this, StringResources.term_message_select_device);
                // If no new device was found, the list shows the no-devices message and is
                // disabled.
                if (newDevicesAdapter.getCount() == 0)
                {
                    String noDevices = getResources().getText(StringResources.term_message_no_devices).toString();
                    newDevicesAdapter.add(noDevices);
                ListView newDevicesListView = (ListView) findViewById(ViewIds.new_devices);
                newDevicesListView.setEnabled(false);
                }
            }
        }
    };

    /**
     * onCreate sets this from the default adapter, and the scan, click and destroy handlers use
     * it.
     */
    public BluetoothAdapter bluetoothAdapter;
    public AdapterView.OnItemClickListener deviceClickListener;
    public ArrayAdapter<String> newDevicesAdapter;
}
