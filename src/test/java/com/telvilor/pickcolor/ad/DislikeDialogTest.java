/*
 * Shows DislikeDialog with two filter words. It checks that the list shows each word's name in
 * order, and that tapping a row hands back that same FilterWord object and closes the dialog.
 */
package com.telvilor.pickcolor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {

    @Test
    public void listsTheWordsAndReportsTheTappedOne() throws Exception {
        HomeActivity home = AdTests.home();
        List<FilterWord> words = Arrays.asList(new FilterWord("1", "不感兴趣"), new FilterWord("2", "内容重复"));
        DislikeDialog dialog = new DislikeDialog(home, words, null);
        FilterWord[] picked = new FilterWord[1];
        dialog.setOnDislikeItemClick(word -> picked[0] = word);
        dialog.show();
        // Lets the list lay out its rows so getChildAt finds them.
        TestApp.idle(100);

        ListView list = dialog.findViewById(R.id.dislike_list);
        assertEquals(2, list.getChildCount());
        assertEquals("不感兴趣", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("内容重复", ((TextView) list.getChildAt(1)).getText().toString());

        // Tapping position 1 must report the second word, checked by identity with assertSame
        // rather than by equal text.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertSame(words.get(1), picked[0]);
        assertFalse(dialog.isShowing());
    }
}
