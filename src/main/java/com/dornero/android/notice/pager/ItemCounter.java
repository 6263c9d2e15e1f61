/*
 * The page count that NoticeIndicator reads, by cast, from its pager's adapter.
 */
package com.dornero.android.notice.pager;

public interface ItemCounter {

    int getCount();

}
