/*
 * Plain holder for one public, mutable text string.
 */
package app.event;

public class EventMessage {
    public String text;

    public EventMessage() {
    }

    public EventMessage(String text, Object o) {
        this.text = text;
    }
}
