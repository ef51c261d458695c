package app.calc.dialogs;

import android.net.Uri;
import app.ads.IntentLauncher;
import app.ads.LinkSource;
import app.ads.Refreshable;
import app.services.AppServices;

// Left out of the build (pom.xml excludes it; README): the parts of ActionClickListener that R8 had merged in
// from libraries (ads SDK, Material, AppCompat, emoji2, ...). They call obfuscated library
// internals that are not here and cannot compile; they are kept as they were.
class ActionClickListenerLibraryParts {

            case 5:
                ((Refreshable) target).refresh();

                break;

            // Covers every kind above 5. target must then be a LinkSource.
            default:
                IntentLauncher launcher = AppServices.instance.launcher;
                IntentLauncher.openUrl(((LinkSource) target).context,
                        Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
}
