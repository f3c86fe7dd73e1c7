// Stand-in for JPush (cn.jpush.android): the result of an alias operation (errorCode 0 = success).
package cn.jpush.android.api;

/**
 * Keeps only sequence, alias and error code; JPush's also carries tags.
 */
public class JPushMessage {

    private final int mSequence;
    private final String mAlias;
    private final int mErrorCode;

    public JPushMessage(int sequence, String alias, int errorCode) {
        mSequence = sequence;
        mAlias = alias;
        mErrorCode = errorCode;
    }

    public int getSequence() {
        return mSequence;
    }

    public String getAlias() {
        return mAlias;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + mSequence + ", alias=" + mAlias + ", errorCode=" + mErrorCode + "}";
    }
}
