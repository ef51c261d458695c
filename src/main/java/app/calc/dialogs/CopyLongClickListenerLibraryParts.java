package app.calc.dialogs;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.util.ViewUtils;

// Left out of the build (pom.xml excludes it; README): CopyLongClickListener's case 0, written for a
// result screen with a resultText field and an obfuscated z() accessor. GameResultListener here is
// the result screen's host interface, which holds neither, and nothing builds the listener with type
// 0, so the case cannot compile; it is kept as it was.
class CopyLongClickListenerLibraryParts {

            case 0:
                // Type 0 ignores which view was pressed. It always copies resultText and then
                // consumes the click.
                GameResultListener resultListener = (GameResultListener) fragment;
                ViewUtils.copyToClipboard(resultListener.resultText, resultListener.z().getString(R.string.system_copy));
                return true;
}
