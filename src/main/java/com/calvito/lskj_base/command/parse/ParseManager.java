/*
 * Normalizes input by deleting full-width and ASCII commas, then hands it to a pluggable Parser
 * kept on a lazily created singleton. When no parser has been set, parse returns an unsuccessful
 * result with empty text.
 */
package com.calvito.lskj_base.command.parse;

public class ParseManager {

    private static ParseManager instance;

    public static ParseManager getInstance() {
        if (instance == null) {
            instance = new ParseManager();
        }
        return instance;
    }

    public Parser parser;

    public ParseResult parse(String text) {
        // For example "1,200" and "1，200" both reach the parser as "1200".
        text = text.replace("，", "").replace(",", "");
        return  instance.parser != null ? instance.parser.parse(text) : new ParseResult(false);
    }

    public interface Parser {
        ParseResult parse(String text);
    }

    public void setParser(Parser parser) {
        this.parser = parser;
    }
}
