// Stand-in for the Huafubao SMS billing SDK's result listener.
package com.umpay.huafubao;

public interface HuafubaoListener {

	void onResult(String res);

	boolean onError(int code, String msg);
}
