/*
 * Tests three adapters on their own, each hosted in the plain themed activity from
 * DialogPartsTest. The pager test attaches RedeemRewardsAdapterr to a ViewPager, checks its three
 * page types and triggers the points field on the first page. The question test fills a
 * RecyclerView with two QuestionsModel.Question rows and reads the second. The progress bar test
 * binds one holder at several positions and checks the height set each time.
 */
package com.quick.quickopinionapp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.dialog.DialogPartsTest;
import com.quick.quickopinionapp.fragment.AmazonPayFragment;
import com.quick.quickopinionapp.fragment.PaypalFragment;
import com.quick.quickopinionapp.fragment.PaytmFragment;
import com.quick.quickopinionapp.model.QuestionsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdapterPartsTest {

    /**
     * Reads a child TextView of a row as a plain string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void redeemPagerHasThreePayoutPagesAndAmazonChecksOnceThePointsAreEntered() {
        DialogPartsTest.Host a = DialogPartsTest.host();
        ViewPager pager = new ViewPager(a);
        // Fragment pages are added into the pager by its view id, so one is generated.
        pager.setId(View.generateViewId());
        a.setContentView(pager);
        RedeemRewardsAdapterr adapter = new RedeemRewardsAdapterr(a.getSupportFragmentManager(), 3);
        pager.setAdapter(adapter);
        // Idling commits the fragment transactions that attach the first pages.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof AmazonPayFragment);
        assertTrue(adapter.getItem(1) instanceof PaypalFragment);
        assertTrue(adapter.getItem(2) instanceof PaytmFragment);
        // Found by id across every page attached to the pager, and the first match is used.
        TextView username = pager.findViewById(R.id.edt_username);
        assertNull(username.getError());
        username.setText("12345");
        ((TextView) pager.findViewById(R.id.et_points)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Pressing Done on the points field runs the page's check, and that check reports this
        // error on the username field.
        assertEquals("Please enter your mobile number/email", username.getError().toString());
    }

    @Test
    public void multipleQuestionRowsShowQuestionAndFourOptions() {
        DialogPartsTest.Host a = DialogPartsTest.host();
        ArrayList<QuestionsModel.Question> questions = new ArrayList<>();
        for (String name : new String[] {"Tea", "Sport"}) {
            QuestionsModel.Question q = new QuestionsModel.Question();
            q.question = name + "?";
            q.option1 = name + " 1";
            q.option2 = name + " 2";
            q.option3 = name + " 3";
            q.option4 = name + " 4";
            questions.add(q);
        }
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(new MultipleQuestionAdapter(questions));
        a.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the second bound row, Sport, because both rows are laid out.
        View row = list.getChildAt(1);
        assertEquals("Sport?", text(row, R.id.question_name));
        assertEquals("Sport 1", text(row, R.id.options_1));
        assertEquals("Sport 2", text(row, R.id.options_12));
        assertEquals("Sport 3", text(row, R.id.options_13));
        assertEquals("Sport 4", text(row, R.id.options_14));
    }

    @Test
    public void progressBarsAreSevenWithFivePxPerPointForTens() {
        DialogPartsTest.Host a = DialogPartsTest.host();
        // Seven values give seven bars, but only the first four positions are bound below.
        ProgressBarAdapter adapter = new ProgressBarAdapter(a, new ArrayList<>(Arrays.asList(10, 40, 100, 55, 0, 0, 0)));
        assertEquals(7, adapter.getItemCount());
        // One holder, created with a FrameLayout parent, is rebound for each position the way a
        // recycled view would be.
        ProgressBarAdapter.ViewHolder bar = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        // Expected heights for the values 10, 40, 100 and 55. The first three are five times the
        // value, while 55 also maps to 500.
        int[] heights = {50, 200, 500, 500};
        for (int i = 0; i < heights.length; i++) {
            adapter.onBindViewHolder(bar, i);
            assertEquals(heights[i], bar.progressBar.getLayoutParams().height);
        }
    }
}
