/*
 * Shows a dialog listing up to fifteen saved memory entries of one kind. The kind is an int passed
 * through newInstance and read back from the fragment arguments in onCreateDialog. onCreateDialog
 * inflates the dialog layout and wires each of the fifteen row layouts to the shared
 * onClickListener. It then loads raw strings from MemoryStore for the chosen kind, turns each into
 * a HistoryItem and writes the item text into the matching row. The context saved in onAttach must
 * be set first, because onCreateDialog builds the AlertDialog and the MemoryStore from it and
 * casts it to FormulaActivity to get the inflater.
 */
package app.calc.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.history.MemoryStore;
import androidx.core.content.ContextCompat;

import app.actionbar.ClickDispatcher;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import app.history.HistoryItem;

import java.util.ArrayList;
import java.util.Arrays;

public class MemoryDialogFragment
extends androidx.fragment.app.DialogFragment {

    /**
     * Parent given to the inflater in onCreateDialog and set by onCreateView. While it is null,
     * inflate returns the new layout itself. Once it is set, the layout is attached to it, this
     * group is returned, and the row lookups search it.
     */
    public ViewGroup rootGroup;
    public Context context;
    public int selectedIndex;

    /**
     * Raw list of HistoryItem for the chosen kind, rebuilt on each onCreateDialog; position i
     * feeds row i.
     */
    public ArrayList memoryList;

    /**
     * Row text views, paired by index with memoryLayoutIds; both arrays must keep the same length
     * because the setup loop sizes both by this one.
     */
    public   final int[] memoryTextIds = { R.id.txv_memory_00, R.id.txv_memory_01, R.id.txv_memory_02, R.id.txv_memory_03, R.id.txv_memory_04,
            R.id.txv_memory_05, R.id.txv_memory_06, R.id.txv_memory_07, R.id.txv_memory_08, R.id.txv_memory_09,
            R.id.txv_memory_10, R.id.txv_memory_11, R.id.txv_memory_12, R.id.txv_memory_13, R.id.txv_memory_14 };
    public   final int[] memoryLayoutIds = { R.id.lnl_memory_00 , R.id.lnl_memory_01, R.id.lnl_memory_02, R.id.lnl_memory_03, R.id.lnl_memory_04,
            R.id.lnl_memory_05, R.id.lnl_memory_06, R.id.lnl_memory_07, R.id.lnl_memory_08, R.id.lnl_memory_09,
            R.id.lnl_memory_10, R.id.lnl_memory_11, R.id.lnl_memory_12, R.id.lnl_memory_13, R.id.lnl_memory_14 };
    public final ClickDispatcher onClickListener = new ClickDispatcher(4, this);
    public final app.listener.ClickAnimationListener dismissListener = new app.listener.ClickAnimationListener(6, this);


    // Creates the dialog for the given memory choice
    public static MemoryDialogFragment newInstance(int choice)
    {
        MemoryDialogFragment fragment = new MemoryDialogFragment();
        Bundle args = new Bundle();
        // The choice travels in the arguments Bundle, so it survives fragment re-creation;
        // onCreateDialog falls back to 1 when it is absent.
        args.putInt("arg_choice_dialog", choice);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Missing arguments and a missing key both give 1; any value that matches none of the five
        // typed branches below is shown as plain numbers.
        int choice = getArguments() != null ? getArguments().getInt("arg_choice_dialog", 1) : 1;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DialogStyle);
        TextView[] arrayTextString = new TextView[memoryTextIds.length];
        LinearLayout[] arrayLinearLayouts = new LinearLayout[memoryLayoutIds.length];

        // Throws ClassCastException unless the attached context is a FormulaActivity.
        View layoutView = ((FormulaActivity) context).getLayoutInflater().inflate(R.layout.dialog_memory, rootGroup);
        MemoryStore memory = new MemoryStore(context);

        // Looks up each row once; findViewById returns null for an id missing from dialog_memory,
        // which would then fail at setOnClickListener.
        for (int i = 0; i < memoryTextIds.length; i++)
        {
            arrayTextString[i] = layoutView.findViewById(memoryTextIds[i]);
            arrayLinearLayouts[i] = layoutView.findViewById(memoryLayoutIds[i]);
            arrayLinearLayouts[i].setOnClickListener(onClickListener);
        }

        if(choice == MemoryStore.TYPE_COMPLEX_ALGEBRAIC)
        {
            ArrayList<HistoryItem> listSeries = new ArrayList<>();
            String[] predictSeries = memory.readComplexAlgebraic();

            for (String currentPredictSeries : predictSeries)
            {
                // Stored entries are two fields joined by '#'. For example "a#1;2" gives series[0]
                // = "a" and series[1] = "1;2", which are passed to HistoryItem in that order.
                String[] series = currentPredictSeries.split("#");
                try {
                    listSeries.add(new HistoryItem(MemoryStore.TYPE_COMPLEX_ALGEBRAIC, series[0], series[1]));
                } catch (NumberFormatException | NullPointerException npe) {
                    listSeries.add(new HistoryItem(MemoryStore.TYPE_COMPLEX_ALGEBRAIC, "-", "0;0"));
                }
            }
            memoryList = listSeries;
        }
        else if(choice == MemoryStore.TYPE_COMPLEX_POLAR)
        {
            ArrayList<HistoryItem> listTriplet = new ArrayList<>();
            String[] predictTriplet = memory.readComplexPolar();

            for (String currentPredictTriplet : predictTriplet)
            {
                String[] triplet = currentPredictTriplet.split("#");
                try {
                    listTriplet.add(new HistoryItem(MemoryStore.TYPE_COMPLEX_POLAR, triplet[0], triplet[1]));
                } catch (NumberFormatException | NullPointerException npe) {
                    listTriplet.add(new HistoryItem(MemoryStore.TYPE_COMPLEX_POLAR, "-", "0;0"));
                }
            }
            memoryList = listTriplet;
        }
        else if(choice == MemoryStore.TYPE_VECTOR_2D)
        {
            ArrayList<HistoryItem> listVector = new ArrayList<>();
            String[] predictVector = memory.readVector2d();

            for (String currentPredictVector : predictVector)
            {
                String[] vector = currentPredictVector.split("#");
                try {
                    listVector.add(new HistoryItem(MemoryStore.TYPE_VECTOR_2D, vector[0], vector[1]));
                } catch (NumberFormatException | NullPointerException npe) {
                    listVector.add(new HistoryItem(MemoryStore.TYPE_VECTOR_2D, "-", "0;0"));
                }
            }
            memoryList = listVector;
        }
        else if(choice == MemoryStore.TYPE_VECTOR_3D)
        {
            ArrayList<HistoryItem> listQuartet = new ArrayList<>();
            String[] predictVector = memory.readVector3d();

            for (String currentPredictQuartet : predictVector)
            {
                String[] quartet = currentPredictQuartet.split("#");
                try {
                    listQuartet.add(new HistoryItem(MemoryStore.TYPE_VECTOR_3D, quartet[0], quartet[1]));
                } catch (NumberFormatException | NullPointerException npe) {
                    // The 3D placeholder carries three zero components where the 2D and complex
                    // placeholders carry two.
                    listQuartet.add(new HistoryItem(MemoryStore.TYPE_VECTOR_3D, "-", "0;0;0"));
                }
            }
            memoryList = listQuartet;
        }
        else if(choice == MemoryStore.TYPE_MATRIX)
        {
            ArrayList<HistoryItem> listMatrix = new ArrayList<>();
            String[] predictMatrix = memory.readMatrix();

            for (String currentPredictMatrix : predictMatrix)
            {
                String[] quartet = currentPredictMatrix.split("#");
                try {
                    listMatrix.add(new HistoryItem(MemoryStore.TYPE_MATRIX, quartet[0], quartet[1]));
                } catch (NumberFormatException | NullPointerException npe) {
                    listMatrix.add(new HistoryItem(MemoryStore.TYPE_MATRIX, "-", "2;2@0;0;0;0"));
                }

            }
            memoryList = listMatrix;
        }
        else
        {
            ArrayList<HistoryItem> listNumber = new ArrayList<>();
            // The loop iterates over a copy of readNumber(), not the array readNumber() returns.
            String[] predictNumber = Arrays.copyOf(memory.readNumber(), memory.readNumber().length);

            for (String currentPredictNumber : predictNumber)
            {
                String[] number = currentPredictNumber.split("#");
                try {
                    listNumber.add(new HistoryItem(MemoryStore.TYPE_NUMBER, number[0], number[1]));
                } catch (NumberFormatException | NullPointerException npe) {
                    listNumber.add(new HistoryItem(MemoryStore.TYPE_NUMBER, "-", "0"));
                }
            }
            memoryList = listNumber;
        }

        // Fills rows 0 to 14 from memoryList by position. Any exception, such as a list shorter
        // than fifteen, is printed and stops the loop at that row, leaving the remaining rows as
        // inflated.
        try{
            for(int i = 0; i < memoryTextIds.length; i++)
            {
                // The item text is parsed as HTML, so markup in stored text is rendered rather
                // than shown literally.
                arrayTextString[i].setText(Html.fromHtml(((HistoryItem) memoryList.get(i)).text));
                // Only matrix items get the img_matrix background; other rows keep the layout's
                // background.
                if(((HistoryItem) memoryList.get(i)).type == MemoryStore.TYPE_MATRIX )
                {
                    arrayTextString[i].setBackground(ContextCompat.getDrawable(context, R.drawable.img_matrix));
                }
            }
        }catch(Exception e){e.printStackTrace();}

        dialogBuilder.setView(layoutView);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.system_back), new DialogCancelClickListener(6));

        return dialogBuilder.create();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates a separate copy of dialog_memory only to keep its lnl_dialog group as
        // rootGroup. Returning null gives the fragment no view of its own, so only the AlertDialog
        // content is shown.
        this.rootGroup = (ViewGroup) inflater.inflate(R.layout.dialog_memory, container, false).findViewById(R.id.lnl_dialog);
        return null;
    }
}
