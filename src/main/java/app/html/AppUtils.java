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
     * 2·4 − 3·1 = 5. iArr needs at least two rows and two columns.
     */
    public static MathQuestion createMatrixQuestion(int[][] iArr, int i2) {
        StringBuilder sb = new StringBuilder();
        for (int i3 = 0; i3 < iArr.length; i3++) {
            for (int i4 = 0; i4 < iArr[0].length; i4++) {
                sb.append(
                        String.format(" %s ", String.format(Locale.getDefault(), "%3d", Integer.valueOf(iArr[i3][i4])).replace(' ', ' ')));
            }
            if (i3 < iArr.length - 1) {
                sb.append("\n");
            }
        }
        String sb2 = sb.toString();
        int i5 = (iArr[0][0] * iArr[1][1]) - (iArr[0][1] * iArr[1][0]);
        int i6 = (iArr[0][0] * iArr[1][1]) - (iArr[0][1] * iArr[1][0]);
        ArrayList arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(i6));
        while (true) {
            // Distractors come from [-i2, i2]. At least three values in that range must differ
            // from the answer, or this loop never ends. Any i2 of 2 or more is enough.
            int nextInt = (new Random().nextInt(i2 * 2 + 1) - i2);
            if (nextInt != i6 && !arrayList.contains(Integer.valueOf(nextInt))) {
                arrayList.add(Integer.valueOf(nextInt));
            }
            if (arrayList.size() >= 4) {
                Collections.shuffle(arrayList);
                int[] iArr2 = new int[4];
                for (int i7 = 0; i7 < 4; i7++) {
                    iArr2[i7] = ((Integer) arrayList.get(i7)).intValue();
                }
                return new MathQuestion(9, sb2, i5, iArr2);
            }
        }
    }

    /**
     * Asks i2 ÷ i3 with answer i2 / i3. i2 must equal k·i3 with 1 ≤ k ≤ i4, i3 ≥ 1 and i4 ≥ 4.
     * Candidates are i3, 2·i3 … i4·i3. The correct one is removed, three others are drawn, i2 is
     * added back, and each is divided by i3. Example: 12 ÷ 3 with i4 = 5 keeps 3, 6, 9, 15 and
     * might offer 1, 2, 5 and 4.
     */
    public static MathQuestion createDivisionQuestion(int i2, int i3, int i4) {
        String str = i2 + " ÷ " + i3;
        int i5 = i3 == 0 ? -1 : i2 / i3;
        ArrayList arrayList = new ArrayList();
        for (int i6 = i3; i6 <= (i4 * i3); i6 += i3) {
            arrayList.add(Integer.valueOf(i6));
        }
        // Index k − 1 holds k·i3, which is the dividend itself, so no distractor equals the
        // answer.
        arrayList.remove((i2 / i3) - 1);
        ArrayList arrayList2 = new ArrayList();
        for (int i7 = 0; i7 < 3; i7++) {
            int nextInt = new Random().nextInt(arrayList.size());
            arrayList2.add((Integer) arrayList.get(nextInt));
            arrayList.remove(nextInt);
        }
        arrayList2.add(Integer.valueOf(i2));
        Collections.shuffle(arrayList2);
        int[] iArr = new int[4];
        for (int i8 = 0; i8 < 4; i8++) {
            int intValue = ((Integer) arrayList2.get(i8)).intValue();
            iArr[i8] = i3 == 0 ? -1 : intValue / i3;
        }
        return new MathQuestion(4, str, i5, iArr);
    }

    /**
     * Builds 10·(i3 / 10) questions: 2·(i3 / 10) rounds of one addition, subtraction,
     * multiplication and division, plus i3 / 10 squares and i3 / 10 square roots. i3 = 25 gives 16
     * + 2 + 2 = 20. Any i3 below 10 gives an empty list.
     */
    public static ArrayList createMixedQuestions(int i2, int i3) {
        int i4;
        ArrayList arrayList = new ArrayList();
        int i5 = 1;
        while (true) {
            i4 = i3 / 10;
            if (i5 > i4 * 2) {
                break;
            }
            arrayList.add(createRandomAdditionQuestion(i2));
            arrayList.add(createRandomSubtractionQuestion(i2));
            arrayList.add(createRandomMultiplicationQuestion(i2));
            arrayList.add(createRandomDivisionQuestion(i2));
            i5++;
        }
        for (int i6 = 1; i6 <= i4; i6++) {
            arrayList.add(createSquareQuestion(new Random().nextInt(i2) + 1, i2));
            arrayList.add(createSquareRootQuestion(new Random().nextInt(i2) + 1, i2));
        }
        Collections.shuffle(arrayList);
        return arrayList;
    }

    /**
     * Answer i2·i3. The options are four distinct multipliers from 1..i4 (one of them i2), each
     * times i3. Needs 1 ≤ i2 ≤ i4 and i4 ≥ 4. Example: 4 × 6 with i4 = 10 might offer 12, 24, 42
     * and 60.
     */
    public static MathQuestion createMultiplicationQuestion(int i2, int i3, int i4) {
        String str = i2 + " × " + i3;
        int i5 = i2 * i3;
        ArrayList arrayList = new ArrayList();
        for (int i6 = 1; i6 <= i4; i6++) {
            arrayList.add(Integer.valueOf(i6));
        }
        // Removing index i2 − 1 drops the value i2, so it appears exactly once after being added
        // back below.
        arrayList.remove(i2 - 1);
        ArrayList arrayList2 = new ArrayList();
        for (int i7 = 0; i7 < 3; i7++) {
            int nextInt = new Random().nextInt(arrayList.size());
            arrayList2.add((Integer) arrayList.get(nextInt));
            arrayList.remove(nextInt);
        }
        arrayList2.add(Integer.valueOf(i2));
        Collections.shuffle(arrayList2);
        int[] iArr = new int[4];
        for (int i8 = 0; i8 < 4; i8++) {
            iArr[i8] = ((Integer) arrayList2.get(i8)).intValue() * i3;
        }
        return new MathQuestion(3, str, i5, iArr);
    }

    /**
     * Shows i2 in Roman numerals and asks for its value. The options are plain integers from
     * 1..i3. 1994 splits into the digits 4, 9, 9, 1 (units first) and reads M + CM + XC + IV =
     * MCMXCIV.
     */
    public static MathQuestion createRomanNumeralQuestion(int i2, int i3) {
        String str2 = null;
        // Outside 0..3999 the text stays null, because the thousands table has no entry past MMM.
        if (i2 >= 0 && i2 <= 3999) {
            int[] iArr = {0, 0, 0, 0};
            String[] strArr = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"};
            String[] strArr2 = {"", "X", "XX", "XXX", "XL", "L", "LX", "LXX", "LXXX", "XC"};
            String[] strArr3 = {"", "C", "CC", "CCC", "CD", "D", "DC", "DCC", "DCCC", "CM"};
            String[] strArr4 = {"", "M", "MM", "MMM", "", "", "", "", "", ""};
            int i4 = i2;
            int i5 = 0;
            while (i4 != 0) {
                iArr[i5] = i4 % 10;
                i4 /= 10;
                i5++;
            }
            str2 = strArr4[iArr[3]] + strArr3[iArr[2]] + strArr2[iArr[1]] + strArr[iArr[0]];
        }
        ArrayList arrayList = new ArrayList();
        for (int i6 = 1; i6 <= i3; i6++) {
            arrayList.add(Integer.valueOf(i6));
        }
        // i2 must be in 1..i3, or this index is out of range.
        arrayList.remove(i2 - 1);
        ArrayList arrayList2 = new ArrayList();
        for (int i7 = 0; i7 < 3; i7++) {
            int nextInt = new Random().nextInt(arrayList.size());
            arrayList2.add((Integer) arrayList.get(nextInt));
            arrayList.remove(nextInt);
        }
        arrayList2.add(Integer.valueOf(i2));
        Collections.shuffle(arrayList2);
        int[] iArr2 = new int[4];
        for (int i8 = 0; i8 < 4; i8++) {
            iArr2[i8] = ((Integer) arrayList2.get(i8)).intValue();
        }
        return new MathQuestion(8, str2, i2, iArr2);
    }

    /**
     * Shows √(i2²) and expects i2. The options are integers from 1..i3, so it needs i3 ≥ 4 and 1 ≤
     * i2 ≤ i3. i2 = 7 shows √49.
     */
    public static MathQuestion createSquareRootQuestion(int i2, int i3) {
        String str = "√" + (i2 * i2);
        ArrayList arrayList = new ArrayList();
        for (int i4 = 1; i4 <= i3; i4++) {
            arrayList.add(Integer.valueOf(i4));
        }
        arrayList.remove(i2 - 1);
        ArrayList arrayList2 = new ArrayList();
        for (int i5 = 0; i5 < 3; i5++) {
            int nextInt = new Random().nextInt(arrayList.size());
            arrayList2.add((Integer) arrayList.get(nextInt));
            arrayList.remove(nextInt);
        }
        arrayList2.add(Integer.valueOf(i2));
        Collections.shuffle(arrayList2);
        int[] iArr = new int[4];
        for (int i6 = 0; i6 < 4; i6++) {
            iArr[i6] = ((Integer) arrayList2.get(i6)).intValue();
        }
        return new MathQuestion(6, str, i2, iArr);
    }

    /**
     * Shows i2² and expects its value. The drawn bases are squared, so i2 = 6 with i3 = 10 might
     * offer 4, 36, 64 and 81.
     */
    public static MathQuestion createSquareQuestion(int i2, int i3) {
        String str = i2 + "²";
        int i4 = i2 * i2;
        ArrayList arrayList = new ArrayList();
        for (int i5 = 1; i5 <= i3; i5++) {
            arrayList.add(Integer.valueOf(i5));
        }
        arrayList.remove(i2 - 1);
        ArrayList arrayList2 = new ArrayList();
        for (int i6 = 0; i6 < 3; i6++) {
            int nextInt = new Random().nextInt(arrayList.size());
            arrayList2.add((Integer) arrayList.get(nextInt));
            arrayList.remove(nextInt);
        }
        arrayList2.add(Integer.valueOf(i2));
        Collections.shuffle(arrayList2);
        int[] iArr = new int[4];
        for (int i7 = 0; i7 < 4; i7++) {
            int intValue = ((Integer) arrayList2.get(i7)).intValue();
            iArr[i7] = intValue * intValue;
        }
        return new MathQuestion(5, str, i4, iArr);
    }

    /**
     * Answer i2 − i3, which must lie in 0..i4 − 1. Candidates run from i3 to i3 + i4 − 1, so index
     * i2 − i3 holds i2 itself. Options are the drawn minuends minus i3. Example: 9 − 4 with i4 =
     * 10 removes 9 from 4..13 and offers differences in 0..9.
     */
    public static MathQuestion createSubtractionQuestion(int i2, int i3, int i4) {
        String str = i2 + " - " + i3;
        int i5 = i2 - i3;
        ArrayList arrayList = new ArrayList();
        for (int i6 = i3; i6 <= (i3 - 1) + i4; i6++) {
            arrayList.add(Integer.valueOf(i6));
        }
        arrayList.remove(i5);
        ArrayList arrayList2 = new ArrayList();
        for (int i7 = 0; i7 < 3; i7++) {
            int nextInt = new Random().nextInt(arrayList.size());
            arrayList2.add((Integer) arrayList.get(nextInt));
            arrayList.remove(nextInt);
        }
        arrayList2.add(Integer.valueOf(i2));
        Collections.shuffle(arrayList2);
        int[] iArr = new int[4];
        for (int i8 = 0; i8 < 4; i8++) {
            iArr[i8] = ((Integer) arrayList2.get(i8)).intValue() - i3;
        }
        return new MathQuestion(2, str, i5, iArr);
    }

    /**
     * Answer i2 + i3. The options are four distinct first addends from 1..i4 (one of them i2),
     * each plus i3. Needs 1 ≤ i2 ≤ i4 and i4 ≥ 4.
     */
    public static MathQuestion createAdditionQuestion(int i2, int i3, int i4) {
        String str = i2 + " + " + i3;
        int i5 = i2 + i3;
        ArrayList arrayList = new ArrayList();
        for (int i6 = 1; i6 <= i4; i6++) {
            arrayList.add(Integer.valueOf(i6));
        }
        arrayList.remove(i2 - 1);
        ArrayList arrayList2 = new ArrayList();
        for (int i7 = 0; i7 < 3; i7++) {
            int nextInt = new Random().nextInt(arrayList.size());
            arrayList2.add((Integer) arrayList.get(nextInt));
            arrayList.remove(nextInt);
        }
        arrayList2.add(Integer.valueOf(i2));
        Collections.shuffle(arrayList2);
        int[] iArr = new int[4];
        for (int i8 = 0; i8 < 4; i8++) {
            iArr[i8] = ((Integer) arrayList2.get(i8)).intValue() + i3;
        }
        return new MathQuestion(1, str, i5, iArr);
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
     * The divisor and the quotient both come from 1..i2, and the dividend is their product, so the
     * division is exact and falls in the candidate list. i2 = 10, divisor 3 and quotient 7 give 21
     * ÷ 3.
     */
    public static MathQuestion createRandomDivisionQuestion(int i2) {
        int nextInt = new Random().nextInt(i2) + 1;
        return createDivisionQuestion((new Random().nextInt(i2) + 1) * nextInt, nextInt, i2);
    }

    public static Path createLinePath(float f10, float f11, float f12, float f13) {
        Path path = new Path();
        path.moveTo(f10, f11);
        path.lineTo(f12, f13);
        return path;
    }

    /**
     * One 2×2 array is refilled each round. Reusing it works because createMatrixQuestion keeps
     * only the rendered text and the computed ints. Entries fall in [-i2, i2 + 1], so i2 = 5 gives
     * −5..6.
     */
    public static ArrayList createMatrixQuestions(int i2, int i3) {
        int[][] iArr = new int[2][2];
        ArrayList arrayList = new ArrayList();
        for (int i4 = 1; i4 <= i3; i4++) {
            iArr[0][0] = (new Random().nextInt((i2 + 1) * 2)) - i2;
            iArr[0][1] = (new Random().nextInt((i2 + 1) * 2)) - i2;
            iArr[1][0] = (new Random().nextInt((i2 + 1) * 2)) - i2;
            iArr[1][1] = (new Random().nextInt((i2 + 1) * 2)) - i2;
            arrayList.add(createMatrixQuestion(iArr, i2));
        }
        Collections.shuffle(arrayList);
        return arrayList;
    }

    public static ArrayList createRomanNumeralQuestions(int i2, int i3) {
        // The numeral upper bound is max(120, min(3360, 162·i2 − 1500)). i2 = 10 gives 120, i2 =
        // 20 gives 1740, and i2 ≥ 30 gives 3360, always within the 3999 the numeral builder
        // accepts.
        int min = Math.min(3360, (i2 * 162) - 1500);
        ArrayList arrayList = new ArrayList();
        // The pool holds 1..upper once, plus one more copy per 10 questions beyond upper. Draws
        // remove entries, so a value can recur only through another copy.
        for (int i4 = 0; i4 <= Math.max(0, (i3 - Math.max(120, min)) / 10); i4++) {
            for (int i5 = 1; i5 <= Math.max(120, min); i5++) {
                arrayList.add(Integer.valueOf(i5));
            }
        }
        ArrayList arrayList2 = new ArrayList();
        for (int i6 = 1; i6 <= i3; i6++) {
            int nextInt = new Random().nextInt(arrayList.size());
            arrayList2.add(createRomanNumeralQuestion(((Integer) arrayList.get(nextInt)).intValue(), Math.max(120, min)));
            arrayList.remove(nextInt);
        }
        return arrayList2;
    }

    /**
     * The pool holds 1..i2 repeated 1 + max(0, (i3 − i2) / 10) times, and the first i3 shuffled
     * entries are used, so the pool must hold at least i3 entries. i2 = 10 with i3 = 30 gives 3
     * copies and 30 entries.
     */
    public static ArrayList createSquareRootQuestions(int i2, int i3) {
        ArrayList arrayList = new ArrayList();
        for (int i4 = 0; i4 <= Math.max(0, (i3 - i2) / 10); i4++) {
            for (int i5 = 1; i5 <= i2; i5++) {
                arrayList.add(Integer.valueOf(i5));
            }
        }
        Collections.shuffle(arrayList);
        ArrayList arrayList2 = new ArrayList();
        for (int i6 = 1; i6 <= i3; i6++) {
            arrayList2.add(createSquareRootQuestion(((Integer) arrayList.get(i6 - 1)).intValue(), i2));
        }
        Collections.shuffle(arrayList2);
        return arrayList2;
    }

    /**
     * Uses the same pool rule as createSquareRootQuestions. i2 must also be at least 4 so there
     * are enough options.
     */
    public static ArrayList createSquareQuestions(int i2, int i3) {
        ArrayList arrayList = new ArrayList();
        for (int i4 = 0; i4 <= Math.max(0, (i3 - i2) / 10); i4++) {
            for (int i5 = 1; i5 <= i2; i5++) {
                arrayList.add(Integer.valueOf(i5));
            }
        }
        Collections.shuffle(arrayList);
        ArrayList arrayList2 = new ArrayList();
        for (int i6 = 1; i6 <= i3; i6++) {
            arrayList2.add(createSquareQuestion(((Integer) arrayList.get(i6 - 1)).intValue(), i2));
        }
        Collections.shuffle(arrayList2);
        return arrayList2;
    }

    public static MathQuestion createRandomMultiplicationQuestion(int i2) {
        return createMultiplicationQuestion(new Random().nextInt(i2) + 1, new Random().nextInt(i2) + 1, i2);
    }

    /**
     * The subtrahend s is in 1..i2 and the minuend is s + r with r in 0..i2 − 1, so the difference
     * r fits the 0..i4 − 1 range of createSubtractionQuestion.
     */
    public static MathQuestion createRandomSubtractionQuestion(int i2) {
        int nextInt = new Random().nextInt(i2) + 1;
        return createSubtractionQuestion(new Random().nextInt(i2) + nextInt, nextInt, i2);
    }

    public static MathQuestion createRandomAdditionQuestion(int i2) {
        return createAdditionQuestion(new Random().nextInt(i2) + 1, new Random().nextInt(i2) + 1, i2);
    }

}
