package app.listener;

import android.view.View;

/**
 * Tap on a row of the app's lists: the row's view and its adapter position.
 */
public interface OnItemClickListener {

    void onItemClick(View v, int position);
}
