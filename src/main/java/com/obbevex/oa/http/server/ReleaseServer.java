/*
 * Request server settings for the HTTP library: parameters are sent as form bodies to a fixed
 * host, with an empty directory path after it.
 */
package com.obbevex.oa.http.server;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

/**
 * 线上环境
 */

public class ReleaseServer implements IRequestServer{

    /**
     * 请求参数的形式
     */
    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    /**
     * 服务器域名
     */
    @Override
    public String getHost() {
        return "https://erp.app-server.example/erp/";
    }

    /**
     * 目录地址
     */
    @Override
    public String getPath() {
        return "";
    }
}
