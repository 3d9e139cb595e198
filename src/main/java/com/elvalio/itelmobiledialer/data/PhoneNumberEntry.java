package com.elvalio.itelmobiledialer.data;

/**
 * One phone number of a contact: the number as saved, its type's label and its custom label.
 */
public final class PhoneNumberEntry {
    public final String number;
    public final String type;
    public final String details;

    public PhoneNumberEntry(String number, String type, String details) {
        this.number = number;
        this.type = type;
        this.details = details;
    }
}
