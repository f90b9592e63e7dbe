/*
 * Checks the Bluetooth device list end to end: paired devices are listed, a tap returns the chosen
 * address, and a scan adds only unpaired devices. The test builds the main activity and fakes two
 * bonded devices through the Robolectric adapter shadow. Each open() starts the list from an
 * Intent that the main activity really sent. The second open runs after a pick, so it shows how
 * the last device used is remembered; tearDown clears the AppSettings singleton so that memory
 * does not leak into other tests.
 */
package elmelio.games.services.bt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;
import java.util.Arrays;
import java.util.LinkedHashSet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.ui.ViewIds;
import app.util.AppSettings;
import elmelio.damii.DamiiAppActivity;

/** The device list started by an Intent returns the address of the device picked. */
@RunWith(RobolectricTestRunner.class)
public class BTDeviceListActivityTest {
    DamiiAppActivity main;
    ActivityController<BTDeviceListActivity> shown;
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    @After
    public void tearDown() {
        AppSettings.instance = null;
    }

    /**
     * The address gives a device from the shadowed adapter; name and bond state are set on its
     * shadow, so BOND_BONDED devices belong in the paired list and BOND_NONE ones only in a scan.
     */
    BluetoothDevice device(String address, String name, int bond) {
        BluetoothDevice d = adapter.getRemoteDevice(address);
        shadowOf(d).setName(name);
        shadowOf(d).setBondState(bond);
        return d;
    }

    BTDeviceListActivity open() {
        // The previous list is paused, stopped and destroyed first, so only one list activity is
        // alive when the next starts.
        if (shown != null) shown.pause().stop().destroy();
        main.startActivity(new Intent(main, BTDeviceListActivity.class));
        // The Intent is taken from what main actually started; setup() runs create, start and
        // resume on it.
        shown = Robolectric.buildActivity(BTDeviceListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return shown.get();
    }

    static String entry(BTDeviceListActivity a, int list, int pos) {
        return (String) ((ListView) a.findViewById(list)).getAdapter().getItem(pos);
    }

    static String pick(BTDeviceListActivity a, int list, int pos) {
        ListView v = (ListView) a.findViewById(list);
        assertTrue(v.isEnabled());
        // Position and id are both pos; a valid pick must finish the activity with RESULT_OK and
        // the address in the "device_address" extra.
        v.performItemClick(v.getAdapter().getView(pos, null, v), pos, pos);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("device_address");
    }

    @Test
    public void returnsAPairedOrANewlyFoundDeviceAddress() {
        main = Robolectric.buildActivity(DamiiAppActivity.class).setup().get();
        BluetoothDevice ann = device("00:11:22:33:44:55", "Ann", BluetoothDevice.BOND_BONDED);
        BluetoothDevice bob = device("00:11:22:33:44:66", "Bob", BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<BluetoothDevice>(Arrays.asList(ann, bob)));

        BTDeviceListActivity list = open();
        assertEquals("Ann\n00:11:22:33:44:55", entry(list, ViewIds.paired_devices, 0));
        // Index 1 is Bob, so this pick also makes Bob the last device used for the next open().
        assertEquals("00:11:22:33:44:66", pick(list, ViewIds.paired_devices, 1));

        // the last device used comes first, in brackets; a scan lists only unpaired devices
        list = open();
        assertEquals("[Bob]\n00:11:22:33:44:66", entry(list, ViewIds.paired_devices, 0));
        list.findViewById(ViewIds.button_scan).performClick();
        assertTrue(adapter.isDiscovering());
        // Ann is already bonded, so of these two ACTION_FOUND broadcasts only Cid's may add a row
        // to the new-devices list.
        for (BluetoothDevice d : Arrays.asList(ann, device("00:11:22:33:44:77", "Cid", BluetoothDevice.BOND_NONE)))
            list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // Runs the queued main-thread work, so the broadcasts are handled before the row count is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.newDevicesAdapter.getCount());
        assertEquals("00:11:22:33:44:77", pick(list, ViewIds.new_devices, 0));
        // Picking a device must also have stopped the discovery that the scan button began.
        assertFalse(adapter.isDiscovering());
    }
}
