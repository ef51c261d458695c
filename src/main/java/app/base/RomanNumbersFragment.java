/*
 * Displays a fixed table of Roman numerals beside their decimal values in a RecyclerView and sets
 * the host LearnActivity's title. The list is built in code, not read from resources, each time
 * onViewCreated runs. By then onAttach has stored the context and onCreateView has found the
 * RecyclerView. The title call casts the context, so the host must be a LearnActivity.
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

import app.adapter.RomanNumeralAdapter;

import java.util.ArrayList;

public class RomanNumbersFragment extends Fragment {
  public Context context;
  public RecyclerView recyclerView;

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
    // Each row is a preformatted string with two spaces on either side of the equals sign, so the
    // adapter receives display text rather than numbers.
    ArrayList<String> items = new ArrayList<>();
    // The 39 rows cover every value from 1 to 20, then the tens from 30 to 90, the hundreds from
    // 100 to 900 and the thousands up to 3000. Other values are not listed, so 25, for example,
    // has no row.
    items.add("I  =  1");
    items.add("II  =  2");
    items.add("III  =  3");
    items.add("IV  =  4");
    items.add("V  =  5");
    items.add("VI  =  6");
    items.add("VII  =  7");
    items.add("VIII  =  8");
    items.add("IX  =  9");
    items.add("X  =  10");
    items.add("XI  =  11");
    items.add("XII  =  12");
    items.add("XIII  =  13");
    items.add("XIV  =  14");
    items.add("XV  =  15");
    items.add("XVI  =  16");
    items.add("XVII  =  17");
    items.add("XVIII  =  18");
    items.add("XIX  =  19");
    items.add("XX  =  20");
    items.add("XXX  =  30");
    items.add("XL  =  40");
    items.add("L  =  50");
    items.add("LX  =  60");
    items.add("LXX  =  70");
    items.add("LXXX  =  80");
    items.add("XC  =  90");
    items.add("C  =  100");
    items.add("CC  =  200");
    items.add("CCC  =  300");
    items.add("CD  =  400");
    items.add("D  =  500");
    items.add("DC  =  600");
    items.add("DCC  =  700");
    items.add("DCCC  =  800");
    items.add("CM  =  900");
    items.add("M  =  1000");
    items.add("MM  =  2000");
    items.add("MMM  =  3000");
    RomanNumeralAdapter adapter = new RomanNumeralAdapter(items, 2);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    recyclerView.setBackgroundResource(R.color.color_primary_light);
    ((LearnActivity) context).setTitle(getResources().getString(R.string.learn_roman_numbers));
  }
}
