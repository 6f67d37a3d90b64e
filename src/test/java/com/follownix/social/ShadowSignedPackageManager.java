/*
 * A Robolectric shadow that gives installed packages a fixed signing certificate when their
 * signatures are asked for and Robolectric's own answer has none. ShopTestCase names it in its
 * @Config, so every test class built on that base gets it.
 */
package com.follownix.social;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The package manager as the host has it: an installed app has a signing certificate, which
 * Robolectric's package manager leaves out, so GET_SIGNATURES answers with this one.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {
    /**
     * Signature parses this text as hex, so it must stay hex digits in pairs.
     */
    public static final String CERTIFICATE = "308201a2a00302010202040f1e5b2d";

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // For an unknown package, super throws NameNotFoundException, and it passes straight
        // through.
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // A signature is filled in only when the flags ask for signatures and none are set, so any
        // signatures a test installed itself are kept.
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[]{new Signature(CERTIFICATE)};
        }
        return info;
    }
}
