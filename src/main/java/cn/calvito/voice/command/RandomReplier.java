/*
 * Answers text that contains any configured keyword with one reply chosen at random. Callers fill
 * the lists returned by getKeywords and getReplies, test input with matchesKeyword, then call
 * speak, which hands a random reply and the mode fixed at construction to SpeakUtils.
 */
package cn.calvito.voice.command;

import cn.calvito.voice.utils.SpeakUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomReplier {
    private List<String> keywords = new ArrayList<>();
    private List<String> replies = new ArrayList<>();
    private int speakMode;

    public RandomReplier(int speakMode) {
        this.speakMode = speakMode;
    }

    public void speak() {
        SpeakUtils.getInstance().speakAndShow(pickRandomReply(),speakMode);
    }

    /**
     * This is a substring test, so a keyword found anywhere in content counts; an empty keyword
     * list never matches.
     */
    public boolean matchesKeyword(String content) {
        for (String keyword : keywords) {
            if (content.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<String> getReplies() {
        return replies;
    }

    public String pickRandomReply(){
        // An empty reply list yields an empty string, which also keeps nextInt from being called
        // with 0, where it would throw.
        if (replies.size()==0) return "";
        Random random = new Random();
        // nextInt(size) gives 0 to size-1, e.g. three replies give index 0, 1 or 2.
        int index = random.nextInt(replies.size());
        return replies.get(index);
    }

}
