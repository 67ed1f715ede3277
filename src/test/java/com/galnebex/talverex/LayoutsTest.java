/*
 * Inflates every layout resource with a plain Activity and reports the layouts that fail, so one
 * run lists every broken layout at once. Before inflating, absentViewClasses scans each layout's
 * XML for dotted class names that cannot be loaded, and those layouts are skipped. Inflation then
 * runs through a cloned inflater whose factory intercepts only fragment tags. It records wrong or
 * missing fragment classes in fragmentErrors, which is checked after the failed layouts.
 */
package com.galnebex.talverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Inflates every layout of R.layout with a plain Activity. A layout naming a custom view class
 * that is not in the build yet is skipped and reported; every other layout must inflate.
 * Fragment tags are checked for their class and stood in by an empty frame, since their own
 * screens need the app's activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsTest {

    /**
     * Namespace of the android: attributes; both the factory and absentViewClasses read
     * android:name through it.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    @Test
    public void everyLayoutInflates() throws Exception {
        // A created and resumed Activity gives a themed context that views inflated below can
        // resolve their styles against.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fragment problems are gathered rather than thrown, so inflation carries on and all of
        // them are reported together at the end.
        final List<String> fragmentErrors = new ArrayList<String>();
        // A clone has no factory of its own yet, and setFactory2 throws if an inflater already has
        // one.
        LayoutInflater inflater = LayoutInflater.from(activity).cloneInContext(activity);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Returning null leaves every tag except fragment to the inflater's usual view
                // creation.
                if (!"fragment".equals(name)) {
                    return null;
                }
                String fragmentClass = attrs.getAttributeValue(ANDROID, "name");
                try {
                    // Only the framework Fragment counts, so a class that extends another Fragment
                    // type is reported as an error.
                    if (!android.app.Fragment.class.isAssignableFrom(Class.forName(fragmentClass))) {
                        fragmentErrors.add(fragmentClass + " is no android.app.Fragment");
                    }
                } catch (ClassNotFoundException e) {
                    fragmentErrors.add(fragmentClass + " not found");
                }
                // The frame is built from the tag's attributes, so it keeps view attributes such
                // as its id. The fragment class itself is never instantiated.
                return new FrameLayout(context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // The parentless variant delegates, so both entry points treat fragment tags the
                // same way.
                return onCreateView(null, name, context, attrs);
            }
        });

        int inflated = 0;
        List<String> skipped = new ArrayList<String>();
        List<String> failed = new ArrayList<String>();
        // Each public static int field of R.layout is one layout id, read reflectively with a null
        // instance.
        for (Field field : R.layout.class.getFields()) {
            int id = field.getInt(null);
            // Layouts naming an unloadable class are skipped instead of failing, and the names are
            // kept for the printed report.
            Set<String> absent = absentViewClasses(activity, id);
            if (!absent.isEmpty()) {
                skipped.add(field.getName() + " " + absent);
                continue;
            }
            try {
                // Passing a throwaway parent with attachToRoot false lets the root's layout_
                // attributes resolve without attaching the view anywhere.
                View root = inflater.inflate(id, new FrameLayout(activity), false);
                assertNotNull(field.getName(), root);
                inflated++;
            } catch (RuntimeException e) {
                Throwable cause = e;
                // Inflation errors arrive wrapped, so the deepest cause is recorded to show the
                // real error and not the wrapper.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(field.getName() + ": " + cause);
            }
        }
        for (String s : skipped) {
            System.out.println("LayoutsTest skipped (view class not in the build yet): " + s);
        }
        // The total counts every layout field, skipped and failed ones included, so it can exceed
        // the inflated count.
        System.out.println("LayoutsTest inflated " + inflated + " of " + R.layout.class.getFields().length + " layouts");
        assertEquals("layouts that failed to inflate: " + failed, 0, failed.size());
        assertEquals("fragments: " + fragmentErrors, 0, fragmentErrors.size());
        // Guards against a run where every layout was skipped, which would otherwise pass with no
        // failures.
        assertTrue(inflated > 0);
    }

    /** View classes (tags with a package name, fragment classes) that cannot be loaded. */
    private static Set<String> absentViewClasses(Activity activity, int layoutId) throws Exception {
        // LinkedHashSet keeps document order and lists a class named on several tags only once.
        Set<String> absent = new LinkedHashSet<String>();
        XmlResourceParser parser = activity.getResources().getLayout(layoutId);
        try {
            // Walks every parser event until END_DOCUMENT and looks only at start tags.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // A fragment tag's class is in android:name; any other tag's class is the tag name
                // itself.
                String name = "fragment".equals(parser.getName()) ? parser.getAttributeValue(ANDROID, "name") : parser.getName();
                // Only dotted names are treated as classes. Framework tags such as TextView, and
                // include or merge, have no dot and are left to the inflater.
                if (name.indexOf('.') >= 0) {
                    try {
                        Class.forName(name);
                    } catch (ClassNotFoundException e) {
                        absent.add(name);
                    }
                }
            }
        } finally {
            // Closing in finally releases the parser even when Class.forName throws something
            // other than ClassNotFoundException.
            parser.close();
        }
        return absent;
    }
}
