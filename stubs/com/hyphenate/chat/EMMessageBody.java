/* Stand-in for the Hyphenate (Easemob) chat SDK: called members only, backed by a local in-process message store. */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

/** As in the SDK, a message body can travel in an Intent. */
public abstract class EMMessageBody implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
