package app.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.base.GameResultFragment;
import app.model.Answer;

import br.com.seldemex.android.apps.arithmiumcalc.R;

/**
 * The result screen's menu: shows all answers, only the right ones or only the wrong ones, and the
 * empty view when the filter leaves none.
 */
public final class GameResultMenuListener implements Toolbar.OnMenuItemClickListener {
    public final GameResultFragment fragment;

    public GameResultMenuListener(GameResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.action_filter_all && id != R.id.action_filter_hits && id != R.id.action_filter_errors) {
            return false;
        }

        // The adapter holds displayedResults itself, so the list is refilled in place.
        fragment.displayedResults.clear();
        for (Answer answer : fragment.historicResults) {
            if (id == R.id.action_filter_all
                    || (id == R.id.action_filter_hits) == answer.isCorrect()) {
                fragment.displayedResults.add(answer);
            }
        }
        item.setChecked(true);

        fragment.resultAdapter.notifyDataSetChanged();
        fragment.updateEmptyView();
        return true;
    }
}
