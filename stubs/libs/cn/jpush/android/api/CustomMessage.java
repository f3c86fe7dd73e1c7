// Stand-in for JPush (cn.jpush.android): a custom (in-app) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    /** JSON text of the message's extras. */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + ", extra=" + extra + "}";
    }
}
