package app.model;

/**
 * One game question built by the AppUtils question builders: its operation type (1 addition, 2
 * subtraction, 3 multiplication, 4 division, 5 square, 6 square root, 8 Roman numeral, 9 2×2
 * determinant), the text shown, the right answer and the four choices of the objective keyboard.
 */
public class MathQuestion {
    public final int type;
    public final String text;
    public final int correctAnswer;
    public final int[] options;

    public MathQuestion(int type, String text, int correctAnswer, int[] options) {
        this.type = type;
        this.text = text;
        this.correctAnswer = correctAnswer;
        this.options = options;
    }
}
