package app.base;

/**
 * The game's answer stopwatch: the time a question was shown and the time it was answered, both
 * from SystemClock.elapsedRealtime().
 */
public final class AnswerStopwatch {
    public long shownAt;
    public long answeredAt;
}
