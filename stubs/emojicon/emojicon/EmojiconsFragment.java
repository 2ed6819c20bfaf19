/*
 * Stands in for the emojicon library's EmojiconsFragment: the emoji panel (an EmojiconGridFragment
 * over a backspace key that goes to the activity's OnEmojiconBackspaceClickedListener), and the
 * input/backspace helpers for an EditText.
 */
package emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import emojicon.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {

    /** Id of the grid's container inside this panel. */
    private static final int GRID_ID = android.R.id.tabcontent;

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /** Puts the emoji in place of the edit text's selection. */
    public static void input(EditText editText, Emojicon emojicon) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        String emoji = emojicon.getEmoji();
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0, emoji.length());
    }

    /** Deletes before the cursor as the keyboard's delete key does (a whole emoji at a time). */
    public static void backspace(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        FrameLayout gridContainer = new FrameLayout(getActivity());
        gridContainer.setId(GRID_ID);
        panel.addView(gridContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        ImageButton backspace = new ImageButton(getActivity());
        backspace.setImageResource(android.R.drawable.ic_input_delete);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        panel.addView(backspace, lp);
        return panel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(GRID_ID, new EmojiconGridFragment()).commit();
        }
    }
}
