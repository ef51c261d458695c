package app.formula;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.u2_2;

import app.actionbar.ClickDispatcher;
import popup.PopupMenuHandler;
import app.util.ViewUtils;
import app.util.Callback;
import app.util.NumberParser;
import app.vector.Vector2D;
import app.vector.Vector3;
import app.widget.Matrix;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.a01;
import com.google.android.gms.internal.ads.ge;
import com.google.android.gms.internal.ads.ke;
import com.google.android.gms.internal.ads.lu0;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.HashMap;

import l0.k2_2;

/**
 * MultiListener
 *
 * Esta classe atua como um "canivete suíço" para listeners:
 * - Implementa múltiplas interfaces de callback (ex: cliques em itens de menu popup, aplicação de insets, seleção no menu de navegação, etc.)
 * - Recebe uma única referência (`target`) com o objeto de onde o evento deve ser tratado.
 * - O tipo de evento tratado pode ser definido por `type`.
 */
public final class MultiListener implements u2_2, a01, n3.d_2,
        m3.i_2, n3.c_2,
        l0.t_2, j4.a_2,
        Callback, k.m_2 {

    // Guarda o objeto onde a lógica do evento será aplicada (Fragment, Adapter, Manager, etc.)
    public Object target;

    // Define o tipo de evento que esta instância vai tratar
    public int type;

    // Construtor 0: Inicializa só com o tipo; exceto no tipo 10, o target passa a ser um builder de anúncio com um dispositivo de teste
    public MultiListener(int type) {
        this.type = type;
        if (type != 10) {
            x2.b2_2 builder = new x2.b2_2();
            this.target = builder;
            // Only type 10 skips this block and leaves target null. setExtras casts target to this
            // builder, so it needs an instance made by this constructor with a type other than 10.
            builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    // Construtor 1: Inicializa com o target e tipo de evento
    public MultiListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    // Construtor 2: Volta a chamar o anterior com tipo padrão 18
    public MultiListener(MaterialButtonToggleGroup group) {
        this(18, group);
    }

    // Construtor 3: Recebe um SideSheetBehavior e atribui tipo a 22
    public MultiListener(SideSheetBehavior<?> target) {
        this.type = 22;
        this.target = target;
    }

    /** Repassa o resultado recebido ao listener guardado em `target` */
    @Override
    public final void J(k3.b_2 result) {
        ((m3.h_2) this.target).J(result);
    }

    /** Callback chamado quando a inicialização do WebView SDKCore é bem-sucedida */
    @Override
    public final void d(Object result) {
        z2.d0_2.e("Initialized webview successfully for SDKCore.");
    }

    /** Callback chamado quando a inicialização do WebView do SDKCore falha */
    @Override
    public final void E(Throwable error) {
        w2.l_2.A.g.h("SignalGeneratorImpl.initializeWebViewForSignalCollection", error);
        f3.b_2 generator = (f3.b_2) this.target;
        // getMessage can be null, and that value goes into the pair as is. The report to W0 runs
        // before the log line.
        a6.n_2.W0(generator.v, generator.n, "sgf", new Pair<>("sgf_reason", error.getMessage()));
        z2.d0_2.h("Failed to initialize webview for loading SDKCore. ", error);
    }

    /**
     * Interface n3.d_2
     * Com código 0 o cliente segue com a conexão; caso contrário o resultado é repassado aos callbacks
     */
    @Override
    public final void a(k3.b_2 result) {
        // Code 0 is the only value that continues on the client. Any other code goes to p, and it
        // is dropped without effect when p is null.
        if (result.j == 0) {
            n3.e_2 client = (n3.e_2) this.target;
            client.b(null, client.o());
        } else {
            n3.c_2 callbacks = ((n3.e_2) this.target).p;
            if (callbacks != null) {
                callbacks.J(result);
            }
        }
    }

    // Adiciona os extras do adaptador AdMob ao builder de anúncios
    public final void setExtras(Bundle extras) {
        // Pegamos o builder de anúncios do target
        x2.b2_2 builder = (x2.b2_2) this.target;

        // Usamos o nome da classe do adaptador como chave nos extras
        String adapterClassName = AdMobAdapter.class.getName();
        // putBundle under the adapter class name replaces any extras stored by an earlier call.
        builder.b.putBundle(adapterClassName, extras);

        // Com "_emulatorLiveAds" ativo, o identificador de teste deixa de ser usado
        if (AdMobAdapter.class.equals(AdMobAdapter.class)) {
            // The id is removed only when the key is present and true. A missing key reads as
            // false and keeps the id in d.
            if (extras.getBoolean("_emulatorLiveAds")) {
                ((x2.b2_2) this.target).d.remove("B3EEABB8EE11C2BE770B684D95219ECB");
            }
        }
    }

    // Método para obter a largura disponível do sheet, baseado na largura total menos os valores l e n do behavior
    public final int getAvailableWidth() {
        // Aqui temos a largura do sheet do ponto de vista do target (Behavior)
        int sideSheetWidth = this.getSideSheetWidth();

        // Worked example: m = 1080, l = 40, n = 24 gives 1016. If l + n exceeds m, the result is
        // clamped to 0.
        int MAV = ((SideSheetBehavior) this.target).l;
        int MAV2 = ((SideSheetBehavior) this.target).n;

        // Garantimos que a largura disponível não seja negativa
        return Math.max(0, sideSheetWidth - MAV - MAV2);
    }

    // Método para obter a largura do sheet
    public final int getSideSheetWidth() {
        // Pegamos a largura do sheet do ponto de vista do target
        return ((SideSheetBehavior) this.target).m;
    }

    @Override
    public final boolean g(k.o_2 menu, MenuItem menuItem) {
        // With no listener r set, the item is not consumed and false is returned. A set listener
        // must be a PopupMenuHandler whose target is MainActivity, or the casts below throw.
        u4.a_2 listener = ((NavigationView) this.target).r;
        boolean handled;
        if (listener != null) {
            MainActivity activity = (MainActivity) ((PopupMenuHandler) listener).target;

            // The item id is saved before the drawer call, so it is already in place when that
            // call runs.
            activity.selectedItemId = menuItem.getItemId();

            activity.drawerLayout.b(activity.navigationView);

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public final void n(k.o_2 menu) { }

    /**
     * Aplica a fonte carregada ao helper em `target`;
     * se a aplicação retornar verdadeiro, o layout do texto é recalculado.
     */
    @Override
    public final void h(Typeface typeface) {
        s4.b_2 helper = (s4.b_2) this.target;
        boolean applied = helper.o(typeface);
        if (applied) {
            helper.i(false);
        }
    }

    public final void onOverlayEvent(lu0 event) {
        y2.k_2 overlay = (y2.k_2) this.target;
        String eventText = event.b;
        // Non-empty text is stored in j only while the R8 flag reads false. Null or empty text
        // leaves j as it was. The code switch below runs either way.
        if (!TextUtils.isEmpty(eventText)) {
            ge flag = ke.R8;
            if (!(Boolean) x2.q_2.d.c.a(flag)) {
                overlay.j = eventText;
            }
        }

        int code = event.a;
        String callbackName;
        // Only 8152, 8153 and 8155 reach overlay.c with a callback name. 8157 resets j, k and i
        // and returns without a callback. 8160 to 8162 call d with the code as text, so 8161 sends
        // error "8161". Any other code stops after the text step above.
        switch (code) {
            case 8152:
                callbackName = "onLMDOverlayOpened";
                break;
            case 8153:
                callbackName = "onLMDOverlayClicked";
                break;
            case 8155:
                callbackName = "onLMDOverlayClose";
                break;
            case 8157:
                overlay.j = null;
                overlay.k = null;
                overlay.i = false;
                return;
            case 8160:
            case 8161:
            case 8162:
                HashMap<String, String> params = new HashMap<>();
                params.put("error", String.valueOf(code));
                overlay.d("onLMDOverlayFailedToOpen", params);
                return;
            default:
                return;
        }

        overlay.c(callbackName);
    }

    @Override
    public final k2_2 o(View view, k2_2 insets) {
        // Referência à CollapsingToolbarLayout (target)
        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) this.target;

        k2_2 ws2;
        // When the check on ctl fails, null is stored instead of the insets.
        if (l0.d0_2.b(ctl)) {
            ws2 = insets;
        } else {
            ws2 = null;
        }

        // requestLayout runs only when the stored value changes, so repeated identical insets do
        // not trigger a new layout pass.
        if (!k0.b_2.a(ctl.I, ws2)) {
            ctl.I = ws2;
            ctl.requestLayout();
        }

        // Retorna o resultado de consumo de insets
        return insets.a.c();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int type = this.type;
        // Starts true, so every clean, copy or paste counts as consumed, even one that ends in an
        // error message. Only an item id other than those three reaches handled = false.
        boolean handled = true;

        // The type picks both the screen and the shape of target. 0 expects a
        // FormulaPopupAnimationListener, and 1 and 4 expect a d_2 whose b is a ClickDispatcher. 2
        // expects a PopupMenuAnimationListener, 3 a MenuAnimatorListener and 5 a
        // FormulaMenuAnimationListener. Any other value, including 10, 18 and 22, lands in default
        // and expects a FormulaPopupListener. A mismatched target only throws ClassCastException
        // when clean, copy or paste is tapped.
        switch (type) {
            case 0:
                // Ação de limpar campos da matriz B
                if (menuItem.getItemId() == R.id.action_popup_clean) {

                    MatrixMultiplyFragment mmf = ((MatrixMultiplyFragment) ((FormulaPopupAnimationListener) this.target).fragment.target);

                    // Clearing walks the whole field array, not just the current colsA by colsB,
                    // so cells outside the current size are emptied too. The column bound comes
                    // from row 0, so every row is taken to have the same length.
                    for (int i2 = 0; i2 < mmf.matrixBFields.length; i2++) {
                        for (int i3 = 0; i3 < mmf.matrixBFields[0].length; i3++) {
                            // Definindo valor vazio nas células
                            mmf.matrixBFields[i2][i3].setText("");
                        }
                    }

                    // Fazendo o resultado voltar a ficar limpo
                    mmf.showResult(null);

                    // Limpando o result
                    mmf.lastResult = "";

                    // Fazendo os erros de input sumirem caso estejam vísiveis
                    mmf.clearErrors();

                    // dando foco para a celula [0][0] da matriz
                    mmf.matrixBFields[0][0].requestFocus();

                    break;
                }

                // Ação de copiar
                if (menuItem.getItemId() == R.id.action_popup_copy) {
                    MatrixMultiplyFragment mmf = ((MatrixMultiplyFragment) ((FormulaPopupAnimationListener) this.target).fragment.target);

                    // Capturando os dados da matriz B
                    double[][] unorganizedArray = new double[mmf.colsA][mmf.colsB];

                    // Para cada célula, capturamos o valor
                    for (int i1 = 0; i1 < mmf.colsA; i1++) {
                        // Only the first colsA rows and colsB columns are read. Cells beyond the
                        // current size are never part of the copy.
                        for (int i2 = 0; i2 < mmf.colsB; i2++) {
                            double cellValue;
                            try {
                                // Parseando o valor da tela para Double. Se o valor estiver vazio, ocorre um NumberFormatException
                                cellValue = NumberParser.parse(mmf.matrixBFields[i1][i2]);
                            } catch (NumberFormatException | java.lang.NullPointerException nfe) {
                                // Exibindo uma mensagem de erro
                                ViewUtils.showMessage(mmf.activity, mmf.z().getString(R.string.error_clipboard_copy_fail_empty));
                                // Returning here stops at the first cell that is empty or fails to
                                // parse. Nothing is written to the clipboard, and the item still
                                // counts as handled.
                                return true;
                            }

                            unorganizedArray[i1][i2] = cellValue;
                        }
                    }

                    // Construindo o objeto de matriz com base no array captado da tela
                    Matrix matrix = new Matrix(unorganizedArray);

                    // Salvando o objeto no clipboard do usuário
                    ViewUtils.copyToClipboard(mmf.activity, matrix.serialize());

                    break;
                }

                // Ação de colar
                if (menuItem.getItemId() == R.id.action_popup_paste) {
                    MatrixMultiplyFragment mmf = ((MatrixMultiplyFragment) ((FormulaPopupAnimationListener) this.target).fragment.target);
                    Resources resources = mmf.activity.getResources();

                    // IMPLEMENTAÇÃO DE COLAR ▼

                    // capturando string do clipboard através do contexto da atividade pai
                    String parsedArray = ViewUtils.readClipboard(mmf.activity);

                    // A null clipboard read, a null parse result or a failed fill all end at the
                    // shared error message below.
                    if (parsedArray != null) {

                        // Devolvendo a matriz raw através do parsing da string
                        Matrix matrixObj = Matrix.parse(mmf.activity, parsedArray);


                        if (matrixObj != null) {
                            // Atualizando as dimensões
                            mmf.colsA = matrixObj.rows;
                            // The new sizes are stored before the spinners and fields are touched,
                            // so they stay changed even if filling fails below. Pasted rows go to
                            // colsA because the copy branch reads this grid as colsA rows by colsB
                            // columns.
                            mmf.colsB = matrixObj.columns;

                            // Atualizando o spinner para a dimensão obtida
                            // OBS: O item 0 do spinner equivale a dimensão 1, logo devemos subtrair 1
                            mmf.colsSpinner.setSelection(mmf.colsA - 1);
                            mmf.colsBSpinner.setSelection(mmf.colsB - 1);

                            // Atualizando campos
                            try {
                                for (int i = 0; i < mmf.colsA; i++) {
                                    for (int l = 0; l < mmf.colsB; l++) {

                                        // Definindo o valor obtido de cada célula
                                        mmf.matrixBFields[i][l].setText(ViewUtils.formatCell(((double[][]) matrixObj.values)[i][l]));
                                    }
                                }

                                // This break leaves the switch with handled still true and skips
                                // the error message. Any exception while filling, such as an index
                                // outside matrixBFields, drops to the message instead. Cells set
                                // before the exception keep their new text.
                                break;
                            } catch (Exception e) {
                                // Falha ao preencher: segue para a mensagem de erro abaixo
                            }
                        }
                    }

                    // Caso não conseguimos parsear
                    ViewUtils.showMessage(mmf.activity, resources.getString(R.string.error_clipboard_past_fail));

                    break;
                }

                // Caso o item não esteja implementado, definimos o resultado como false
                handled = false;
                break;
            case 1:
                // Ação de limpar campos da matriz
                if (menuItem.getItemId() == R.id.action_popup_clean) {

                    MatrixPowerFragment mpf = ((MatrixPowerFragment) ((ClickDispatcher) ((androidx.appcompat.widget.d_2) this.target).b).target);

                    for (int i = 0; i < mpf.matrixInputs.length; i++) {
                        for (int i2 = 0; i2 < mpf.matrixInputs[0].length; i2++) {
                            // Definindo valor vazio nas células
                            mpf.matrixInputs[i][i2].setText("");
                        }
                    }

                    // Fazendo o resultado voltar a ficar limpo
                    mpf.showResult(null);

                    // Limpando o result
                    mpf.lastResult = "";

                    // Fazendo os erros de input sumirem caso estejam vísiveis
                    mpf.clearErrors();

                    // dando foco para a celula [0][0] da matriz
                    mpf.matrixInputs[0][0].requestFocus();

                    break;
                }

                // Ação de copiar
                if (menuItem.getItemId() == R.id.action_popup_copy) {
                    MatrixPowerFragment mpf = ((MatrixPowerFragment) ((ClickDispatcher) ((androidx.appcompat.widget.d_2) this.target).b).target);

                    // Capturando os dados da matriz
                    double[][] unorganizedArray = new double[mpf.size][mpf.size];

                    // Para cada célula, capturamos o valor
                    for (int i = 0; i < mpf.size; i++) {
                        // The copy is always square, size by size, matching the square-only rule
                        // of paste.
                        for (int i2 = 0; i2 < mpf.size; i2++) {
                            double cellValue;
                            try {
                                // Parseando o valor da tela para Double. Se o valor estiver vazio, ocorre um NumberFormatException
                                cellValue = NumberParser.parse(mpf.matrixInputs[i][i2]);
                            } catch (NumberFormatException | java.lang.NullPointerException nfe) {
                                // Exibindo uma mensagem de erro
                                ViewUtils.showMessage(mpf.context, mpf.z().getString(R.string.error_clipboard_copy_fail_empty));
                                return true;
                            }

                            unorganizedArray[i][i2] = cellValue;
                        }
                    }

                    // Construindo o objeto de matriz com base no array captado da tela
                    Matrix matrix = new Matrix(unorganizedArray);

                    // Salvando o objeto no clipboard do usuário
                    ViewUtils.copyToClipboard(mpf.context, matrix.serialize());

                    break;
                }

                if (menuItem.getItemId() == R.id.action_popup_paste) {
                    MatrixPowerFragment mpf = ((MatrixPowerFragment) ((ClickDispatcher) ((androidx.appcompat.widget.d_2) this.target).b).target);
                    Resources resources = mpf.context.getResources();

                    // IMPLEMENTAÇÃO DE COLAR ▼

                    String parsedArray = ViewUtils.readClipboard(mpf.context);

                    if (parsedArray != null) {

                        // Devolvendo a matriz raw através do parsing da string
                        Matrix matrixObj = Matrix.parse(mpf.context, parsedArray);


                        // A non-null parse must also be square here, or it falls through to the
                        // error message with nothing changed. Sizes on this screen start at 2, so
                        // the spinner index is size minus 2: a 3x3 paste sets size 3 and selects
                        // index 1.
                        if (matrixObj != null) {

                            // Apenas matrizes quadradas são aceitas
                            if (matrixObj.rows == matrixObj.columns) {

                                // Atualizando o size
                                mpf.size = matrixObj.rows;

                                // Atualizando o spinner para a dimensão obtida
                                mpf.dimensionSpinner.setSelection(mpf.size - 2);

                                // Atualizando campos
                                try {
                                    // As in type 0, size is stored before filling, and an
                                    // exception here leads to the error message with the earlier
                                    // cells kept.
                                    for (int i = 0; i < mpf.size; i++) {
                                        for (int l = 0; l < mpf.size; l++) {

                                            // Definindo o valor obtido de cada célula
                                            mpf.matrixInputs[i][l].setText(ViewUtils.formatCell(((double[][]) matrixObj.values)[i][l]));
                                        }
                                    }

                                    break;
                                } catch (Exception e) {
                                    // Falha ao preencher: segue para a mensagem de erro abaixo
                                }
                            }
                        }
                    }
                    // Caso não conseguimos parsear
                    ViewUtils.showMessage(mpf.context, resources.getString(R.string.error_clipboard_past_fail));

                    break;
                }

                // Caso o item não esteja implementado, definimos o resultado como false
                handled = false;
                break;
            case 2:
                // Ação de limpar
                if (menuItem.getItemId() == R.id.action_popup_clean) {

                    MatrixAddSubFragment2 aaf = ((MatrixAddSubFragment2) ((PopupMenuAnimationListener) this.target).fragment.target);

                    for (int i2 = 0; i2 < aaf.matrixAInputs.length; i2++) {
                        for (int i3 = 0; i3 < aaf.matrixAInputs[0].length; i3++) {
                            // Definindo valor vazio nas células
                            aaf.matrixAInputs[i2][i3].setText("");
                        }
                    }

                    // Fazendo o resultado voltar a ficar limpo
                    aaf.showResult(null);

                    // Limpando o result
                    aaf.formulaText = "";

                    // Fazendo os erros de input sumirem caso estejam vísiveis
                    aaf.clearErrors();

                    // dando foco para a celula [0][0] da matriz A
                    aaf.matrixAInputs[0][0].requestFocus();

                    break;
                }

                // Ação de copiar
                if (menuItem.getItemId() == R.id.action_popup_copy) {
                    MatrixAddSubFragment2 aaf = ((MatrixAddSubFragment2) ((PopupMenuAnimationListener) this.target).fragment.target);

                    // Capturando os dados da matriz A
                    double[][] unorganizedArray = new double[aaf.rowCount][aaf.columnCount];

                    // Para cada célula, capturamos o valor
                    for (int i1 = 0; i1 < aaf.rowCount; i1++) {
                        // The first cell that fails aborts the copy with the clipboard left
                        // untouched, as in type 0.
                        for (int i2 = 0; i2 < aaf.columnCount; i2++) {
                            double cellValue;
                            try {
                                // Parseando o valor da tela para Double. Se o valor estiver vazio, ocorre um NumberFormatException
                                cellValue = NumberParser.parse(aaf.matrixAInputs[i1][i2]);
                            } catch (NumberFormatException | java.lang.NullPointerException nfe) {
                                // Exibindo uma mensagem de erro
                                ViewUtils.showMessage(aaf.host, aaf.z().getString(R.string.error_clipboard_copy_fail_empty));
                                return true;
                            }

                            unorganizedArray[i1][i2] = cellValue;
                        }
                    }

                    // Construindo o objeto de matriz com base no array captado da tela
                    Matrix matrix = new Matrix(unorganizedArray);

                    // Salvando o objeto no clipboard do usuário
                    ViewUtils.copyToClipboard(aaf.host, matrix.serialize());

                    break;
                }

                // Ação de colar
                if (menuItem.getItemId() == R.id.action_popup_paste) {
                    MatrixAddSubFragment2 aaf = ((MatrixAddSubFragment2) ((PopupMenuAnimationListener) this.target).fragment.target);
                    Resources resources = aaf.host.getResources();

                    // IMPLEMENTAÇÃO DE COLAR ▼

                    // capturando string do clipboard através do contexto da atividade pai
                    String parsedArray = ViewUtils.readClipboard(aaf.host);

                    if (parsedArray != null) {

                        // Devolvendo a matriz raw através do parsing da string
                        Matrix matrixObj = Matrix.parse(aaf.host, parsedArray);


                        // Same flow as type 0, but the target grid is matrixAInputs with rowCount
                        // rows and columnCount columns. Sizes start at 1 here, so a 2x3 paste
                        // selects indexes 1 and 2.
                        if (matrixObj != null) {

                            // Atualizando as dimensões
                            aaf.rowCount = matrixObj.rows;
                            aaf.columnCount = matrixObj.columns;

                            // Atualizando o spinner para a dimensão obtida
                            aaf.rowsSpinner.setSelection(aaf.rowCount - 1);
                            aaf.columnsSpinner.setSelection(aaf.columnCount - 1);

                            // Atualizando campos
                            try {
                                for (int i = 0; i < aaf.rowCount; i++) {
                                    for (int l = 0; l < aaf.columnCount; l++) {

                                        // Definindo o valor obtido de cada célula
                                        aaf.matrixAInputs[i][l].setText(ViewUtils.formatCell(((double[][]) matrixObj.values)[i][l]));
                                    }
                                }

                                break;
                            } catch (Exception e) {
                                // Falha ao preencher: segue para a mensagem de erro abaixo
                            }
                        }
                    }

                    // Caso não conseguimos parsear
                    ViewUtils.showMessage(aaf.host, resources.getString(R.string.error_clipboard_past_fail));

                    break;
                }


                // Caso o item não esteja implementado, definimos o resultado como false
                handled = false;
                break;
            case 3:
                // Ação de limpar
                if (menuItem.getItemId() == R.id.action_popup_clean) {

                    MatrixSystemFragment asf = ((MatrixSystemFragment) ((MenuAnimatorListener) this.target).owner.target);

                    for (int i2 = 0; i2 < asf.varAInputs.length; i2++) {
                        for (int i3 = 0; i3 < asf.varAInputs[0].length; i3++) {
                            // Definindo valor vazio nas células
                            asf.varAInputs[i2][i3].setText("");
                        }
                    }

                    // Fazendo o resultado voltar a ficar limpo
                    asf.showResult(null);

                    // Limpando o result
                    asf.solutionText = "";

                    // Fazendo os erros de input sumirem caso estejam vísiveis
                    asf.clearErrors();

                    // dando foco para a celula [0][0] da matriz A
                    asf.varAInputs[0][0].requestFocus();

                    break;
                }

                // Ação de copiar
                if ((menuItem.getItemId() == R.id.action_popup_copy)) {
                    MatrixSystemFragment asf = ((MatrixSystemFragment) ((MenuAnimatorListener) this.target).owner.target);

                    // Capturando os dados da matriz A
                    double[][] unorganizedArray = new double[asf.matrixSize][asf.matrixSize];

                    // Para cada célula, capturamos o valor
                    for (int i = 0; i < asf.matrixSize; i++) {
                        for (int i2 = 0; i2 < asf.matrixSize; i2++) {
                            double cellValue;
                            try {
                                // Parseando o valor da tela para Double. Se o valor estiver vazio, ocorre um NumberFormatException
                                cellValue = NumberParser.parse(asf.varAInputs[i][i2]);
                            } catch (NumberFormatException | java.lang.NullPointerException nfe) {
                                // Exibindo uma mensagem de erro
                                ViewUtils.showMessage(asf.context, asf.z().getString(R.string.error_clipboard_copy_fail_empty));
                                return true;
                            }

                            unorganizedArray[i][i2] = cellValue;
                        }
                    }

                    // Construindo o objeto de matriz com base no array captado da tela
                    Matrix matrix = new Matrix(unorganizedArray);

                    // Salvando o objeto no clipboard do usuário
                    ViewUtils.copyToClipboard(asf.context, matrix.serialize());

                    break;
                }

                // Ação de colar
                if ((menuItem.getItemId() == R.id.action_popup_paste)) {

                    MatrixSystemFragment asf = ((MatrixSystemFragment) ((MenuAnimatorListener) this.target).owner.target);
                    Resources resources = asf.context.getResources();

                    // IMPLEMENTAÇÃO DE COLAR ▼

                    // capturando string do clipboard através do contexto da atividade pai
                    String parsedArray = ViewUtils.readClipboard(asf.context);

                    if (parsedArray != null) {

                        // Devolvendo a matriz raw através do parsing da string
                        Matrix matrixObj = Matrix.parse(asf.context, parsedArray);


                        // Only square matrices are accepted. The spinner offset is 2 as in type 1,
                        // so a 4x4 paste selects index 2.
                        if (matrixObj != null) {

                            // Apenas matrizes quadradas são aceitas
                            if (matrixObj.rows == matrixObj.columns) {

                                // Atualizando o size
                                asf.matrixSize = matrixObj.rows;

                                // Atualizando o spinner para a dimensão obtida
                                asf.sizeSpinner.setSelection(asf.matrixSize - 2);

                                // Atualizando campos
                                try {
                                    // The break inside this try returns handled true; any
                                    // exception falls through to the error message with cells set
                                    // so far kept.
                                    for (int i = 0; i < asf.matrixSize; i++) {
                                        for (int l = 0; l < asf.matrixSize; l++) {

                                            // Definindo o valor obtido de cada célula
                                            asf.varAInputs[i][l].setText(ViewUtils.formatCell(((double[][]) matrixObj.values)[i][l]));
                                        }
                                    }

                                    break;
                                } catch (Exception e) {
                                    // Falha ao preencher: segue para a mensagem de erro abaixo
                                }
                            }
                        }
                    }
                    // Caso não conseguimos parsear
                    ViewUtils.showMessage(asf.context, resources.getString(R.string.error_clipboard_past_fail));

                    break;
                }


                // Caso o item não esteja implementado, definimos o resultado como false
                handled = false;
                break;

            case 4:
                // Ação de limpar campos da matriz
                if (menuItem.getItemId() == R.id.action_popup_clean) {
                    // Configuramos toda a matriz com campos vazios
                    MatrixTraceFragment tf = ((MatrixTraceFragment) ((ClickDispatcher) ((androidx.appcompat.widget.d_2) this.target).b).target);

                    for (int i2 = 0; i2 < tf.inputCells.length; i2++) {
                        for (int i3 = 0; i3 < tf.inputCells[0].length; i3++) {
                            // Definindo valor vazio nas células
                            tf.inputCells[i2][i3].setText("");
                        }
                    }

                    // Fazendo o resultado voltar a ficar limpo
                    tf.showResult(null);

                    // Limpando o result
                    tf.resultString = "";

                    // Fazendo os erros de input sumirem caso estejam vísiveis
                    tf.clearErrors();

                    // dando foco para a celula [0][0] da matriz
                    tf.inputCells[0][0].requestFocus();

                    break;
                }

                // Ação de copiar
                if (menuItem.getItemId() == R.id.action_popup_copy) {
                    MatrixTraceFragment tf = ((MatrixTraceFragment) ((ClickDispatcher) ((androidx.appcompat.widget.d_2) this.target).b).target);

                    // Capturando os dados da matriz
                    double[][] unorganizedArray = new double[tf.size][tf.size];

                    // Para cada célula, capturamos o valor
                    for (int i = 0; i < tf.size; i++) {
                        for (int i2 = 0; i2 < tf.size; i2++) {
                            double cellValue;
                            try {
                                // Parseando o valor da tela para Double. Se o valor estiver vazio, ocorre um NumberFormatException
                                cellValue = NumberParser.parse(tf.inputCells[i][i2]);
                            } catch (NumberFormatException | java.lang.NullPointerException nfe) {
                                // Exibindo uma mensagem de erro
                                ViewUtils.showMessage(tf.context, tf.z().getString(R.string.error_clipboard_copy_fail_empty));
                                return true;
                            }

                            unorganizedArray[i][i2] = cellValue;
                        }
                    }

                    // Construindo o objeto de matriz com base no array captado da tela
                    Matrix matrix = new Matrix(unorganizedArray);

                    // Salvando o objeto no clipboard do usuário
                    ViewUtils.copyToClipboard(tf.context, matrix.serialize());

                    break;
                }

                // ACTION PASTE
                if (menuItem.getItemId() == R.id.action_popup_paste) {
                    MatrixTraceFragment tf = ((MatrixTraceFragment) ((ClickDispatcher) ((androidx.appcompat.widget.d_2) this.target).b).target);
                    Resources resources = tf.context.getResources();

                    String parsedArray = ViewUtils.readClipboard(tf.context);

                    if (parsedArray != null) {
                        // Devolvendo a matriz raw através do parsing da string
                        Matrix matrixObj = Matrix.parse(tf.context, parsedArray);

                        // Same square-only rule and offset of 2 as type 1: a 2x2 paste sets size 2
                        // and selects index 0.
                        if (matrixObj != null) {

                            // Apenas matrizes quadradas são aceitas
                            if (matrixObj.rows == matrixObj.columns) {

                                // Atualizando o size
                                tf.size = matrixObj.rows;

                                // Atualizando o spinner para a dimensão obtida
                                tf.sizeSpinner.setSelection(tf.size - 2);

                                // Atualizando campos
                                try {
                                    for (int i = 0; i < tf.size; i++) {
                                        for (int l = 0; l < tf.size; l++) {

                                            // Definindo o valor obtido de cada célula
                                            tf.inputCells[i][l].setText(ViewUtils.formatCell(((double[][]) matrixObj.values)[i][l]));
                                        }
                                    }

                                    break;
                                } catch (Exception e) {
                                    // Falha ao preencher: segue para a mensagem de erro abaixo
                                }
                            }
                        }
                    }

                    // Caso não conseguimos parsear
                    ViewUtils.showMessage(tf.context, resources.getString(R.string.error_clipboard_past_fail));

                    break;
                }

                // Caso o item não esteja implementado, definimos o resultado como false
                handled = false;
                break;
            case 5:
                // Ação de limpar
                if (menuItem.getItemId() == R.id.action_popup_clean) {
                    VectorFormulaFragment vf = ((VectorFormulaFragment) ((FormulaMenuAnimationListener) this.target).owner.target);

                    // Clean resets the stored values and the result text as well as the input
                    // fields. A later copy still parses the fields again.
                    vf.axValue = 0.0;
                    vf.ayValue = 0.0;
                    vf.resultValue = "-";
                    vf.stepsText = "";

                    vf.axInput.setText("");
                    vf.ayInput.setText("");

                    vf.showResult(null);

                    vf.clearErrors();

                    vf.axInput.requestFocus();

                    break;
                }

                // Ação de copiar
                if (menuItem.getItemId() == R.id.action_popup_copy) {
                    VectorFormulaFragment vf = ((VectorFormulaFragment) ((FormulaMenuAnimationListener) this.target).owner.target);

                    // Captura de valores
                    try {
                        // axValue is stored before ayInput is parsed. If ayInput then fails, the
                        // new axValue stays and the clipboard is left untouched.
                        vf.axValue = NumberParser.parse(vf.axInput);
                        vf.ayValue = NumberParser.parse(vf.ayInput);
                    } catch (NumberFormatException | NullPointerException nfe) {
                        ViewUtils.showMessage(vf.context, vf.z().getString(R.string.error_clipboard_copy_fail_empty));
                        return true;
                    }

                    // Criando vetor auxiliar
                    Vector2D v = new Vector2D(vf.context);
                    v.x = vf.axValue;
                    v.y = vf.ayValue;

                    // Guardando vetor no clipboard
                    ViewUtils.copyToClipboard(vf.context, v.toDataString());

                    break;
                }

                // Ação de colar
                if (menuItem.getItemId() == R.id.action_popup_paste) {
                    VectorFormulaFragment vf = ((VectorFormulaFragment) ((FormulaMenuAnimationListener) this.target).owner.target);
                    Resources resources = vf.context.getResources();

                    // IMPLEMENTAÇÃO DE COLAR ▼

                    // capturando o vetor do clipboard
                    String parsedVector = ViewUtils.readClipboard(vf.context);

                    // Caso tenha sucesso na captura, temos uma string do vetor
                    if (parsedVector != null) {

                        // Devolvendo o vetor raw através do parsing da string
                        Vector2D vObj = Vector2D.parse(vf.context, parsedVector);

                        // Como  definimos que não houve um erro do parsing, o vetor está correto
                        if (vObj != null) {

                            // Atualizando campos
                            vf.axInput.setText(ViewUtils.formatComponent(vObj.getX()));
                            vf.ayInput.setText(ViewUtils.formatComponent(vObj.getY()));

                            break;
                        }
                    }
                    // Caso não conseguimos parsear
                    ViewUtils.showMessage(vf.context, resources.getString(R.string.error_clipboard_past_fail));

                    break;
                }

                // Caso o item não esteja implementado, definimos o resultado como false
                handled = false;
                break;
            default:
                // Ação de limpar
                if (menuItem.getItemId() == R.id.action_popup_clean) {
                    FormulaVector3dFragment vf = ((FormulaVector3dFragment) ((FormulaPopupListener) this.target).host.target);

                    // Clears the three stored components and both result texts along with the
                    // fields, mirroring type 5 with a third axis.
                    vf.ax = 0.0;
                    vf.ay = 0.0;
                    vf.az = 0.0;
                    vf.resultValue = "-";
                    vf.resultSteps = "";

                    vf.axInput.setText("");
                    vf.ayInput.setText("");
                    vf.azInput.setText("");

                    vf.showResult(null);

                    vf.clearErrors();

                    vf.axInput.requestFocus();

                    break;
                }

                // Ação de copiar
                if (menuItem.getItemId() == R.id.action_popup_copy) {
                    FormulaVector3dFragment vf = ((FormulaVector3dFragment) ((FormulaPopupListener) this.target).host.target);

                    // Captura de valores
                    try {
                        // Components are stored one by one, so a failure on ay or az keeps the
                        // values already parsed before it. Nothing is copied in that case.
                        vf.ax = NumberParser.parse(vf.axInput);
                        vf.ay = NumberParser.parse(vf.ayInput);
                        vf.az = NumberParser.parse(vf.azInput);
                    } catch (NumberFormatException | NullPointerException nfe) {
                        ViewUtils.showMessage(vf.context, vf.z().getString(R.string.error_clipboard_copy_fail_empty));
                        return true;
                    }

                    // Criando vetor auxiliar
                    Vector3 v = new Vector3(vf.context);
                    v.x = vf.ax;
                    v.y = vf.ay;
                    v.z = vf.az;

                    // Guardando vetor no clipboard
                    ViewUtils.copyToClipboard(vf.context, v.toDataString());

                    break;
                }

                // Ação de colar
                if (menuItem.getItemId() == R.id.action_popup_paste) {
                    FormulaVector3dFragment vf = ((FormulaVector3dFragment) ((FormulaPopupListener) this.target).host.target);
                    Resources resources = vf.context.getResources();

                    // IMPLEMENTAÇÃO DE COLAR ▼

                    // capturando o vetor do clipboard
                    String parsedVector = ViewUtils.readClipboard(vf.context);

                    // Caso tenha sucesso na captura, temos uma string do vetor
                    if (parsedVector != null) {

                        // Devolvendo o vetor raw através do parsing da string
                        Vector3 vObj = Vector3.fromString(vf.context, parsedVector);

                        // Como  definimos que não houve um erro do parsing, o vetor está correto
                        if (vObj != null) {

                            // Atualizando campos
                            vf.axInput.setText(ViewUtils.formatComponent(vObj.getX()));
                            vf.ayInput.setText(ViewUtils.formatComponent(vObj.getY()));
                            vf.azInput.setText(ViewUtils.formatComponent(vObj.getZ()));

                            break;
                        }
                    }
                    // Caso não conseguimos parsear
                    ViewUtils.showMessage(vf.context, resources.getString(R.string.error_clipboard_past_fail));

                    break;
                }

                // Caso o item não esteja implementado, definimos o resultado como false
                handled = false;
                break;
        }

        return handled;
    }

    public final void hideView(View view) {
        boolean hasParent = true;

        // 8 is View.GONE. A view without a parent keeps its visibility, but owner.a(0) runs in
        // both cases.
        if (view.getParent() == null) {
            hasParent = false;
        }

        if (hasParent) {
            view.setVisibility(8);
        }

        b5.k_2 owner = (b5.k_2) this.target;
        int position = 0;
        owner.a(position);
    }

    // Define o ícone do botão flutuante quando houver drawable
    public final void setIcon(Drawable d) {
        // A null drawable leaves the current icon unchanged.
        if (d != null) {
            FloatingActionButton.b((FloatingActionButton) this.target, d);
        }
    }
}
