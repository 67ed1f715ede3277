/*
 * Builds LoadingDialog from an empty string, non-empty text, resource id 0 and a real string
 * resource, and checks that messageView is gone exactly when no text is given and shows the text
 * otherwise.
 */
package com.prinovik.android.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingDialogTest {

    @Test
    public void messageLineIsHiddenWithoutTextAndShownWithIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // An empty string counts as no text.
        LoadingDialog empty = new LoadingDialog(activity, "");
        assertEquals(View.GONE, empty.messageView.getVisibility());

        LoadingDialog withText = new LoadingDialog(activity, "正在加载");
        assertEquals(View.VISIBLE, withText.messageView.getVisibility());
        assertEquals("正在加载", withText.getMessage());

        // Resource id 0 is treated like no text; the line stays hidden.
        LoadingDialog noResource = new LoadingDialog(activity, 0);
        assertEquals(View.GONE, noResource.messageView.getVisibility());
        // A real id is resolved through the activity's resources.
        TextView view = new LoadingDialog(activity, R.string.app_name).messageView;
        assertEquals(activity.getString(R.string.app_name), view.getText().toString());
    }
}
