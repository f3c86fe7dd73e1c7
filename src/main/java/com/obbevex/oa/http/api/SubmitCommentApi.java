/*
 * Describes the add-comment request for EasyHttp. getApi gives the path relative to the configured
 * server, and the two fields, filled through chained setters, supply the request parameters.
 */
package com.obbevex.oa.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.ArrayList;

/**
 * 提交评论：评论 JSON 与图片一起以 multipart 发送
 */
public final class SubmitCommentApi implements IRequestApi {

    @Override
    public String getApi() {
        return "oa/record/addComment";
    }

    /**
     * EasyHttp builds the parameters from these fields, so their names are what the server
     * receives.
     */
    private String oaApplyComment;
    private ArrayList<File> images;

    public SubmitCommentApi setOaApplyComment(String oaApplyComment) {
        this.oaApplyComment = oaApplyComment;
        return this;
    }

    public SubmitCommentApi setImages(ArrayList<File> images) {
        this.images = images;
        return this;
    }
}
