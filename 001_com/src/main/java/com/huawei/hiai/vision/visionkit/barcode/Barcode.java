/*
 * Holds one decoded barcode as a plain data object whose fields Gson fills from JSON; each
 * @SerializedName gives the JSON key for the field beside it. The top level has one field per
 * content kind, such as phone, url or WiFi, and a nested static class models each kind. A field
 * whose key is missing from the JSON keeps its default of null, 0 or false. Each nested class has
 * a clone and a toString; clone relies on Object.clone, so it copies field values only, and nested
 * objects and arrays stay shared between the copy and the original.
 */
package com.huawei.hiai.vision.visionkit.barcode;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * Barcode itself does not implement Cloneable or override clone, so copying one means cloning each
 * nested field separately.
 */
public class Barcode {
    @SerializedName("address")
    public Address mAddress;
    @SerializedName("calendarDateTime")
    public CalendarDateTime mCalendarDateTime;
    @SerializedName("calendarEvent")
    public CalendarEvent mCalendarEvent;
    @SerializedName("contactInfo")
    public ContactInfo mContactInfo;
    /**
     * Raw int codes exactly as they appear in the JSON; nothing in this class checks them against
     * which of the other fields is set.
     */
    @SerializedName("contentTypes")
    public int[] mContentTypes;
    @SerializedName("email")
    public Email mEmail;
    @SerializedName("emailAddress")
    public EmailAddress mEmailAddress;
    @SerializedName("geoPoint")
    public GeoPoint mGeoPoint;
    @SerializedName("iSBN")
    public ISBN mISBN;
    @SerializedName("personName")
    public PersonName mPersonName;
    @SerializedName("phone")
    public Phone mPhone;
    @SerializedName("product")
    public Product mProduct;
    @SerializedName("sms")
    public Sms mSms;
    @SerializedName("text")
    public Text mText;
    @SerializedName("url")
    public Url mUrl;
    @SerializedName("wiFi")
    public WiFi mWiFi;

    public static class Address implements Cloneable {
        @SerializedName("address")
        public String mAddress;
        @SerializedName("type")
        public int mType;

        @Override
        public Address clone() {
            Address obj = null;
            try {
                return (Address) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            return "Address{address='" + this.mAddress + '\'' + ", type=" + this.mType + '}';
        }
    }

    public static class CalendarDateTime implements Cloneable {
        /**
         * A long copied from JSON as is; no unit conversion or time zone handling happens in this
         * class.
         */
        @SerializedName("utcTime")
        public long mUtcTime;

        @Override
        public CalendarDateTime clone() {
            CalendarDateTime obj = null;
            try {
                return (CalendarDateTime) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            return "CalendarDateTime{utcTime=" + this.mUtcTime + '}';
        }
    }

    /**
     * mStart, mEnd and mGeoPoint are nested objects, and mAttendees is an array, so all of them
     * are shared after clone.
     */
    public static class CalendarEvent implements Cloneable {
        @SerializedName("allDay")
        public boolean mAllDay;
        @SerializedName("attendees")
        public String[] mAttendees;
        @SerializedName("description")
        public String mDescription;
        @SerializedName("end")
        public CalendarDateTime mEnd;
        @SerializedName("endAllDay")
        public boolean mEndAllDay;
        @SerializedName("geoPoint")
        public GeoPoint mGeoPoint;
        @SerializedName("location")
        public String mLocation;
        @SerializedName("organizer")
        public String mOrganizer;
        @SerializedName("start")
        public CalendarDateTime mStart;
        @SerializedName("summary")
        public String mSummary;

        @Override
        public CalendarEvent clone() {
            CalendarEvent obj = null;
            try {
                return (CalendarEvent) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            // Nested objects print through their own toString and the array through
            // Arrays.toString; a null field prints as "null" and does not throw.
            return "CalendarEvent{summary='" + this.mSummary + '\'' + ", start=" + this.mStart + ", allDay=" + this.mAllDay + ", end=" + this.mEnd + ", endAllDay=" + this.mEndAllDay + ", organizer='" + this.mOrganizer + '\'' + ", attendees=" + Arrays.toString(this.mAttendees) + ", description='" + this.mDescription + '\'' + ", location='" + this.mLocation + '\'' + ", geoPoint=" + this.mGeoPoint + '}';
        }
    }

    public static class ContactInfo implements Cloneable {
        /**
         * Four of the fields are arrays of the nested types; any of them stays null when its key
         * is missing from the JSON.
         */
        @SerializedName("addresses")
        public Address[] mAddresses;
        @SerializedName("birthday")
        public String mBirthday;
        @SerializedName("emails")
        public EmailAddress[] mEmails;
        @SerializedName("instantMessenger")
        public String mInstantMessenger;
        @SerializedName("note")
        public String mNote;
        @SerializedName("org")
        public String mOrg;
        @SerializedName("person")
        public PersonName mPerson;
        @SerializedName("phones")
        public Phone[] mPhones;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("urls")
        public Url[] mUrls;

        @Override
        public ContactInfo clone() {
            ContactInfo obj = null;
            try {
                return (ContactInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            // Arrays.toString calls toString on each element, so the nested Phone, EmailAddress,
            // Address and Url contents appear in full.
            return "ContactInfo{person=" + this.mPerson + ", phones=" + Arrays.toString(this.mPhones) + ", emails=" + Arrays.toString(this.mEmails) + ", instantMessenger='" + this.mInstantMessenger + '\'' + ", note='" + this.mNote + '\'' + ", addresses=" + Arrays.toString(this.mAddresses) + ", org='" + this.mOrg + '\'' + ", birthday='" + this.mBirthday + '\'' + ", title='" + this.mTitle + '\'' + ", urls=" + Arrays.toString(this.mUrls) + '}';
        }
    }

    /**
     * Recipients are kept in three separate EmailAddress arrays: to, cc and bcc.
     */
    public static class Email implements Cloneable {
        @SerializedName("bccs")
        public EmailAddress[] mBccs;
        @SerializedName("body")
        public String mBody;
        @SerializedName("ccs")
        public EmailAddress[] mCcs;
        @SerializedName("subject")
        public String mSubject;
        @SerializedName("tos")
        public EmailAddress[] mTos;

        @Override
        public Email clone() {
            Email obj = null;
            try {
                return (Email) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            return "Email{tos=" + Arrays.toString(this.mTos) + ", ccs=" + Arrays.toString(this.mCcs) + ", bccs=" + Arrays.toString(this.mBccs) + ", subject='" + this.mSubject + '\'' + ", body='" + this.mBody + '\'' + '}';
        }
    }

    public static class EmailAddress implements Cloneable {
        @SerializedName("address")
        public String mAddress;
        @SerializedName("type")
        public int mType;

        @Override
        public EmailAddress clone() {
            EmailAddress obj = null;
            try {
                return (EmailAddress) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            return "EmailAddress{address='" + this.mAddress + '\'' + ", type=" + this.mType + '}';
        }
    }

    /**
     * The coordinates are primitive doubles, so a missing key leaves 0.0 and cannot be told apart
     * from a real zero value.
     */
    public static class GeoPoint implements Cloneable {
        @SerializedName("altitude")
        public double mAltitude;
        @SerializedName("latitude")
        public double mLatitude;
        @SerializedName("longitude")
        public double mLongitude;
        @SerializedName("query")
        public String mQuery;

        @Override
        public GeoPoint clone() {
            GeoPoint obj = null;
            try {
                return (GeoPoint) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            return "GeoPoint{latitude=" + this.mLatitude + ", longitude=" + this.mLongitude + ", altitude=" + this.mAltitude + ", query='" + this.mQuery + '\'' + '}';
        }
    }

    public static class ISBN implements Cloneable {
        @SerializedName("isbn")
        public String mIsbn;

        @Override
        public ISBN clone() {
            ISBN obj = null;
            try {
                return (ISBN) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            return "ISBN{isbn='" + this.mIsbn + '\'' + '}';
        }
    }

    public static class PersonName implements Cloneable {
        @SerializedName("name")
        public String mName;
        @SerializedName("nickname")
        public String mNickname;
        @SerializedName("pronunciation")
        public String mPronunciation;

        @Override
        public PersonName clone() {
            PersonName obj = null;
            try {
                return (PersonName) super.clone();
            } catch (CloneNotSupportedException e) {
                Log.e("Barcode", "PersonName CloneNotSupportedException");
                return obj;
            }
        }

        @Override
        public String toString() {
            return "PersonName{name='" + this.mName + '\'' + ", nickname='" + this.mNickname + '\'' + ", pronunciation='" + this.mPronunciation + '\'' + '}';
        }
    }

    public static class Phone implements Cloneable {
        @SerializedName("number")
        public String mNumber;
        @SerializedName("type")
        public int mType;

        @Override
        public Phone clone() {
            Phone obj = null;
            try {
                return (Phone) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                Log.e("Barcode", "Phone CloneNotSupportedException");
                return obj;
            }
        }

        @Override
        public String toString() {
            return "Phone{number='" + this.mNumber + '\'' + ", type=" + this.mType + '}';
        }
    }

    public static class Product implements Cloneable {
        @SerializedName("normalizedProductID")
        public String mNormalizedProductID;
        @SerializedName("productID")
        public String mProductID;

        @Override
        public Product clone() {
            Product obj = null;
            try {
                return (Product) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            return "Product{productID='" + this.mProductID + '\'' + ", normalizedProductID='" + this.mNormalizedProductID + '\'' + '}';
        }
    }

    public static class Sms implements Cloneable {
        @SerializedName("message")
        public String mMessage;
        /**
         * mPhones and mVias are arrays, so both are shared with the original after clone.
         */
        @SerializedName("phones")
        public Phone[] mPhones;
        @SerializedName("subject")
        public String mSubject;
        @SerializedName("vias")
        public String[] mVias;

        @Override
        public Sms clone() {
            Sms obj = null;
            try {
                return (Sms) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            return "Sms{phones=" + Arrays.toString(this.mPhones) + ", vias=" + Arrays.toString(this.mVias) + ", subject='" + this.mSubject + '\'' + ", message='" + this.mMessage + '\'' + '}';
        }
    }

    public static class Text implements Cloneable {
        /**
         * An int code copied from JSON as is; this class does not map it to a language.
         */
        @SerializedName("languageType")
        public int mLanguageType;
        @SerializedName("text")
        public String mText;

        @Override
        public Text clone() {
            Text obj = null;
            try {
                return (Text) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            return "Text{text='" + this.mText + '\'' + ", languageType=" + this.mLanguageType + '}';
        }
    }

    public static class Url implements Cloneable {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("url")
        public String mUrl;

        @Override
        public Url clone() {
            Url obj = null;
            try {
                return (Url) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            return "Url{title='" + this.mTitle + '\'' + ", url='" + this.mUrl + '\'' + '}';
        }
    }

    public static class WiFi implements Cloneable {
        @SerializedName("anonymousIdentity")
        public String mAnonymousIdentity;
        @SerializedName("eapMethod")
        public String mEapMethod;
        /**
         * An int code copied from JSON as is; mHidden stays false when its key is missing.
         */
        @SerializedName("encryptionType")
        public int mEncryptionType;
        @SerializedName("hidden")
        public boolean mHidden;
        @SerializedName("identity")
        public String mIdentity;
        @SerializedName("password")
        public String mPassword;
        @SerializedName("phase2Method")
        public String mPhase2Method;
        @SerializedName("ssid")
        public String mSsid;

        @Override
        public WiFi clone() {
            WiFi obj = null;
            try {
                return (WiFi) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return obj;
            }
        }

        @Override
        public String toString() {
            return "WiFi{ssid='" + this.mSsid + '\'' + ", encryptionType=" + this.mEncryptionType + ", password='" + this.mPassword + '\'' + ", hidden=" + this.mHidden + ", identity='" + this.mIdentity + '\'' + ", anonymousIdentity='" + this.mAnonymousIdentity + '\'' + ", eapMethod='" + this.mEapMethod + '\'' + ", phase2Method='" + this.mPhase2Method + '\'' + '}';
        }
    }

    /**
     * Each nested value prints through its own toString and mContentTypes through Arrays.toString;
     * a field not set from the JSON prints as "null".
     */
    @Override
    public String toString() {
        return "Barcode{mContentTypes=" + Arrays.toString(this.mContentTypes) + ", mPersonName=" + this.mPersonName + ", mPhone=" + this.mPhone + ", mEmailAddress=" + this.mEmailAddress + ", mCalendarDateTime=" + this.mCalendarDateTime + ", mAddress=" + this.mAddress + ", mGeoPoint=" + this.mGeoPoint + ", mUrl=" + this.mUrl + ", mEmail=" + this.mEmail + ", mContactInfo=" + this.mContactInfo + ", mSms=" + this.mSms + ", mCalendarEvent=" + this.mCalendarEvent + ", mWiFi=" + this.mWiFi + ", mText=" + this.mText + ", mProduct=" + this.mProduct + ", mISBN=" + this.mISBN + '}';
    }
}
