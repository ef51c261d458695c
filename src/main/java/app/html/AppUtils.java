package app.html;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Path;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import app.model.MathQuestion;

/**
 * Static builders for multiple-choice math questions and reflective view helpers. The instance
 * hooks mostly return fixed defaults.
 */
public class AppUtils {
    /**
     * Renders the grid and asks for the determinant of its top-left 2×2 block. [[2,3],[1,4]] gives
     * 2·4 − 3·1 = 5. cells needs at least two rows and two columns.
     */
    public static MathQuestion createMatrixQuestion(int[][] cells, int range) {
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < cells.length; row++) {
            for (int column = 0; column < cells[0].length; column++) {
                sb.append(
                        String.format(" %s ", String.format(Locale.getDefault(), "%3d", Integer.valueOf(cells[row][column])).replace(' ', ' ')));
            }
            if (row < cells.length - 1) {
                sb.append("\n");
            }
        }
        String text = sb.toString();
        int answer = (cells[0][0] * cells[1][1]) - (cells[0][1] * cells[1][0]);
        ArrayList options = new ArrayList();
        options.add(Integer.valueOf(answer));
        while (true) {
            // Distractors come from [-range, range]. At least three values in that range must
            // differ from the answer, or this loop never ends. Any range of 2 or more is enough.
            int nextInt = (new Random().nextInt(range * 2 + 1) - range);
            if (nextInt != answer && !options.contains(Integer.valueOf(nextInt))) {
                options.add(Integer.valueOf(nextInt));
            }
            if (options.size() >= 4) {
                Collections.shuffle(options);
                int[] optionValues = new int[4];
                for (int i = 0; i < 4; i++) {
                    optionValues[i] = ((Integer) options.get(i)).intValue();
                }
                return new MathQuestion(9, text, answer, optionValues);
            }
        }
    }

    /**
     * Asks dividend ÷ divisor with answer dividend / divisor. dividend must equal k·divisor with
     * 1 ≤ k ≤ maxQuotient, divisor ≥ 1 and maxQuotient ≥ 4. Candidates are divisor, 2·divisor …
     * maxQuotient·divisor. The correct one is removed, three others are drawn, dividend is added
     * back, and each is divided by divisor. Example: 12 ÷ 3 with maxQuotient = 5 keeps 3, 6, 9, 15
     * and might offer 1, 2, 5 and 4.
     */
    public static MathQuestion createDivisionQuestion(int dividend, int divisor, int maxQuotient) {
        String text = dividend + " ÷ " + divisor;
        int answer = divisor == 0 ? -1 : dividend / divisor;
        ArrayList candidates = new ArrayList();
        for (int multiple = divisor; multiple <= (maxQuotient * divisor); multiple += divisor) {
            candidates.add(Integer.valueOf(multiple));
        }
        // Index k − 1 holds k·divisor, which is the dividend itself, so no distractor equals the
        // answer.
        candidates.remove((dividend / divisor) - 1);
        ArrayList options = new ArrayList();
        for (int i = 0; i < 3; i++) {
            int nextInt = new Random().nextInt(candidates.size());
            options.add((Integer) candidates.get(nextInt));
            candidates.remove(nextInt);
        }
        options.add(Integer.valueOf(dividend));
        Collections.shuffle(options);
        int[] optionValues = new int[4];
        for (int i = 0; i < 4; i++) {
            int value = ((Integer) options.get(i)).intValue();
            optionValues[i] = divisor == 0 ? -1 : value / divisor;
        }
        return new MathQuestion(4, text, answer, optionValues);
    }

    /**
     * Builds 10·(questionCount / 10) questions: 2·(questionCount / 10) rounds of one addition,
     * subtraction, multiplication and division, plus questionCount / 10 squares and
     * questionCount / 10 square roots. questionCount = 25 gives 16 + 2 + 2 = 20. Any questionCount below 10 gives
     * an empty list.
     */
    public static ArrayList createMixedQuestions(int level, int questionCount) {
        int tens;
        ArrayList questions = new ArrayList();
        int round = 1;
        while (true) {
            tens = questionCount / 10;
            if (round > tens * 2) {
                break;
            }
            questions.add(createRandomAdditionQuestion(level));
            questions.add(createRandomSubtractionQuestion(level));
            questions.add(createRandomMultiplicationQuestion(level));
            questions.add(createRandomDivisionQuestion(level));
            round++;
        }
        for (int i = 1; i <= tens; i++) {
            questions.add(createSquareQuestion(new Random().nextInt(level) + 1, level));
            questions.add(createSquareRootQuestion(new Random().nextInt(level) + 1, level));
        }
        Collections.shuffle(questions);
        return questions;
    }

    /**
     * Answer factor·table. The options are four distinct multipliers from 1..maxFactor (one of them
     * factor), each times table. Needs 1 ≤ factor ≤ maxFactor and maxFactor ≥ 4. Example: 4 × 6
     * with maxFactor = 10 might offer 12, 24, 42 and 60.
     */
    public static MathQuestion createMultiplicationQuestion(int factor, int table, int maxFactor) {
        String text = factor + " × " + table;
        int answer = factor * table;
        ArrayList candidates = new ArrayList();
        for (int candidate = 1; candidate <= maxFactor; candidate++) {
            candidates.add(Integer.valueOf(candidate));
        }
        // Removing index factor − 1 drops the value factor, so it appears exactly once after being
        // added back below.
        candidates.remove(factor - 1);
        ArrayList options = new ArrayList();
        for (int i = 0; i < 3; i++) {
            int nextInt = new Random().nextInt(candidates.size());
            options.add((Integer) candidates.get(nextInt));
            candidates.remove(nextInt);
        }
        options.add(Integer.valueOf(factor));
        Collections.shuffle(options);
        int[] optionValues = new int[4];
        for (int i = 0; i < 4; i++) {
            optionValues[i] = ((Integer) options.get(i)).intValue() * table;
        }
        return new MathQuestion(3, text, answer, optionValues);
    }

    /**
     * Shows value in Roman numerals and asks for its value. The options are plain integers from
     * 1..maxOption. 1994 splits into the digits 4, 9, 9, 1 (units first) and reads
     * M + CM + XC + IV = MCMXCIV.
     */
    public static MathQuestion createRomanNumeralQuestion(int value, int maxOption) {
        String numeral = null;
        // Outside 0..3999 the text stays null, because the thousands table has no entry past MMM.
        if (value >= 0 && value <= 3999) {
            int[] digits = {0, 0, 0, 0};
            String[] units = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"};
            String[] tens = {"", "X", "XX", "XXX", "XL", "L", "LX", "LXX", "LXXX", "XC"};
            String[] hundreds = {"", "C", "CC", "CCC", "CD", "D", "DC", "DCC", "DCCC", "CM"};
            String[] thousands = {"", "M", "MM", "MMM", "", "", "", "", "", ""};
            int rest = value;
            int position = 0;
            while (rest != 0) {
                digits[position] = rest % 10;
                rest /= 10;
                position++;
            }
            numeral = thousands[digits[3]] + hundreds[digits[2]] + tens[digits[1]] + units[digits[0]];
        }
        ArrayList candidates = new ArrayList();
        for (int candidate = 1; candidate <= maxOption; candidate++) {
            candidates.add(Integer.valueOf(candidate));
        }
        // value must be in 1..maxOption, or this index is out of range.
        candidates.remove(value - 1);
        ArrayList options = new ArrayList();
        for (int i = 0; i < 3; i++) {
            int nextInt = new Random().nextInt(candidates.size());
            options.add((Integer) candidates.get(nextInt));
            candidates.remove(nextInt);
        }
        options.add(Integer.valueOf(value));
        Collections.shuffle(options);
        int[] optionValues = new int[4];
        for (int i = 0; i < 4; i++) {
            optionValues[i] = ((Integer) options.get(i)).intValue();
        }
        return new MathQuestion(8, numeral, value, optionValues);
    }

    /**
     * Shows √(root²) and expects root. The options are integers from 1..maxOption, so it needs
     * maxOption ≥ 4 and 1 ≤ root ≤ maxOption. root = 7 shows √49.
     */
    public static MathQuestion createSquareRootQuestion(int root, int maxOption) {
        String text = "√" + (root * root);
        ArrayList candidates = new ArrayList();
        for (int candidate = 1; candidate <= maxOption; candidate++) {
            candidates.add(Integer.valueOf(candidate));
        }
        candidates.remove(root - 1);
        ArrayList options = new ArrayList();
        for (int i = 0; i < 3; i++) {
            int nextInt = new Random().nextInt(candidates.size());
            options.add((Integer) candidates.get(nextInt));
            candidates.remove(nextInt);
        }
        options.add(Integer.valueOf(root));
        Collections.shuffle(options);
        int[] optionValues = new int[4];
        for (int i = 0; i < 4; i++) {
            optionValues[i] = ((Integer) options.get(i)).intValue();
        }
        return new MathQuestion(6, text, root, optionValues);
    }

    /**
     * Shows base² and expects its value. The drawn bases are squared, so base = 6 with maxOption =
     * 10 might offer 4, 36, 64 and 81.
     */
    public static MathQuestion createSquareQuestion(int base, int maxOption) {
        String text = base + "²";
        int answer = base * base;
        ArrayList candidates = new ArrayList();
        for (int candidate = 1; candidate <= maxOption; candidate++) {
            candidates.add(Integer.valueOf(candidate));
        }
        candidates.remove(base - 1);
        ArrayList options = new ArrayList();
        for (int i = 0; i < 3; i++) {
            int nextInt = new Random().nextInt(candidates.size());
            options.add((Integer) candidates.get(nextInt));
            candidates.remove(nextInt);
        }
        options.add(Integer.valueOf(base));
        Collections.shuffle(options);
        int[] optionValues = new int[4];
        for (int i = 0; i < 4; i++) {
            int option = ((Integer) options.get(i)).intValue();
            optionValues[i] = option * option;
        }
        return new MathQuestion(5, text, answer, optionValues);
    }

    /**
     * Answer minuend − subtrahend, which must lie in 0..maxDifference − 1. Candidates run from
     * subtrahend to subtrahend + maxDifference − 1, so index minuend − subtrahend holds minuend
     * itself. Options are the drawn minuends minus subtrahend. Example: 9 − 4 with maxDifference =
     * 10 removes 9 from 4..13 and offers differences in 0..9.
     */
    public static MathQuestion createSubtractionQuestion(int minuend, int subtrahend, int maxDifference) {
        String text = minuend + " - " + subtrahend;
        int answer = minuend - subtrahend;
        ArrayList candidates = new ArrayList();
        for (int candidate = subtrahend; candidate <= (subtrahend - 1) + maxDifference; candidate++) {
            candidates.add(Integer.valueOf(candidate));
        }
        candidates.remove(answer);
        ArrayList options = new ArrayList();
        for (int i = 0; i < 3; i++) {
            int nextInt = new Random().nextInt(candidates.size());
            options.add((Integer) candidates.get(nextInt));
            candidates.remove(nextInt);
        }
        options.add(Integer.valueOf(minuend));
        Collections.shuffle(options);
        int[] optionValues = new int[4];
        for (int i = 0; i < 4; i++) {
            optionValues[i] = ((Integer) options.get(i)).intValue() - subtrahend;
        }
        return new MathQuestion(2, text, answer, optionValues);
    }

    /**
     * Answer first + second. The options are four distinct first addends from 1..maxOption (one of
     * them first), each plus second. Needs 1 ≤ first ≤ maxOption and maxOption ≥ 4.
     */
    public static MathQuestion createAdditionQuestion(int first, int second, int maxOption) {
        String text = first + " + " + second;
        int answer = first + second;
        ArrayList candidates = new ArrayList();
        for (int candidate = 1; candidate <= maxOption; candidate++) {
            candidates.add(Integer.valueOf(candidate));
        }
        candidates.remove(first - 1);
        ArrayList options = new ArrayList();
        for (int i = 0; i < 3; i++) {
            int nextInt = new Random().nextInt(candidates.size());
            options.add((Integer) candidates.get(nextInt));
            candidates.remove(nextInt);
        }
        options.add(Integer.valueOf(first));
        Collections.shuffle(options);
        int[] optionValues = new int[4];
        for (int i = 0; i < 4; i++) {
            optionValues[i] = ((Integer) options.get(i)).intValue() + second;
        }
        return new MathQuestion(1, text, answer, optionValues);
    }

    /**
     * Default hooks that do no configuration or support handling and return fixed network and
     * audio values.
     */
    public boolean checkConfiguration(Activity activity, Configuration configuration) {
        return false;
    }

    public void initialize(Context context) {
    }

    public boolean isSupported(Context context) {
        return false;
    }

    public int getDataNetworkType(Context context, TelephonyManager telephonyManager) {
        return 1001;
    }

    public int getAudioState(AudioManager audioManager) {
        return 0;
    }

    public void setupActivity(Activity activity) {
    }

    public int getNetworkType(Context context) {
        // "phone" is the Context.TELEPHONY_SERVICE name, so the cast to TelephonyManager holds.
        return ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
    }

    public static Field viewFlagsField;
    public static boolean viewFlagsChecked;

    /**
     * Writes visibility straight into View.mViewFlags through reflection, without calling
     * setVisibility. visibility should use only the 0xC bits, such as View.INVISIBLE (4) or
     * View.GONE (8), because any other set bit is ORed in unchanged.
     */
    public void setViewFlags(View view, int visibility) {
        if (!viewFlagsChecked) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            // This is set even when the lookup failed, so the lookup is tried only once and later
            // calls do nothing.
            viewFlagsChecked = true;
        }
        if (viewFlagsField != null) {
            try {
                // Example: flags 0x14 with visibility 8 gives 0x18.
                int flags = viewFlagsField.getInt(view);
                // replace the visibility bits (0xC) of mViewFlags
                viewFlagsField.setInt(view, flags & ~0xc | visibility);
            } catch (IllegalAccessException e) {
            }
        }
    }

    public static boolean setFrameChecked;
    public static Method setFrameMethod;

    /**
     * Calls View.setFrame through reflection. The method is looked up only once, as in
     * setViewFlags, and if that lookup failed the call does nothing.
     */
    public void setViewFrame(View view, int left, int top, int right, int bottom) {
        if (!setFrameChecked) {
            try {
                setFrameMethod = View.class.getDeclaredMethod("setFrame", Integer.TYPE,
                        Integer.TYPE, Integer.TYPE, Integer.TYPE);
                setFrameMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e);
            }
            setFrameChecked = true;
        }
        if (setFrameMethod != null) {
            try {
                setFrameMethod.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
                // Unwraps the exception thrown by setFrame itself and rethrows it unchecked.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    public AppUtils() {

    }

    /**
     * The constructors ignore their arguments.
     */
    public AppUtils(CommonUtils commonUtils) {

    }

    public AppUtils(Object obj) {

    }

    /**
     * The divisor and the quotient both come from 1..max, and the dividend is their product, so the
     * division is exact and falls in the candidate list. max = 10, divisor 3 and quotient 7 give 21
     * ÷ 3.
     */
    public static MathQuestion createRandomDivisionQuestion(int max) {
        int divisor = new Random().nextInt(max) + 1;
        return createDivisionQuestion((new Random().nextInt(max) + 1) * divisor, divisor, max);
    }

    public static Path createLinePath(float f10, float f11, float f12, float f13) {
        Path path = new Path();
        path.moveTo(f10, f11);
        path.lineTo(f12, f13);
        return path;
    }

    /**
     * One 2×2 array is refilled each round. Reusing it works because createMatrixQuestion keeps
     * only the rendered text and the computed ints. Entries fall in [-level, level + 1], so level =
     * 5 gives −5..6.
     */
    public static ArrayList createMatrixQuestions(int level, int questionCount) {
        int[][] cells = new int[2][2];
        ArrayList questions = new ArrayList();
        for (int i = 1; i <= questionCount; i++) {
            cells[0][0] = (new Random().nextInt((level + 1) * 2)) - level;
            cells[0][1] = (new Random().nextInt((level + 1) * 2)) - level;
            cells[1][0] = (new Random().nextInt((level + 1) * 2)) - level;
            cells[1][1] = (new Random().nextInt((level + 1) * 2)) - level;
            questions.add(createMatrixQuestion(cells, level));
        }
        Collections.shuffle(questions);
        return questions;
    }

    public static ArrayList createRomanNumeralQuestions(int level, int questionCount) {
        // The numeral upper bound is max(120, min(3360, 162·level − 1500)). level = 10 gives 120,
        // level = 20 gives 1740, and level ≥ 30 gives 3360, always within the 3999 the numeral
        // builder accepts.
        int min = Math.min(3360, (level * 162) - 1500);
        ArrayList pool = new ArrayList();
        // The pool holds 1..upper once, plus one more copy per 10 questions beyond upper. Draws
        // remove entries, so a value can recur only through another copy.
        for (int copy = 0; copy <= Math.max(0, (questionCount - Math.max(120, min)) / 10); copy++) {
            for (int value = 1; value <= Math.max(120, min); value++) {
                pool.add(Integer.valueOf(value));
            }
        }
        ArrayList questions = new ArrayList();
        for (int i = 1; i <= questionCount; i++) {
            int nextInt = new Random().nextInt(pool.size());
            questions.add(createRomanNumeralQuestion(((Integer) pool.get(nextInt)).intValue(), Math.max(120, min)));
            pool.remove(nextInt);
        }
        return questions;
    }

    /**
     * The pool holds 1..level repeated 1 + max(0, (questionCount − level) / 10) times, and the
     * first questionCount shuffled entries are used, so the pool must hold at least questionCount
     * entries. level = 10 with questionCount = 30 gives 3 copies and 30 entries.
     */
    public static ArrayList createSquareRootQuestions(int level, int questionCount) {
        ArrayList pool = new ArrayList();
        for (int copy = 0; copy <= Math.max(0, (questionCount - level) / 10); copy++) {
            for (int value = 1; value <= level; value++) {
                pool.add(Integer.valueOf(value));
            }
        }
        Collections.shuffle(pool);
        ArrayList questions = new ArrayList();
        for (int i = 1; i <= questionCount; i++) {
            questions.add(createSquareRootQuestion(((Integer) pool.get(i - 1)).intValue(), level));
        }
        Collections.shuffle(questions);
        return questions;
    }

    /**
     * Uses the same pool rule as createSquareRootQuestions. level must also be at least 4 so there
     * are enough options.
     */
    public static ArrayList createSquareQuestions(int level, int questionCount) {
        ArrayList pool = new ArrayList();
        for (int copy = 0; copy <= Math.max(0, (questionCount - level) / 10); copy++) {
            for (int value = 1; value <= level; value++) {
                pool.add(Integer.valueOf(value));
            }
        }
        Collections.shuffle(pool);
        ArrayList questions = new ArrayList();
        for (int i = 1; i <= questionCount; i++) {
            questions.add(createSquareQuestion(((Integer) pool.get(i - 1)).intValue(), level));
        }
        Collections.shuffle(questions);
        return questions;
    }

    public static MathQuestion createRandomMultiplicationQuestion(int max) {
        return createMultiplicationQuestion(new Random().nextInt(max) + 1, new Random().nextInt(max) + 1, max);
    }

    /**
     * The subtrahend s is in 1..max and the minuend is s + r with r in 0..max − 1, so the
     * difference r fits the 0..maxDifference − 1 range of createSubtractionQuestion.
     */
    public static MathQuestion createRandomSubtractionQuestion(int max) {
        int subtrahend = new Random().nextInt(max) + 1;
        return createSubtractionQuestion(new Random().nextInt(max) + subtrahend, subtrahend, max);
    }

    public static MathQuestion createRandomAdditionQuestion(int max) {
        return createAdditionQuestion(new Random().nextInt(max) + 1, new Random().nextInt(max) + 1, max);
    }

}
