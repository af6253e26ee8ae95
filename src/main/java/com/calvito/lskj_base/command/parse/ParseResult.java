/*
 * Carries a parse outcome: a success flag fixed at construction and a text that can be replaced
 * later. The one-argument constructor sets the text to an empty string rather than null.
 */
package com.calvito.lskj_base.command.parse;

/**
 * 解析结果
 */

public class ParseResult {
    private boolean success;
    private String text;

    public ParseResult(boolean success) {
        this.success = success;
        this.text = "";
    }

    public ParseResult(boolean success, String text) {
        this.success = success;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSuccess() {
        return success;
    }
}
