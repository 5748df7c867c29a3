/*
 * Feeds one fragment per health card to a ViewPager through FragmentStatePagerAdapter, with the
 * cards built by HealthCard from a HistoryData record and a user. setDataAndUser must run before
 * the pager asks for pages. getItem reads the card list it builds, and getCount reports the card
 * count it stores.
 */
package com.mivaro.bluetooth.commonfatscale.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivaro.bluetooth.commonfatscale.bean.HealthCard;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.fragment.HealthEmptyFragment;
import com.mivaro.bluetooth.commonfatscale.fragment.HealthFragment;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.bluetooth.senssunfatscale2.bean.Health;

import java.util.List;

public class HealthAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count, 7 until setDataAndUser replaces it. getItem reads mCardList for positions 0 to
     * CARD_COUNT - 1.
     */
    private int CARD_COUNT = 7;
    private List<Health> mCardList = null;
    public HistoryData historyData;
    public UserInfo drarebexUser;

    public HealthAdapter(FragmentManager fm) {
        super (fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle ();
        Health health = mCardList.get (position);

        bundle.putSerializable ("health", health);
        // A card whose value is zero or below gets the empty fragment, except at position 0, which
        // always gets the full fragment with its position.
        if (health.getValue () <= 0 && (position != 0)) {
            fragment = new HealthEmptyFragment ();
            fragment.setArguments (bundle);
        } else {
            fragment = new HealthFragment ();
            bundle.putInt ("position", position);
            // A single-card setup tags the fragment with isFrom "HethMainActivity"; multi-card
            // setups pass an empty string.
            if(1== CARD_COUNT){
                bundle.putString ("isFrom", "HethMainActivity");
            }else {
                bundle.putString ("isFrom", "");
            }
            fragment.setArguments (bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return CARD_COUNT;
    }

    public void setDataAndUser(HistoryData data, UserInfo drarebexUser, int cardCount) {
        this.CARD_COUNT = cardCount;
        this.historyData = data;
        this.drarebexUser = drarebexUser;
        HealthCard card = new HealthCard (data, drarebexUser);

        // With one card, HealthCard's no-argument list is used; otherwise the list is built for
        // the requested count.
        if(1== CARD_COUNT){
            mCardList = card.getCardList ();
        }else {
            mCardList = card.getCardList (cardCount);
        }
    }
}
