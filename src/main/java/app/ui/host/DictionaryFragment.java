/*
 * Builds the dictionary screen in code: a search field above a column of buttons, one per enabled
 * input method. The three input methods are created each time the view is created. refresh
 * rebuilds the button column from them, so a method whose enabled state changes appears or
 * vanishes after the next refresh. setSearchText keeps the text in a field so a view created later
 * starts with it.
 */
package app.ui.host;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.input.BufferInput;
import app.input.InputMethod;
import app.input.PenReaderInput;
import app.input.VoiceInput;
import app.search.InputEvent;
import app.search.SearchMode;

import com.paragon.ActionBarActivity;
import com.paragon.dictionary.DictionaryManager;
import com.paragon.dictionary.LaunchApplication;

import de.pons.schule.woerterbuch.R;

import java.util.Arrays;
import java.util.List;

/**
 * The dictionary screen: the search text, and a button for each enabled input method.
 */
public class DictionaryFragment extends Fragment implements DictionaryView {
    /**
     * The latest text set, kept so onCreateView can restore it into a new field.
     */
    public String searchText;
    public EditText searchView;
    public LinearLayout inputButtons;
    /**
     * Fixed order of buffer, pen reader and voice; the buttons follow this order.
     */
    public List<InputMethod> inputs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        DictionaryManager manager = LaunchApplication.instance.getDictionaryManager();
        // Arrays.asList gives a fixed-size list. The pen reader also gets this fragment, and both
        // the pen reader and voice get the shared dictionary manager.
        inputs = Arrays.asList(new BufferInput(activity), new PenReaderInput(this, activity, manager), new VoiceInput(activity, manager));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        searchView = new EditText(activity);
        searchView.setHint(R.string.search_hint);
        // Restores text set before the view existed; null leaves the field empty.
        searchView.setText(searchText);
        layout.addView(searchView);
        inputButtons = new LinearLayout(activity);
        inputButtons.setOrientation(LinearLayout.VERTICAL);
        layout.addView(inputButtons);
        // Must come after inputButtons exists, because refresh empties and refills it.
        refresh();
        return layout;
    }

    public void setSearchText(String text) {
        searchText = text;
        // Before onCreateView has made the field, only the stored text changes.
        if (searchView != null) searchView.setText(text);
    }

    /**
     * Rebuilds the input buttons: each enabled method's icon and title; a long press shows its help.
     */
    public void refresh() {
        // Removing the old views first stops repeated refreshes from stacking duplicate buttons.
        inputButtons.removeAllViews();
        for (InputMethod input : inputs) {
            // A disabled method gets no button at all.
            if (!input.isEnabled()) continue;
            SearchMode mode = input.getType();
            Button button = new Button(getActivity());
            button.setText(mode.titleRes);
            button.setCompoundDrawablesWithIntrinsicBounds(mode.iconRes, 0, 0, 0);
            // Each tap sends a new, empty InputEvent to this iteration's method; the lambda
            // captures the loop variable per iteration.
            button.setOnClickListener(v -> input.activate(new InputEvent()));
            button.setOnLongClickListener(v -> {
                Toast.makeText(getActivity(), mode.getHelpText(), Toast.LENGTH_LONG).show();
                // Returning true consumes the long press, so the tap action does not also run.
                return true;
            });
            inputButtons.addView(button);
        }
    }
}
