package com.zenvinor.market4pad.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity answers getParent() from its own field, which only
 * ShadowActivity.setParent() fills. Activities launched by LocalActivityManager (ActivityGroup)
 * go through the real Activity.attach(), which sets Activity.mParent: fall back to that.
 */
@Implements(Activity.class)
public class ShadowParentAwareActivity extends ShadowActivity {
    @RealObject private Activity self;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity p = super.getParent();
        return p != null ? p : (Activity) ReflectionHelpers.getField(self, "mParent");
    }
}
