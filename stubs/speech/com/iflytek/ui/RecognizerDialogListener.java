// Stand-in for the cloud speech SDK's RecognizerDialogListener (the SDK is not served by any
// registry): receives the results of one session, then its end.
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);
}
