/*
 * Checks that ScrollListView, measured with no height limit, reports the height of all its rows
 * together: here 20 rows of 50 px with no divider.
 */
package org.ellaria.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScrollListViewTest {

	@Test
	public void measuresTallEnoughForEveryRow() {
		ScrollListView list = new ScrollListView(RuntimeEnvironment.getApplication());
		// With a zero divider the expected height is rows only; any divider height would be added
		// to the 1000.
		list.setDividerHeight(0);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return 20;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = new TextView(parent.getContext());
				row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
				return row;
			}
		});
		// As inside a ScrollView, which offers no height limit.
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		// 20 × 50 = 1000. A plain ListView under UNSPECIFIED would report about one row's height
		// instead.
		assertEquals(20 * 50, list.getMeasuredHeight());
	}
}
