/*
 * Moves locale lists between the compat and platform forms by round-tripping through language-tag
 * strings, and copies locales from one configuration to another.
 */
package app.actionbar;

import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;
import androidx.core.util.ObjectsCompat;

public abstract class LocaleUtils {

  public static void setDefaultLocales(LocaleListCompat locales) {
    LocaleList.setDefault(LocaleList.forLanguageTags(locales.toLanguageTags()));
  }

  public static void setConfigurationLocales(Configuration configuration, LocaleListCompat locales) {
    configuration.setLocales(LocaleList.forLanguageTags(locales.toLanguageTags()));
  }

  /**
   * Example: base [en-US] and new [pt-BR] give dest the pt-BR list and new's locale; two equal
   * lists leave dest as it was.
   */
  public static void copyLocalesIfChanged(Configuration baseConfiguration, Configuration newConfiguration, Configuration dest) {
    LocaleList oldLocales = baseConfiguration.getLocales();
    LocaleList newLocales = newConfiguration.getLocales();

    // dest changes only when the lists differ. The older locale field is copied too, so both
    // fields agree.
    if (!ObjectsCompat.equals(newLocales, oldLocales)) {
      dest.setLocales(newLocales);
      dest.locale = newConfiguration.locale;
    }
  }

  /**
   * Reads the list through getLocales, so only the list form of the configuration is used, not the
   * older locale field.
   */
  public static LocaleListCompat fromConfiguration(Configuration configuration) {
    return LocaleListCompat.forLanguageTags(configuration.getLocales().toLanguageTags());
  }

}
