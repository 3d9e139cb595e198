package com.elvalio.itelmobiledialer.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side: Robolectric fakes TabActivity, ActivityGroup and TabHost, so no tab activity is ever
 * created. These pass-through shadows bring the real classes back (listed in robolectric.properties).
 */
public final class HostShadows {
    private HostShadows() {
    }

    /** Gives an activity its real parent, as the tab host set it in attach(). */
    @Implements(Activity.class)
    public static class RealParentActivity extends ShadowActivity {
        @RealObject
        Activity activity;

        @Implementation
        protected Activity getParent() {
            return ReflectionHelpers.getField(activity, "mParent");
        }
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealParentActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends RealParentActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class NoSandboxActivities {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
