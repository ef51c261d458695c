/*
 * Shows one of two lists in a RecyclerView: image-and-title rows for the lesson and menu screens,
 * or answers of a finished game. The constructor used fixes the mode, and the mode decides which
 * list exists, which layout onCreateViewHolder inflates, and which branch onBindViewHolder and
 * getItemCount take. History rows format their text through string resources, so only that mode
 * needs a Context. Each holder forwards its row clicks, with the position, to the listener set by
 * setOnItemClickListener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.listener.OnItemClickListener;
import app.model.Answer;
import app.models.FormulaItem2;
import br.com.seldemex.android.apps.arithmiumcalc.R;

/**
 * Rows of the app's image lists and of the game history.
 * <ul>
 * <li>mode 0: lesson rows, the title above the formula image;</li>
 * <li>mode 1: main-menu rows (formulas, lessons, games), an icon beside the title;</li>
 * <li>MODE_HISTORY (the Context constructor): one answer of a finished game per row.</li>
 * </ul>
 */
public class FormulaAdapter extends RecyclerView.Adapter<FormulaAdapter.ViewHolder> {

    /**
     * The first constructor takes 0 or 1. MODE_HISTORY is set by the Context constructor, the only
     * one that fills answers and context.
     */
    public static final int MODE_LEARN = 0;
    public static final int MODE_MENU = 1;
    public static final int MODE_HISTORY = 2;

    public final int mode;
    /**
     * Only one of items and answers is set, chosen by the constructor; the other is null.
     */
    public final ArrayList<FormulaItem2> items;
    public final ArrayList<Answer> answers;
    public final Context context;
    public OnItemClickListener listener;

    public FormulaAdapter(int mode, ArrayList<FormulaItem2> items) {
        this.mode = mode;
        this.items = items;
        this.answers = null;
        this.context = null;
    }

    /**
     * The game history: the list is read at each bind, so changes to it show after
     * notifyDataSetChanged.
     */
    public FormulaAdapter(Context context, ArrayList<Answer> answers) {
        this.mode = MODE_HISTORY;
        this.items = null;
        this.answers = answers;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        if (mode == MODE_LEARN) {
            layout = R.layout.item_formula_learn;
        } else if (mode == MODE_MENU) {
            layout = R.layout.item_formula_main;
        } else {
            layout = R.layout.item_game_history;
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mode == MODE_HISTORY) {
            Answer answer = answers.get(position);
            // The answer's index and question fill the placeholders of one format string.
            holder.titleText.setText(context.getString(R.string.game_history_question, answer.index, answer.question));
            holder.answerText.setText(context.getString(R.string.game_history_answer, answer.answer));
            // The answer text is colored by isCorrect, the right color or the wrong one.
            holder.answerText.setTextColor(ContextCompat.getColor(context,
                    answer.isCorrect() ? R.color.color_answer_right : R.color.color_answer_wrong));
            holder.correctText.setText(context.getString(R.string.game_history_correct, answer.correctAnswer));
            // Dividing by 1000.0 gives a double, so an elapsedTime of 2500 reaches the format
            // string as 2.5.
            holder.timeText.setText(context.getString(R.string.game_history_time, answer.elapsedTime / 1000.0));
            // Returning here keeps history rows off the items path below, where items is null in
            // this mode.
            return;
        }
        FormulaItem2 item = items.get(position);
        holder.imageView.setImageResource(item.imageId);
        holder.titleText.setText(item.title);
    }

    @Override
    public int getItemCount() {
        // Counts the list that the mode uses, matching the branch onBindViewHolder takes.
        return mode == MODE_HISTORY ? answers.size() : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView imageView;
        public final TextView titleText;
        public final TextView answerText;
        public final TextView correctText;
        public final TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            // All five views are looked up in every layout. An id missing from a layout leaves its
            // field null, and each mode's bind only sets the views of its own layout.
            imageView = itemView.findViewById(R.id.imv_item_image);
            titleText = itemView.findViewById(R.id.txv_item_title);
            answerText = itemView.findViewById(R.id.txv_history_answer);
            correctText = itemView.findViewById(R.id.txv_history_correct);
            timeText = itemView.findViewById(R.id.txv_history_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while a row is being removed or is not yet bound, and such
            // clicks are dropped.
            int position = getBindingAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, position);
            }
        }
    }
}
