package app.base;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;

/**
 * The chalkboard: shows the HTML steps of a calculation, given as the "arg_chalkboard_data"
 * argument by ChalkboardActivity.
 */
public class ChalkboardHostFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chalkboard, container, false);
        TextView chalkboardText = view.findViewById(R.id.txv_chalkboard);

        String data = null;
        Bundle args = getArguments();
        if (args != null) {
            data = args.getString("arg_chalkboard_data");
        }
        // A page without steps opens an empty board.
        chalkboardText.setText(data == null ? "" : Html.fromHtml(data));
        return view;
    }
}
