/*
 * Lists 256 number-system rows in a RecyclerView and sets the host LearnActivity's title. onAttach
 * stores the context, onCreateView finds the RecyclerView, and onViewCreated builds the items and
 * the adapter, so they rely on that lifecycle order. The title is set through a cast, so the host
 * must be a LearnActivity or a ClassCastException follows.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.LearnActivity;

import app.adapters.NumberSystemAdapter;
import app.models.NumberSystemItem;

import java.util.ArrayList;

public class NumberingSystemsFragment extends Fragment {
  public RecyclerView recyclerView;
  public Context context;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view =
        inflater.inflate(R.layout.fragment_learn_numbering_systems, container, false);
    recyclerView = view.findViewById(R.id.recycler);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ArrayList<NumberSystemItem> items = new ArrayList<>();
    // Runs from 0 through 255 inclusive, and each item is constructed from its index alone.
    for (int i = 0; i < 256; i++) {
      items.add(new NumberSystemItem(i));
    }
    NumberSystemAdapter adapter = new NumberSystemAdapter(1, items);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    ((LearnActivity) context).setTitle(getResources().getString(R.string.learn_numbering_systems));
  }
}
