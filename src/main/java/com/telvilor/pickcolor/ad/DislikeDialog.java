/*
 * Shows an ad's dislike choices as a plain list of filter-word names, built in onCreate from the
 * list given to the constructor. A tap hands the FilterWord at that row's position to the
 * registered OnDislikeItemClick, if one is set, and then dismisses the dialog. The listener is
 * read when the tap happens, so it can be set at any time before then. getLayoutId and
 * getTTDislikeListViewIds tell the base dialog which layout to use and which list it contains.
 */
package com.telvilor.pickcolor.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvilor.pickcolor.R;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ad's filter words by name; tapping one reports that word and closes the dialog.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Kept as given, not copied: onCreate reads names from it and a tap indexes back into it, so
     * its order must not change while the dialog is open.
     */
    private final List<FilterWord> mWords;
    private OnDislikeItemClick mOnDislikeItemClick;

    /**
     * The personalization prompt is not shown: the list holds only the filter words.
     */
    public DislikeDialog(Context context, List<FilterWord> words, PersonalizationPrompt prompt) {
        super(context, R.style.theme_dialog_alert);
        mWords = words;
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base sets getLayoutId() as the content.
        super.onCreate(savedInstanceState);
        // Names are added in list order, so a row's adapter position equals its filter word's
        // index in mWords.
        List<String> names = new ArrayList<>();
        for (FilterWord word : mWords) {
            names.add(word.getName());
        }
        ListView listView = (ListView) findViewById(R.id.dislike_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap still closes the dialog without reporting anything.
                if (mOnDislikeItemClick != null) {
                    mOnDislikeItemClick.onItemClick(mWords.get(position));
                }
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dislike_dialog_layout;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // The same list id that onCreate binds the adapter to.
        return new int[]{R.id.dislike_list};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
