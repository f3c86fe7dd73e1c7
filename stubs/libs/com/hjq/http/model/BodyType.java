// Stand-in for EasyHttp (com.hjq.http): how a POST body is sent (only the form type the app uses).
package com.hjq.http.model;

public enum BodyType {
    /** Form fields; multipart when a field holds a File or a List of Files. */
    FORM
}
