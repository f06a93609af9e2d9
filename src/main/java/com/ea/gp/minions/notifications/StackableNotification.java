/*
 * Holds one scheduled notification's data: an id and fire time fixed at construction, display
 * fields set through chained setters, and shown, opened and dismissed flags. Instances travel
 * through Android Parcels, and the Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. Sorting orders by fire time, then puts DEFAULT_ID ahead of other ids,
 * then orders by id. Equality and hashing use only id and reason.
 */
package com.ea.gp.minions.notifications;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Locale;

public class StackableNotification implements Parcelable, Comparable<StackableNotification>
{
    /**
     * Ordering treats this id specially: at equal fire times, a notification with this id sorts
     * before any other id, including negative ones.
     */
    public static final int DEFAULT_ID = 0;
    public static final String KEY = StackableNotification.class.getSimpleName();
    /**
     * Rebuilds instances through the Parcel constructor, so that constructor has to stay in step
     * with writeToParcel.
     */
    public static final Creator<StackableNotification> CREATOR = new Creator<StackableNotification>()
    {
        @Override
        public StackableNotification createFromParcel(Parcel in)
        {
            return new StackableNotification(in);
        }

        @Override
        public StackableNotification[] newArray(int size)
        {
            return new StackableNotification[size];
        }
    };
    /**
     * These three flags are public and mutable and travel in the parcel, but they play no part in
     * equals, hashCode or ordering.
     */
    public boolean isShown = false;
    public boolean isOpened = false;
    public boolean isDismissed = false;
    /**
     * Both constructors replace the -1 start values for id and fire time. The other fields keep -1
     * or null until a setter runs.
     */
    private int mId = -1;
    private long mFireTime = -1;
    private String mReason = null;
    private int mIconId = -1;
    private Uri mSound = null;
    private String mTitle = null;
    private String mMessage = null;
    private String mStackedTitle = null;
    private String mStackedMessage = null;
    private int mBadgeNumber = -1;

    public StackableNotification(int id, long fireTime)
    {
        mId = id;
        mFireTime = fireTime;
    }

    /**
     * Field order here must match writeToParcel exactly. Each flag is one byte and reads as true
     * only when it is 1.
     */
    public StackableNotification(@NonNull Parcel in)
    {
        isShown = in.readByte() == 1;
        isOpened = in.readByte() == 1;
        isDismissed = in.readByte() == 1;
        mId = in.readInt();
        mFireTime = in.readLong();
        mReason = in.readString();
        mIconId = in.readInt();
        mSound = in.readParcelable(Uri.class.getClassLoader());
        mTitle = in.readString();
        mMessage = in.readString();
        mStackedTitle = in.readString();
        mStackedMessage = in.readString();
        mBadgeNumber = in.readInt();
    }

    /**
     * Ties in fire time are broken first by DEFAULT_ID and then by numeric id. mReason is never
     * consulted, so two notifications with the same id and time compare as 0 even when equals
     * returns false. A null argument returns -1, which places null after this instance.
     */
    @Override public int compareTo(StackableNotification other)
    {
        if (this == other)
        {
            return 0;
        }

        if (other == null)
        {
            return -1;
        }

        int result = getByFireTime(other);

        if (result != 0)
        {
            return result;
        }

        result = getByIdType(other);

        if (result != 0)
        {
            return result;
        }

        return getById(other);
    }

    @Override public int describeContents()
    {
        return 0;
    }

    @Override public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof StackableNotification))
        {
            return false;
        }

        StackableNotification other = (StackableNotification)obj;

        // TextUtils.equals treats two null reasons as equal.
        return (mId == other.mId) && (TextUtils.equals(mReason, other.mReason));
    }

    public int getBadgeNumber()
    {
        return mBadgeNumber;
    }

    public long getFireTime()
    {
        return mFireTime;
    }

    public int getIconId()
    {
        return mIconId;
    }

    public int getId()
    {
        return mId;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public String getReason()
    {
        return mReason;
    }

    public Uri getSound()
    {
        return mSound;
    }

    public String getStackedMessage()
    {
        return mStackedMessage;
    }

    public String getStackedTitle()
    {
        return mStackedTitle;
    }

    public String getTitle()
    {
        return mTitle;
    }

    @Override public int hashCode()
    {
        int hash = 17;
        // Mixes the same two fields that equals compares, so equal objects get equal hashes.
        // Integer.valueOf(mId).hashCode() is simply mId.
        hash = 31 * hash + Integer.valueOf(mId).hashCode();
        hash = 31 * hash + (mReason == null ? 0 : mReason.hashCode());

        return hash;
    }

    /**
     * Each setter returns this so calls can be chained after the constructor. Id and fire time
     * have no setters.
     */
    public StackableNotification setBadgeNumber(int badgeNumber)
    {
        mBadgeNumber = badgeNumber;
        return this;
    }

    public StackableNotification setIconId(int iconId)
    {
        mIconId = iconId;
        return this;
    }

    public StackableNotification setMessage(String message)
    {
        mMessage = message;
        return this;
    }

    public StackableNotification setReason(String reason)
    {
        mReason = reason;
        return this;
    }

    public StackableNotification setSound(Uri sound)
    {
        mSound = sound;
        return this;
    }

    public StackableNotification setStackedMessage(String stackedMessage)
    {
        mStackedMessage = stackedMessage;
        return this;
    }

    public StackableNotification setStackedTitle(String stackedTitle)
    {
        mStackedTitle = stackedTitle;
        return this;
    }

    public StackableNotification setTitle(String title)
    {
        mTitle = title;
        return this;
    }

    @Override public String toString()
    {
        // Locale.ENGLISH keeps number formatting fixed whatever the device locale. Icon, sound,
        // stacked text and the opened and dismissed flags are left out.
        return String.format(
            Locale.ENGLISH,
            "ID = %d, fireTime = %d, reason = %s, title = %s, message = %s, badge = %d, isShown = %b",
            mId, mFireTime, mReason, mTitle, mMessage, mBadgeNumber, isShown);
    }

    @Override public void writeToParcel(Parcel dest, int flags)
    {
        // Booleans are written as single bytes, 1 or 0, because the Parcel constructor reads them
        // back with readByte.
        dest.writeByte((byte)(isShown ? 1 : 0));
        dest.writeByte((byte)(isOpened ? 1 : 0));
        dest.writeByte((byte)(isDismissed ? 1 : 0));
        dest.writeInt(mId);
        dest.writeLong(mFireTime);
        dest.writeString(mReason);
        dest.writeInt(mIconId);
        dest.writeParcelable(mSound, flags);
        dest.writeString(mTitle);
        dest.writeString(mMessage);
        dest.writeString(mStackedTitle);
        dest.writeString(mStackedMessage);
        dest.writeInt(mBadgeNumber);
    }

    /**
     * Returns -1, 0 or 1 from direct comparisons of the two long times.
     */
    private int getByFireTime(@NonNull StackableNotification other)
    {
        if (mFireTime < other.mFireTime)
        {
            return -1;
        }

        return mFireTime == other.mFireTime ? 0 : 1;
    }

    private int getById(@NonNull StackableNotification other)
    {
        if (mId < other.mId)
        {
            return -1;
        }

        return mId == other.mId ? 0 : 1;
    }

    /**
     * Example: ids -5 and 0 at the same fire time give 1 for the -5 notification, so id 0 comes
     * first even though getById alone would put -5 first. Two non-default ids return 0 and fall
     * through to getById.
     */
    private int getByIdType(@NonNull StackableNotification other)
    {
        int result;

        // Default id sorts before any other id.
        if (mId == DEFAULT_ID)
        {
            if (other.mId == DEFAULT_ID)
            {
                result = 0;
            }
            else
            {
                result = -1;
            }
        }
        else if (other.mId == DEFAULT_ID)
        {
            result = 1;
        }
        else
        {
            result = 0;
        }

        return result;
    }
}
