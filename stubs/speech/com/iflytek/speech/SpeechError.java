// Stand-in for the cloud speech SDK's SpeechError (the SDK is not served by any registry): why a
// recognition session ended without a result.
package com.iflytek.speech;

public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;

	public SpeechError(String message) {
		super(message);
	}
}
