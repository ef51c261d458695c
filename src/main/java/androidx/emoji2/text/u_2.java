package androidx.emoji2.text;

/**
 * The game's answer stopwatch (app code that R8 placed in this package): a is the time a question
 * was shown and b the time it was answered, both from SystemClock.elapsedRealtime().
 */
public final class u_2 {
    public long a;
    public long b;
}
