// Stand-in for JPush (cn.jpush.android): a command result; this stand-in never sends one.
package cn.jpush.android.api;

public class CmdMessage {
}
