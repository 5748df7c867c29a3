package com.wellarix.smartpregnancy.entity.net;

/** A recommended announcement, stored as a list (SP_AnnouncementRecommendInfo). */
public class CustomMessageInfoBean {
}
