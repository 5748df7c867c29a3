package com.mivaro.smarthome.cityselect;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the list of cities that the city screens search. startLoadContacts loads it once from the
 * app's city list; parseQwertyInputSearchContacts fills mSearchContacts with the cities whose name
 * holds the typed text (all of them for null), which the search lists show.
 */
public class ContactsHelper {

    public static List<Contacts> mSearchContacts = new ArrayList<>();

    private static ContactsHelper sInstance;

    private final List<Contacts> mBaseContacts = new ArrayList<>();

    public static synchronized ContactsHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ContactsHelper();
        }
        return sInstance;
    }

    private ContactsHelper() {
    }

    public synchronized void startLoadContacts() {
        if (!mBaseContacts.isEmpty()) {
            return;
        }
        for (String city : ApplicationUtils.getInstance().getContext().getResources().getStringArray(R.array.city_list)) {
            mBaseContacts.add(new Contacts(city));
        }
    }

    public synchronized void parseQwertyInputSearchContacts(String search) {
        mSearchContacts.clear();
        if (search == null) {
            mSearchContacts.addAll(mBaseContacts);
            return;
        }
        String key = search.trim().toLowerCase(Locale.ROOT);
        for (Contacts contacts : mBaseContacts) {
            if (contacts.getName() != null && contacts.getName().toLowerCase(Locale.ROOT).contains(key)) {
                mSearchContacts.add(contacts);
            }
        }
    }
}
