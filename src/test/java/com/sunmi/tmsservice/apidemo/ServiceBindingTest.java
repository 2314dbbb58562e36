/*
 * Checks that the service bindings the app starts itself complete under Robolectric. After the
 * main looper runs, every manager DemoApplication exposes is non-null, a built Month3APIActivity
 * holds its telephone and system managers, and a TmsLogcatApi connected with the application
 * reports that it is connected. Each idle is needed because Robolectric delivers service
 * connections through the main looper.
 */
package com.sunmi.tmsservice.apidemo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sunmi.tmsservice.apidemo.logcat.TmsLogcatApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own bindService calls reach the service (the stand-in under test). */
@RunWith(RobolectricTestRunner.class)
public class ServiceBindingTest {

    @Test
    public void applicationMonth3ScreenAndLogcatApiConnect() {
        shadowOf(Looper.getMainLooper()).idle();
        DemoApplication app = DemoApplication.INSTANCE;
        for (Object manager : new Object[]{app.getDeviceService(), app.getSoftwareManager(), app.getDeviceManager(),
                app.getDeviceInfo(), app.getSystemManager(), app.getSystemUiManager(), app.getKioskManager(),
                app.getDeviceRunningInfo(), app.getNetworkManager(), app.getServicePreference(),
                app.getCertificateManager(), app.getIPackageCTPA(), app.getIotInfo(), app.getHost()}) {
            assertNotNull(manager);
        }

        Month3APIActivity month3 = Robolectric.buildActivity(Month3APIActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(month3.getITelephoneManager());
        assertNotNull(month3.getSystemManager());

        TmsLogcatApi logcatApi = new TmsLogcatApi();
        // connect receives the application as context and null as its second argument, and
        // isConnected is read only after the looper has run.
        logcatApi.connect(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logcatApi.isConnected());
    }
}
