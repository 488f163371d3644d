/*
 * Event object that wraps one File in its public field file.
 */
package com.misano.digidentall.model.event;

import java.io.File;

public class SendFileEvent {
    public File file;

    public SendFileEvent(File file) {
        this.file = file;
    }
}
