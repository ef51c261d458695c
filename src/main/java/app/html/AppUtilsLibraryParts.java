package app.html;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.f50;
import com.google.android.gms.internal.ads.ke;
import app.sql.SqlBinder;
import app.actionbar.MultiCallback;

// Left out of the build (pom.xml excludes it; README): the parts of AppUtils that R8 had merged in
// from libraries (ads SDK, Material, AppCompat, emoji2, ...). They call obfuscated library
// internals that are not here and cannot compile; they are kept as they were.
class AppUtilsLibraryParts {

    /**
     * Reuses the wrapper cached in multiCallback.target while it still wraps the same database,
     * and otherwise stores a new one. target must be null or a DatabaseWrapper.
     */
    public static DatabaseWrapper obtainQuery(MultiCallback multiCallback, SQLiteDatabase sQLiteDatabase) {
        NumberParser.checkNotNull(multiCallback, "refHolder");
        NumberParser.checkNotNull(sQLiteDatabase, "sqLiteDatabase");
        DatabaseWrapper databaseWrapper = (DatabaseWrapper) multiCallback.target;
        if (databaseWrapper == null || !NumberParser.areEqual(databaseWrapper.delegate, sQLiteDatabase)) {
            databaseWrapper = new DatabaseWrapper(sQLiteDatabase);
            multiCallback.target = databaseWrapper;
        }
        return databaseWrapper;
    }

    /**
     * When s is 4 and k is null, the request is opened directly through handleOpenGmsg. Every
     * other case starts AdActivity with the parcel attached.
     */
    public static final void launchAdActivity(Context context, AdOverlayInfoParcel adOverlayInfoParcel, boolean z) {
        if (adOverlayInfoParcel.s == 4 && adOverlayInfoParcel.k == null) {
            AdCloser adCloser = adOverlayInfoParcel.j;
            if (adCloser != null) {
                adCloser.onAdClicked();
            }
            f50 f50Var = adOverlayInfoParcel.G;
            if (f50Var != null) {
                f50Var.u();
            }
            Activity activity = adOverlayInfoParcel.l.h();
            OverlayRequest overlayRequest = adOverlayInfoParcel.i;
            // The activity is used only when the request asks for custom tabs and an activity is
            // available. Otherwise the caller's context is used.
            Context context2 = (overlayRequest == null || !overlayRequest.useCustomTabs || activity == null) ? context : activity;
            AppUtils appUtils = AppServices.instance.appUtils;
            OverlayRequest overlayRequest2 = adOverlayInfoParcel.i;
            handleOpenGmsg(context2, overlayRequest2, adOverlayInfoParcel.q, overlayRequest2 != null ? overlayRequest2.resultCallback : null);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
        intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.u.l);
        intent.putExtra("shouldCallOnOverlayOpened", z);
        Bundle bundle = new Bundle(1);
        // The same string names both the parcel inside the Bundle and the Bundle inside the
        // intent.
        bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
        intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
        // An Activity context starts without this flag, and any other context gets it.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        AppServices.instance.intentLauncher.getClass();
        IntentLauncher.startActivity(context, intent);
    }

    /**
     * With z set, the intent's data URI is opened through openUri and the returned status is
     * reported. Otherwise the intent itself is started.
     */
    public static final boolean launchIntent(Context context, Intent intent, CompletionCallback completionCallback, ResultCallback resultCallback, boolean z) {
        if (z) {
            Uri data = intent.getData();
            int v;
            try {
                AppServices.instance.intentLauncher.getClass();
                v = IntentLauncher.openUri(context, data);
                // The completion callback runs only when no ActivityNotFoundException was thrown.
                if (completionCallback != null) {
                    completionCallback.onComplete();
                }
            } catch (ActivityNotFoundException e10) {
                Logger.warn(e10.getMessage());
                // A missing handler is reported to resultCallback as status 6.
                v = 6;
            }

            if (resultCallback != null) {
                resultCallback.onStatus(v);
            }

            // only a status of 5 counts as a successful launch
            return v == 5;
        } else {
            try {
                Logger.debug("Launching an intent: " + intent.toURI());
                AppServices.instance.intentLauncher.getClass();
                IntentLauncher.startActivity(context, intent);
                if (completionCallback != null) {
                    completionCallback.onComplete();
                }

                if (resultCallback != null) {
                    resultCallback.onLaunchResult(true);
                }

                return true;
            } catch (ActivityNotFoundException e11) {
                Logger.warn(e11.getMessage());
                if (resultCallback != null) {
                    resultCallback.onLaunchResult(false);
                }

                return false;
            }
        }
    }

    @Override
    public final int check(Context context, String str) {
        return PermissionChecker.check(context, str);
    }

    @Override
    public final int check(Context context, String str, boolean z) {
        return PermissionChecker.check(context, str, z);
    }
}
