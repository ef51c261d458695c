/*
 * Keeps an ordered list of locales behind LocaleSource: a platform LocaleList on API 24 and up, or
 * a LocaleArray below that. Equality, hashing and text are taken from that source.
 */
package app.locale;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Built from zero locales; null or empty tag strings return this shared instance.
     */
    public static final LocaleListCompat EMPTY = create();

    public final LocaleSource list;

    public LocaleListCompat(LocaleSource list) {
        this.list = list;
    }

    public static LocaleListCompat forLanguageTags(String tags) {
        if (tags == null || tags.isEmpty()) {
            return EMPTY;
        }
        // The limit -1 keeps trailing empty pieces, so "en,fr," yields three entries.
        final String[] pieces = tags.split(",", -1);
        final Locale[] locales = new Locale[pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            locales[i] = LanguageTags.forLanguageTag(pieces[i]);
        }
        return create(locales);
    }

    public static LocaleListCompat create(Locale... locales) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final LocaleList list = LocaleListHelper.toLocaleList(locales);
            return new LocaleListCompat(new LocaleListWrapper(list));
        }
        return new LocaleListCompat(new LocaleArray(locales));
    }

    public Locale getLocale(int index) {
        return list.get(index);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LocaleListCompat)) {
            return false;
        }
        final LocaleListCompat other = (LocaleListCompat) obj;
        // Equality depends on the wrapped sources' own equals.
        return list.equals(other.list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
