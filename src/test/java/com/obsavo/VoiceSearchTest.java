package com.obsavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
	private ProductChildrenActivity children;
	private EditText search_et;

	@Before
	public void openSubCategories() throws Exception {
		children = App.category(App.start(), 0);
		search_et = (EditText) children.findViewById(R.id.search_et);
	}

	/** Taps the voice button, types the words into the stand-in dialog and answers it. */
	private void speak(String words, int button) {
		// The voice button is found by position, as the first child of the third child of the
		// search button's parent, so reordering that row in the layout breaks this lookup.
		ViewGroup searchRow = (ViewGroup) children.findViewById(R.id.search_button).getParent();
		((ViewGroup) searchRow.getChildAt(2)).getChildAt(0).performClick();
		// The click is what calls the dialog's show(), so the latest alert dialog is the one it
		// just opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(words);
		dialog.getButton(button).performClick();
		App.idle();
	}

	@Test
	public void confirmedWordsFillTheSearchBoxAndSearchToastsThem() {
		// 确定 sends one RecognizerResult holding "小型挖掘机" to onResults with isLast true, then calls
		// onEnd(null).
		speak("小型挖掘机", AlertDialog.BUTTON_POSITIVE);
		assertEquals("小型挖掘机", search_et.getText().toString());
		View search = children.findViewById(R.id.search_button);
		search.performClick();
		assertEquals("执行搜索操作，并且输入内容为：小型挖掘机", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelledSessionToastsAndKeepsTheSearchBox() {
		search_et.setText("原来的");
		speak("别的", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("原来的", search_et.getText().toString());
		// 取消 calls only onEnd with a SpeechError, so no result reaches the box and it keeps "原来的".
		assertEquals("会话失败，您的网络目前不太稳定，请检查您的网络！", ShadowToast.getTextOfLatestToast());
	}
}
