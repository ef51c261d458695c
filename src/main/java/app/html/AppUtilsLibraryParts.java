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
import app.hooks.ActivityHooks;
import app.layout.PermissionChecker;
import app.layout.PermissionProvider;
import app.services.AppServices;
import app.ads.AdCloser;
import app.ads.AdConfig;
import app.overlay.CompletionCallback;
import app.overlay.OverlayRequest;
import app.overlay.ResultCallback;
import app.support.Logger;
import app.support.IntentLauncher;
import app.quiz.MathQuestion;
import app.db.DatabaseWrapper;
import app.util.NumberParser;

// Left out of the build (pom.xml excludes it; README): the parts of AppUtils that R8 had merged in
// from libraries (ads SDK, Material, AppCompat, emoji2, ...). They call obfuscated library
// internals that are not here and cannot compile; they are kept as they were.
class AppUtilsLibraryParts {

public class AppUtils implements ActivityHooks, PermissionProvider {
    /**
     * Returns true only when a launch went through: the activity started, or, in the custom-tabs
     * path, status 5 came back. A null request or a missing URL logs a warning and returns false.
     */
    public static final boolean handleOpenGmsg(Context context, OverlayRequest overlayRequest, CompletionCallback completionCallback, ResultCallback resultCallback) {
        String str;
        if (overlayRequest == null) {
            str = "No intent data for launcher overlay.";
        } else {
            ke.a(context);
            boolean finish = overlayRequest.useCustomTabs;
            Intent directIntent = overlayRequest.intent;
            // A ready-made intent wins, and url, mimeType, package, component and flags are then
            // ignored.
            if (directIntent != null) {
                return launchIntent(context, directIntent, completionCallback, resultCallback, finish);
            }

            Intent intent = new Intent();
            if (TextUtils.isEmpty(overlayRequest.url)) {
                str = "Open GMSG did not contain a URL.";
            } else {
                if (TextUtils.isEmpty(overlayRequest.mimeType)) {
                    intent.setData(Uri.parse(overlayRequest.url));
                } else {
                    intent.setDataAndType(Uri.parse(overlayRequest.url), overlayRequest.mimeType);
                }
                intent.setAction("android.intent.action.VIEW");

                if (!TextUtils.isEmpty(overlayRequest.packageName)) {
                    intent.setPackage(overlayRequest.packageName);
                }

                if (!TextUtils.isEmpty(overlayRequest.componentName)) {
                    // A limit of 2 keeps any later slash in the class part, so "pkg/.a/b" gives
                    // package "pkg" and class ".a/b". A name without a slash fails the whole
                    // launch.
                    String[] split = overlayRequest.componentName.split("/", 2);
                    if (split.length < 2) {
                        str = "Could not parse component name from open GMSG: " + overlayRequest.componentName;
                        Logger.warn(str);
                        return false;
                    } else {
                        intent.setClassName(split[0], split[1]);
                    }
                }

                if (!TextUtils.isEmpty(overlayRequest.intentFlags)) {
                    int i2 = 0;
                    try {
                        // An unparseable value leaves i2 at 0, so addFlags adds nothing and the
                        // launch still goes ahead.
                        i2 = Integer.parseInt(overlayRequest.intentFlags);
                    } catch (NumberFormatException e11) {
                        Logger.warn("Could not parse intent flags.");
                    }

                    intent.addFlags(i2);
                }

                // The I3 setting takes precedence. prepareIntent runs only when I3 is off and H3
                // is on.
                if (((Boolean) AdConfig.instance.settings.get(ke.I3)).booleanValue()) {
                    intent.addFlags(268435456);
                    intent.putExtra("android.support.customtabs.extra.user_opt_out", true);
                } else {
                    if (((Boolean) AdConfig.instance.settings.get(ke.H3)).booleanValue()) {
                        AppServices.instance.intentLauncher.getClass();
                        IntentLauncher.prepareIntent(context, intent);
                    }
                }
                return launchIntent(context, intent, completionCallback, resultCallback, finish);
            }
        }
        Logger.warn(str);

        return false;
    }

    /**
     * SQLite parameters are 1-based, so element k binds at index k + 1. A null array binds
     * nothing.
     */
    public static void bindArgs(SqlBinder sqlBinder, Object[] objArr) {
        if (objArr == null) {
            return;
        }
        int length = objArr.length;
        int i2 = 0;
        while (i2 < length) {
            Object obj = objArr[i2];
            int i3 = i2 + 1;
            if (obj == null) {
                sqlBinder.bindNull(i3);
            } else if (obj instanceof byte[]) {
                sqlBinder.bindBlob(i3, (byte[]) obj);
            } else if (obj instanceof Float) {
                // Float is widened to double, and Integer, Short and Byte to long.
                sqlBinder.bindDouble(i3, ((Float) obj).floatValue());
            } else if (obj instanceof Double) {
                sqlBinder.bindDouble(i3, ((Double) obj).doubleValue());
            } else if (obj instanceof Long) {
                sqlBinder.bindLong(i3, ((Long) obj).longValue());
            } else if (obj instanceof Integer) {
                sqlBinder.bindLong(i3, ((Integer) obj).intValue());
            } else if (obj instanceof Short) {
                sqlBinder.bindLong(i3, (long) ((Short) obj).shortValue());
            } else if (obj instanceof Byte) {
                sqlBinder.bindLong(i3, (long) ((Byte) obj).byteValue());
            } else if (obj instanceof String) {
                // bindString takes the value before the index, unlike the other bind calls.
                sqlBinder.bindString((String) obj, i3);
            } else if (obj instanceof Boolean) {
                // Booleans are stored as 1 or 0.
                sqlBinder.bindLong(i3, ((Boolean) obj).booleanValue() ? 1 : 0);
            } else {
                // Arguments before the failing one stay bound when this throws.
                throw new IllegalArgumentException("Cannot bind " + obj + " at index " + i3
                        + " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String");
            }
            i2 = i3;
        }
    }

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
