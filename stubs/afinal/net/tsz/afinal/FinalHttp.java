/*
 * Stand-in for the aFinal library's HTTP client, which no registry serves; written from this app's
 * callers: get and post hand the body text to onSuccess, download writes the target file and hands
 * it on.
 */
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

public class FinalHttp {

    @SuppressWarnings("unchecked")
    public void get(String url, AjaxCallBack<? extends Object> callBack) {
        new HttpHandler<>("GET", url, null, (AjaxCallBack<Object>) callBack).start();
    }

    @SuppressWarnings("unchecked")
    public void post(String url, AjaxCallBack<? extends Object> callBack) {
        new HttpHandler<>("POST", url, null, (AjaxCallBack<Object>) callBack).start();
    }

    /**
     * isResume is not offered: the target is always written from the start.
     */
    public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        return new HttpHandler<>("GET", url, target, callBack).start();
    }
}
