/*
 * Shows a language picker as a single-choice dialog whose host must implement
 * LanguageDialogListener. onAttach keeps the host as both listener and context. onCreateDialog
 * reads the current locale code through AppSettings and turns it into the list position to
 * pre-check. Taps go to a LocaleClickListener, which only records the pick in selectedLocale. OK
 * goes to an ActionClickListener of kind 0, which saves that pick and rebuilds the host. Cancel
 * uses a DialogCancelClickListener.
 */
package app.calc.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import app.util.AppSettings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.html.CommonUtils;

import br.com.seldemex.android.apps.arithmiumcalc.R;

public class LanguageDialogFragment extends DialogFragment {

    public static final int DEFAULT_ARG = 0;
    /**
     * Writes the tapped item's locale code into selectedLocale, which okClickListener reads when
     * OK is pressed.
     */
    public final LocaleClickListener localeClickListener = new LocaleClickListener(this);
    public final ActionClickListener okClickListener = new ActionClickListener(0, this);
    public final DialogCancelClickListener cancelListener = new DialogCancelClickListener(5);
    /**
     * Empty means no item has been tapped since the dialog opened.
     */
    public String selectedLocale = "";
    public LanguageDialogListener listener;
    /**
     * List position checked when the dialog opens; 0 is the entry that maps to "sys".
     */
    public int selectedIndex = 0;
    public Context context;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host must implement LanguageDialogListener; otherwise attaching throws, and the
        // message starts with the host's class name.
        if (context instanceof LanguageDialogListener) {
            listener = (LanguageDialogListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context,
                    " Must implement OnLanguageDialogListener()!"));
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // context is set in onAttach, which the fragment lifecycle runs before onCreateDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);

        String locale = new AppSettings(context).getLocale();
        // Positions here must equal those LocaleClickListener maps back to codes. For example,
        // "fr" checks position 4, while "sys" or any unlisted code checks position 0.
        switch (locale) {
            case "pt":
                selectedIndex = 3;
                break;

            case "fr":
                selectedIndex = 4;
                break;

            case "it":
                selectedIndex = 5;
                break;

            case "de":
                selectedIndex = 6;
                break;

            case "ro":
                selectedIndex = 7;
                break;

            case "in":
                selectedIndex = 8;
                break;

            case "th":
                selectedIndex = 9;
                break;

            case "zh":
                selectedIndex = 10;
                break;

            case "ru":
                selectedIndex = 11;
                break;

            case "hi":
                selectedIndex = 12;
                break;

            case "tr":
                selectedIndex = 13;
                break;

            case "tl":
                selectedIndex = 14;
                break;

            case "ja":
                selectedIndex = 15;
                break;

            case "ko":
                selectedIndex = 16;
                break;

            case "en":
                selectedIndex = 1;
                break;

            case "es":
                selectedIndex = 2;
                break;

            default:
                selectedIndex = 0;
        }

        // Single-choice list of languages with the current one checked.
        builder.setSingleChoiceItems(builder.getContext().getResources().getTextArray(R.array.language_title_list),
                selectedIndex, localeClickListener);
        // OK hands off to ActionClickListener kind 0, which persists selectedLocale if it is
        // non-empty.
        builder.setPositiveButton(getResources().getString(R.string.system_ok), okClickListener);
        builder.setNegativeButton(getResources().getString(R.string.system_cancel), cancelListener);

        return builder.create();
    }
}
