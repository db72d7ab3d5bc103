/*
 * Wraps a reply made of a message text and a nested option holding one url; getOption returns null
 * when no option was set, so callers check it before reading the url.
 */
package com.valteren.newchat.bean;

public class KcbnamingBean {

    private String msg;
    private OptionBean option;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public OptionBean getOption() {
        return option;
    }

    public void setOption(OptionBean option) {
        this.option = option;
    }

    public static class OptionBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
