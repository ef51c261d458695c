/*
 * Shows a static list of power entries, pairing each image in learn_img_power_list with the title
 * at the same index in learn_power_list, then sets the host LearnActivity's title. onAttach stores
 * the context whose resources onViewCreated reads, and onCreateView finds the RecyclerView that
 * onViewCreated fills. This fragment sets no item click listener on the adapter. The title call
 * casts the context, so hosting this fragment outside a LearnActivity throws ClassCastException.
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

public class PowerFragment extends Fragment {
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
    final TypedArray typedArray = resources.obtainTypedArray(R.array.learn_img_power_list);
    final TypedArray typedArray2 = resources.obtainTypedArray(R.array.learn_power_list);
    ArrayList<FormulaItem2> items = new ArrayList<>();
    // The image array's length sets the count, so the title array needs at least that many
    // entries. The third argument is null here, where FormulaFragment passes an empty string.
    for (int i = 0; i < typedArray.length(); i++) {
      items.add(new FormulaItem2(typedArray.getResourceId(i, 0), typedArray2.getString(i), null));
    }
    typedArray.recycle();
    typedArray2.recycle();
    FormulaAdapter adapter = new FormulaAdapter(0, items);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    recyclerView.setBackgroundResource(R.color.color_primary_light);
    ((LearnActivity) context).setTitle(getResources().getString(R.string.learn_power));
  }
}
