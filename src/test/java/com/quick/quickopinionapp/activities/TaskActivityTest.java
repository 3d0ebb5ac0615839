/*
 * Robolectric tests of the survey screen. Survey 1's questions arrive from the local backend into
 * a ViewPager of three pages. Next and Back move between the pages, and Next becomes Submit on the
 * last one. Submitting posts the chosen answers, finishes the screen and sets COMPLETE_TASK. Other
 * cases check that pages and answers survive recreation, that a refused submit keeps the screen,
 * and that an unknown survey toasts and shows no pages. Helpers read the submitted answers from
 * the HTTP client's log and find each page by its question-id argument.
 */
package com.quick.quickopinionapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    @Before
    public void setUp() throws Exception {
        // Starts the backend the screen loads its questions from.
        Screens.backend();
    }

    /**
     * Opens the screen with the survey id and the name shown in the toolbar.
     */
    private ActivityController<TaskActivity> open(int surveyId) {
        return Robolectric.buildActivity(TaskActivity.class, new Intent()
                .putExtra("surveyid", surveyId).putExtra("surveyname", "Shopping habits")).setup();
    }

    /** Waits until the survey's questions arrived and the pager holds them. */
    private static void waitForPages(TaskActivity task) throws InterruptedException {
        // The adapter is set only once the questions reply has arrived, so a non-null adapter
        // means the pages are ready.
        Screens.waitUntil(() -> ((ViewPager) task.findViewById(R.id.viewpager_questionaire)).getAdapter() != null);
    }

    /** The page of question 101 + position. */
    private View page(TaskActivity task, int position) {
        // Searches all fragments by argument rather than by pager position, because ids 101, 102
        // and 103 belong to positions 0, 1 and 2.
        for (Fragment f : task.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && f.getArguments().getInt("id") == 101 + position) return f.requireView();
        throw new AssertionError("no page " + position);
    }

    /** Taps and lets the pager's smooth scroll finish: Robolectric draws no frames, so the frame's computeScroll runs here. */
    private void tap(TaskActivity task, int id) {
        task.findViewById(id).performClick();
        // One second of looper time lets the scroll's timers run, and computeScroll then applies
        // the final position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewPager) task.findViewById(R.id.viewpager_questionaire)).computeScroll();
    }

    /** The answers of the submit that the log holds. */
    private static Map<String, String> answers(List<String> log) {
        Map<String, String> answers = new HashMap<>();
        // Only the submit body contains "answers"; each entry maps questionId to answer, and a
        // repeated id would overwrite the earlier one.
        for (String line : log)
            if (line.contains("\"answers\""))
                for (JsonElement a : new Gson().fromJson(line, JsonObject.class).getAsJsonArray("answers"))
                    answers.put(a.getAsJsonObject().get("questionId").getAsString(), a.getAsJsonObject().get("answer").getAsString());
        return answers;
    }

    /** Moves from the first page to the last and taps Submit. */
    private void submit(TaskActivity task) {
        // Two taps move from page 0 to page 2; the third click hits Submit and is not waited on,
        // so callers poll for its effect.
        tap(task, R.id.tv_next);
        tap(task, R.id.tv_next);
        task.findViewById(R.id.tv_next).performClick();
    }

    @Test
    public void answersEachQuestionTypeAndSubmits() throws Exception {
        // logIn creates a fresh user and stores it locally, so the points awarded can be read back
        // for that user.
        JsonObject user = Screens.logIn("Quinn");
        // The log is captured from here on, so only this test's requests are parsed.
        List<String> log = Screens.httpLog();
        TaskActivity.Companion.setCOMPLETE_TASK(false);
        TaskActivity task = open(1).get();
        ViewPager pager = task.findViewById(R.id.viewpager_questionaire);
        TextView next = task.findViewById(R.id.tv_next), back = task.findViewById(R.id.tv_back);
        waitForPages(task);
        assertEquals("Shopping habits", ((TextView) task.findViewById(R.id.tv_toolbar_text)).getText().toString());
        assertEquals("Where do you shop for groceries?",
                ((TextView) page(task, 0).findViewById(R.id.tv_question)).getText().toString());
        assertEquals(View.INVISIBLE, back.getVisibility());

        // After an option is chosen, each option's outline view must match its label's height, and
        // the last option must fit inside the page.
        page(task, 0).findViewById(R.id.tv_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View first = page(task, 0);
        int[][] boxes = {{R.id.view_option, R.id.tv_option}, {R.id.view1, R.id.tv_option1},
                {R.id.view2, R.id.tv_option2}, {R.id.view3, R.id.tv_option3}};
        for (int[] box : boxes)
            assertEquals(first.findViewById(box[1]).getHeight(), first.findViewById(box[0]).getHeight());
        assertTrue(((View) first.findViewById(R.id.view3).getParent()).getBottom() <= first.getHeight());
        tap(task, R.id.tv_next);
        assertEquals(View.VISIBLE, back.getVisibility());
        // Back on the first page hides Back again, as INVISIBLE so it keeps its space.
        tap(task, R.id.tv_back);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, back.getVisibility());
        tap(task, R.id.tv_next);
        page(task, 1).findViewById(R.id.tv_option1).performClick();
        tap(task, R.id.tv_next);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Submit", next.getText().toString());
        page(task, 2).findViewById(R.id.tv_option).performClick();
        next.performClick();
        Screens.waitUntil(task::isFinishing);

        assertTrue(TaskActivity.Companion.getCOMPLETE_TASK());
        // Each question sends its chosen option's text; for example, tv_option1 on the second page
        // gives "Weekly".
        assertEquals(Map.of("101", "Supermarket", "102", "Weekly", "103", "Yes"), answers(log));
        // The survey's 3 points go to the user, and survey 1 drops out of that user's survey list.
        assertEquals("3", Screens.call("GET", "users?email=" + user.get("email").getAsString(), null)
                .get("points").getAsString());
        assertFalse(Screens.call("GET", "surveys?userId=" + user.get("id").getAsString(), null)
                .toString().contains("\"surveyId\":1,"));
    }

    @Test
    public void pagesSurviveRotationAndTheSpinnerGoesWithTheOldScreen() throws Exception {
        Screens.logIn("Remy");
        ActivityController<TaskActivity> controller = open(1);
        waitForPages(controller.get());
        // The loading spinner is still up when the pages arrive, and recreating the screen must
        // dismiss it along with the old activity.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        controller.recreate();
        assertFalse(spinner.isShowing());
        TaskActivity task = controller.get();
        waitForPages(task);
        // The log is taken after recreation, so only the submit is parsed.
        List<String> log = Screens.httpLog();
        // Tapping the first option twice clears the choice, so question 101 is absent from the
        // submitted answers.
        page(task, 0).findViewById(R.id.tv_option).performClick();
        page(task, 0).findViewById(R.id.tv_option).performClick();
        page(task, 1).findViewById(R.id.tv_option1).performClick();
        page(task, 2).findViewById(R.id.tv_option).performClick();
        submit(task);
        Screens.waitUntil(task::isFinishing);
        assertEquals(Map.of("102", "Weekly", "103", "Yes"), answers(log));
    }

    @Test
    public void refusedSubmitKeepsTheScreen() throws Exception {
        JsonObject user = Screens.logIn("Rory");
        // The user completes survey 1 directly at the backend first, so the app's own submit is
        // refused.
        Screens.call("POST", "surveys/1", "{\"userId\":\"" + user.get("id").getAsString() + "\",\"points\":\"3\"}");
        TaskActivity.Companion.setCOMPLETE_TASK(false);
        TaskActivity task = open(1).get();
        waitForPages(task);
        submit(task);
        // A refusal toasts, keeps the screen and leaves COMPLETE_TASK false.
        Screens.waitUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(task.isFinishing());
        assertFalse(TaskActivity.Companion.getCOMPLETE_TASK());
    }

    @Test
    public void unknownSurveyToastsAndShowsNoPages() throws Exception {
        // Survey 99 does not exist at the backend, so the screen toasts and never sets the pager's
        // adapter.
        TaskActivity task = open(99).get();
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) task.findViewById(R.id.viewpager_questionaire)).getAdapter());
    }
}
