/*
 * Runs one arithmetic quiz round as an AndroidX fragment, in one of three modes: a fixed-length
 * table drill, a timed survival run, or a per-question countdown. Android calls the lifecycle
 * methods in order: onAttach stores the host and context, onCreate reads the arguments,
 * onCreateView finds the views, and onViewCreated reads the settings and shows the first question.
 * Each next*Question method fills the questions queue through AppUtils when it is empty. It then
 * takes the head, updates the text, choice buttons and keys, and stamps stopwatch.shownAt.
 * checkAnswer records an Answer with the elapsed time, plays sound or vibration and starts the
 * result animation. The timer, listener and click objects receive this fragment and share its
 * public state, such as gameOver, remainingTime and the stopwatch.
 */
package app.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.GameActivity;

import app.html.AppUtils;
import app.html.CommonUtils;

import app.sound.SoundPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.device.VibrationUtils;

import app.listener.AdInterstitialLoadListener;

import app.model.Answer;
import app.model.MathQuestion;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.util.ViewUtils;

/**
 * Fields are public, and the listener, click and timer objects are built with this fragment as
 * their first argument. checkAnswer is static and takes the fragment as a parameter instead of
 * using this.
 */
public class GameFragment extends androidx.fragment.app.Fragment {

    // Constantes
    private static final int FLAG_AC = 1;

    /**
     * Argument keys. onCreate() falls back to FLAG_AC (1) for any key missing from a bundle that exists.
     */
    private static final String PARAM_GAME_MODE = "param_game_mode";
    /**
     * Read as an int in onCreate and stored in operation, which picks the question generator in
     * every next*Question switch.
     */
    private static final String PARAM_GAME_OPERATION = "param_game_operation";
    /**
     * Stored in startNumber, the base of the table that nextGameQuestion drills.
     */
    private static final String PARAM_GAME_NUMBER = "param_game_number";

    /**
     * onViewCreated() checks each stored setting against a fixed list of choices. A value outside the list, or
     * one stored under another type, falls back to the matching DEFAULT_ value below.
     */
    private static final String PREFS_NAME = "prefs_arithmium_calc";
    private static final String PREF_SETTINGS_LEVEL = "settings_level";
    private static final String PREF_SETTINGS_QUESTIONS = "settings_questions";
    private static final String PREF_SETTINGS_DURATION = "settings_duration";
    private static final String PREF_SETTINGS_KEYBOARD = "settings_keyboard";
    private static final String PREF_SETTINGS_SOUND = "settings_sound";
    private static final String PREF_SETTINGS_VIBRATOR = "settings_vibrator";

    /**
     * Level is also the size of the operand pool in nextGameQuestion: with level 10, addition
     * draws its first operands from 1..10.
     */
    private static final int DEFAULT_SETTINGS_LEVEL = 10;
    private static final int DEFAULT_SETTINGS_QUESTIONS = 10;
    /**
     * In milliseconds. Survival mode starts its countdown at this plus 1000, so the default
     * becomes 61000.
     */
    private static final int DEFAULT_SETTINGS_DURATION = 60000;
    /**
     * Value 1 shows the four choice buttons, because onViewCreated shows the numeric keyboard only
     * for CALC_KEYBOARD_NUMERIC.
     */
    private static final int DEFAULT_SETTINGS_KEYBOARD = 1;
    private static final boolean DEFAULT_SETTINGS_SOUND = true;
    private static final boolean DEFAULT_SETTINGS_VIBRATOR = true;

    /**
     * Values of gameMode. onViewCreated() sends any value other than 1 or 2 down the numeric branch.
     */
    private static final int CALC_GAME_OBJECTIVE = 1;
    private static final int CALC_GAME_SURVIVAL = 2;
    /**
     * In this mode checkAnswer ends the game on the first wrong answer, and each question gets its
     * own 11000 ms countdown.
     */
    private static final int CALC_GAME_NUMERIC = 3;

    /**
     * Only this stored keyboard value shows the numeric keypad. After validation the only other
     * value is 1, which shows the choice buttons.
     */
    private static final int CALC_KEYBOARD_NUMERIC = 2;

    /**
     * Operation code for Roman numerals. adjustQuestionTextSize resizes the question text only for
     * this code.
     */
    private static final int CALC_ROMAN = 8;
    /**
     * Operation code for determinants. onViewCreated gives the question text a determinant
     * background for this code.
     */
    private static final int CALC_MATRIX = 9;

    // Parâmetros
    public int gameMode;
    /**
     * Switch codes: 2 subtraction, 3 multiplication, 4 division, 5 squares, 6 square roots, 7
     * mixed, 8 Roman, 9 matrix. Any other value builds addition questions.
     */
    public int operation;
    public int level;
    /**
     * Fixed operand of the table in nextGameQuestion. Division also uses it as the step between
     * dividends.
     */
    public int startNumber;

    // Componentes de tela
    public TextView timeText;
    public TextView statusText;
    public TextView questionText;
    public TextView answerText;
    public TextView endGameText;

    public LinearLayout objectiveKeyboard;
    public LinearLayout numericKeyboard;

    public Button objectiveButtonA;
    public Button objectiveButtonB;
    public Button objectiveButtonC;
    public Button objectiveButtonD;

    public Button numericButton0;
    public Button numericButton1;
    public Button numericButton2;
    public Button numericButton3;
    public Button numericButton4;
    public Button numericButton5;
    public Button numericButton6;
    public Button numericButton7;
    public Button numericButton8;
    public Button numericButton9;
    public Button numericMinusButton;
    public Button numericAnswerButton;
    public Button numericClearButton;

    // Componentes de estado
    public ArrayList<MathQuestion> questions;
    public AppUtils questionGenerator;
    public ArrayList answerList;

    /**
     * Set to 1 in onViewCreated and shown in the status text. nextGameQuestion compares it with
     * questionCount, and nextNumericQuestion derives its difficulty cap from it.
     */
    public int questionIndex;
    public MathQuestion currentQuestion;
    /**
     * checkAnswer appends one entry per answered question, before it checks whether the answer is
     * right.
     */
    public ArrayList<Answer> answers;

    /**
     * Set before the final answer animation starts. The next*Question methods return early once it
     * is true, and onResume() uses it to replay the end screen after a pause.
     */
    public boolean gameOver;
    /**
     * Set by onPause and cleared at the end of onResume. It tells onResume whether a countdown has
     * to be restarted.
     */
    public boolean paused;

    // Preferências de usuário
    public int questionCount;
    /**
     * Checked before every sound this class plays: correct, wrong and time-over.
     */
    public boolean soundEnabled;
    public boolean vibratorEnabled;

    // Componentes de aplicação
    public Context context;
    public Vibrator vibrator;
    public SoundPlayer soundPlayer;
    /**
     * shownAt is stamped when a question appears, and checkAnswer subtracts it from answeredAt to
     * get the response time.
     */
    public AnswerStopwatch stopwatch;

    // Listeners
    public GameEventListener gameHost;
    /**
     * Also cast to GameActivity when an interstitial ad has to be loaded, so the host must be that
     * activity class or the cast throws ClassCastException.
     */
    public AdInterstitialLoadListener adListener;

    // Countdown Timer
    public CountDownTimer countDownTimer;
    /**
     * Milliseconds passed to the last startTimer call. onResume() restarts the countdown from this value
     * after a pause.
     */
    public long remainingTime;

    // Animações
    public AnimatorSet correctAnimation;
    public AnimatorSet wrongAnimation;
    public AnimatorSet endGameAnimation;

    /**
     * Each listener instance is built once with this fragment and a distinct int, so one class
     * serves several roles. All four choice buttons share objectiveClickListener.
     */
    public final AnimationListener answerAnimationListener = new AnimationListener(this, 0);
    public final AnimationListener resultListener = new AnimationListener(this, 1);
    public final AnimationListener endGameListener = new AnimationListener(this, 2);
    /**
     * The ten digit buttons and the minus button share numericClickListener. The answer and clear
     * keys each have their own.
     */
    public final ClickRunnable objectiveClickListener = new ClickRunnable(this, 0);
    public final ClickRunnable numericClickListener = new ClickRunnable(this, 1);
    public final ClickRunnable answerClickListener = new ClickRunnable(this, 2);
    public final ClickRunnable clearClickListener = new ClickRunnable(this, 3);

    public static final int DEFAULT_FLAG = 0;


    /**
     * The host must implement both listener types, otherwise attaching fails with a
     * RuntimeException naming the host class. context is kept until onDetach() clears it.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof GameEventListener) {
            gameHost = (GameEventListener) context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implement OnResultListener()!"));
        }

        if (context instanceof AdInterstitialLoadListener) {
            adListener = (AdInterstitialLoadListener) context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implement OnAdInterstitialLoadListener()!"));
        }

        // onCreateView and onViewCreated dereference this field, so they depend on this assignment
        // having run.
        this.context = context;
    }

    /**
     * Only the arguments are read here. Views, settings and game state are set up later, in
     * onCreateView and onViewCreated.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Carrega os argumentos
        Bundle args = getArguments();

        // Without an argument bundle these fields keep their default 0. gameMode 0 then takes the
        // numeric branch in onViewCreated().
        if (args != null) {
            // An argument bundle that lacks the mode key yields 1, which is objective mode.
            gameMode = args.getInt(PARAM_GAME_MODE, FLAG_AC);
            operation = args.getInt(PARAM_GAME_OPERATION, FLAG_AC);
            startNumber = args.getInt(PARAM_GAME_NUMBER, FLAG_AC);
        }
    }

    /**
     * vibrator is read from the context stored in onAttach(), so onAttach() must run first. The view is inflated
     * with attachToRoot false because the fragment manager adds the returned view itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);

        // Inicializa componentes de aplicação
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Inicializa componentes de tela
        timeText = rootView.findViewById(R.id.txv_game_result_time);
        statusText = rootView.findViewById(R.id.txv_game_result_status);
        questionText = rootView.findViewById(R.id.txv_game_result_question);
        answerText = rootView.findViewById(R.id.txv_game_result_answer);
        endGameText = rootView.findViewById(R.id.txv_end_game);

        objectiveKeyboard = rootView.findViewById(R.id.lnl_keyboard_objective);
        numericKeyboard = rootView.findViewById(R.id.lnl_keyboard_numeric);

        objectiveButtonA = rootView.findViewById(R.id.btn_objective_a);
        objectiveButtonB = rootView.findViewById(R.id.btn_objective_b);
        objectiveButtonC = rootView.findViewById(R.id.btn_objective_c);
        objectiveButtonD = rootView.findViewById(R.id.btn_objective_d);

        numericButton0 = rootView.findViewById(R.id.btn_numeric_0);
        numericButton1 = rootView.findViewById(R.id.btn_numeric_1);
        numericButton2 = rootView.findViewById(R.id.btn_numeric_2);
        numericButton3 = rootView.findViewById(R.id.btn_numeric_3);
        numericButton4 = rootView.findViewById(R.id.btn_numeric_4);
        numericButton5 = rootView.findViewById(R.id.btn_numeric_5);
        numericButton6 = rootView.findViewById(R.id.btn_numeric_6);
        numericButton7 = rootView.findViewById(R.id.btn_numeric_7);
        numericButton8 = rootView.findViewById(R.id.btn_numeric_8);
        numericButton9 = rootView.findViewById(R.id.btn_numeric_9);
        numericMinusButton = rootView.findViewById(R.id.btn_numeric_m);
        numericAnswerButton = rootView.findViewById(R.id.btn_numeric_answer);
        numericClearButton = rootView.findViewById(R.id.btn_numeric_clear);

        // The field lookups above must succeed before onViewCreated calls setOnClickListener on
        // these buttons.
        return rootView;
    }

    /**
     * Game setup runs here, once the views from onCreateView() exist. It sets the listeners, fresh state,
     * settings, keyboard and first question.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Define os listeners dos botões
        objectiveButtonA.setOnClickListener(objectiveClickListener);
        objectiveButtonB.setOnClickListener(objectiveClickListener);
        objectiveButtonC.setOnClickListener(objectiveClickListener);
        objectiveButtonD.setOnClickListener(objectiveClickListener);
        numericButton0.setOnClickListener(numericClickListener);
        numericButton1.setOnClickListener(numericClickListener);
        numericButton2.setOnClickListener(numericClickListener);
        numericButton3.setOnClickListener(numericClickListener);
        numericButton4.setOnClickListener(numericClickListener);
        numericButton5.setOnClickListener(numericClickListener);
        numericButton6.setOnClickListener(numericClickListener);
        numericButton7.setOnClickListener(numericClickListener);
        numericButton8.setOnClickListener(numericClickListener);
        numericButton9.setOnClickListener(numericClickListener);
        numericMinusButton.setOnClickListener(numericClickListener);
        numericAnswerButton.setOnClickListener(answerClickListener);
        numericClearButton.setOnClickListener(clearClickListener);

        // Inicializa variáveis de estado
        questionIndex = 1;
        // Reset together with the queues, so a recreated view starts a new round instead of
        // continuing the old state.
        gameOver = false;
        paused = false;

        // Starting with an empty queue makes the first next*Question call build a fresh batch.
        questions = new ArrayList<>();
        answerList = new ArrayList<>();
        answers = new ArrayList<>();
        questionGenerator = new AppUtils();

        // Carrega as preferências de usuário
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Recupera o parâmetro: Nível
        try {
            // getInt throws ClassCastException when the key holds another type; the catch below
            // maps that to the default.
            level = settings.getInt(PREF_SETTINGS_LEVEL, DEFAULT_SETTINGS_LEVEL);

            // Only 10, 20 and 30 are accepted. For example, a stored 15 becomes 10.
            if (level != 10 && level != 20 && level != 30) {
                level = DEFAULT_SETTINGS_LEVEL;
            }
        } catch (ClassCastException e) {
            level = DEFAULT_SETTINGS_LEVEL;
        }

        // Recupera o parâmetro: Questões
        try {
            // The round length in objective mode and the batch size in survival mode. The same 10,
            // 20 or 30 rule applies.
            questionCount = settings.getInt(PREF_SETTINGS_QUESTIONS, DEFAULT_SETTINGS_QUESTIONS);

            if (questionCount != 10 && questionCount != 20 && questionCount != 30) {
                questionCount = DEFAULT_SETTINGS_QUESTIONS;
            }
        } catch (ClassCastException e) {
            questionCount = DEFAULT_SETTINGS_QUESTIONS;
        }

        // Recupera o parâmetro: Duração
        int duration;
        try {
            // Accepted values are 60000, 90000 and 120000 ms. Any other value falls back to 60000.
            duration = settings.getInt(PREF_SETTINGS_DURATION, DEFAULT_SETTINGS_DURATION);

            if (duration != 60000 && duration != 90000 && duration != 120000) {
                duration = DEFAULT_SETTINGS_DURATION;
            }
        } catch (ClassCastException e) {
            duration = DEFAULT_SETTINGS_DURATION;
        }

        // Recupera o parâmetro: Teclado
        int keyboard;
        try {
            keyboard = settings.getInt(PREF_SETTINGS_KEYBOARD, DEFAULT_SETTINGS_KEYBOARD);

            // Only keyboard 1 or 2 is kept.
            if (keyboard != 1 && keyboard != 2) {
                keyboard = DEFAULT_SETTINGS_KEYBOARD;
            }
        } catch (ClassCastException e) {
            keyboard = DEFAULT_SETTINGS_KEYBOARD;
        }

        // Recupera o parâmetro: Som
        try {
            // A preference stored as a non-boolean throws here and is treated as enabled.
            soundEnabled = settings.getBoolean(PREF_SETTINGS_SOUND, DEFAULT_SETTINGS_SOUND);
        } catch (ClassCastException e) {
            soundEnabled = DEFAULT_SETTINGS_SOUND;
        }

        // Recupera o parâmetro: Vibração
        try {
            vibratorEnabled = settings.getBoolean(PREF_SETTINGS_VIBRATOR, DEFAULT_SETTINGS_VIBRATOR);
        } catch (ClassCastException e) {
            vibratorEnabled = DEFAULT_SETTINGS_VIBRATOR;
        }

        // Cria o cronômetro
        stopwatch = new AnswerStopwatch();

        // Define o fundo de determinante
        if (operation == CALC_MATRIX) {
            // Only the determinant mode gets this background, and it is never cleared in this
            // class.
            questionText.setBackgroundResource(R.drawable.img_det_white);
        }

        // Define a página de teclado
        if (keyboard == CALC_KEYBOARD_NUMERIC) {
            // The hidden keyboard is GONE and takes no space, but setKeysEnabled still enables its
            // buttons.
            objectiveKeyboard.setVisibility(View.GONE);
            numericKeyboard.setVisibility(View.VISIBLE);
        } else {
            objectiveKeyboard.setVisibility(View.VISIBLE);
            numericKeyboard.setVisibility(View.GONE);
        }

        // Inicializa efeitos sonoros
        soundPlayer = new SoundPlayer(context);

        // Define o modo de jogo
        if (gameMode == CALC_GAME_OBJECTIVE) {
            // Objective mode never starts the countdown, and onResume() also skips restarting it for this
            // mode.
            nextGameQuestion();
        } else if (gameMode == CALC_GAME_SURVIVAL) {
            // Survival mode gets one countdown for the whole run, so it ends only when startTimer
            // is called with a negative duration.
            timeText.setVisibility(View.VISIBLE);
            // For example, the 60000 ms setting starts the timer at 61000 ms.
            startTimer(duration + 1000);
            nextObjectiveQuestion();
        } else {
            // This is the per-question countdown mode. nextNumericQuestion also restarts the timer
            // at 11000 ms for every question.
            timeText.setVisibility(View.VISIBLE);
            startTimer(11000);
            nextNumericQuestion();

            // Carrega anúncio intersticial
            GameActivity activity = (GameActivity) adListener;
            // The ad unit id comes from string resources, so it can be changed without touching
            // this code.
            String adId = activity.getResources().getString(
                    R.string.admob_interstitial_id_game);

            // A non-null ad already held by the activity skips a second load.
            boolean adLoaded = activity.interstitialAd != null;

            if (!adLoaded) {
                AdRequest adLoadCallback = new AdRequest.Builder().build();
                // The load result goes to the activity's callback, not to this fragment.
                InterstitialAd.load(
                        activity,
                        adId,
                        adLoadCallback,
                        activity.interstitialCallback);
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // After detach, onCreateView and onViewCreated cannot run again until onAttach stores a
        // new context.
        this.context = null;
        // The sound pool is released here, so soundPlayer must not be used after detach.
        this.soundPlayer.soundPool.release();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Tells onResume() that the countdown has to be resumed.
        paused = true;
        // Pauses only the last stream that checkAnswer stored in streamId.
        soundPlayer.soundPool.pause(soundPlayer.streamId);
        // Stops any vibration started by a wrong answer.
        vibrator.cancel();

        // The timer is cancelled without recording how much time was left. onResume restarts it
        // from remainingTime.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Detaching the listeners keeps a running animation from driving the game while the
        // fragment is paused. onResume() replays the end animation with its listener if the game was
        // already over.
        if (endGameAnimation != null) endGameAnimation.removeAllListeners();
        if (correctAnimation != null) correctAnimation.removeAllListeners();
        if (wrongAnimation != null) wrongAnimation.removeAllListeners();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The end animation is started again because onPause() removed its listener.
        if (gameOver) {
            animateEndGame();
        } else if (paused) {
            if (gameMode != CALC_GAME_OBJECTIVE) {
                // Restarts from remainingTime minus 1 ms; for example, 11000 becomes 10999. If
                // remainingTime is 0, this passes -1, and startTimer takes its time-over branch
                // and ends the game.
                startTimer(remainingTime - 1);
            }
        }

        // Cleared after both branches, so a second resume without a pause does not restart the
        // timer again.
        paused = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stops the current effect when the fragment leaves the screen, on top of the pause in
        // onPause.
        soundPlayer.soundPool.stop(soundPlayer.streamId);
    }

    public final void animateEndGame() {
        // Set first so that any later next*Question call returns at once.
        gameOver = true;

        // Cancela a execução do temporizador
        if (countDownTimer != null) {
            // Stops the countdown so it cannot trigger the end of the game a second time.
            countDownTimer.cancel();
        }

        // Anima a tela de fim de jogo
        float width = endGameText.getWidth();
        // Slides the text in from one width to the left. For example, a 400 px wide view moves
        // from -400 to 0 in 1000 ms, overshooting before it settles.
        ObjectAnimator end1 = ObjectAnimator.ofFloat(endGameText, View.TRANSLATION_X, -1 * width, 0f);
        end1.setDuration(1000);
        end1.setInterpolator(new OvershootInterpolator());
        // After a 2000 ms hold it slides out by one width to the right, pulling back slightly
        // first.
        ObjectAnimator end2 = ObjectAnimator.ofFloat(endGameText, View.TRANSLATION_X, 0f, width);
        end2.setStartDelay(2000);
        end2.setDuration(1000);
        end2.setInterpolator(new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        // In sequence, end2's start delay counts from the end of end1, so the whole animation
        // lasts about 4000 ms.
        set.playSequentially(end1, end2);

        if (endGameListener != null) {
            set.addListener(endGameListener);
        }

        // Made visible only now; before that the text is not shown.
        endGameText.setVisibility(View.VISIBLE);
        set.start();
        // Kept so that onPause() can detach its listener.
        endGameAnimation = set;
    }

    public final void startTimer(long duration) {

        // Cancela a execução anterior do temporizador
        if (countDownTimer != null) {
            // At most one countdown runs at a time, because any earlier timer is cancelled before
            // a new one is created.
            countDownTimer.cancel();
        }

        // Cancela o jogo se o tempo acabar
        if (duration < 0) {
            if (soundEnabled) {
                // Plays only when sound is enabled; the game ends either way.
                soundPlayer.playTimeOver();
            }

            animateEndGame();
            return;
        }

        // Stored before the timer starts, so onResume can restart from this value after a pause.
        remainingTime = duration;
        // CountDownTimer.start returns the same timer, which is then kept for later cancel calls.
        countDownTimer = new GameCountDownTimer(this, duration).start();
    }

    /**
     * Objective mode builds the whole round in one batch the first time the queue is empty, then
     * takes one question per call.
     */
    public final void nextGameQuestion() {
        if (questions.isEmpty()) {
            ArrayList<MathQuestion> list;

            // Gera as questões da tabuada do número inicial
            switch (operation) {
                // Pool of first operands, added in (questionCount - level) / 10 + 1 passes, with
                // at least one. For questionCount 30 and level 10 that is 3 passes of 10 numbers,
                // so the pool holds 30 and covers every draw below.
                case 2: {
                    ArrayList<Integer> numbers = new ArrayList<>();
                    for (int repeat = 0; repeat <= Math.max(0, (questionCount - level) / 10); repeat++) {
                        // Subtraction takes level consecutive numbers from startNumber. For
                        // example, startNumber 5 and level 10 give 5..14.
                        for (int number = startNumber; number <= startNumber - 1 + level; number++) {
                            numbers.add(number);
                        }
                    }
                    Collections.shuffle(numbers);
                    list = new ArrayList<>();
                    for (int n = 1; n <= questionCount; n++) {
                        // numbers.get(n - 1) needs a pool of at least questionCount entries. The
                        // accepted settings always give that: questionCount 20 with level 30 has
                        // one pass of 30.
                        list.add(AppUtils.createSubtractionQuestion(numbers.get(n - 1), startNumber, level));
                    }
                    // The question list is shuffled again after the numbers, so the order does not
                    // follow the draw order.
                    Collections.shuffle(list);
                    break;
                }
                case 3: {
                    ArrayList<Integer> numbers = new ArrayList<>();
                    for (int repeat = 0; repeat <= Math.max(0, (questionCount - level) / 10); repeat++) {
                        // Multiplication uses factors 1..level against the fixed startNumber.
                        for (int number = 1; number <= level; number++) {
                            numbers.add(number);
                        }
                    }
                    Collections.shuffle(numbers);
                    list = new ArrayList<>();
                    for (int n = 1; n <= questionCount; n++) {
                        list.add(AppUtils.createMultiplicationQuestion(numbers.get(n - 1), startNumber, level));
                    }
                    Collections.shuffle(list);
                    break;
                }
                case 4: {
                    ArrayList<Integer> numbers = new ArrayList<>();
                    for (int repeat = 0; repeat <= Math.max(0, (questionCount - level) / 10); repeat++) {
                        // Division uses the first level multiples of startNumber. For example,
                        // startNumber 3 and level 10 give 3, 6, ..., 30.
                        for (int number = startNumber; number <= level * startNumber; number += startNumber) {
                            numbers.add(number);
                        }
                    }
                    Collections.shuffle(numbers);
                    list = new ArrayList<>();
                    for (int n = 1; n <= questionCount; n++) {
                        list.add(AppUtils.createDivisionQuestion(numbers.get(n - 1), startNumber, level));
                    }
                    Collections.shuffle(list);
                    break;
                }
                case 5:
                    // Cases 5 to 9 get a ready list from AppUtils, sized by level and
                    // questionCount, with no pool built here.
                    list = AppUtils.createSquareQuestions(level, questionCount);
                    break;
                case 6:
                    list = AppUtils.createSquareRootQuestions(level, questionCount);
                    break;
                case 7:
                    list = AppUtils.createMixedQuestions(level, questionCount);
                    break;
                case CALC_ROMAN:
                    list = AppUtils.createRomanNumeralQuestions(level, questionCount);
                    break;
                case CALC_MATRIX:
                    list = AppUtils.createMatrixQuestions(level, questionCount);
                    break;
                default: {
                    ArrayList<Integer> numbers = new ArrayList<>();
                    for (int repeat = 0; repeat <= Math.max(0, (questionCount - level) / 10); repeat++) {
                        // Addition, the default, uses 1..level like multiplication.
                        for (int number = 1; number <= level; number++) {
                            numbers.add(number);
                        }
                    }
                    Collections.shuffle(numbers);
                    list = new ArrayList<>();
                    for (int n = 1; n <= questionCount; n++) {
                        list.add(AppUtils.createAdditionQuestion(numbers.get(n - 1), startNumber, level));
                    }
                    Collections.shuffle(list);
                    break;
                }
            }

            // Replaces the empty queue. The round is over when questionIndex reaches
            // questionCount, not when this list runs out.
            questions = list;
        }

        currentQuestion = questions.get(0);
        // Removing the head leaves the rest of the batch for the next calls.
        questions.remove(0);

        // Runs before setText so the Roman size is set for the new text.
        adjustQuestionTextSize(currentQuestion.text, operation);
        questionText.setText(currentQuestion.text);
        // Shows the position as index out of total through a two-argument string resource.
        statusText.setText(getResources().getString(R.string.game_status, questionIndex, questionCount));
        // The question's options array supplies the four choice labels.
        setObjectiveAnswers(currentQuestion.options);
        // Keys are enabled again for each new question; setKeysEnabled(true) is the only call
        // shown here.
        setKeysEnabled(true);

        // Stamped after the screen is updated, so the response time starts when the question
        // appears.
        stopwatch.shownAt = SystemClock.elapsedRealtime();
        // Loads an ad at 80% of the round: question 8 of 10, 16 of 20 or 24 of 30.
        if (questionIndex == questionCount / 10 * 8) {
            // Carrega anúncio intersticial
            GameActivity activity = (GameActivity) adListener;
            String adId = activity.getResources().getString(
                    R.string.admob_interstitial_id_game);

            boolean adLoaded = activity.interstitialAd != null;

            if (!adLoaded) {
                AdRequest adLoadCallback = new AdRequest.Builder().build();
                InterstitialAd.load(
                        activity,
                        adId,
                        adLoadCallback,
                        activity.interstitialCallback);
            }
        }
    }

    public final void nextObjectiveQuestion() {
        // Returns early after the end of the game so a late animation callback does not show a new
        // question.
        if (gameOver) {
            return;
        }

        // Survival refills the queue with questionCount random questions whenever it empties, so
        // the run continues until the timer ends it.
        if (questions.isEmpty()) {
            ArrayList<MathQuestion> list;

            // Gera as questões no nível escolhido
            switch (operation) {
                case 2:
                    list = new ArrayList<>();
                    for (int n = 1; n <= questionCount; n++) {
                        // Survival passes level to the random generators instead of drilling a
                        // table of startNumber.
                        list.add(AppUtils.createRandomSubtractionQuestion(level));
                    }
                    break;
                case 3:
                    list = new ArrayList<>();
                    for (int n = 1; n <= questionCount; n++) {
                        list.add(AppUtils.createRandomMultiplicationQuestion(level));
                    }
                    break;
                case 4:
                    list = new ArrayList<>();
                    for (int n = 1; n <= questionCount; n++) {
                        list.add(AppUtils.createRandomDivisionQuestion(level));
                    }
                    break;
                case 5:
                    list = AppUtils.createSquareQuestions(level, questionCount);
                    break;
                case 6:
                    list = AppUtils.createSquareRootQuestions(level, questionCount);
                    break;
                case 7:
                    list = AppUtils.createMixedQuestions(level, questionCount);
                    break;
                case CALC_ROMAN:
                    list = AppUtils.createRomanNumeralQuestions(level, questionCount);
                    break;
                case CALC_MATRIX:
                    list = AppUtils.createMatrixQuestions(level, questionCount);
                    break;
                default:
                    list = new ArrayList<>();
                    for (int n = 1; n <= questionCount; n++) {
                        list.add(AppUtils.createRandomAdditionQuestion(level));
                    }
                    break;
            }

            questions = list;
        }

        currentQuestion = questions.get(0);
        questions.remove(0);

        adjustQuestionTextSize(currentQuestion.text, operation);
        questionText.setText(currentQuestion.text);
        // Shows only the question number, because survival has no fixed total.
        statusText.setText(String.valueOf(questionIndex));
        setObjectiveAnswers(currentQuestion.options);
        setKeysEnabled(true);

        stopwatch.shownAt = SystemClock.elapsedRealtime();
    }

    public final void nextNumericQuestion() {
        if (gameOver) {
            return;
        }

        // Builds batches of 10. The difficulty cap is fixed when the batch is built, so it grows
        // only at each refill.
        if (questions.isEmpty()) {
            ArrayList<MathQuestion> list;

            // Gera 10 questões cuja dificuldade cresce com o número da questão
            switch (operation) {
                case 2: {
                    list = new ArrayList<>();
                    // Clamps questionIndex to 6..30. For example, index 1 gives 6, 15 gives 15 and
                    // 40 gives 30.
                    int max = Math.max(6, Math.min(30, questionIndex));
                    for (int n = 1; n <= 10; n++) {
                        list.add(AppUtils.createRandomSubtractionQuestion(max));
                    }
                    Collections.shuffle(list);
                    break;
                }
                case 3: {
                    list = new ArrayList<>();
                    int max = Math.max(6, Math.min(30, questionIndex));
                    for (int n = 1; n <= 10; n++) {
                        list.add(AppUtils.createRandomMultiplicationQuestion(max));
                    }
                    Collections.shuffle(list);
                    break;
                }
                case 4: {
                    list = new ArrayList<>();
                    int max = Math.max(6, Math.min(30, questionIndex));
                    for (int n = 1; n <= 10; n++) {
                        list.add(AppUtils.createRandomDivisionQuestion(max));
                    }
                    Collections.shuffle(list);
                    break;
                }
                case 5: {
                    list = new ArrayList<>();
                    int max = Math.max(6, Math.min(30, questionIndex));
                    for (int n = 1; n <= 10; n++) {
                        // nextInt(max) + 1 gives a base from 1 to max. For example, max 6 gives
                        // 1..6.
                        list.add(AppUtils.createSquareQuestion(new Random().nextInt(max) + 1, max));
                    }
                    Collections.shuffle(list);
                    break;
                }
                case 6: {
                    list = new ArrayList<>();
                    int max = Math.max(6, Math.min(30, questionIndex));
                    for (int n = 1; n <= 10; n++) {
                        list.add(AppUtils.createSquareRootQuestion(new Random().nextInt(max) + 1, max));
                    }
                    Collections.shuffle(list);
                    break;
                }
                case 7: {
                    list = new ArrayList<>();
                    // The mixed cap grows more slowly: index 1 gives 0 + 6 = 6, index 21 gives 42
                    // / 5 + 6 = 14, and index 60 or more gives 30.
                    int max = Math.max(6, Math.min(30, questionIndex * 2 / 5 + 6));
                    // Two of each of the four operations plus one square and one root make the
                    // batch of 10.
                    for (int n = 1; n <= 2; n++) {
                        list.add(AppUtils.createRandomAdditionQuestion(max));
                        list.add(AppUtils.createRandomSubtractionQuestion(max));
                        list.add(AppUtils.createRandomMultiplicationQuestion(max));
                        list.add(AppUtils.createRandomDivisionQuestion(max));
                    }
                    list.add(AppUtils.createSquareQuestion(new Random().nextInt(max) + 1, max));
                    list.add(AppUtils.createSquareRootQuestion(new Random().nextInt(max) + 1, max));
                    Collections.shuffle(list);
                    break;
                }
                case CALC_ROMAN: {
                    list = new ArrayList<>();
                    // Roman values grow 50 per question index, clamped to 30..3030. For example,
                    // index 1 gives 50 and index 61 gives 3030.
                    int max = Math.max(30, Math.min(3030, questionIndex * 50));
                    for (int n = 1; n <= 10; n++) {
                        list.add(AppUtils.createRomanNumeralQuestion(new Random().nextInt(max) + 1, max));
                    }
                    Collections.shuffle(list);
                    break;
                }
                case CALC_MATRIX: {
                    list = new ArrayList<>();
                    // Matrix entries start with a cap of 2 and follow questionIndex up to 30.
                    int max = Math.max(2, Math.min(30, questionIndex));
                    for (int n = 1; n <= 10; n++) {
                        // Matriz 2x2 com valores entre -max e max + 1
                        int[][] matrix = new int[2][2];
                        // firstRow is the same array as matrix[0], so writing firstRow[0] sets the
                        // top-left entry.
                        int[] firstRow = matrix[0];
                        Random random = new Random();
                        // For example, max 2 gives range 6, and nextInt(6) - 2 yields -2..3.
                        int range = (max + 1) * 2;
                        firstRow[0] = random.nextInt(range) - max;
                        matrix[0][1] = new Random().nextInt(range) - max;
                        matrix[1][0] = new Random().nextInt(range) - max;
                        matrix[1][1] = new Random().nextInt(range) - max;
                        list.add(AppUtils.createMatrixQuestion(matrix, max));
                    }
                    Collections.shuffle(list);
                    break;
                }
                default: {
                    list = new ArrayList<>();
                    int max = Math.max(6, Math.min(30, questionIndex));
                    for (int n = 1; n <= 10; n++) {
                        list.add(AppUtils.createRandomAdditionQuestion(max));
                    }
                    Collections.shuffle(list);
                    break;
                }
            }

            questions = list;
        }

        // Cancela a execução anterior do temporizador
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        startTimer(11000);

        currentQuestion = questions.get(0);
        questions.remove(0);

        // The rest of the question display matches the other two modes.
        adjustQuestionTextSize(currentQuestion.text, operation);
        questionText.setText(currentQuestion.text);
        statusText.setText(String.valueOf(questionIndex));
        setObjectiveAnswers(currentQuestion.options);
        setKeysEnabled(true);

        stopwatch.shownAt = SystemClock.elapsedRealtime();
    }

    /**
     * The parameter shadows the answers field. It needs at least four entries, or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setObjectiveAnswers(int[] answers) {
        objectiveButtonA.setText(String.valueOf(answers[0]));
        objectiveButtonB.setText(String.valueOf(answers[1]));
        objectiveButtonC.setText(String.valueOf(answers[2]));
        objectiveButtonD.setText(String.valueOf(answers[3]));
    }

    /**
     * Both keyboards are set together, whichever one is visible, so switching layouts does not
     * leave keys in another state.
     */
    public final void setKeysEnabled(boolean enabled) {
        objectiveButtonA.setEnabled(enabled);
        objectiveButtonB.setEnabled(enabled);
        objectiveButtonC.setEnabled(enabled);
        objectiveButtonD.setEnabled(enabled);
        numericButton0.setEnabled(enabled);
        numericButton1.setEnabled(enabled);
        numericButton2.setEnabled(enabled);
        numericButton3.setEnabled(enabled);
        numericButton4.setEnabled(enabled);
        numericButton5.setEnabled(enabled);
        numericButton6.setEnabled(enabled);
        numericButton7.setEnabled(enabled);
        numericButton8.setEnabled(enabled);
        numericButton9.setEnabled(enabled);
        numericMinusButton.setEnabled(enabled);
        numericAnswerButton.setEnabled(enabled);
        numericClearButton.setEnabled(enabled);
    }

    /**
     * Each call adds one Answer, and it reads fields of the fragment that is passed in.
     */
    public static void checkAnswer(GameFragment fragment, String answer) {

        // Interrompe a execução do som
        fragment.soundPlayer.soundPool.stop(fragment.soundPlayer.streamId);

        // Obtém o tempo de resposta
        long milliseconds = fragment.stopwatch.answeredAt - fragment.stopwatch.shownAt;
        // Rounds the time down to whole tenths of a second. For example, 1234 ms becomes 1200.
        long time = (milliseconds / 100) * 100;
        // A negative difference, such as when answeredAt is earlier than shownAt, is stored as 0.
        if (time < 0) {
            time = 0;
        }

        // Salva a resposta na lista de respostas
        Answer userAnswer = new Answer(
                fragment.questionIndex,
                fragment.currentQuestion.type,
                fragment.currentQuestion.text,
                answer,
                String.valueOf(fragment.currentQuestion.correctAnswer),
                time);
        // The Answer keeps the expected answer as a string, so results can be listed without the
        // question object.
        fragment.answers.add(userAnswer);

        // Verifica a resposta
        boolean correct = answer.equals(String.valueOf(fragment.currentQuestion.correctAnswer));
        // The match is an exact string comparison with the correct value. For example, "07" does
        // not match 7, while "-3" matches -3.
        if (correct) {
            if (fragment.soundEnabled) {
                SoundPlayer player = fragment.soundPlayer;
                // SOUND_CORRECT plays for a correct answer and SOUND_WRONG for a wrong one.
                // streamId is kept so the next answer, onPause() and onStop() can stop or pause that stream.
                player.streamId = player.soundPool.play(
                        player.soundIds.get(SoundPlayer.SOUND_CORRECT), 1.0f, 1.0f, 1, 0, 1.0f);
            }

            // A correct answer ends the game only on the last question of objective mode. That
            // animation is stored so onPause() can detach its listener.
            if (fragment.gameMode == CALC_GAME_OBJECTIVE && fragment.questionIndex >= fragment.questionCount) {
                // Set before the animation starts, so the next*Question call that follows it
                // returns early.
                fragment.gameOver = true;
                fragment.correctAnimation = ViewUtils.animateCorrectAnswer(fragment.questionText, fragment.answerAnimationListener);
            } else {
                // Outside the last question the animation is not stored, so onPause cannot detach
                // its listener.
                ViewUtils.animateCorrectAnswer(fragment.questionText, fragment.answerAnimationListener);
            }
        } else {
            if (fragment.soundEnabled) {
                SoundPlayer player = fragment.soundPlayer;
                // The wrong-answer stream replaces the stored streamId just as the correct one
                // does.
                player.streamId = player.soundPool.play(
                        player.soundIds.get(SoundPlayer.SOUND_WRONG), 1.0f, 1.0f, 1, 0, 1.0f);
            }

            // Vibrates only when the user enabled it and the device has a vibrator.
            if (fragment.vibratorEnabled && fragment.vibrator.hasVibrator()) {
                // Android O and later use a pattern from VibrationUtils; older versions vibrate
                // for a fixed 300 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    fragment.vibrator.vibrate(VibrationUtils.getPattern());
                } else {
                    fragment.vibrator.vibrate(300L);
                }
            }

            // A wrong answer ends the game in numeric mode at once, and in objective mode only on
            // the last question. In survival mode only the timer ends the game.
            if ((fragment.gameMode == CALC_GAME_OBJECTIVE && fragment.questionIndex >= fragment.questionCount)
                    || fragment.gameMode == CALC_GAME_NUMERIC) {
                fragment.gameOver = true;
                fragment.wrongAnimation = ViewUtils.animateWrongAnswer(fragment.questionText, fragment.answerAnimationListener);
            } else {
                ViewUtils.animateWrongAnswer(fragment.questionText, fragment.answerAnimationListener);
            }
        }
    }

    /**
     * Only Roman questions are resized. Other operations keep the last size that was set.
     */
    public final void adjustQuestionTextSize(String question, int operation) {
        if (operation == CALC_ROMAN) {
            int length = question.length();
            float size;

            Resources res = getResources();
            if (res.getBoolean(R.bool.is_tablet_07)
                    || res.getBoolean(R.bool.is_tablet_10)) {
                // Tablets shrink 4 sp per character from 90. For example, a 10-character numeral
                // gets 50 sp.
                size = 90f + length * -4f;
            } else {
                // Phones shrink 5 sp per character from 72, capped at 56. For example, 3
                // characters give 57, which is capped to 56, and 8 characters give 32.
                size = Math.min(72f + length * -5f, 56f);
            }

            // The size is in scaled pixels, so it also follows the user's font scale.
            questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
