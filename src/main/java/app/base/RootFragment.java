/*
 * Shows a static list of root entries, pairing each image in learn_img_root_list with the title at
 * the same index in learn_root_list, then sets the host LearnActivity's title. onAttach stores the
 * context whose resources onViewCreated reads, and onCreateView finds the RecyclerView that
 * onViewCreated fills. This fragment attaches no item click listener. Because the title call casts
 * the context, hosting this fragment outside a LearnActivity throws ClassCastException.
 */
package app.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.LearnActivity;

import app.adapters.FormulaAdapter;
import app.models.FormulaItem2;

import java.util.ArrayList;

public class RootFragment extends Fragment {
  public RecyclerView recyclerView;
  public Context context;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.recycler, container, false);
    recyclerView = view.findViewById(R.id.recycler);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Resources resources = context.getResources();
    final TypedArray typedArray = resources.obtainTypedArray(R.array.learn_img_root_list);
    final TypedArray typedArray2 = resources.obtainTypedArray(R.array.learn_root_list);
    ArrayList<FormulaItem2> items = new ArrayList<>();
    // The image array's length drives the loop, so the title array must be at least that long. The
    // third argument is null, as in PowerFragment.
    for (int i = 0; i < typedArray.length(); i++) {
      items.add(new FormulaItem2(typedArray.getResourceId(i, 0), typedArray2.getString(i), null));
    }
    // Each TypedArray is recycled once, after its last read. Reading from it afterwards is not
    // allowed, so any new reads belong inside the loop.
    typedArray.recycle();
    typedArray2.recycle();
    FormulaAdapter adapter = new FormulaAdapter(0, items);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    recyclerView.setBackgroundResource(R.color.color_primary_light);
    ((LearnActivity) context).setTitle(getResources().getString(R.string.learn_root));
  }
}
