/*
 * Event carrying a progress percentage and, optionally, a title string.
 */
package com.misano.digidentall.model.event;

public class ProgressEvent {
    public String title;
    public int percent;
    /**
     * With this constructor, title stays null.
     */
    public ProgressEvent(int percent) {
        this.percent = percent;
    }

    public ProgressEvent(int percent, String text) {
        this.percent = percent;
        this.title = text;
    }
}
