package com.iote.service.bean;

/**
 * Scenes of a gateway as the cloud lists them; each entry holds one scene record.
 */
public class NetSceneBean {

    public static class ResultBean {
        // num-lampNumS-openTime-closeTime-name[-weekFlag]
        private String data;

        public String getData() {
            return data;
        }
    }
}
