/*
 * Shows a list of formula entries built from two parallel resource arrays, one of images and one
 * of titles, and answers a tapped row by saving its position and starting a click animation. The
 * host must implement OnOptionClickListener, which onAttach checks. onCreateView finds the
 * RecyclerView, and onViewCreated fills it and registers this fragment for item clicks.
 * onItemClick passes each tap to ViewUtils.animateClick together with animationCallback, and
 * onPause detaches the listeners of the latest animation.
 */
package app.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.listener.ClickAnimationListener;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.html.CommonUtils;
import app.adapters.FormulaAdapter;
import app.listener.OnItemClickListener;
import app.listener.OnOptionClickListener;
import app.models.FormulaItem2;
import app.util.ViewUtils;

import java.util.ArrayList;

public class FormulaFragment extends Fragment implements OnItemClickListener {
  public Context context;
  public OnOptionClickListener listener;
  public RecyclerView recyclerView;
  public int selectedPosition;
  public AnimatorSet animatorSet;

  /**
   * Built once per fragment instance, holding a reference to this fragment, and passed to every
   * click animation started in onItemClick.
   */
  public final ClickAnimationListener animationCallback =
      new ClickAnimationListener(9, this);

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that is not an OnOptionClickListener fails here with a RuntimeException. So context
    // and listener are set only when the check passes, and onViewCreated relies on context being
    // non-null.
    if (context instanceof OnOptionClickListener) {
      listener = (OnOptionClickListener) context;
      this.context = context;
    } else {
      throw new RuntimeException(CommonUtils.prefixWithClassName(context,
          " Deve implementar OnClickOptionListener()!"));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.recycler, container, false);
    recyclerView = view.findViewById(R.id.recycler);
    return view;
  }

  @Override
  public void onPause() {
    // animatorSet stays null until the first click. If it is set, its listeners are removed so a
    // running animation no longer calls back after onPause.
    super.onPause();
    Animator animator = animatorSet;
    if (animator != null) {
      animator.removeAllListeners();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Resources resources = context.getResources();
    final TypedArray typedArray = resources.obtainTypedArray(R.array.list_formula_main_image);
    final TypedArray typedArray2 = resources.obtainTypedArray(R.array.list_main_formula_title);
    ArrayList<FormulaItem2> items = new ArrayList<>();
    // The image array's length drives the loop, so the title array needs at least as many entries.
    // Entry i pairs image i with title i, and getResourceId falls back to 0 when an entry is not a
    // resource.
    for (int i = 0; i < typedArray.length(); i++) {
      items.add(
          new FormulaItem2(typedArray.getResourceId(i, 0), typedArray2.getString(i), ""));
    }
    // Both arrays are released after the loop; the items keep only the ids and strings read from
    // them.
    typedArray.recycle();
    typedArray2.recycle();
    FormulaAdapter adapter = new FormulaAdapter(1, items);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(final View view, final int position) {
    // The position is saved before the animation starts. Each click replaces animatorSet, so
    // onPause only clears listeners from the most recent animation.
    selectedPosition = position;
    animatorSet = ViewUtils.animateClick(view, animationCallback);
  }
}
