/*
 * Describes the submit-application request for EasyHttp. getApi gives the path relative to the
 * configured server, and three fields set through chained setters carry the form JSON, the images
 * and the other attachments.
 */
package com.obbevex.oa.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.ArrayList;

/**
 * 提交审批申请：表单 JSON 与图片、附件一起以 multipart 发送
 */
public final class SubmitLeaveInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "oa/work/submitApply";
    }

    /**
     * EasyHttp builds the parameters from these fields, so their names are what the server
     * receives. The images and the other attachments travel as separate file lists.
     */
    private String oaRecordForm;
    private ArrayList<File> images;
    private ArrayList<File> files;

    public SubmitLeaveInfoApi setOaRecordForm(String oaRecordForm) {
        this.oaRecordForm = oaRecordForm;
        return this;
    }

    public SubmitLeaveInfoApi setImages(ArrayList<File> images) {
        this.images = images;
        return this;
    }

    public SubmitLeaveInfoApi setFiles(ArrayList<File> files) {
        this.files = files;
        return this;
    }
}
