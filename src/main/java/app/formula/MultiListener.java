package app.formula;

import android.content.res.Resources;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.actionbar.ClickDispatcher;
import app.util.ViewUtils;
import app.util.NumberParser;
import app.vector.Vector2D;
import app.vector.Vector3;
import app.widget.Matrix;

import br.com.seldemex.android.apps.arithmiumcalc.R;

/**
 * MultiListener
 *
 * Esta classe trata os cliques no menu popup (limpar, copiar, colar) dos operandos de matrizes e vetores:
 * - Recebe uma única referência (`target`) com o objeto de onde o evento deve ser tratado.
 * - O tipo de evento tratado pode ser definido por `type`.
 */
public final class MultiListener implements PopupMenu.OnMenuItemClickListener {

    // Guarda o objeto onde a lógica do evento será aplicada (Fragment, Adapter, Manager, etc.)
    public Object target;

    // Define o tipo de evento que esta instância vai tratar
    public int type;

    // Construtor 1: Inicializa com o target e tipo de evento
    public MultiListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int type = this.type;
        // Starts true, so every clean, copy or paste counts as consumed, even one that ends in an
        // error message. Only an item id other than those three reaches handled = false.
        boolean handled = true;

        // The type picks both the screen and the shape of target. 0 expects a
        // FormulaPopupAnimationListener, and 1 and 4 expect a ClickAnimationListener whose b is a ClickDispatcher. 2
        // expects a PopupMenuAnimationListener, 3 a MenuAnimatorListener and 5 a
        // FormulaMenuAnimationListener. Any other value lands in default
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
                                ViewUtils.showMessage(mmf.activity, mmf.getResources().getString(R.string.error_clipboard_copy_fail_empty));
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
                    String clipText = ViewUtils.readClipboard(mmf.activity);

                    // A null clipboard read, a null parse result or a failed fill all end at the
                    // shared error message below.
                    if (clipText != null) {

                        // Devolvendo a matriz raw através do parsing da string
                        Matrix matrixObj = Matrix.parse(mmf.activity, clipText);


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
                                        mmf.matrixBFields[i][l].setText(ViewUtils.formatNumber(matrixObj.data[i][l]));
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

                    MatrixPowerFragment mpf = ((MatrixPowerFragment) ((ClickDispatcher) ((app.listener.ClickAnimationListener) this.target).target).target);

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
                    MatrixPowerFragment mpf = ((MatrixPowerFragment) ((ClickDispatcher) ((app.listener.ClickAnimationListener) this.target).target).target);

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
                                ViewUtils.showMessage(mpf.context, mpf.getResources().getString(R.string.error_clipboard_copy_fail_empty));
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
                    MatrixPowerFragment mpf = ((MatrixPowerFragment) ((ClickDispatcher) ((app.listener.ClickAnimationListener) this.target).target).target);
                    Resources resources = mpf.context.getResources();

                    // IMPLEMENTAÇÃO DE COLAR ▼

                    String clipText = ViewUtils.readClipboard(mpf.context);

                    if (clipText != null) {

                        // Devolvendo a matriz raw através do parsing da string
                        Matrix matrixObj = Matrix.parse(mpf.context, clipText);


                        // A non-null parse must also be square here, or it falls through to the
                        // error message with nothing changed. Sizes on this screen start at 2, so
                        // the spinner index is size minus 2: a 3x3 paste sets size 3 and selects
                        // index 1.
                        if (matrixObj != null) {

                            // Apenas matrizes quadradas são aceitas
                            if (matrixObj.rows == matrixObj.columns && matrixObj.rows >= 2) {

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
                                            mpf.matrixInputs[i][l].setText(ViewUtils.formatNumber(matrixObj.data[i][l]));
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
                                ViewUtils.showMessage(aaf.context, aaf.getResources().getString(R.string.error_clipboard_copy_fail_empty));
                                return true;
                            }

                            unorganizedArray[i1][i2] = cellValue;
                        }
                    }

                    // Construindo o objeto de matriz com base no array captado da tela
                    Matrix matrix = new Matrix(unorganizedArray);

                    // Salvando o objeto no clipboard do usuário
                    ViewUtils.copyToClipboard(aaf.context, matrix.serialize());

                    break;
                }

                // Ação de colar
                if (menuItem.getItemId() == R.id.action_popup_paste) {
                    MatrixAddSubFragment2 aaf = ((MatrixAddSubFragment2) ((PopupMenuAnimationListener) this.target).fragment.target);
                    Resources resources = aaf.context.getResources();

                    // IMPLEMENTAÇÃO DE COLAR ▼

                    // capturando string do clipboard através do contexto da atividade pai
                    String clipText = ViewUtils.readClipboard(aaf.context);

                    if (clipText != null) {

                        // Devolvendo a matriz raw através do parsing da string
                        Matrix matrixObj = Matrix.parse(aaf.context, clipText);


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
                                        aaf.matrixAInputs[i][l].setText(ViewUtils.formatNumber(matrixObj.data[i][l]));
                                    }
                                }

                                break;
                            } catch (Exception e) {
                                // Falha ao preencher: segue para a mensagem de erro abaixo
                            }
                        }
                    }

                    // Caso não conseguimos parsear
                    ViewUtils.showMessage(aaf.context, resources.getString(R.string.error_clipboard_past_fail));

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
                                ViewUtils.showMessage(asf.context, asf.getResources().getString(R.string.error_clipboard_copy_fail_empty));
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
                    String clipText = ViewUtils.readClipboard(asf.context);

                    if (clipText != null) {

                        // Devolvendo a matriz raw através do parsing da string
                        Matrix matrixObj = Matrix.parse(asf.context, clipText);


                        // Only square matrices are accepted. The spinner offset is 2 as in type 1,
                        // so a 4x4 paste selects index 2.
                        if (matrixObj != null) {

                            // Apenas matrizes quadradas são aceitas
                            if (matrixObj.rows == matrixObj.columns && matrixObj.rows >= 2) {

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
                                            asf.varAInputs[i][l].setText(ViewUtils.formatNumber(matrixObj.data[i][l]));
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
                    MatrixTraceFragment tf = ((MatrixTraceFragment) ((ClickDispatcher) ((app.listener.ClickAnimationListener) this.target).target).target);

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
                    MatrixTraceFragment tf = ((MatrixTraceFragment) ((ClickDispatcher) ((app.listener.ClickAnimationListener) this.target).target).target);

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
                                ViewUtils.showMessage(tf.context, tf.getResources().getString(R.string.error_clipboard_copy_fail_empty));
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
                    MatrixTraceFragment tf = ((MatrixTraceFragment) ((ClickDispatcher) ((app.listener.ClickAnimationListener) this.target).target).target);
                    Resources resources = tf.context.getResources();

                    String clipText = ViewUtils.readClipboard(tf.context);

                    if (clipText != null) {
                        // Devolvendo a matriz raw através do parsing da string
                        Matrix matrixObj = Matrix.parse(tf.context, clipText);

                        // Same square-only rule and offset of 2 as type 1: a 2x2 paste sets size 2
                        // and selects index 0.
                        if (matrixObj != null) {

                            // Apenas matrizes quadradas são aceitas
                            if (matrixObj.rows == matrixObj.columns && matrixObj.rows >= 2) {

                                // Atualizando o size
                                tf.size = matrixObj.rows;

                                // Atualizando o spinner para a dimensão obtida
                                tf.sizeSpinner.setSelection(tf.size - 2);

                                // Atualizando campos
                                try {
                                    for (int i = 0; i < tf.size; i++) {
                                        for (int l = 0; l < tf.size; l++) {

                                            // Definindo o valor obtido de cada célula
                                            tf.inputCells[i][l].setText(ViewUtils.formatNumber(matrixObj.data[i][l]));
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
                        ViewUtils.showMessage(vf.context, vf.getResources().getString(R.string.error_clipboard_copy_fail_empty));
                        return true;
                    }

                    // Criando vetor auxiliar
                    Vector2D v = new Vector2D(vf.context);
                    v.x = vf.axValue;
                    v.y = vf.ayValue;

                    // Guardando vetor no clipboard
                    ViewUtils.copyToClipboard(vf.context, v.serialize());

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
                            vf.axInput.setText(ViewUtils.formatNumber(vObj.getX()));
                            vf.ayInput.setText(ViewUtils.formatNumber(vObj.getY()));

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
                        ViewUtils.showMessage(vf.context, vf.getResources().getString(R.string.error_clipboard_copy_fail_empty));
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
                            vf.axInput.setText(ViewUtils.formatNumber(vObj.getX()));
                            vf.ayInput.setText(ViewUtils.formatNumber(vObj.getY()));
                            vf.azInput.setText(ViewUtils.formatNumber(vObj.getZ()));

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
}
