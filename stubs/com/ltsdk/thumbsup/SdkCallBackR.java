// Stand-in for the thumbsup promotion SDK's callback (com.ltsdk.thumbsup), which is not packaged here.
package com.ltsdk.thumbsup;

/** The answer of SDK.Open: OnSuccess when the promotion task was done, Onfail otherwise. */
public interface SdkCallBackR {
	void OnSuccess(int result);

	void Onfail();
}
