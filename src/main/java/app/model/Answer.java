package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer given during a game: the question (its number in the game and text), the answer
 * typed or chosen, the right answer and the response time in milliseconds. The question's
 * operation type is passed in but not kept: the result screen does not show it. It travels to the
 * result screen inside a Bundle, hence Parcelable.
 */
public class Answer implements Parcelable {
    public final int index;
    public final String question;
    public final String answer;
    public final String correctAnswer;
    public final long elapsedTime;

    public Answer(int index, int type, String question, String answer, String correctAnswer, long elapsedTime) {
        this.index = index;
        this.question = question;
        this.answer = answer;
        this.correctAnswer = correctAnswer;
        this.elapsedTime = elapsedTime;
    }

    protected Answer(Parcel in) {
        index = in.readInt();
        question = in.readString();
        answer = in.readString();
        correctAnswer = in.readString();
        elapsedTime = in.readLong();
    }

    /**
     * The same text comparison the game makes when the answer is given.
     */
    public boolean isCorrect() {
        return answer.equals(correctAnswer);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeString(correctAnswer);
        dest.writeLong(elapsedTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
