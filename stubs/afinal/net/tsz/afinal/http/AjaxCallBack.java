/*
 * Stand-in for the aFinal library's HTTP callback, which no registry serves; written from this
 * app's callers. Every callback runs on the main thread.
 */
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    private boolean progress = true;
    private int rate = 1000;

    /**
     * Whether onLoading is called, and at most how often in milliseconds.
     */
    public AjaxCallBack<T> progress(boolean progress, int rate) {
        this.progress = progress;
        this.rate = rate;
        return this;
    }

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    public void onStart() {
    }

    /**
     * count is the total, current the bytes received so far.
     */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
