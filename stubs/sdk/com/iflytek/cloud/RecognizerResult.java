// Stand-in for the iFlytek speech SDK's recognition result: the dictation JSON of one phrase.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
