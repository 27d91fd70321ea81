/*
 * Holds a one-time login number with its status, id, description, error code, lifetime in seconds
 * and absolute expiry in epoch seconds. An instance is built from defaults, from the
 * pipe-separated text that serialize() writes, from a server JSON response, or from a Parcel
 * written by writeToParcel. isValid joins status, the device clock and the lifetime into one
 * check. The text and Parcel layouts are order-based, so each writer must change together with its
 * reader.
 */
package app.login.otn;

import android.os.Parcel;
import android.os.Parcelable;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.LoginDefine;

import org.json.JSONException;
import org.json.JSONObject;

public class OneTimeLoginNumber implements Parcelable {
    private String desc;
    private int errorCode;
    private String id;
    private String number;
    private long maxExpiresIn;
    private long expiredTimestamp;
    private OneTimeLoginNumberManager.OtnStatus status;

    public void resetNumber() {
        // Uses the same placeholder the constructors set, so a reset number looks like one never
        // issued.
        number = "--------";
    }

    public String getDesc() {
        return this.desc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        // For example, desc "Expired" with errorCode 3 gives "Expired(errno:3)", and a null desc
        // prints as "null".
        return desc + "(errno:" + errorCode + ")";
    }

    public Long getExpiredTimestamp() {
        return expiredTimestamp;
    }

    public long getRemainingSeconds() {
        // Works in seconds to match expiredTimestamp and goes negative after expiry: expiry 1000
        // read at 1010 gives -10.
        return this.expiredTimestamp - System.currentTimeMillis() / 1000L;
    }

    public String getId() {
        return this.id;
    }

    public String getNumber() {
        return this.number;
    }

    public int getMaxExpiresInInt() {
        // Narrowing cast, so a lifetime beyond int range wraps around.
        return (int) maxExpiresIn;
    }

    public long getMaxExpiresIn() {
        return this.maxExpiresIn;
    }

    public OneTimeLoginNumberManager.OtnStatus getStatus() {
        return status;
    }

    public boolean isExpired() {
        return !this.isValid();
    }

    public boolean isValid() {
        long currentTime = System.currentTimeMillis() / 1000L;
        // All three must hold; because of <= the number still counts as valid during the expiry
        // second itself.
        return status == OneTimeLoginNumberManager.OtnStatus.SUCCESS
                && currentTime <= expiredTimestamp
                && maxExpiresIn > 0;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExpiredTimestamp(long expiredTimestamp) {
        this.expiredTimestamp = expiredTimestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxExpiresIn(long maxExpiresIn) {
        this.maxExpiresIn = maxExpiresIn;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        // status must be non-null here, since name() is called on it.
        return "stat:" + status.name()
                + ",num:" + number
                + ",expiredtimestamp:" + expiredTimestamp
                + ",max_expires_in:" + maxExpiresIn
                + ",id:" + id
                + ",desc:" + desc
                + ",errorCode:"+ errorCode;
    }

    /**
     * Expiry 0 lies in the past and status is FAIL, so a default instance is never valid.
     */
    public OneTimeLoginNumber() {
        status = OneTimeLoginNumberManager.OtnStatus.FAIL;
        number = "--------";
        expiredTimestamp = 0L;
        maxExpiresIn = 60L;
        id = "--------";
        desc = null;
        errorCode = -1;
    }

    public void setStatus(OneTimeLoginNumberManager.OtnStatus status) {
        this.status = status;
    }

    /**
     * Writes seven fields in the order the String constructor reads them, each followed by "|";
     * split drops the empty piece after the last one, and a null desc round-trips as the text
     * "null".
     */
    public String serialize() {
        return status.name() + "|" +
                number + "|" +
                expiredTimestamp + "|" +
                maxExpiresIn + "|" +
                id + "|" +
                desc + "|" +
                errorCode + "|";
    }

    /**
     * A missing key makes get throw JSONException and yields ""; a non-string value throws
     * ClassCastException, which only the constructor's outer catch absorbs.
     */
    private static String optString(JSONObject json, String key) {
        try {
            return (String) json.get(key);
        } catch (JSONException exception) {
            return "";
        }
    }

    /**
     * Starts from the same defaults as the no-argument constructor, so any field that is not
     * parsed keeps them.
     */
    public OneTimeLoginNumber(String response) {
        status = OneTimeLoginNumberManager.OtnStatus.FAIL;
        number = "--------";
        expiredTimestamp = 0L;
        maxExpiresIn = 60L;
        id = "--------";
        desc = null;
        errorCode = -1;
        // The pipe is a regex metacharacter, hence the escape; seven or more pieces means
        // serialize() text, otherwise non-empty input is read as JSON.
        String[] otnInfo = response.split("\\|");
        if (otnInfo != null && otnInfo.length >= 7) {
            // An unknown label makes parse throw IllegalArgumentException, and nothing in this
            // branch catches it.
            this.status = OneTimeLoginNumberManager.OtnStatus.parse(otnInfo[0]);
            this.number = otnInfo[1];

            try {
                // If any of the three parses fails, all three fall back together, even values
                // already parsed before the failure.
                this.expiredTimestamp = Long.valueOf(otnInfo[2]);
                this.maxExpiresIn = Long.valueOf(otnInfo[3]);
                this.errorCode = Integer.valueOf(otnInfo[6]);
            } catch (Exception exception) {
                // The expiry is set to the current second, so even a SUCCESS status stops being
                // valid once that second passes.
                this.expiredTimestamp = System.currentTimeMillis() / 1000L;
                this.maxExpiresIn = 33L;
                this.errorCode = -1;
            }
            this.id = otnInfo[4];
            this.desc = otnInfo[5];
        } else if (response.length() > 0) {
            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.d("OneTimeLoginNumber", "OTN Server response : " + response);
            }
            try {
                JSONObject jsonObject = new JSONObject(response);

                try {
                    // A missing "stat" gives FAIL; an unknown label throws from parse into the
                    // outer catch, which leaves the fields after it at their defaults.
                    String statString = (String) jsonObject.get("stat");
                    this.status = OneTimeLoginNumberManager.OtnStatus.parse(statString);
                } catch (JSONException exception) {
                    this.status = OneTimeLoginNumberManager.OtnStatus.FAIL;
                }

                this.number = optString(jsonObject, "number");
                String expiresIn = optString(jsonObject, "expires_in");
                // 60 is kept when expires_in is missing (optString gives "") or is not an integer.
                int expiresInSeconds = 60;

                try {
                    expiresInSeconds = Integer.parseInt(expiresIn);
                } catch (Exception ignored) {
                }

                this.maxExpiresIn = expiresInSeconds;
                // Expiry is measured from the device clock at parse time: now 1000 with expires_in
                // 180 gives 1180.
                this.expiredTimestamp = (System.currentTimeMillis() / 1000L) + expiresInSeconds;
                this.id = optString(jsonObject, "id");
                this.desc = optString(jsonObject, "desc");

                try {
                    this.errorCode = jsonObject.getInt("code");
                } catch (JSONException ignored) {
                    this.errorCode = -1;
                }
            } catch (Exception exception) {
                NidLog.w("OneTimeLoginNumber", exception);
            }

            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.d("OneTimeLoginNumber", "[dump] " + toString());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly; status is written last, as its
        // label.
        dest.writeString(number);
        dest.writeLong(expiredTimestamp);
        dest.writeLong(maxExpiresIn);
        dest.writeString(id);
        dest.writeString(desc);
        dest.writeInt(errorCode);
        dest.writeString(status.getLabel());
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<OneTimeLoginNumber> CREATOR = new OneTimeLoginNumberCreator();

    public OneTimeLoginNumber(Parcel parcel) {
        number = parcel.readString();
        expiredTimestamp = parcel.readLong();
        maxExpiresIn = parcel.readLong();
        id = parcel.readString();
        desc = parcel.readString();
        errorCode = parcel.readInt();
        // Each label equals its constant's name, so parse restores the status written by
        // writeToParcel.
        status = OneTimeLoginNumberManager.OtnStatus.parse(parcel.readString());
    }
}
