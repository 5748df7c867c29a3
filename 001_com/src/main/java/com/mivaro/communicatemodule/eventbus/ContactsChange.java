package com.mivaro.communicatemodule.eventbus;

/**
 * The contact list changed; lists showing it reload.
 */
public class ContactsChange {
}
