package com.misano.digidentall.model.event;

/**
 * Carries the text of a received SMS.
 */
public class SendSmsEvent {
    public String sms;
}
