/*
 * Event object carrying one Content item in its public field data.
 */
package com.misano.digidentall.model.event;

import com.misano.digidentall.model.response.Content;

public class AdapterEvent {
    public Content data;
    public AdapterEvent(Content data) {
        this.data = data;
    }
}
