// Stand-in for the cloud speech SDK's RecognizerDialog (the SDK is not served by any registry;
// the microphone and the speech service are not rebuilt). It takes typed words in place of
// speech: 确定 hands them to the listener as one result and ends the session without error,
// 取消 ends it with a SpeechError.
package com.iflytek.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog {
	private final Context context;
	private RecognizerDialogListener listener;

	/**
	 * The params string is ignored in this stub, unlike the SDK, which reads session settings such
	 * as the app id from it.
	 */
	public RecognizerDialog(Context context, String params) {
		this.context = context;
	}

	/** No engine to choose here: the typed words are the result. */
	public void setEngine(String engine, String params, String grammar) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final EditText words = new EditText(context);
		new AlertDialog.Builder(context).setTitle("语音输入").setView(words)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
						results.add(new RecognizerResult(words.getText().toString()));
						listener.onResults(results, true);
						listener.onEnd(null);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onEnd(new SpeechError("cancelled"));
					}
				}).show();
	}
}
