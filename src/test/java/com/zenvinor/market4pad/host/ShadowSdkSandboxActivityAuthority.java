package com.zenvinor.market4pad.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SDK 35 ActivityThread.performLaunchActivity (reached from LocalActivityManager.startActivity ->
 * ActivityThread.startActivityNow) asks SdkSandboxActivityAuthority whether the intent is an SDK-sandbox
 * one, using ActivityThread.mSystemContext (null under Robolectric -> NPE) and
 * IPackageManager.getSdkSandboxPackageName (unsupported by Robolectric's fake IPackageManager).
 * An app activity is never an SDK-sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
