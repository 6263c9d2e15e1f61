package com.dornero.android.payment.frame.sms;

/**
 * Plain holder for the two parsed SMS limit rule sets. SmsConfigReader fills them from the
 * "sms_not_ok" and "sms_ok" sections and SmsFilter reads them, with all times in seconds on
 * PlayClock's played-time scale.
 */
public final class SmsConfig {

    // "sms_not_ok"
    public static final class NotOkConfig {
        public boolean isEffective; // 是否启用发送间隔频率控制
        public int maxTransactions; // 最大发送短信的数量（在规定时间内）
        public long effectiveSeconds; // 大于这个时间间隔即认为合法，即规定的发送周期
    }

    // "sms_ok"
    public final static class OkConfig {
        public boolean isEffective; // 是否启用总额和数量控制
        public long collectingSeconds; // 统计的时间间隔
        public long excludedSeconds; // 大于这个时间间隔即认为合法，即规定的发送周期
        public int maxTransactions; // 周期内最大发送短信的数量
        public double maxAmount; // 周期内最大发送短信的总额
        public boolean uploadAppsWhenHit;
    }

    public OkConfig okConfig;
    public NotOkConfig notOkConfig;

}
