/*
 * Converts qtsdk Channel and ChannelProgram entities into SuningChannel and SuningChannelProgram
 * models. changeToSuningChannelList maps each element through changeToSuningChannel, which copies
 * the scalar fields and hands nested values to the program, podcaster, purchase item and thumbnail
 * converters. Each converter returns a new, empty object or list instead of null when its input is
 * null, so a channel converted from a non-null Channel gets non-null nested values. Podcaster and
 * purchase item strings pass through StringUtil.getNotNullStr, while channel and program strings
 * are copied unchanged.
 */
package com.mivaro.musicplayer.model;

import com.mivaro.smarthome.utils.StringUtil;

import fm.qingting.qtsdk.entity.Channel;
import fm.qingting.qtsdk.entity.ChannelProgram;
import fm.qingting.qtsdk.entity.Podcaster;
import fm.qingting.qtsdk.entity.PurchaseItem;
import fm.qingting.qtsdk.entity.Thumbs;

import java.util.ArrayList;
import java.util.List;

public class ModelChangeUtils {

    /**
     * Returns a list of the same size and order, and a null element becomes an empty
     * SuningChannel. For example, [a, null] yields [converted a, empty SuningChannel].
     */
    public static List<SuningChannel> changeToSuningChannelList(List<Channel> oldChannels) {
        List<SuningChannel> ret = new ArrayList<SuningChannel>();
        if (oldChannels == null) {
            return ret;
        }
        for (int i = 0; i < oldChannels.size(); i++) {
            ret.add(changeToSuningChannel(oldChannels.get(i)));
        }
        return ret;
    }

    public static SuningChannel changeToSuningChannel(Channel oldChannel) {
        SuningChannel ret = new SuningChannel();
        // A null input yields a SuningChannel on which no setter was called, so its thumbs stay
        // unset, unlike a converted channel whose thumbs are always an object.
        if (oldChannel == null) {
            return ret;
        }
        ret.setDescription(oldChannel.getDescription());
        ret.setId(oldChannel.getId());
        ret.setIsFinished(oldChannel.getIsFinished());
        ret.setLatestProgram(changeToSuningChannelProgram(oldChannel.getLatestProgram()));
        ret.setPodcasters(changeToSuningSuningPodcaster(oldChannel.getPodcasters()));
        ret.setProgramCount(oldChannel.getProgramCount());
        ret.setPurchaseItem(changeToSuningPurchaseItem(oldChannel.getPurchaseItem()));
        ret.setStar(oldChannel.getStar());
        ret.setThumbs(changeToSuningThumbs(oldChannel.getThumbs()));
        ret.setTitle(oldChannel.getTitle());
        ret.setUpdateTime(oldChannel.getUpdateTime());
        return ret;
    }

    private static List<SuningPodcaster> changeToSuningSuningPodcaster(List<Podcaster> oldPodcaster) {
        List<SuningPodcaster> ret = new ArrayList<SuningPodcaster>();
        if (oldPodcaster == null) {
            return ret;
        }
        // Each element must be non-null, since its getters are called directly; getFanNum is
        // copied without conversion.
        for (int i = 0; i < oldPodcaster.size(); i++) {
            SuningPodcaster podcaster = new SuningPodcaster();
            podcaster.setAvatar(StringUtil.getNotNullStr(oldPodcaster.get(i).getAvatar()));
            podcaster.setBirthday(StringUtil.getNotNullStr(oldPodcaster.get(i).getBirthday()));
            podcaster.setDescription(StringUtil.getNotNullStr(oldPodcaster.get(i).getDescription()));
            podcaster.setFanNum(oldPodcaster.get(i).getFanNum());
            podcaster.setGender(StringUtil.getNotNullStr(oldPodcaster.get(i).getGender()));
            podcaster.setLocation(StringUtil.getNotNullStr(oldPodcaster.get(i).getLocation()));
            podcaster.setNickname(StringUtil.getNotNullStr(oldPodcaster.get(i).getNickname()));
            podcaster.setPodcasterId(StringUtil.getNotNullStr(oldPodcaster.get(i).getPodcasterId()));
            podcaster.setSignature(StringUtil.getNotNullStr(oldPodcaster.get(i).getSignature()));
            ret.add(podcaster);
        }
        return ret;
    }

    private static List<SuningPurchaseItem> changeToSuningPurchaseItem(List<PurchaseItem> purchaseItems) {
        List<SuningPurchaseItem> ret = new ArrayList<SuningPurchaseItem>();
        if (purchaseItems == null) {
            return ret;
        }
        for (int i = 0; i < purchaseItems.size(); i++) {
            SuningPurchaseItem purchaseItem = new SuningPurchaseItem();
            purchaseItem.setItemId(StringUtil.getNotNullStr(purchaseItems.get(i).getItemId()));
            purchaseItem.setItemType(StringUtil.getNotNullStr(purchaseItems.get(i).getItemType()));
            // Price is copied as returned; only the id and type strings pass through
            // getNotNullStr.
            purchaseItem.setPrice(purchaseItems.get(i).getPrice());
            ret.add(purchaseItem);
        }
        return ret;
    }

    public static SuningChannelProgram changeToSuningChannelProgram(ChannelProgram oldChannelProgram) {
        SuningChannelProgram ret = new SuningChannelProgram();
        // A null program, as when a channel has no latest program, gives an empty
        // SuningChannelProgram rather than null.
        if (oldChannelProgram == null) {
            return ret;
        }
        ret.setDescription(oldChannelProgram.getDescription());
        ret.setDuration(oldChannelProgram.getDuration());
        ret.setId(oldChannelProgram.getId());
        ret.setIsFree(oldChannelProgram.isFree());
        ret.setThumbs(changeToSuningThumbs(oldChannelProgram.getThumbs()));
        ret.setTitle(oldChannelProgram.getTitle());
        ret.setUpdateTime(oldChannelProgram.getUpdateTime());
        return ret;
    }

    private static SuningThumbs changeToSuningThumbs(Thumbs oldThumbs) {
        SuningThumbs ret = new SuningThumbs();
        // Null thumbs give an empty SuningThumbs whose three strings stay null. Callers such as
        // the adapters can then call getSmallThumb without a null check on the object, but the
        // call may return null.
        if (oldThumbs == null) {
            return ret;
        }
        ret.setLargeThumb(oldThumbs.getLargeThumb());
        ret.setMediumThumb(oldThumbs.getMediumThumb());
        ret.setSmallThumb(oldThumbs.getSmallThumb());
        return ret;
    }
}
