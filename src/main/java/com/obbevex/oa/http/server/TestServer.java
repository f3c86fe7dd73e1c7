/*
 * Test environment settings that keep the form body type from ReleaseServer and override only the
 * host and the path.
 */
package com.obbevex.oa.http.server;

/**
 * 测试环境
 */
public class TestServer extends ReleaseServer {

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
