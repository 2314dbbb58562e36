/*
 * STAND-IN wiring, test side only: DemoApplication is a final Kotlin class, so no test
 * application can extend it. This shadow of android.app.Application (selected in
 * src/test/resources/robolectric.properties) installs the stand-in of the device's management
 * service when DemoApplication.onCreate calls super.onCreate(), i.e. before it binds.
 */
package com.sunmi.tmservice.stub;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

@Implements(Application.class)
public class StandInShadowApplication extends ShadowApplication {
    @RealObject private Application application;

    @Implementation
    protected void onCreate() {
        TmsServiceStandIn.install(application);
    }
}
