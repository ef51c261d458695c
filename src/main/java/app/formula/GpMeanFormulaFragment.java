/*
 * Solves one of three consecutive geometric-progression terms from the other two: mode 0 finds
 * a_n, mode 1 a_{n-1}, and mode 2 a_{n+1}. The mode hides the input row of the unknown, and
 * calculate parses the two visible fields. It stores the answer in result and the matching valueN,
 * builds HTML solution steps in resultFormula, and showResult renders the answer. Buttons go
 * through ViewUtils.animateClick, so GpMeanActionListener calls back into calculate or reads
 * result and resultFormula after the animation. onAttach must run before onViewCreated and
 * updateModeViews, which use context, and onCreateView must bind the views before onViewCreated
 * wires them.
 */
package app.formula;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.gms.internal.ads.qa;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.html.CommonUtils;
import app.vector.SequenceSolver;
import app.text.HtmlBuilder;
import androidx.core.content.ContextCompat;
import app.util.ViewUtils;
import app.util.NumberParser;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;

/**
 * Geometric progression mean.
 */
public class GpMeanFormulaFragment extends BaseFragment implements FormulaModeListener,
    View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {

  public static final int DEFAULT_MODE = 0;

  /**
   * mode indexes drawableIds, labelIds and symbolIds, so only 0 to 2 are meaningful. For any other
   * value, calculate returns without doing anything and updateModeViews leaves the rows unchanged.
   */
  public int mode = DEFAULT_MODE;

  public LinearLayout chalkboardLayout, var1Layout, var2Layout, var3Layout;
  public TextInputEditText input1, input2, input3;
  public TextInputLayout inputLayout1, inputLayout2, inputLayout3;
  /**
   * value1, value2 and value3 belong to input1 (a_n), input2 (a_{n-1}) and input3 (a_{n+1});
   * result repeats whichever of them was solved last.
   */
  public Double value1, value2, value3, result;
  public TextView answerText, headerText, symbolText1, symbolText2, symbolText3;
  public Button calcButton, chalkboardButton;
  public ImageButton equationButton, copyButton;
  /**
   * updateModeViews sets symbol, which labels the answer; resultFormula is the HTML the chalkboard
   * action shows.
   */
  public String symbol, resultFormula;
  public FormulaChoiceListener listener;
  public Context context;
  /**
   * calculator is created in onViewCreated, and calculate uses both it and its context, so
   * calculate must not run before the view exists.
   */
  public SequenceSolver calculator;

  /* DRAWABLES */
  // Same order as labelIds and symbolIds (an, anb, ana): mode 1 solves a_{n-1}, mode 2 a_{n+1}.
  public final int[] drawableIds = new int[]{
      R.drawable.img_calc_gp_mean_an,
      R.drawable.img_calc_gp_mean_anb,
      R.drawable.img_calc_gp_mean_ana
  };

  /* LABELS */
  public final int[] labelIds = new int[]{
      R.string.formula_var_an,
      R.string.formula_var_anb,
      R.string.formula_var_ana
  };

  /* SYMBOLS */
  public final int[] symbolIds = new int[]{
      R.string.formula_var_an_symbol,
      R.string.formula_var_anb_symbol,
      R.string.formula_var_ana_symbol
  };

  /* COPY LISTENER */
  public final CopyLongClickListener copyLongClickListener = new CopyLongClickListener(9, this);

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Later code also casts context to FormulaActivity, so in practice the host must be a
    // FormulaActivity that implements this listener.
    if (context instanceof FormulaChoiceListener) {
      listener = (FormulaChoiceListener) context;
    } else {
      throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
    }
    this.context = context;
  }

  /**
   * Each new view gets the listeners, a new SequenceSolver and reset inputs, so it starts with
   * empty fields.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.list_main_formula_gp_mean));
    ((FormulaActivity) context).setImageResource(R.drawable.img_formula_gp_mean_value);
    // Row 1 gets index 0 (a_n), row 2 index 1 (a_{n-1}) and row 3 index 2 (a_{n+1}), matching the
    // field mapping used by calculate.
    CommonUtils.setHtmlText(getResources(), symbolIds[0], symbolText1);
    CommonUtils.setHtmlText(getResources(), symbolIds[1], symbolText2);
    CommonUtils.setHtmlText(getResources(), symbolIds[2], symbolText3);
    CommonUtils.setHtmlHint(getResources(), labelIds[0], inputLayout1);
    CommonUtils.setHtmlHint(getResources(), labelIds[1], inputLayout2);
    CommonUtils.setHtmlHint(getResources(), labelIds[2], inputLayout3);
    /* Add listeners */
    equationButton.setOnClickListener(this);
    copyButton.setOnClickListener(this);
    copyButton.setOnLongClickListener(copyLongClickListener);
    // Each field gets both watchers: editor actions trigger calculate on DONE, and text changes
    // enforce the length limit.
    input1.setOnEditorActionListener(this);
    input1.addTextChangedListener(this);
    input2.setOnEditorActionListener(this);
    input2.addTextChangedListener(this);
    input3.setOnEditorActionListener(this);
    input3.addTextChangedListener(this);
    calcButton.setOnClickListener(this);
    /* Default */
    calculator = new SequenceSolver(context, 6);
    updateModeViews();
    resetInputs();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call, onCreateOptionsMenu is not invoked and the erase action never appears.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_formula, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_erase: {
        resetInputs();
        return true;
      }
    }
    // Unhandled items return false so the host can still process them.
    return false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container) {
    // attachToRoot is false because the container adds the returned view itself.
    View fragmentView = inflater.inflate(R.layout.fragment_formula_gp_mean, container, false);
    /* Binds the views */
    equationButton = fragmentView.findViewById(R.id.imb_equation);
    copyButton = fragmentView.findViewById(R.id.imb_copy);
    headerText = fragmentView.findViewById(R.id.txv_header_unknown);
    answerText = fragmentView.findViewById(R.id.txv_game_result_answer);
    symbolText1 = fragmentView.findViewById(R.id.txv_var_real_signed_1);
    symbolText2 = fragmentView.findViewById(R.id.txv_var_real_signed_2);
    symbolText3 = fragmentView.findViewById(R.id.txv_var_real_signed_3);
    var1Layout = fragmentView.findViewById(R.id.lnl_var_real_signed_1);
    var2Layout = fragmentView.findViewById(R.id.lnl_var_real_signed_2);
    var3Layout = fragmentView.findViewById(R.id.lnl_var_real_signed_3);
    chalkboardLayout = fragmentView.findViewById(R.id.lnl_chalkboard);
    input1 = fragmentView.findViewById(R.id.tie_var_real_signed_1);
    input2 = fragmentView.findViewById(R.id.tie_var_real_signed_2);
    input3 = fragmentView.findViewById(R.id.tie_var_real_signed_3);
    inputLayout1 = fragmentView.findViewById(R.id.til_var_real_signed_1);
    inputLayout2 = fragmentView.findViewById(R.id.til_var_real_signed_2);
    inputLayout3 = fragmentView.findViewById(R.id.til_var_real_signed_3);
    calcButton = fragmentView.findViewById(R.id.btn_calc);
    chalkboardButton = fragmentView.findViewById(R.id.btn_chalkboard);
    /* Done */
    return fragmentView;
  }

  /**
   * When an edited field reaches getLengthLimit(LIMIT_REAL) characters, that field gets the error. The
   * Editable is matched by identity, and an unmatched one is ignored. Below the limit, the errors
   * on all three fields are cleared, not only on this one.
   */
  @Override
  public void afterTextChanged(Editable editable) {
    if (editable.length() >= getLengthLimit(LIMIT_REAL)) {
      TextInputLayout l;
      if (editable == input1.getEditableText()) {
        l = inputLayout1;
      } else if (editable == input2.getEditableText()) {
        l = inputLayout2;
      } else if (editable == input3.getEditableText()) {
        l = inputLayout3;
      } else {
        return;
      }
      l.setError(getErrorMessage(6));
    } else {
      clearErrors();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int ii, int iii) {
  }

  @Override
  public void onModeChanged(int mode) {
    // The inputs are reset after the rows change, so values typed for another mode don't carry
    // over.
    this.mode = mode;
    updateModeViews();
    resetInputs();
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.btn_calc) {
      // Each button's work is deferred to GpMeanActionListener.onAnimationEnd with codes 0
      // calculate, 1 choice dialog, 2 chalkboard and 3 copy; code 3 reaches that listener's
      // default branch.
      ViewUtils.animateClick(calcButton, new GpMeanActionListener(this, 0));
    } else if (id == R.id.imb_equation) {
      ViewUtils.animateClick(equationButton, new GpMeanActionListener(this, 1));
    } else if (id == R.id.btn_chalkboard) {
      ViewUtils.animateClick(chalkboardButton, new GpMeanActionListener(this, 2));
    } else if (id == R.id.imb_copy) {
      ViewUtils.animateClick(copyButton, new GpMeanActionListener(this, 3));
    }
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
    switch (actionId) {
      // Only DONE calculates; updateModeViews gives DONE to the last visible field. Other actions
      // return false so the system handles them, such as NEXT moving focus.
      case EditorInfo.IME_ACTION_DONE: {
        calculate();
        break;
      }
      default: {
        return false;
      }
    }
    return true;
  }

  /**
   * On a spinner change, recalculates when allFilled accepts the fields and clears the answer
   * otherwise.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    if (BaseFragment.allFilled(new TextInputEditText[]{input2, input3, input1})) {
      calculate();
    } else {
      showResult(null);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public final void calculate() {
    // lastInputLayout is moved before each parse, so a throw marks the field that failed. For
    // example, if input2 parses and input3 throws, the error goes on inputLayout3.
    TextInputLayout lastInputLayout = null;
    String errorStr;
    // A parse failure breaks out to the shared showInputError at the end, while every successful
    // branch returns early.
    switch (mode) {
      case 0: {
        try {
          lastInputLayout = inputLayout2;
          value2 = NumberParser.parse(input2);
          lastInputLayout = inputLayout3;
          value3 = NumberParser.parse(input3);
        } catch (NumberFormatException | NullPointerException nfe) {
          errorStr = getErrorMessage(1);
          break;
        }
        // value1 and result both take the mean, since a_n is the unknown in mode 0.
        result = value1 = calculator.meanValue(value2, value3);
        // Builds the HTML solution steps
        double previous = value2;
        double next = value3;
        StringBuilder builder = new StringBuilder();
        Resources res = calculator.context.getResources();
        // The HTML starts with the upper-cased bold title, then the bold input heading.
        builder.append("<b>" + res.getString(R.string.list_main_formula_gp_mean).toUpperCase()
            + "</b><br /><br />");
        builder.append("<b>" + res.getString(R.string.formula_input) + "</b><br /><br />");
        // The nested helper calls run innermost first, and they write the a_{n-1} and a_{n+1}
        // values and the upper-cased solution heading.
        CommonUtils.appendUpperResource(res, R.string.formula_solution,
            CommonUtils.appendDoubleAndCreate(next,
                CommonUtils.appendDoubleAndCreate(previous, new StringBuilder("a<sub><small>n-1</small></sub> = "),
                    "<br />", builder, "a<sub><small>n+1</small></sub> = "),
                "<br /><br />", builder, "<b>"),
            "</b><br /><br />", builder);
        // append returns the same builder, so stepsBuilder is builder itself. The steps show the
        // root formula, the substituted values and then the product; for inputs 2 and 8 the third
        // line has 16 under the root.
        StringBuilder stepsBuilder = builder.append(CommonUtils.appendDoublePairAndCreate(previous,
            HtmlBuilder.appendAndCreate(builder,
                "|a<sub><small>n</small></sub>| = \u221a(a<sub><small>n-1</small></sub> \u2022 a<sub><small>n+1</small></sub>)<br />",
                "|a<sub><small>n</small></sub>| = \u221a["),
            " \u2022 (", next, ")]<br />", builder, "|a<sub><small>n</small></sub>| = \u221a(")
            .append(qa.b(previous * next))
            .append(")<br />").toString());
        // The last line carries "±" because a_n is only fixed up to sign by a_{n-1}·a_{n+1}; the
        // returned string becomes resultFormula.
        StringBuilder resultLine = new StringBuilder("|a<sub><small>n</small></sub>| = \u00b1");
        resultFormula = CommonUtils.appendDouble(calculator.meanValue(previous, next), resultLine, "<br />",
            stepsBuilder);
        showResult(result);
        return;
      }
      case 1: {
        try {
          lastInputLayout = inputLayout1;
          value1 = NumberParser.parse(input1);
          lastInputLayout = inputLayout3;
          value3 = NumberParser.parse(input3);
        } catch (NumberFormatException | NullPointerException nfe) {
          errorStr = getErrorMessage(1);
          break;
        }
        // Solver errors are caught apart from parse errors and shown on inputLayout3 with the
        // exception's message. In that case value2, result and resultFormula keep their old
        // values, while showInputError clears the shown answer.
        try {
          result = value2 = calculator.neighbourTermValue(value1, value3);
          resultFormula = calculator.previousTermSteps(value1, value3);
          showResult(result);
        } catch (ArithmeticException ae) {
          showInputError(context, inputLayout3, ae.getMessage());
        }
        return;
      }
      case 2: {
        try {
          lastInputLayout = inputLayout1;
          value1 = NumberParser.parse(input1);
          lastInputLayout = inputLayout2;
          value2 = NumberParser.parse(input2);
        } catch (NumberFormatException | NullPointerException nfe) {
          errorStr = getErrorMessage(1);
          break;
        }
        try {
          // This mirrors mode 1, with a_{n+1} unknown and solver errors shown on inputLayout2.
          result = value3 = calculator.neighbourTermValue(value1, value2);
          resultFormula = calculator.nextTermSteps(value1, value2);
          showResult(result);
        } catch (ArithmeticException ae) {
          showInputError(context, inputLayout2, ae.getMessage());
        }
        return;
      }
      default:
        return;
    }
    // This line is reached only through a parse-failure break, so errorStr and lastInputLayout are
    // both set.
    showInputError(context, lastInputLayout, errorStr);
  }

  /**
   * Hides the unknown's row and gives the first visible field NEXT, the last DONE and the hidden
   * one NONE, then focuses the first visible field. The equation button animates for every mode.
   */
  public final void updateModeViews() {
    Resources res = context.getResources();
    switch (mode) {
      case 0: {
        equationButton.setImageDrawable(ContextCompat.getDrawable(context, drawableIds[0]));
        headerText.setText(res.getString(labelIds[0]));
        symbol = res.getString(symbolIds[0]);
        var1Layout.setVisibility(View.GONE);
        var2Layout.setVisibility(View.VISIBLE);
        var3Layout.setVisibility(View.VISIBLE);
        input1.setImeOptions(EditorInfo.IME_ACTION_NONE);
        input2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        input3.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input2.requestFocus();
        break;
      }
      case 1: {
        equationButton.setImageDrawable(ContextCompat.getDrawable(context, drawableIds[1]));
        headerText.setText(res.getString(labelIds[1]));
        symbol = res.getString(symbolIds[1]);
        var1Layout.setVisibility(View.VISIBLE);
        var2Layout.setVisibility(View.GONE);
        var3Layout.setVisibility(View.VISIBLE);
        input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        input2.setImeOptions(EditorInfo.IME_ACTION_NONE);
        input3.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input1.requestFocus();
        break;
      }
      case 2: {
        equationButton.setImageDrawable(ContextCompat.getDrawable(context, drawableIds[2]));
        headerText.setText(res.getString(labelIds[2]));
        symbol = res.getString(symbolIds[2]);
        var1Layout.setVisibility(View.VISIBLE);
        var2Layout.setVisibility(View.VISIBLE);
        var3Layout.setVisibility(View.GONE);
        input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        input2.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input3.setImeOptions(EditorInfo.IME_ACTION_NONE);
        input1.requestFocus();
      }
    }
    BaseFragment.animateView(equationButton);
  }

  /**
   * The values are reset to 0.0, not null. The setText calls also fire afterTextChanged with
   * length 0, which clears errors too. Focus goes to the first visible field: input2 in mode 0,
   * input1 otherwise.
   */
  public final void resetInputs() {
    value1 = 0.0;
    value2 = 0.0;
    value3 = 0.0;
    result = 0.0;
    input1.setText("");
    input2.setText("");
    input3.setText("");
    showResult(null);
    clearErrors();
    (mode == 0 ? input2 : input1).requestFocus();
  }

  public final void clearErrors() {
    inputLayout1.setError(null);
    inputLayout2.setError(null);
    inputLayout3.setError(null);
    // Disabling errors after nulling them also removes the space the layouts keep for an error
    // line.
    inputLayout1.setErrorEnabled(false);
    inputLayout2.setErrorEnabled(false);
    inputLayout3.setErrorEnabled(false);
  }

  /**
   * Besides flagging the field, this clears the answer, so a stale result is never shown next to
   * an input error.
   */
  public final void showInputError(Context context, TextInputLayout layout, String errorString) {
    layout.setError(errorString);
    layout.requestFocus();
    showKeyboard(context, layout);
    showResult(null);
  }

  /**
   * Shows the result.
   */
  public final void showResult(Double result) {
    int visibility;
    if (result != null) {
      // Mode 0 prefixes the answer with "±", matching the last line of the steps.
      if (mode == 0) {
        answerText.setText(Html.fromHtml(formatResult(symbol, "±" + qa.b(result))));
        formatResult(symbol, result);
      } else {
        answerText.setText(Html.fromHtml(formatResult(symbol, result)));
      }
      ((FormulaActivity) context).collapseAppBar();
      // Hide keyboard and show the result
      BaseFragment.hideKeyboard(context, input3);
      clearErrors();
      chalkboardLayout.setVisibility(View.VISIBLE);
      // The chalkboard listener exists only while a result is shown and is removed on null, so
      // action 2 can't open empty steps.
      chalkboardButton.setOnClickListener(this);
      visibility = View.VISIBLE;
    } else {
      // "-" is the no-result marker that GpMeanActionListener checks before copying.
      answerText.setText("-");
      chalkboardLayout.setVisibility(View.GONE);
      chalkboardButton.setOnClickListener(null);
      visibility = View.GONE;
    }
    copyButton.setVisibility(visibility);
  }

}
