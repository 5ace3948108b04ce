/*
 * Follows category 2 from its question list through one question to its answer and the list of all
 * answers. The helpers open question index 1, the second question with id 4, and answer it with
 * option view id 12. The tests check that the list opens the tapped question and that answering
 * needs a checked option. They also check that a favourite is added once, that sharing sends the
 * question as plain text, and that both answer screens show the chosen option and every option.
 */
package com.milelio.test.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milelio.test.free.act.AppTest;
import com.milelio.test.free.act.CountAct;
import com.milelio.test.free.act.ItemsAct;
import com.milelio.test.free.act.SelectAct;
import com.milelio.test.free.act.SelectedAct;
import com.milelio.test.free.tools.Constant;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Category 2 holds questions 3 and 4; question 4 has the options 11 (心意) and 12 (实用). */
public class QuizTest extends AppTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private RadioGroup options(View row) {
		// The options RadioGroup is the first child of the select_radio container, and this relies
		// on that layout.
		return (RadioGroup) ((ViewGroup) row.findViewById(R.id.select_radio)).getChildAt(0);
	}

	/** Opens the second question of category 2 and answers it with its second option. */
	private SelectedAct answer() throws Exception {
		SelectAct select = question(2, 1);
		View row = firstRow(select, R.id.select_list);
		// check() takes a view id, and 12 is the id the option of question 4 is given.
		options(row).check(12);
		row.findViewById(R.id.select_answer).performClick();
		// open() starts SelectedAct from the intent that the answer click sent.
		return open(select);
	}

	@Test
	public void questionListOpensTheTappedQuestion() throws Exception {
		ItemsAct items = questions(2);
		ListView list = (ListView) items.findViewById(R.id.store_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("约会时你会选择哪里", text(firstRow(items, R.id.store_list), R.id.item_con));
		// Tapping row 1 should toast toast_m and send position 1 with "select_" set to "ItemsAct",
		// so SelectAct reads the question list rather than the favourites.
		shadowOf(list).performItemClick(1);
		assertEquals(text(R.string.toast_m), ShadowToast.getTextOfLatestToast());
		Intent intent = shadowOf(items).getNextStartedActivity();
		assertEquals(SelectAct.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("position", -1));
		assertEquals("ItemsAct", intent.getStringExtra("select_"));
	}

	@Test
	public void questionShowsItsOptionsAndAnswersOnlyTheCheckedOne() throws Exception {
		SelectAct select = question(2, 1);
		View row = firstRow(select, R.id.select_list);
		assertEquals("收到礼物时你最在意什么", text(row, R.id.select_text));
		assertEquals("选出最重要的一点。", text(row, R.id.select_contenu));
		RadioGroup group = options(row);
		assertEquals(2, group.getChildCount());
		assertEquals("心意", ((RadioButton) group.getChildAt(0)).getText().toString());
		// With nothing checked, the answer button starts no screen.
		row.findViewById(R.id.select_answer).performClick();
		assertNull(shadowOf(select).getNextStartedActivity());
		group.check(12);
		row.findViewById(R.id.select_answer).performClick();
		Intent intent = shadowOf(select).getNextStartedActivity();
		assertEquals(SelectedAct.class.getName(), intent.getComponent().getClassName());
		assertEquals(12, intent.getIntExtra("checkedId", 0));
	}

	@Test
	public void favouriteIsSavedOnce() throws Exception {
		// The favourites list is static, so it is cleared first so that the size check counts only
		// this test's save.
		Constant.public_list_s.clear();
		View row = firstRow(question(2, 1), R.id.select_list);
		row.findViewById(R.id.select_fav).performClick();
		assertEquals(text(R.string.save_ok), ShadowToast.getTextOfLatestToast());
		// Saving the same question again toasts save_no and adds nothing, which leaves one entry
		// with id 4.
		row.findViewById(R.id.select_fav).performClick();
		assertEquals(text(R.string.save_no), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Constant.public_list_s.size());
		assertEquals(4, Constant.public_list_s.get(0).id);
	}

	@Test
	public void shareSendsTheQuestionAndItsOptionsAsText() throws Exception {
		SelectAct select = question(2, 1);
		firstRow(select, R.id.select_list).findViewById(R.id.select_share).performClick();
		Intent chooser = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(text(R.string.Client), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("收到礼物时你最在意什么", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("选出最重要的一点。") && body.contains("心意") && body.contains("你理性，看重长久的相处。"));
	}

	@Test
	public void answerShowsTheCheckedOptionAndOpensAllAnswers() throws Exception {
		SelectedAct selected = answer();
		assertEquals("你理性，看重长久的相处。", ((TextView) selected.findViewById(R.id.K_text)).getText().toString());
		// the second option of its question
		assertEquals(R.drawable.selected_2, shadowOf(selected.findViewById(R.id.k_image).getBackground()).getCreatedFromResId());
		selected.findViewById(R.id.k_next).performClick();
		assertEquals(CountAct.class.getName(), shadowOf(selected).getNextStartedActivity().getComponent().getClassName());
	}

	/** On a screen of twice the base density, a title is one pixel larger than its answer. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void allAnswersListsEveryOption() throws Exception {
		SelectedAct selected = answer();
		selected.findViewById(R.id.k_next).performClick();
		CountAct count = open(selected);
		ListView list = (ListView) count.findViewById(R.id.count_list);
		// The list has one row per option of question 4, two in all.
		assertEquals(2, list.getAdapter().getCount());
		View row = firstRow(count, R.id.count_list);
		assertEquals("心意", text(row, R.id.count_title));
		assertEquals("你重感情，懂得珍惜。", text(row, R.id.count_con));
		// getTextSize returns pixels, and the 0.01 delta only absorbs float rounding.
		float answerSize = ((TextView) row.findViewById(R.id.count_con)).getTextSize();
		assertEquals(answerSize + 1, ((TextView) row.findViewById(R.id.count_title)).getTextSize(), 0.01f);
	}
}
