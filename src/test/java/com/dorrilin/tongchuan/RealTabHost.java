package com.dorrilin.tongchuan;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/**
 * Lets TabHost run its own code under Robolectric (whose built-in TabHost shadow adds the tab
 * labels to the TabHost itself instead of its TabWidget), so the section tab strips lay out as on a
 * device. Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Robolectric shadows the tab spec too; this lets its own code run. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
