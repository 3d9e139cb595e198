package com.elvalio.itelmobiledialer.phonebook;

/**
 * Shows the side index letter under the finger in the floating scroll text.
 */
final class SideIndexTextRunnable implements Runnable {
    final ContactsFragment fragment;
    private final String text;

    SideIndexTextRunnable(ContactsFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        fragment.scrollText.setText(text);
    }
}
