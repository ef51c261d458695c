/*
 * Adapts android.os.LocaleList to LocaleSource, passing each query straight to the wrapped list.
 */
package app.locale;

import compat.ObjectUtils;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleSource {
    public final LocaleList wrapped;

    public LocaleListWrapper(Object wrapped) {
        // Takes Object and casts, so a non-LocaleList argument throws ClassCastException here.
        this.wrapped = (LocaleList) wrapped;
    }

    @Override
    public Object unwrap() {
        return wrapped;
    }

    @Override
    public Locale get(int index) {
        return wrapped.get(index);
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }

    @Override
    public int size() {
        return wrapped.size();
    }

    @Override
    public String toString() {
        return wrapped.toString();
    }

    @Override
    public String getLanguageTags() {
        return wrapped.toLanguageTags();
    }

    @Override
    public boolean equals(Object obj) {
        // obj must be a LocaleSource. It is equal when its unwrapped object equals this list,
        // whatever the wrapper class.
        return ObjectUtils.equal(((LocaleSource) obj).unwrap(), wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
