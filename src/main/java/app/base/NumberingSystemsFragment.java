package app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.s;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.LearnActivity;

import app.adapters.NumberSystemAdapter;
import p2.NumberSystemItem;

import java.util.ArrayList;

/**
 * This fragment must be attached to a LearnActivity, because W casts the stored context to that
 * type to set the title.
 */
public class NumberingSystemsFragment extends s {
  public RecyclerView recyclerView;
  public Context context;

  @Override
  public void H(Context context) {
    super.H(context);
    this.context = context;
  }

  @Override
  public View K(LayoutInflater inflater, ViewGroup container) {
    View view =
        inflater.inflate(R.layout.fragment_learn_numbering_systems, container, false);
    recyclerView = view.findViewById(R.id.recycler);
    return view;
  }

  @Override
  public void W() {
    ArrayList<NumberSystemItem> items = new ArrayList<>();
    // Holds one item per value from 0 to 255, so the list always has exactly 256 rows, and each
    // row gets its own value.
    for (int i = 0; i < 256; i++) {
      items.add(new NumberSystemItem(i));
    }
    NumberSystemAdapter adapter = new NumberSystemAdapter(1, items);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(1));
    recyclerView.setAdapter(adapter);
    ((LearnActivity) context).setTitle(z().getString(R.string.learn_numbering_systems));
  }
}
