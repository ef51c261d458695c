package app.actionbar;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class LocaleUtils {

  public static void setDefaultLocales(h0.f_2 locales) {
    // The list goes through language tags, which keeps the locale order.
    LocaleList.setDefault(LocaleList.forLanguageTags(locales.a.b()));
  }

  public static void setConfigurationLocales(Configuration configuration, h0.f_2 locales) {
    configuration.setLocales(LocaleList.forLanguageTags(locales.a.b()));
  }

  public static void copyLocalesIfChanged(Configuration baseConfiguration, Configuration newConfiguration, Configuration dest) {
    LocaleList oldLocales = baseConfiguration.getLocales();
    LocaleList newLocales = newConfiguration.getLocales();

    // dest changes only when B reports the lists differ. The older locale field is copied too, so
    // both fields agree.
    if (!a0.t_2.B(newLocales, oldLocales)) {
      dest.setLocales(newLocales);
      dest.locale = newConfiguration.locale;
    }
  }

  public static h0.f_2 fromConfiguration(Configuration configuration) {
    return h0.f_2.b(configuration.getLocales().toLanguageTags());
  }

}
