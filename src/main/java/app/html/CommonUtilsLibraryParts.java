package app.html;

import android.os.Parcel;

// Left out of the build (pom.xml excludes it; README): the parts of CommonUtils that R8 had merged in
// from libraries (ads SDK, Material, AppCompat, emoji2, ...). They call obfuscated library
// internals that are not here and cannot compile; they are kept as they were.
class CommonUtilsLibraryParts {

    public static BinderInterface readInterfaceFromParcel(Parcel parcel) {
        BinderInterface binderInterface = BinderStub.asInterface(parcel.readStrongBinder());
        // The binder has to be read before the parcel is recycled, and callers must not use the
        // parcel after this returns.
        parcel.recycle();
        return binderInterface;
    }

    public static void throwNullParameter(int i, String str) {
        // Only 0 throws; any other value returns with no effect.
        if (i == 0) {
            // Frame 4 is the caller whose parameter was null
            java.lang.StackTraceElement stackTraceElement = java.lang.Thread.currentThread().getStackTrace()[4];
            NullPointerException throwable = new java.lang.NullPointerException(new StringBuilder().append("Parameter specified as non-null is null: method ").append(stackTraceElement.getClassName()).append(".").append(stackTraceElement.getMethodName()).append(", parameter ").append(str).toString());
            NumberParser.sanitizeStackTrace(NumberParser.class.getName(), throwable);
            throw throwable;
        }
    }

    // Fixed list of factories used in place of a ServiceLoader lookup
    public static java.util.Iterator getServiceIterator() {
        try {
            return java.util.Arrays.asList(new MainDispatcherFactory[]{new ServiceLoaderProvider()}).iterator();
        } catch (java.lang.Throwable throwable) {
            // Any failure while building the provider comes out as a ServiceConfigurationError,
            // the same type that ServiceLoader iteration throws.
            throw new java.util.ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

    // No non-null value can be cast to the expected type
    public static void throwCastException(TypedHolder onClickListener) {
        // A null argument returns quietly; any other instance throws.
        if (onClickListener != null) {
            throw new ClassCastException();
        }
    }
}
