// Stand-in for Umeng share (com.umeng.socialize): the third-party platforms (only the one the app names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
