package com.telbevio.btcarmono;

import android.app.Application;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts as a new install on a device that has an ANDROID_ID: the app's static fields,
 * and the LocalBroadcastManager singleton with its receivers, get back the values that a fresh
 * process gives them (Robolectric keeps classes loaded between tests); its preferences are empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String ANDROID_ID = "5c1f0e7a9b3d2468";
    private static final Class<?>[] STATEFUL = {MainActivity.class, MyService.class, HomeActivity.class,
            PhoneCallReceiver.class, BtCarMonoWidgetProvider.class, LocalBroadcastManager.class};
    private static final Map<Field, Object> FRESH = new LinkedHashMap<>();

    protected Application app;

    @Before
    public final void newInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        if (FRESH.isEmpty()) {
            for (Class<?> c : STATEFUL) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        FRESH.put(f, f.get(null));
                    }
                }
            }
        }
        for (Map.Entry<Field, Object> e : FRESH.entrySet()) {
            e.getKey().set(null, e.getValue());
            if (e.getValue() instanceof Collection) {
                ((Collection<?>) e.getValue()).clear();
            }
        }
    }
}
