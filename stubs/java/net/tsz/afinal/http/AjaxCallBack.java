package net.tsz.afinal.http;

/** Replacement for afinal's callback (see FinalHttp): both are called on the main thread. */
public class AjaxCallBack<T> {
	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
