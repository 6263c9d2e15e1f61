/*
 * Adds no members; every behavior comes from WechatAbstract, its superclass.
 */
package net.talderia.sangoddz.indie.wxapi;

import com.dornero.android.payment.wechat.common.WechatAbstract;

public class WXPayEntryActivity extends WechatAbstract {
}
