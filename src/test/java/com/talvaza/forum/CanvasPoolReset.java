/*
 * A ShadowProvider that shadows nothing; its only job is the reset Robolectric calls between
 * tests. That reset drains the static RecordingCanvas pool by reflection, calling acquire until it
 * returns null, so no canvas recycled in one test is handed to the next.
 */
package com.talvaza.forum;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Between tests Robolectric's legacy graphics forget their canvases, but android.graphics.
 * RecordingCanvas keeps recycled ones in a static pool; with windows marked visible (the
 * surefire argLine) the next test's drawing would take one whose canvas is gone. This empties the
 * pool at each reset (registered in META-INF/services; it shadows nothing).
 */
public class CanvasPoolReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        try {
            // The class is loaded through the tracker, cast to a ClassLoader; a tracker that is
            // not a loader throws ClassCastException, which ends up as an IllegalStateException
            // just like a missing class, field or method.
            Class<?> canvas = ((ClassLoader) classTracker).loadClass("android.graphics.RecordingCanvas");
            Field pool = canvas.getDeclaredField("sPool");
            pool.setAccessible(true);
            Object recycled = pool.get(null);
            Method acquire = recycled.getClass().getMethod("acquire");
            // acquire takes one canvas at a time, so looping until it returns null leaves the pool
            // empty.
            while (acquire.invoke(recycled) != null) {
                // taken out of the pool, left for the garbage collector
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        // No packages and no shadows, so registering this provider changes nothing but the reset.
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
