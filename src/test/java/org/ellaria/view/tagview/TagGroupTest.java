/*
 * Drives the two tag groups by clicking their child views. SingleChoiceTagGroup keeps at most one
 * tag checked and reports each selection both by tag and by index. TagViewGroup toggles tags
 * freely and reports how many are checked after each change.
 */
package org.ellaria.view.tagview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TagGroupTest {

	@Test
	public void singleChoiceKeepsOneTagCheckedAndReportsIt() {
		SingleChoiceTagGroup group = new SingleChoiceTagGroup(RuntimeEnvironment.getApplication());
		final List<String> selected = new ArrayList<String>();
		final List<Integer> indexes = new ArrayList<Integer>();
		group.setOnTagChangeListener(new SingleChoiceTagGroup.OnTagChangeListener() {
			@Override
			public void onTagSelected(SingleChoiceTagGroup g, String tag) {
				selected.add(tag);
			}

			@Override
			public void onSelectedIndex(int tagIndex) {
				indexes.add(tagIndex);
			}
		});
		group.setTags(Arrays.asList("你好", "在吗", "晚安"));
		// Setting tags leaves none of them checked.
		assertNull(group.getCheckedTagView());

		group.getChildAt(1).performClick();
		// Checking child 2 unchecks child 1, so each click is reported once and only the last tag
		// stays checked.
		group.getChildAt(2).performClick();

		assertSame(group.getChildAt(2), group.getCheckedTagView());
		assertEquals(false, group.getChildAt(1).isSelected());
		assertEquals(Arrays.asList("在吗", "晚安"), selected);
		assertEquals(Arrays.asList(1, 2), indexes);

		// Unchecking the tag view itself, with no click on the group, also clears the group's
		// checked view.
		group.getCheckedTagView().setChecked(false);
		assertNull(group.getCheckedTagView());
	}

	@Test
	public void multiChoiceTogglesTagsAndCountsThem() {
		TagViewGroup group = new TagViewGroup(RuntimeEnvironment.getApplication());
		final List<Integer> counts = new ArrayList<Integer>();
		group.setOnTagChangeListener(new TagViewGroup.OnTagChangeListener() {
			@Override
			public void onTagChanged(int checked) {
				counts.add(checked);
			}
		});
		group.setTags("旅行", "电影", "美食");
		// The preset check is not reported: counts gets entries only from the two clicks.
		group.setCheckedTagString(new String[] { "美食" });

		group.getChildAt(0).performClick();
		group.getChildAt(2).performClick();

		// Clicking 旅行 leaves 美食 and 旅行 checked, which gives 2; clicking 美食 again leaves only 旅行,
		// which gives 1.
		assertEquals(Arrays.asList(2, 1), counts);
		// With one tag checked, the string is just that tag.
		assertEquals("旅行", group.getCheckedTagIndexString());
		// Checking tags leaves the tag list and its order unchanged.
		assertArrayEquals(new String[] { "旅行", "电影", "美食" }, group.getTags());
	}
}
