/*
 * Turns a tap in the language list into a locale code and stores it in the owning dialog's
 * selectedLocale. Nothing is saved here. The code is persisted only when OK runs the
 * ActionClickListener of kind 0, so choices made before Cancel are discarded.
 */
package app.calc.dialogs;

import android.content.DialogInterface;

public final class LocaleClickListener implements DialogInterface.OnClickListener {
    /**
     * Dialog whose selectedLocale is overwritten on every tap; the last tap before OK wins.
     */
    public final LanguageDialogFragment owner;

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        String newLocaleCode;

        // Positions must follow the order of R.array.language_title_list and match the indices set
        // in LanguageDialogFragment.onCreateDialog. Position 0 and any unlisted position give "sys".
        switch (which) {
            case 1:
                newLocaleCode = "en";
                break;

            case 2:
                newLocaleCode = "es";
                break;

            case 3:
                newLocaleCode = "pt";
                break;

            case 4:
                newLocaleCode = "fr";
                break;

            case 5:
                newLocaleCode = "it";
                break;

            case 6:
                newLocaleCode = "de";
                break;

            case 7:
                newLocaleCode = "ro";
                break;

            case 8:
                newLocaleCode = "in";
                break;

            case 9:
                newLocaleCode = "th";
                break;

            case 10:
                newLocaleCode = "zh";
                break;

            case 11:
                newLocaleCode = "ru";
                break;

            case 12:
                newLocaleCode = "hi";
                break;

            case 13:
                newLocaleCode = "tr";
                break;

            case 14:
                newLocaleCode = "tl";
                break;

            case 15:
                newLocaleCode = "ja";
                break;

            case 16:
                newLocaleCode = "ko";
                break;

            default:
                newLocaleCode = "sys";
        }

        // The dialog stays open after a tap. For example, tapping position 4 sets "fr", and
        // tapping 0 afterwards replaces it with "sys".
        owner.selectedLocale = newLocaleCode;
    }

    public LocaleClickListener(final LanguageDialogFragment owner) {
        this.owner = owner;
    }
}
