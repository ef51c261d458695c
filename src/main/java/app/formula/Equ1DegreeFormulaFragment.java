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

import androidx.core.content.ContextCompat;

import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.html.CommonUtils;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.vector.SequenceSolver;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Classe do fragmento para solução de equações lineares de
 * primeiro grau com uma incógnita.
 *
 * @see BaseFragment
 */
public class Equ1DegreeFormulaFragment extends BaseFragment implements FormulaModeListener,
		View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener,
		TextWatcher {

	/**
	 * Each array has one entry, read at index 0 in onViewCreated. Entries at the same index belong
	 * together.
	 */
	public final int[] imageIds    = {R.drawable.img_calc_equ1degree_root};
	public final int[] titleIds    = {R.string.formula_equ1degree_root};
	public final int[] variableIds = {R.string.formula_var_equ1degree_x};

	/**
	 * Listener de clique longo do botão de cópia.
	 */
	public final CopyLongClickListener longClickListener;

	/**
	 * Coeficiente A real.
	 */
	public Double    coefficientA;
	/**
	 * Coeficiente B real.
	 */
	public Double    coefficientB;
	/**
	 * Raiz calculada da equação.
	 */
	public Double    solution;
	/**
	 * Botão com a imagem da equação.
	 */
	public ImageButton equationButton;
	/**
	 * botão de cópia
	 */
	public ImageButton copyButton;
	/**
	 * Cabeçalho com o nome da incógnita.
	 */
	public TextView     headerText;
	/**
	 * Área de texto do resultado.
	 */
	public TextView     resultText;
	public TextView     coefficientALabel;
	public TextView     coefficientBLabel;
	/**
	 * Área da entrada do coeficiente A.
	 */
	public LinearLayout    coefficientALayout;
	/**
	 * Área da entrada do coeficiente B.
	 */
	public LinearLayout     coefficientBLayout;
	public LinearLayout      chalkboardLayout;
	public TextInputEditText coefficientAInput;
	public TextInputEditText coefficientBInput;
	public TextInputLayout   coefficientAInputLayout;
	public TextInputLayout   coefficientBInputLayout;
	/**
	 * Botão para resolver a equação.
	 */
	public Button calcButton;
	/**
	 * Botão para exibir a lousa.
	 */
	public Button chalkboardButton;
	/**
	 * Nome da incógnita exibido no resultado.
	 */
	public String unknownName;
	/**
	 * Calculadora usada para resolver a equação.
	 */
	public SequenceSolver solver;
	public Context        context;
	public FormulaChoiceListener formulaListener;


	/**
	 * Construtor padrão
	 */
	public Equ1DegreeFormulaFragment() {
		longClickListener = new CopyLongClickListener(5, this);

	}

	/**
	 * Evento disparado ao anexar o fragmento e o contexto na activity.
	 *
	 * @param context Objeto do contexto.
	 */
	@Override
	public final void onAttach(final Context context) {
		super.onAttach(context);

		// Both listener and context are set only when the host implements FormulaChoiceListener.
		// Any other host fails here, before the later casts to FormulaActivity.
		if (context instanceof FormulaChoiceListener) {
			formulaListener = (FormulaChoiceListener) context;
			this.context = context;
		} else {
			throw new RuntimeException(CommonUtils.prefixWithClassName(context,
					" Must implements OnFormulaChoiceListener()!"));
		}
	}

	/**
	 * Evento criado para manipular a visualização do layout por meio da id.
	 */
	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {

		((FormulaActivity) context).setToolbarTitle(
				getResources().getString(R.string.list_main_formula_equ1degree));
		((FormulaActivity) context).setImageResource(R.drawable.img_formula_equ1degree);

		// Labels and hints go through Html.fromHtml so markup in the string resources is rendered.
		coefficientALabel.setText(Html.fromHtml(getResources().getString(
				R.string.formula_var_coefficient_a_symbol)));

		coefficientBLabel.setText(Html.fromHtml(getResources().getString(
				R.string.formula_var_coefficient_b_symbol)));

		coefficientAInputLayout.setHint(Html.fromHtml(getResources().getString(
				R.string.formula_var_coefficient_a_hint)));

		coefficientBInputLayout.setHint(Html.fromHtml(getResources().getString(
				R.string.formula_var_coefficient_b_hint)));

		// This relies on onCreateView having already found every view used below.
		equationButton.setOnClickListener(this);

		copyButton.setOnClickListener(this);
		copyButton.setOnLongClickListener(longClickListener);

		coefficientAInput.setOnEditorActionListener(this);
		coefficientAInput.addTextChangedListener(this);

		coefficientBInput.setOnEditorActionListener(this);
		coefficientBInput.addTextChangedListener(this);

		calcButton.setOnClickListener(this);

		// The solver needs the attached context, and solve uses it when A is zero.
		solver = new SequenceSolver(context, 3);

		Resources res = context.getResources();
		equationButton.setImageDrawable(ContextCompat.getDrawable(context, imageIds[0]));
		headerText.setText(res.getString(titleIds[0]));
		unknownName = res.getString(variableIds[0]);
		coefficientALayout.setVisibility(View.VISIBLE);
		coefficientBLayout.setVisibility(View.VISIBLE);
		// A offers Next and B offers Done. onEditorAction solves only on Done, so finishing B
		// starts the calculation.
		coefficientAInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		coefficientBInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		coefficientAInput.requestFocus();

		BaseFragment.animateView(equationButton);

		// reset runs last, so the text watchers are already attached when the inputs are cleared.
		reset();
	}

	/**
	 * Evento de criação do fragmento.
	 *
	 * @param savedInstanceState Objeto salvo de estado da aplicação.
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Evento criação do menu na toolbar.
	 *
	 * @param menu     Menu que aparecerá na toolbar.
	 * @param inflater Objeto para inflar o menu.
	 */
	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.menu_formula, menu);
	}

	/**
	 * Evento criado para definir o layout por meio da id.
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
		final View v = inflater.inflate(R.layout.fragment_formula_equ1degree, container, false);

		// ImageButton
		equationButton = (ImageButton) v.findViewById(R.id.imb_equation);
		copyButton = (ImageButton) v.findViewById(R.id.imb_copy);

		// TextViews
		headerText = (TextView) v.findViewById(R.id.txv_header_unknown);
		resultText = (TextView) v.findViewById(R.id.txv_game_result_answer);
		coefficientALabel = (TextView) v.findViewById(R.id.txv_var_real_signed_1);
		coefficientBLabel = (TextView) v.findViewById(R.id.txv_var_real_signed_2);

		// LinearLayout
		coefficientALayout = (LinearLayout) v.findViewById(R.id.lnl_var_real_signed_1);
		coefficientBLayout = (LinearLayout) v.findViewById(R.id.lnl_var_real_signed_2);

		// TextInputEditText
		coefficientAInput = (TextInputEditText) v.findViewById(R.id.tie_var_real_signed_1);
		coefficientBInput = (TextInputEditText) v.findViewById(R.id.tie_var_real_signed_2);

		// TextInputLayout
		coefficientAInputLayout = (TextInputLayout) v.findViewById(R.id.til_var_real_signed_1);
		coefficientBInputLayout = (TextInputLayout) v.findViewById(R.id.til_var_real_signed_2);

		// Buttons
		calcButton = (Button) v.findViewById(R.id.btn_calc);

		chalkboardLayout = (LinearLayout) v.findViewById(R.id.lnl_chalkboard);
		chalkboardButton = (Button) v.findViewById(R.id.btn_chalkboard);

		return v;
	}

	/**
	 * Evento para manipular item do menu na toolbar quando é selecionado.
	 *
	 * @param item Item do menu.
	 */
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_erase:
				reset();
				return true;

			default:
				break;
		}

		return false;
	}

	/**
	 * Evento para disparar ao haver mudança casa um caracter seja inserido via teclado.
	 *
	 * @param s Texto editado.
	 */
	@Override
	public final void afterTextChanged(final Editable s) {
		// An input at or over the length limit gets an error on its own layout. Any shorter edit
		// clears the errors on both inputs, including one set by solve.
		if (s.length() >= getLengthLimit(LIMIT_REAL)) {
			if (s == coefficientAInput.getEditableText()) {
				coefficientAInputLayout.setError(getErrorMessage(6));
			} else if (s == coefficientBInput.getEditableText()) {
				coefficientBInputLayout.setError(getErrorMessage(6));
			}
		} else {
			clearErrors();
		}
	}

	/**
	 * Evento para manipular texto antes de alteração.
	 *
	 * @param s     Caracteres de texto previamente definidos.
	 * @param start Poisção inicial do caracter previamente definido.
	 * @param count Tamanho da sequencia de caracteres previamente definidos.
	 * @param after Próxima posição depois de alterada.
	 */
	@Override
	public final void beforeTextChanged(
			final CharSequence s, final int start, final int count, final int after) {
		// nothing to do
	}

	/**
	 * Sem ação neste fragmento.
	 *
	 * @param position Posição selecionada.
	 */
	@Override
	public final void onModeChanged(final int position) {
		// nothing to do
	}

	/**
	 * Evento de clique de um componente via ID.
	 *
	 * @param v Visão do componente na tela.
	 */
	@Override
	public final void onClick(final View v) {
		final int id = v.getId();

		// Each button passes a different kind, 0 to 3, to FormulaAnimationListener4, and the
		// animation runs on the clicked view.
		if (id == R.id.btn_calc) {
			ViewUtils.animateClick(calcButton, new FormulaAnimationListener4(this, 0));
		} else if (id == R.id.imb_equation) {
			ViewUtils.animateClick(equationButton, new FormulaAnimationListener4(this, 1));
		} else if (id == R.id.btn_chalkboard) {
			// btn_chalkboard reaches here only while a result is shown, because showResult removes
			// its click listener otherwise.
			ViewUtils.animateClick(chalkboardButton, new FormulaAnimationListener4(this, 2));
		} else if (id == R.id.imb_copy) {
			ViewUtils.animateClick(copyButton, new FormulaAnimationListener4(this, 3));
		}
	}

	/**
	 * Editor de evento de ação.
	 *
	 * @param v        Visão do elemento na interface.
	 * @param actionId ID da ação que foi disparada.
	 * @param event    Evento especificado para ser resolvido.
	 */
	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		// Other actions, such as Next on A, return false so the default focus move still happens.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			solve();
			return true;
		}
		return false;
	}

	/**
	 * Evento para manipular item seleciodo em algum componente de seleção.
	 *
	 * @param parent   Visão do componente que possui esta entrada selecionada.
	 * @param view     Visão do componente.
	 * @param position Posição da seleção na lista.
	 * @param id       ID da seleção dentro da lista.
	 */
	@Override
	public final void onItemSelected(final AdapterView<?> parent, final View view,
	                                 final int position, final long id) {
		// Solve only when both inputs hold text. Otherwise, reset the result to the placeholder.
		if (allFilled(new TextInputEditText[]{coefficientBInput, coefficientAInput})) {
			solve();
		} else {
			showResult(null);
		}
	}

	/**
	 * Evento para manipular ausência de seleção em algum componente de seleção.
	 *
	 * @param parent Evento do componente que ocorreu.
	 */
	@Override
	public final void onNothingSelected(final AdapterView<?> parent) {
		// nothing to do
	}

	/**
	 * Evento para disparar ao haver mudança casa um caracter seja inserido via teclado.
	 *
	 * @param s      Referência do caracter.
	 * @param start  Posição inicial do caracter.
	 * @param before Tamanho da sequência de caracteres.
	 * @param count  Contador para referência.
	 */
	@Override
	public final void onTextChanged(
			final CharSequence s, final int start, final int before, final int count) {
		// nothing to do
	}

	/**
	 * Método para resolver a equação real.
	 */
	public final void solve() {
		// A is parsed first. If it fails, B is not parsed and coefficientB keeps its previous
		// value.
		try {
			coefficientA = NumberParser.parse(coefficientAInput);
		} catch (final NumberFormatException | NullPointerException e) {
			coefficientAInputLayout.setError(getErrorMessage(1));
			coefficientAInputLayout.requestFocus();
			showKeyboard(context, coefficientAInputLayout);
			showResult(null);
			return;
		}

		try {
			coefficientB = NumberParser.parse(coefficientBInput);
		} catch (final NumberFormatException | NullPointerException e) {
			coefficientBInputLayout.setError(getErrorMessage(1));
			coefficientBInputLayout.requestFocus();
			showKeyboard(context, coefficientBInputLayout);
			showResult(null);
			return;
		}

		try {
			final double a = coefficientA;
			final double b = coefficientB;
			// Sem coeficiente A a equação não tem solução única.
			if (a == 0.0) {
				throw new ArithmeticException(solver.c(R.string.error_equ1degree_a0));
			}
			// Example: a = 2 and b = -6 give -(-6) / 2 = 3.0. The zero check above is needed
			// because double division by zero gives Infinity or NaN instead of throwing.
			solution = -b / a;
			showResult(solution);
		} catch (final ArithmeticException e) {
			// Errors from this block are always shown on the A input.
			coefficientAInputLayout.setError(e.getMessage());
			coefficientAInputLayout.requestFocus();
			showKeyboard(context, coefficientAInputLayout);
			showResult(null);
		}
	}

	/**
	 * Método para resetar valores das caixas de texto e informações variadas manipuladas.
	 */
	public final void reset() {
		// The fields go back to 0.0, not null. The result view is cleared separately by
		// showResult(null).
		coefficientA = 0.0;
		coefficientB = 0.0;
		solution = 0.0;

		// Clearing the text also fires afterTextChanged, which clears the errors.
		coefficientAInput.setText("");
		coefficientBInput.setText("");

		showResult(null);

		clearErrors();

		coefficientAInput.requestFocus();
	}

	/**
	 * Limpar erros.
	 */
	public final void clearErrors() {
		// setErrorEnabled(false) also removes the space reserved for the error label under each
		// input.
		coefficientAInputLayout.setError(null);
		coefficientBInputLayout.setError(null);

		coefficientAInputLayout.setErrorEnabled(false);
		coefficientBInputLayout.setErrorEnabled(false);
	}

	/**
	 * Only whether the argument is null matters. The shown value always comes from the solution
	 * field, so it must be set before the call.
	 */
	public final void showResult(final Double useless) {
		if (useless != null) {
			resultText.setText(Html.fromHtml(formatResult(unknownName, solution)));

			((FormulaActivity) context).collapseAppBar();

			// The keyboard is hidden through coefficientBInput, the last input.
			hideKeyboard(context, coefficientBInput);

			clearErrors();

			// The chalkboard action and the copy button are available only while a result is
			// displayed.
			chalkboardButton.setOnClickListener(this);
			chalkboardLayout.setVisibility(View.VISIBLE);
			copyButton.setVisibility(View.VISIBLE);
		} else {
			// "-" marks that no result is shown.
			resultText.setText("-");
			chalkboardButton.setOnClickListener(null);
			chalkboardLayout.setVisibility(View.GONE);
			copyButton.setVisibility(View.GONE);
		}
	}

}
