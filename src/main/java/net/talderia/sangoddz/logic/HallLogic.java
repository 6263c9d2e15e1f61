/*
 * Runs lobby requests for one player and hands each parsed result to a registered callback. Each
 * public fetch method starts a new thread. On that thread a request method fills a protobuf
 * message with the user id and session from SangoShare, sends it with a service name through the
 * inherited getHttpInfo, and converts the parsed response into a HallPbData object. The result
 * goes to the single listener kept for that kind of result, on the worker thread. It is null when
 * no body came back or parsing threw. For most kinds, a listener that is not set means no request
 * is sent, so set it before calling the fetch method.
 */
package net.talderia.sangoddz.logic;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.talderia.frame.net.Android_HttpManager;
import net.talderia.frame.util.LMLog;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.protobuf.ClientLobby;
import net.talderia.sangoddz.protobuf.data.HallPbData;

/**
 * getHttpInfo, which every request method here uses to send its message, comes from BaseLogic.
 * Apart from the listener slots and the stored context, no field carries state between calls, so
 * fetches of different kinds share no data in this class.
 */
public class HallLogic extends BaseLogic {

    /**
     * Each listener field is a single slot: a setter replaces any earlier listener, and null is
     * accepted. The slot is read on the worker thread, not when the public fetch method is called.
     * Most fetches read it before sending the request; seven fetches read it only after the
     * response arrives.
     */
    private HallEvent hallListener;
    
    private MarketEvent marketListener;
    
    private HallEverydayGiftEvent everydayGiftListener;
    
    private HallHandPlayGiftEvent handPlayGiftListener;
    
    private HallHandWonGiftEvent handWonGiftListener;
    
    private HallMultiplierGiftEvent multiplierGiftListener;
    
    private HallLandlordGiftEvent landlordGiftListener;
    
    private HallGambleEvent gambleListener;
    
    private HallPlayerAllPointEvent playerAllPointListener;
    
    private HallGambleListEvent gambleListListener;
    
    private HallTextEvent textListener;
    
    private HallModifyUserInfoEvent modifyUserInfoListener;
    
    private HallPresentListEvent presentListListener;
    
    private HallPresentOpenEvent presentOpenListener;
    
    private HallDayRankEvent dayRankListener;
    
    private HallWeekRankEvent weekRankListener;
    
    private HallBagListEvent bagListListener;
    
    private HallBagItemClickEvent bagItemClickListener;
    
    private HallExchangeItemClickEvent exchangeItemClickListener;
    
    private HallExchangeListEvent exchangeListListener;
    
    private HallWorshipGodEvent worshipGodListener;
    
    private HallGodEvent godListener;
    
    private HallBaicaishenListEvent baicaishenListListener;
    
    private HallGodListEvent godListListener;
    
    private HallWinRankListEvent winRankListListener;
    
    private HallMaxRankListEvent maxRankListListener;
    
    /**
     * Receives the claim result from getLoginAward. The query result from getLoginAwardData goes
     * to loginAwardDataEvent instead, so the two award steps can reach different receivers.
     */
    private HallLoginAwardEvent loginAwardEvent;
    
    private HallDrawHeroEvent drawHeroListener;
    
    private HallLoginAwardDataEvent loginAwardDataEvent;
    
    private HallBankruptEvent bankruptListener;
    
    private HallHeroListEvent heroListListener;
    
    private HallPlayerNewHeroEvent playerNewHeroListener;
    
    private HallRewardCaishenEvent rewardCaishenListener;

    private HallUserMissionEvent userMissionListener;

    private HallUserMissionRewardEvent userMissionRewardListener;

    /**
     * Shared by getRouletteList, getRoulette and getRouletteAll. All three deliver the same
     * RouletteResData type here, so the callback alone does not say which of the three calls
     * produced a result.
     */
    private HallRouletteEvennt rouletteListener;

    private Context context;

    public void setContext(Context ctx) {
        context=ctx;
    }

    /**
     * Replaces the receiver for all three roulette fetches at once; there is no way to route them
     * to separate listeners.
     */
    public void setRouletteListener(HallRouletteEvennt listener) {
        this.rouletteListener=listener;
    }

    public void setUserMissionListener(HallUserMissionEvent userMissionListener) {
        this.userMissionListener=userMissionListener;
    }

    public void setUserMissionRewardListener(HallUserMissionRewardEvent userMissionRewardListener) {
        this.userMissionRewardListener=userMissionRewardListener;
    }

    public void setRewardCaishenListener(HallRewardCaishenEvent listener) {
        this.rewardCaishenListener=listener;
    }

    public void setHallPlayerNewHeroLitener(HallPlayerNewHeroEvent listener) {
        this.playerNewHeroListener=listener;
    }

    public void setHallHeroListLitener(HallHeroListEvent listener) {
        this.heroListListener=listener;
    }

    public void setHallBankruptEvent(HallBankruptEvent listener) {
        this.bankruptListener=listener;
    }

    public void  setDrawHeroEvent(HallDrawHeroEvent listener) {
        this.drawHeroListener=listener;
    }

    public void setWinRankListEvent(HallWinRankListEvent listener) {
        this.winRankListListener=listener;
    }

    public void setMaxRankListEvent(HallMaxRankListEvent listener) {
        this.maxRankListListener=listener;
    }
    
    public void setGodListEvent(HallGodListEvent listener) {
        this.godListListener=listener;
    }
    
    public void setGodEvent(HallGodEvent listener) {
        this.godListener=listener;
    }
    
    public void setBaicaishenEvent(HallBaicaishenListEvent listener) {
        this.baicaishenListListener=listener;
    }
    
    public void setWorshipGodListener(HallWorshipGodEvent listener){
        this.worshipGodListener=listener;
    }
  
    public void setHallPresentListListener(HallPresentListEvent listener){
        this.presentListListener=listener;
    }
    
    public void setHallPresentListener(HallPresentOpenEvent listener){
        this.presentOpenListener=listener;
    }
    
    public void setHallDayRankListener(HallDayRankEvent listener){
        this.dayRankListener=listener;
    }
    
    public void setHallWeekRankListener(HallWeekRankEvent listener){
        this.weekRankListener=listener;
    }

    public void setHallBagListListener(HallBagListEvent listener) {
        this.bagListListener=listener;
    }

    public void setHallBagItemClickLisnener(HallBagItemClickEvent listener) {
        this.bagItemClickListener=listener;
    }
    
    public void setHallExchangeItemClickListener(HallExchangeItemClickEvent listener) {
        this.exchangeItemClickListener=listener;
    }

    public void setHallExchangeListListener(HallExchangeListEvent listener) {
        this.exchangeListListener=listener;
    }
    
    public void setHallModifyUserInfoListener(HallModifyUserInfoEvent listener) {
        this.modifyUserInfoListener=listener;
    }
    
    /**
     * Sets the room list receiver. getRoomList sends its request even while this slot is null, so
     * rooms that arrive before a listener is set are discarded, not queued.
     */
    public void setHallEventListener(HallEvent event) {
        this.hallListener = event;
    }

    /**
     * Sets the market item receiver. Like the room list, market items are fetched whether or not
     * this slot is filled.
     */
    public void setMarketListener(MarketEvent listner) {
        this.marketListener = listner;
    }
    
    public void setHallEverydayGiftListener(HallEverydayGiftEvent listener) {
        this.everydayGiftListener=listener;
    }
    
    public void setHallHandPlayGiftListener(HallHandPlayGiftEvent listener) {
        this.handPlayGiftListener=listener;
    }

    public void setHallHandWonGiftListener(HallHandWonGiftEvent listener) {
        this.handWonGiftListener=listener;
   }

    public void setHallMultiplierGiftListener(HallMultiplierGiftEvent listener) {
        this.multiplierGiftListener=listener;
    }

    public void setHallLandlordGiftListener(HallLandlordGiftEvent listener) {
        this.landlordGiftListener=listener;
    }

    public void setGambleListener(HallGambleEvent listener) {
        this.gambleListener = listener;
    }
    
    public void setPlayerAllPointListener(HallPlayerAllPointEvent listener) {
        this.playerAllPointListener = listener;
    }
    
    public void setGambleListListener(HallGambleListEvent listener) {
        this.gambleListListener = listener;
    }
    
    public void setTextListener(HallTextEvent listener) {
        this.textListener = listener;
    }
    
    public void setLoginAwardDataListener(HallLoginAwardDataEvent listener) {
        this.loginAwardDataEvent=listener;
    }

    public void setLoginAwardListener(HallLoginAwardEvent listener) {
        this.loginAwardEvent=listener;
    }

    /**
     * Callback for getRoomList. The list is null when the room request returned no body or its
     * parsing threw.
     */
    public interface HallEvent {
        void setRoomList(ArrayList<HallPbData.HallRoom> list);
    }

    /**
     * Callback for getMarketItemList. It receives null on a missing body or any exception,
     * otherwise a list of only the non-null converted items, which is empty when the response held
     * none.
     */
    public interface MarketEvent {
        void setMarketItemList(ArrayList<HallPbData.MarketItem> marketItems);
    }
    
    public interface HallEverydayGiftEvent {
        void setEverydayGift(HallPbData.HallEverydayGift gift);
    }
    
    public interface HallHandPlayGiftEvent {
        void setHandPlayGift(HallPbData.HallHandPlayGift gift);
    }
    public interface HallHandWonGiftEvent {
        void setHandWonGift(HallPbData.HallHandWonGift gift);
    }
    public interface HallMultiplierGiftEvent {
        void setMultiplierGift(HallPbData.HallMultiplierGift gift);
    }
    public interface HallLandlordGiftEvent {
        void setLandlordGift(HallPbData.HallLandlordGift gift);
    }
    
    public interface HallGambleEvent {
        void setGamble(HallPbData.Gamble gamble);
    }
    
    public interface HallPlayerAllPointEvent {
        void setPlayerAllPoint(HallPbData.PlayerAllPoint playerAllPoint);
    }
    
    public interface HallGambleListEvent {
        void setGambleList(ArrayList<HallPbData.HallGambleItem> gambleList);
    }
    
    /**
     * The text type passed to getText is handed back next to the result. One listener serving
     * several text types can therefore match each result to its request. Calls delivered to the
     * same listener object are serialised by getText.
     */
    public interface HallTextEvent {
        void setText(HallPbData.HallText text, ClientLobby.TextReq.TextType textType);
    }
    
    public interface HallModifyUserInfoEvent {
        void setModifyUserInfo(HallPbData.ModifyUserInfo userInfo);
    }
    
    public interface HallPresentOpenEvent {
        void setPresentOpen(HallPbData.PresentOpen presentOpen);
    }
    
    public interface HallPresentListEvent {
        void setPresentList(HallPbData.PresentList presentList);
    }
    
    /**
     * The day and week rank callbacks take the same RankResult type. They are separate interfaces
     * so each of the two requests can reach its own listener.
     */
    public interface HallDayRankEvent {
        void setDayRankResult(HallPbData.RankResult result);
    }
    
    public interface HallWeekRankEvent {
        void setWeekRankResult(HallPbData.RankResult result);
    }
    
    public interface HallBagListEvent {
        void setBagList(ArrayList<HallPbData.MarketBagItem> list);
    }
    
    public interface HallBagItemClickEvent {
        void setBagItemClickResult(HallPbData.MarketBagItemClick result);
    }
    
    public interface HallExchangeItemClickEvent {
        void setExchangeItemClickResult(HallPbData.HallExchangeItemClick result);
    }
    
    public interface HallExchangeListEvent {
        void setExchangeList(ArrayList<HallPbData.MarketExchangeItem> list);
    }
    
    public interface HallWorshipGodEvent {
        void setWorshipGodRes(HallPbData.WorshipGod res);
    }
    
    public interface HallGodEvent {
        void setGodRes(HallPbData.God res);
    }
    
    public interface HallBaicaishenListEvent {
        void setBaicaishenList(HallPbData.BaicaishenList res);
    }
    
    public interface HallGodListEvent {
        void setGodList(HallPbData.GodList res);
    }
    
    /**
     * The win and max rank callbacks share RankListResData. The two requests differ only in rank
     * type and service name.
     */
    public interface HallWinRankListEvent {
        void setWinRankList(HallPbData.RankListResData res);
    }
    
    public interface HallMaxRankListEvent {
        void setMaxRankList(HallPbData.RankListResData res);
    }
    
    /**
     * Receives the login award query result. reqLoginAwardQueryRes sets this to null not only when
     * the request or parsing fails but also when the parsed ret field is non-zero.
     */
    public interface HallLoginAwardDataEvent {
        void setLoginAwardData(HallPbData.LoginAwardResData res);
    }
    
    /**
     * Receives the result of claiming the award for one day index. Unlike the query, no ret check
     * is applied before delivery, so a non-null object may still carry a server-side refusal.
     */
    public interface HallLoginAwardEvent {
        void setLoginAward(HallPbData.LoginAwardRes res);
    }
    
    public interface HallDrawHeroEvent {
        void setDrawHeroResult(HallPbData.DrawHeroResData res);
    }

    /**
     * Callback for getBankrupt. The result may answer a request sent without a room id, which
     * happens when getBankrupt is given null.
     */
    public interface HallBankruptEvent {
        void  setBankrupt(HallPbData.BankruptResData res);
    }

    /**
     * Callback for getHeroList, receiving the parsed hero list response or null.
     */
    public interface HallHeroListEvent {
        void setHallList(HallPbData.PlayerHeroListResData res);
    }
    
    public interface HallPlayerNewHeroEvent {
        void setPlayerNewHeroResult(HallPbData.PlayerNewHeroResData res);
    }
    public interface HallRewardCaishenEvent {
        void setRewardCaiShenResult(HallPbData.RewardCaishenResData res);
    }

    public interface HallUserMissionEvent {
        void setMission(HallPbData.UserMissionResData res);
    }

    public interface HallUserMissionRewardEvent {
        void setMissionReward(HallPbData.UserMissionRewardResData res);
    }

    /**
     * Callback for all three roulette fetches, delivered through the one rouletteListener slot.
     */
    public interface HallRouletteEvennt {
        void setRouletteResult(HallPbData.RouletteResData res);
    }

    /**
     * Every call starts a fresh thread, so repeated calls run in parallel and their callbacks may
     * arrive in any order.
     */
    public void getRoomList() {
        new Thread() {
            @Override
            public void run() {
                // The room request runs before the listener check. The network call happens even
                // with no listener set, and the result is then dropped.
                ArrayList<HallPbData.HallRoom> rooms = roomList();
                // The callback runs on this worker thread, not on the Android main thread, so a
                // listener that updates views has to post that work to the main thread itself.
                if (hallListener != null) hallListener.setRoomList(rooms);
            }
        }.start();
    }

    /**
     * Fetches market items. Like getRoomList, it sends the request unconditionally and only the
     * delivery depends on the listener.
     */
    public void getMarketItemList() {
        new Thread() {
            @Override
            public void run() {
                ArrayList<HallPbData.MarketItem> items = itemList();
                if(marketListener != null) {
                    marketListener.setMarketItemList(items);
                }
            }
        }.start();
    }
    
    /**
     * Lists bag contents. reqBagList is called inside the listener check, so no request is sent
     * while bagListListener is null.
     */
    public void getBagList() {
        new Thread() {
            @Override
            public void run() {
                //load data from network
                if(bagListListener != null) {
                    bagListListener.setBagList(reqBagList());
                }
            }
        }.start();
    }

    /**
     * Uses the bag item with the given id. The id is captured as a final for the thread and
     * reaches the request only when SangoShare holds player info.
     */
    public void useBagItem(final long itemId) {
        new Thread() {
            @Override
            public void run() {
                if(bagItemClickListener != null) {
                    bagItemClickListener.setBagItemClickResult(reqBagItemClick(itemId));
                }
            }
        }.start();
    }
    
    /**
     * Requests the everyday gift before checking the listener. The request is sent even when
     * nobody will receive the result.
     */
    public void getEverydayGift(){
        new Thread() {
            @Override
            public void run() {
                HallPbData.HallEverydayGift mg = everydayGift();

                if(everydayGiftListener != null) {
                    everydayGiftListener.setEverydayGift(mg);
                }
            }
        }.start();
    }

    /**
     * Same shape as getEverydayGift: the hand play gift request always goes out, and only its
     * delivery depends on handPlayGiftListener.
     */
    public void getHandPlayGift(){
        new Thread() {
            @Override
            public void run() {
                HallPbData.HallHandPlayGift hg = handPlayGift();
                if(handPlayGiftListener != null) {
                    handPlayGiftListener.setHandPlayGift(hg);
                }
            }
        }.start();
    }

    /**
     * Same shape as getEverydayGift, for the hand won gift. The request is sent whether or not a
     * listener is set.
     */
    public void getHandWonGift(){
        new Thread() {
            @Override
            public void run() {
                HallPbData.HallHandWonGift hg = handWonGift();
                if(handWonGiftListener != null) {
                    handWonGiftListener.setHandWonGift(hg);
                }
            }
        }.start();
    }

    /**
     * Same shape as getEverydayGift, for the multiplier gift. The request runs before the listener
     * is checked.
     */
    public void getMultiplierGift(){
        new Thread() {
            @Override
            public void run() {
                HallPbData.HallMultiplierGift hg = multiplierGift();
                if(multiplierGiftListener != null) {
                    multiplierGiftListener.setMultiplierGift(hg);
                }
            }
        }.start();
    }

    /**
     * Same shape as getEverydayGift, for the landlord gift. The request is sent first and the
     * result is dropped when no listener is set.
     */
    public void getLandlordGift(){
        new Thread() {
            @Override
            public void run() {
                HallPbData.HallLandlordGift hg = landlordGift();
                if(landlordGiftListener != null) {
                    landlordGiftListener.setLandlordGift(hg);
                }
            }
        }.start();
    }
    
    /**
     * Runs the gamble request only when a gamble listener is set, because the call sits inside the
     * null check.
     */
    public void getGamble(){
        new Thread() {
            @Override
            public void run() {
                if(gambleListener!=null){
                    gambleListener.setGamble(gamble());
                }
            }
        }.start();
    }
    
    /**
     * Fetches the gamble prize list; nothing is sent while gambleListListener is null.
     */
    public void getGambleList(){
        new Thread() {
            @Override
            public void run() {
                if(gambleListListener!=null){
                    gambleListListener.setGambleList(gambleList());
                }
            }
        }.start();
    }
    
    /**
     * Fetches the player's points through playerAllPoint, only when a listener is set.
     */
    public void getPlayerAllPoint(){
        new Thread() {
            @Override
            public void run() {
                if(playerAllPointListener!=null){
                    playerAllPointListener.setPlayerAllPoint(playerAllPoint());
                }
            }
        }.start();
    }

    /**
     * Sends the fields held in m to the server. m must be non-null whenever player info exists,
     * because modifyUserInfo reads its fields inside that branch on the worker thread. The
     * listener receives the server's parsed reply, not m itself.
     */
    public void reqModifyUserInfo(final HallPbData.ModifyUserInfo m){
        new Thread() {
            @Override
            public void run() {
                if(modifyUserInfoListener!=null){
                    modifyUserInfoListener.setModifyUserInfo(modifyUserInfo(m));
                }
            }
        }.start();
    }
    
    public void getPresentOpen(){
        new Thread() {
            @Override
            public void run() {
                if(presentOpenListener!=null){
                    presentOpenListener.setPresentOpen(reqPresentOpen());
                }
            }
        }.start();
    }
    
    public void getPresentList(){
        new Thread() {
            @Override
            public void run() {
                if(presentListListener!=null){
                    presentListListener.setPresentList(reqPresentList());
                }
            }
        }.start();
    }

    /**
     * Fetches server text of the given type and returns the type together with the result.
     */
    public void getText(final ClientLobby.TextReq.TextType textType){
        new Thread() {
            @Override
            public void run() {
                // Copies the field once so the null check, the lock and the callback all use the
                // same object, even if setTextListener replaces the listener meanwhile.
                HallTextEvent listener = textListener;
                if(listener!=null){
                    // The lock covers both the network request and the callback. Concurrent
                    // getText calls for the same listener therefore run one after another, each
                    // waiting for the previous request to finish. For example, two text types
                    // requested back to back are delivered in the order the threads took the lock,
                    // never interleaved.
                    synchronized (listener){
                        listener.setText(text(textType),textType);
                    }
                }
            }
        }.start();
    }
    
    /**
     * Fetches the exchange list; the request is made only while a listener is set.
     */
    public void getExchangeList(){
        new Thread() {
            @Override
            public void run() {
                if(exchangeListListener!=null){
                    exchangeListListener.setExchangeList(reqExchangeList());
                }
            }
        }.start();
    }
    
    /**
     * Redeems the exchange entry with the given id. The id is captured for the worker thread and
     * sent only when player info exists.
     */
    public void getExchangeItemClickResult(final long exchangeId){
        new Thread() {
            @Override
            public void run() {
                if(exchangeItemClickListener!=null){
                    exchangeItemClickListener.setExchangeItemClickResult(reqExchangeItemClick(exchangeId));
                }
            }
        }.start();
    }
    
    /**
     * Requests the day ranking through the "rank" service; week ranking has its own method and
     * listener.
     */
    public void getDayRank(){
        new Thread() {
            @Override
            public void run() {
                if(dayRankListener!=null){
                    dayRankListener.setDayRankResult(reqDayRank());
                }
            }
        }.start();
    }
    
    /**
     * Requests the week ranking; the message is identical to the day request and only the service
     * name differs.
     */
    public void getWeekRank(){
        new Thread() {
            @Override
            public void run() {
                if(weekRankListener!=null){
                    weekRankListener.setWeekRankResult(reqWeekRank());
                }
            }
        }.start();
    }
    
    /**
     * Runs the worship request when a worship listener is set.
     */
    public void getWorshipGod(){
        new Thread() {
            @Override
            public void run() {
                if(worshipGodListener!=null){
                    worshipGodListener.setWorshipGodRes(reqWorshipGod());
                }
            }
        }.start();
    }
    
    /**
     * oldPoints and newPoints are forwarded unchanged to reqGod. There they are set only together
     * with the session, so without player info neither value is sent.
     */
    public void getGod(final long oldPoints,final long newPoints){
        new Thread() {
            @Override
            public void run() {
                if(godListener!=null){
                    godListener.setGodRes(reqGod(oldPoints,newPoints));
                }
            }
        }.start();
    }
    
    /**
     * index and limit are forwarded to reqWorshipGodList, whose parsed list is delivered to
     * baicaishenListListener.
     */
    public void getBaicaishenList(final int index,final int limit){
        new Thread() {
            @Override
            public void run() {
                if(baicaishenListListener!=null){
                    baicaishenListListener.setBaicaishenList(reqWorshipGodList(index,limit));
                }
            }
        }.start();
    }
    
    /**
     * Fetches the god list when a listener is set.
     */
    public void getGodList(){
        new Thread() {
            @Override
            public void run() {
                if(godListListener!=null){
                    godListListener.setGodList(reqGodList());
                }
            }
        }.start();
    }
    
    /**
     * Fetches the ranking built with rank type kDailyComboWon.
     */
    public void getWinRankLIst(){
        new Thread() {
            @Override
            public void run() {
                if(winRankListListener!=null){
                    winRankListListener.setWinRankList(reqWinRankList());
                }
            }
        }.start();
    }
    
    /**
     * Fetches the ranking built with rank type kDailyMultiplier.
     */
    public void getMaxRankList(){
        new Thread() {
            @Override
            public void run() {
                if(maxRankListListener!=null){
                    maxRankListListener.setMaxRankList(reqMaxRankList());
                }
            }
        }.start();
    }

    /**
     * Runs the draw hero request when a listener is set.
     */
    public void getDrawHaro() {
        new Thread() {
            @Override
            public void run() {
                if(drawHeroListener!=null){
                    drawHeroListener.setDrawHeroResult(reqDrawHeroRes());
                }
            }
        }.start();
    }

    /**
     * Queries login award data. The log line runs on the calling thread, and the request runs on
     * the new thread.
     */
    public void getLoginAwardData(){
        Log.i(HallLogic.class.getSimpleName(), "getLoginAwardData");
        new Thread()
        {
            @Override
            public void run(){
                if(loginAwardDataEvent!=null){
                    loginAwardDataEvent.setLoginAwardData(reqLoginAwardQueryRes());
                }
            }
        }.start();
    }
    
    /**
     * index is sent as the day field of the claim request.
     */
    public void getLoginAward(final int index){
        new Thread()
        {
            @Override
            public void run(){
                if(loginAwardEvent!=null){
                    loginAwardEvent.setLoginAward(reqLoginAwardRes(index));
                }
            }
        }.start();
    }

    /**
     * room may be null, in which case the bankrupt request carries no room id. Only room.roomId is
     * read, and that happens on the worker thread, so a change to the room object after this call
     * can still affect what is sent.
     */
    public void getBankrupt(final HallPbData.HallRoom room) {
        new Thread()
        {
            @Override
            public void run(){
                if(bankruptListener!=null){
                    bankruptListener.setBankrupt(reqBankruptRes(room));
                }
            }
        }.start();
    }

    /**
     * Fetches the player's hero list when a listener is set.
     */
    public void getHeroList() {
        new Thread()
        {
            @Override
            public void run(){
                if(heroListListener!=null){
                    heroListListener.setHallList(reqHeroList());
                }
            }
        }.start();
    }
    
    /**
     * Runs the new hero request when a listener is set.
     */
    public void getPlayerNewHero() {
        new Thread()
        {
            @Override
            public void run(){
                if(playerNewHeroListener!=null){
                    playerNewHeroListener.setPlayerNewHeroResult(reqPlayerNewHero());
                }
            }
        }.start();
    }
    
    /**
     * Runs the reward request when rewardCaishenListener is set.
     */
    public void getRewardCaishen() {
        new Thread()
        {
            @Override
            public void run(){
                if(rewardCaishenListener!=null){
                    rewardCaishenListener.setRewardCaiShenResult(reqRewardCaishen());
                }
            }
        }.start();
    }

    /**
     * Fetches the player's missions. getUserMissionReward takes no id: it reads
     * SangoShare.mCurUserMission at request time, so that field must hold the wanted mission
     * before the reward call is made.
     */
    public void getUserMission() {
        new Thread()
        {
            @Override
            public void run(){
                if(userMissionListener!=null){
                    userMissionListener.setMission(reqUserMission());
                }
            }
        }.start();
    }

    /**
     * Claims the reward for the mission currently held in SangoShare.mCurUserMission, only when a
     * reward listener is set.
     */
    public void getUserMissionReward() {
        new Thread()
        {
            @Override
            public void run(){
                if(userMissionRewardListener !=null) {
                    userMissionRewardListener.setMissionReward(reqUserMissionReward());
                }
            }
        }.start();
    }

    /**
     * Sends the roulette message to the "rouletteList" service; the result goes to the shared
     * rouletteListener.
     */
    public void getRouletteList() {
        new Thread()
        {
            @Override
            public void run(){
                if(rouletteListener !=null) {
                    rouletteListener.setRouletteResult(reqRoulette("rouletteList"));
                }
            }
        }.start();
    }

    /**
     * Sends the roulette message to the "roulette" service; it uses the same message and listener
     * as the other two roulette calls.
     */
    public void getRoulette() {
        new Thread()
        {
            @Override
            public void run(){
                if(rouletteListener !=null) {
                    rouletteListener.setRouletteResult(reqRoulette("roulette"));
                }
            }
        }.start();
    }

    /**
     * Sends the roulette message to the "rouletteAll" service, sharing the listener with the other
     * roulette calls.
     */
    public void getRouletteAll() {
        new Thread()
        {
            @Override
            public void run(){
                if(rouletteListener !=null) {
                    rouletteListener.setRouletteResult(reqRoulette("rouletteAll"));
                }
            }
        }.start();
    }



    /**
     * Returns null when no body arrived or parsing threw. Otherwise it returns whatever
     * MarketBagItem.parseFromPb built from the response's bag items.
     */
    private ArrayList<HallPbData.MarketBagItem> reqBagList(){
        ArrayList<HallPbData.MarketBagItem> mResult = null;
        ClientLobby.BagListReq.Builder builder = ClientLobby.BagListReq.newBuilder();
        // Without a SangoShare instance or player info, the request is still built and sent, just
        // without user id, session or app id. Every request method here follows this pattern.
        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            // The app id is fixed at 1 here. Only some of the request types in this class set an
            // app id at all.
            builder.setAppId(1);
        }
        ClientLobby.BagListReq request = builder.build();
        // The service name, not the message type, selects the endpoint. reqDayRank and reqWeekRank
        // show this by sending the same RankReq under two names.
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "bag");

        // Only a non-null HttpInfo with a non-null body is parsed; every other outcome falls
        // through to the null return below.
        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.BagListRes res = ClientLobby.BagListRes.parseFrom(info.HttpBody);
                mResult = HallPbData.MarketBagItem.parseFromPb(res.getBagItemList());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logs each non-null entry's id, name and icon. Null entries stay in the returned list
            // and are only skipped by the logging.
            if(mResult != null&&mResult.size()>0) {
                for(int i=0;i<mResult.size();i++) {
                    if(mResult.get(i)!=null) {
                        Log.e("背包","id:"+mResult.get(i).iItemId);
                        Log.e("背包 ","name:"+mResult.get(i).iName);
                        Log.e("背包 ","icon:"+mResult.get(i).iIcon);
                    }
                }
            }else {
                Log.d("背包", "null or empty");
            }
            return mResult;
        }
        return null;
    }
    
    /**
     * Opens a present through the "presentOpen" service and converts the whole response with
     * PresentOpen.parseFromPb; the result is null on any failure.
     */
    private HallPbData.PresentOpen reqPresentOpen(){
        HallPbData.PresentOpen mResult = null;
        ClientLobby.PresentOpenReq.Builder builder = ClientLobby.PresentOpenReq.newBuilder();

        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setAppId(1);
        }

        ClientLobby.PresentOpenReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "presentOpen");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.PresentOpenRes res = ClientLobby.PresentOpenRes.parseFrom(info.HttpBody);
                mResult = HallPbData.PresentOpen.parseFromPb(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mResult;
    }
    
    /**
     * Fetches the present list from the "present" service; the whole response, not a sub-list,
     * goes to PresentList.parseFromPb.
     */
    private HallPbData.PresentList reqPresentList(){
        HallPbData.PresentList mResult = null;
        ClientLobby.PresentListReq.Builder builder = ClientLobby.PresentListReq.newBuilder();
       
        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setAppId(1);
        }

        ClientLobby.PresentListReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "present");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.PresentListRes res = ClientLobby.PresentListRes.parseFrom(info.HttpBody);
                mResult = HallPbData.PresentList.parseFromPb(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mResult;
    }
    
    /**
     * Day rank request: the same message and fields as reqWeekRank, with only the service name
     * "rank" differing. The reply goes through RankResult.parseFromRes.
     */
    private HallPbData.RankResult reqDayRank(){
        HallPbData.RankResult mResult = null;
        ClientLobby.RankReq.Builder builder = ClientLobby.RankReq.newBuilder();

        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setAppId(1);
        }

        ClientLobby.RankReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "rank");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.RankRes res = ClientLobby.RankRes.parseFrom(info.HttpBody);
                mResult = HallPbData.RankResult.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mResult;
    }
    
    /**
     * Week rank request under the service name "weekRank"; it parses with the same converter as
     * the day rank.
     */
    private HallPbData.RankResult reqWeekRank(){
        HallPbData.RankResult mResult = null;
        ClientLobby.RankReq.Builder builder = ClientLobby.RankReq.newBuilder();

        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setAppId(1);
        }

        ClientLobby.RankReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "weekRank");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.RankRes res = ClientLobby.RankRes.parseFrom(info.HttpBody);
                mResult = HallPbData.RankResult.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mResult;
    }
    
    /**
     * itemId is set inside the player-info branch. Without player info the request carries neither
     * identity nor item id.
     */
    private HallPbData.MarketBagItemClick reqBagItemClick(long itemId){
        HallPbData.MarketBagItemClick mResult = null;
        ClientLobby.BagItemClickReq.Builder builder = ClientLobby.BagItemClickReq.newBuilder();
       
        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setAppId(1);
            builder.setItemId(itemId);
        }

        ClientLobby.BagItemClickReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "bagUse");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.BagItemClickRes res = ClientLobby.BagItemClickRes.parseFrom(info.HttpBody);
                mResult = HallPbData.MarketBagItemClick.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mResult;
    }
    
    /**
     * exchangeId, like the item id in reqBagItemClick, is sent only when player info is present.
     * The reply converts through HallExchangeItemClick.parseFromRes.
     */
    private HallPbData.HallExchangeItemClick reqExchangeItemClick(long exchangeId){
        HallPbData.HallExchangeItemClick mResult = null;
        ClientLobby.ExchangeItemClickReq.Builder builder = ClientLobby.ExchangeItemClickReq.newBuilder();
        
        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setAppId(1);
            builder.setExchangeId(exchangeId);
        }

        ClientLobby.ExchangeItemClickReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "exchangeUse");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.ExchangeItemClickRes res = ClientLobby.ExchangeItemClickRes.parseFrom(info.HttpBody);
                mResult = HallPbData.HallExchangeItemClick.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mResult;
    }
    
    /**
     * Reads the entries from the exchange response's bag item list field and converts them with
     * MarketExchangeItem.parseFromRes. It returns null on a missing body or any exception.
     */
    private ArrayList<HallPbData.MarketExchangeItem> reqExchangeList(){
        ArrayList<HallPbData.MarketExchangeItem> mResult = null;
        ClientLobby.ExchangeListReq.Builder builder = ClientLobby.ExchangeListReq.newBuilder();

        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setAppId(1);
        }
        ClientLobby.ExchangeListReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "exchange");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.ExchangeListRes res = ClientLobby.ExchangeListRes.parseFrom(info.HttpBody);
                mResult = HallPbData.MarketExchangeItem.parseFromRes(res.getBagItemList());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logs each entry's exchange id, name, icon and usable flag, or notes that the list is
            // null or empty.
            if(mResult != null&&mResult.size()>0) {
                for(int i=0;i<mResult.size();i++) {
                    if(mResult.get(i)!=null) {
                        Log.e("兑换","id:"+mResult.get(i).iEexchangeId);
                        Log.e("兑换 ","name:"+mResult.get(i).iName);
                        Log.e("兑换 ","icon:"+mResult.get(i).iIcon);
                        Log.e("兑换 ","Useable:"+mResult.get(i).iUseable);
                    }
                }
            }else {
                Log.d("兑换", "null or empty");
            }
            return mResult;
        }
        return null;
    }
    
    /**
     * Copies nick, email, phone number and avatar from mChange. All four setters are called on
     * every request, so the caller cannot leave one out of the message. This request sets no app
     * id.
     */
    private HallPbData.ModifyUserInfo modifyUserInfo(HallPbData.ModifyUserInfo mChange){
        HallPbData.ModifyUserInfo mResult = null;
        ClientLobby.ModifyPlayerInfoReq.Builder builder = ClientLobby.ModifyPlayerInfoReq.newBuilder();
        
        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setNick(mChange.iNick);
            builder.setEmail(mChange.iEmail);
            builder.setPhoneNumber(mChange.iPhoneNumber);
            builder.setAvatar(mChange.iavatar);
        }

        ClientLobby.ModifyPlayerInfoReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "modifyPlayer");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.ModifyPlayerInfoRes res = ClientLobby.ModifyPlayerInfoRes.parseFrom(info.HttpBody);
                mResult = HallPbData.ModifyUserInfo.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mResult;
    }
    
    /**
     * The text type is set only inside the player-info branch, so without player info the type is
     * not sent either.
     */
    private HallPbData.HallText text(ClientLobby.TextReq.TextType textType){
        HallPbData.HallText mResult = null;
        ClientLobby.TextReq.Builder builder = ClientLobby.TextReq.newBuilder();
        
        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setTextType(textType);
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.TextReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "text");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.TextRes res = ClientLobby.TextRes.parseFrom(info.HttpBody);
                mResult = HallPbData.HallText.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mResult;
    }
    
    /**
     * Requests the player's points from "playerAllPoint". No app id is set, and the reply is null
     * on any failure.
     */
    private HallPbData.PlayerAllPoint playerAllPoint(){
        HallPbData.PlayerAllPoint pa = null;
        ClientLobby.PlayerAllPointReq.Builder builder = ClientLobby.PlayerAllPointReq.newBuilder();
        
        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.PlayerAllPointReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "playerAllPoint");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.PlayerAllPointRes res = ClientLobby.PlayerAllPointRes.parseFrom(info.HttpBody);
                pa = HallPbData.PlayerAllPoint.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return pa;
    }
    
    /**
     * Converts the whole gamble list response with HallGambleItem.parseFromRes. It returns null
     * when the body is missing or parsing throws.
     */
    private ArrayList<HallPbData.HallGambleItem> gambleList() {
        ArrayList<HallPbData.HallGambleItem> list = null;
        ClientLobby.GambleListReq.Builder builder = ClientLobby.GambleListReq.newBuilder();
        
        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.GambleListReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "gambleList");
        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.GambleListRes res = ClientLobby.GambleListRes.parseFrom(info.HttpBody);
                list = HallPbData.HallGambleItem.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logs each prize's id, name and icon, or a single line when the list is null or
            // empty.
            if(list != null&&list.size()>0) {
                for(int i=0;i<list.size();i++) {
                    if(list.get(i)!=null) {
                        Log.e("抽奖 ","id:"+list.get(i).iPrizeId);
                        Log.e("抽奖 ","name:"+list.get(i).iPrizeName);
                        Log.e("抽奖 ","icon:"+list.get(i).iIcon);
                    }
                }
            }else {
                Log.d("抽奖", "null or empty");
            }
            return list;
        }
        return null;
    }

    /**
     * Single gamble request. Only user id and session are set, and the result is null on failure.
     */
    private HallPbData.Gamble gamble() {
        HallPbData.Gamble mg = null;
        ClientLobby.GambleReq.Builder builder = ClientLobby.GambleReq.newBuilder();

        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.GambleReq request = builder.build();

        Android_HttpManager.HttpInfo info = getHttpInfo(request, "gamble");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.GambleRes res = ClientLobby.GambleRes.parseFrom(info.HttpBody);
                mg = HallPbData.Gamble.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mg;
    }

    /**
     * Requests the everyday gift from the service "everyday". A missing body or a parse failure
     * returns null.
     */
    private HallPbData.HallEverydayGift everydayGift() {
        HallPbData.HallEverydayGift mg = null;
        ClientLobby.EverydayGiftReq.Builder builder = ClientLobby.EverydayGiftReq.newBuilder();

        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.EverydayGiftReq request = builder.build();

        Android_HttpManager.HttpInfo info = getHttpInfo(request, "everyday");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.EverydayGiftRes res = ClientLobby.EverydayGiftRes.parseFrom(info.HttpBody);
                mg = HallPbData.HallEverydayGift.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mg;
    }

    /**
     * Hand play gift request: the same pattern as everydayGift under the service name
     * "handPlayGift".
     */
    private HallPbData.HallHandPlayGift handPlayGift() {
        HallPbData.HallHandPlayGift mg = null;
        ClientLobby.HandPlayGiftReq.Builder builder = ClientLobby.HandPlayGiftReq.newBuilder();

        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.HandPlayGiftReq request = builder.build();

        Android_HttpManager.HttpInfo info = getHttpInfo(request, "handPlayGift");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.HandPlayGiftRes res = ClientLobby.HandPlayGiftRes.parseFrom(info.HttpBody);
                mg = HallPbData.HallHandPlayGift.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mg;
    }

    /**
     * Hand won gift request under the service name "handWonGift", parsed with
     * HallHandWonGift.parseFromRes.
     */
    private HallPbData.HallHandWonGift handWonGift() {
        HallPbData.HallHandWonGift mg = null;
        ClientLobby.HandWonGiftReq.Builder builder = ClientLobby.HandWonGiftReq.newBuilder();

        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.HandWonGiftReq request = builder.build();

        Android_HttpManager.HttpInfo info = getHttpInfo(request, "handWonGift");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.HandWonGiftRes res = ClientLobby.HandWonGiftRes.parseFrom(info.HttpBody);
                mg = HallPbData.HallHandWonGift.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mg;
    }

    /**
     * Multiplier gift request under the service name "multiplierGift"; the result is null on
     * failure.
     */
    private HallPbData.HallMultiplierGift multiplierGift() {
        HallPbData.HallMultiplierGift mg = null;
        ClientLobby.MultiplierGiftReq.Builder builder = ClientLobby.MultiplierGiftReq.newBuilder();

        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.MultiplierGiftReq request = builder.build();

        Android_HttpManager.HttpInfo info = getHttpInfo(request, "multiplierGift");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.MultiplierGiftRes res = ClientLobby.MultiplierGiftRes.parseFrom(info.HttpBody);
                mg = HallPbData.HallMultiplierGift.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return mg;
    }

    /**
     * Landlord gift request under the service name "landlordGift"; it follows the same pattern as
     * the other gift requests.
     */
    private HallPbData.HallLandlordGift landlordGift() {
        HallPbData.HallLandlordGift mg = null;
        ClientLobby.LandlordGiftReq.Builder builder = ClientLobby.LandlordGiftReq.newBuilder();

        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.LandlordGiftReq request = builder.build();

        Android_HttpManager.HttpInfo info = getHttpInfo(request, "landlordGift");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.LandlordGiftRes res = ClientLobby.LandlordGiftRes.parseFrom(info.HttpBody);
                mg = HallPbData.HallLandlordGift.parseFromRes(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mg;
    }
    
    /**
     * Leaves the conversion of every room entry to HallRoom.parsePb, which receives the whole
     * response.
     */
    private ArrayList<HallPbData.HallRoom> roomList(){
        ClientLobby.RoomListReq.Builder builder = ClientLobby.RoomListReq.newBuilder();

        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setAppId(1);
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }
        
        ClientLobby.RoomListReq roomReq = builder.build();

        Android_HttpManager.HttpInfo info = getHttpInfo(roomReq, "room");

        //response
        ArrayList<HallPbData.HallRoom> rooms = null;
        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.RoomListRes res = ClientLobby.RoomListRes.parseFrom(info.HttpBody);
                rooms = HallPbData.HallRoom.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returned from inside the branch; rooms is still null here when parsing threw.
            return rooms;
        }

        return null;
    }

    /**
     * Unlike the other list requests, this converts entries one by one here instead of handing the
     * response to a single converter.
     */
    private ArrayList<HallPbData.MarketItem> itemList(){
        ClientLobby.ItemListReq.Builder builder = ClientLobby.ItemListReq.newBuilder();

        if(SangoShare.getInstance() != null &&
                SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setAppId(1);
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.ItemListReq request = builder.build();

        Android_HttpManager.HttpInfo info = getHttpInfo(request, "item");

        ArrayList<HallPbData.MarketItem>items = null;
        if(info != null && info.HttpBody != null){
            try {
                // The list is created before parsing, so a response with zero items yields an
                // empty list, not null.
                items = new ArrayList<HallPbData.MarketItem>();
                ClientLobby.ItemListRes response = ClientLobby.ItemListRes.parseFrom(info.HttpBody);
                List<ClientLobby.Item> resItems = response.getItemsList();
                for(int i = 0; i < resItems.size(); i++){
                    ClientLobby.Item item = resItems.get(i);
                    // Null entries, and items that parseFromItem returns as null, are skipped. For
                    // example, a response of three items where one converts to null gives a list
                    // of two.
                    if(item != null){
                        HallPbData.MarketItem mt = HallPbData.MarketItem.parseFromItem(item);
                        if(mt != null){
                            items.add(mt);
                        }
                    }
                } 
            } catch (Exception e) {
                // Any exception discards the partly filled list and returns null without printing
                // the stack trace.
                return null;
            }
            // Logs each kept item's id, name and icon, or notes an empty list.
            if(items != null&&items.size()>0) {
                for(int i=0;i<items.size();i++) {
                    if(items.get(i)!=null) {
                        Log.e("商城","id:"+items.get(i).iItemId);
                        Log.e("商城 ","name:"+items.get(i).iName);
                        Log.e("商城 ","icon:"+items.get(i).iIcon);
                    }
                }
            }else {
                Log.d("商城", "null or empty");
            }
            return items;
        }

        return null;
    }
    
    /**
     * Public and synchronous. getGod wraps it in a worker thread, while a direct call blocks the
     * calling thread until getHttpInfo returns.
     */
    public HallPbData.God reqGod(long oldPoints,long newPoints) {
        HallPbData.God mg = null;
        ClientLobby.GodReq.Builder builder = ClientLobby.GodReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setAppId(1);
            builder.setOldPoints(oldPoints);
            builder.setNewPoints(newPoints);
        }

        ClientLobby.GodReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "god");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.GodRes res = ClientLobby.GodRes.parseFrom(info.HttpBody);
                mg = HallPbData.God.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                // Besides the stack trace, the exception message is also reported through LMLog.
                LMLog.e("god  pb exception e:"+e.getMessage());
            }
        }
        return mg;
    }
    
    /**
     * Worship request with app id 1; the reply goes through WorshipGod.parsePb and is null on any
     * failure.
     */
    private HallPbData.WorshipGod reqWorshipGod() {
        HallPbData.WorshipGod mg = null;
        ClientLobby.WorshipGodReq.Builder builder = ClientLobby.WorshipGodReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setAppId(1);
        }

        ClientLobby.WorshipGodReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "worshipGod");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.WorshipGodRes res = ClientLobby.WorshipGodRes.parseFrom(info.HttpBody);
                mg = HallPbData.WorshipGod.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("worshipGod  pb exception e:"+e.getMessage());
            }
        }
        return mg;
    }
    
    /**
     * Sends index and limit with the session, only when player info exists, to the
     * "worshipGodList" service, and parses the reply as a BaicaishenList.
     */
    private HallPbData.BaicaishenList reqWorshipGodList(int index,int limit) {
        HallPbData.BaicaishenList  mg = null;
        ClientLobby.BaicaishenListReq.Builder builder = ClientLobby.BaicaishenListReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setAppId(1);
            builder.setIndex(index);
            builder.setLimit(limit);
        }

        ClientLobby.BaicaishenListReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "worshipGodList");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.BaicaishenListRes res = ClientLobby.BaicaishenListRes.parseFrom(info.HttpBody);
                mg = HallPbData.BaicaishenList.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("worshipGodList  pb exception e:"+e.getMessage());
            }
        }
        return mg;
    }
    
    /**
     * God list request with app id 1, parsed with GodList.parsePb.
     */
    private HallPbData.GodList reqGodList() {
        HallPbData.GodList  mg = null;
        ClientLobby.GodListReq.Builder builder = ClientLobby.GodListReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setAppId(1);
        }

        ClientLobby.GodListReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "godList");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.GodListRes res = ClientLobby.GodListRes.parseFrom(info.HttpBody);
                mg = HallPbData.GodList.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("godList  pb exception e:"+e.getMessage());
            }
        }
        return mg;
    }
    
    /**
     * Selects the kDailyComboWon rank type and the "rankComboWon" service. No app id is set, and
     * the result is null on failure.
     */
    public HallPbData.RankListResData reqWinRankList() {
        HallPbData.RankListResData  mg = null;
        ClientLobby.RankListReq.Builder builder = ClientLobby.RankListReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setRankType(ClientLobby.RankListReq.RankType.kDailyComboWon);
        }

        ClientLobby.RankListReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "rankComboWon");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.RankListRes res = ClientLobby.RankListRes.parseFrom(info.HttpBody);
                mg = HallPbData.RankListResData.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("godList  pb exception e:"+e.getMessage());
            }
        }
        return mg;
    }
    
    /**
     * Identical to reqWinRankList except for rank type kDailyMultiplier and service
     * "rankMultiplier".
     */
    public HallPbData.RankListResData reqMaxRankList() {
        HallPbData.RankListResData  mg = null;
        ClientLobby.RankListReq.Builder builder = ClientLobby.RankListReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setRankType(ClientLobby.RankListReq.RankType.kDailyMultiplier);
        }

        ClientLobby.RankListReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "rankMultiplier");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.RankListRes res = ClientLobby.RankListRes.parseFrom(info.HttpBody);
                mg = HallPbData.RankListResData.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("godList  pb exception e:"+e.getMessage());
            }
        }
        return mg;
    }

    /**
     * Draw hero request carrying only user id and session. A direct call blocks, as getDrawHaro
     * runs it on a worker thread.
     */
    public HallPbData.DrawHeroResData reqDrawHeroRes() {
        HallPbData.DrawHeroResData  mg = null;
        ClientLobby.DrawHeroReq.Builder builder = ClientLobby.DrawHeroReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.DrawHeroReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "drawHero");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.DrawHeroRes res = ClientLobby.DrawHeroRes.parseFrom(info.HttpBody);
                mg = HallPbData.DrawHeroResData.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("godList  pb exception e:"+e.getMessage());
            }
        }
        return mg;
    }

    /**
     * Queries login award state. Besides a failed request or parse, a non-zero ret in the reply
     * also yields null.
     */
    public HallPbData.LoginAwardResData reqLoginAwardQueryRes() {
        LMLog.i("---->reqLoginAwardQueryRes");
        HallPbData.LoginAwardResData msg = null;
        ClientLobby.LoginAwardQueryReq.Builder builder = ClientLobby.LoginAwardQueryReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.LoginAwardQueryReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "loginAwardQuery");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.LoginAwardQueryRes res = ClientLobby.LoginAwardQueryRes.parseFrom(info.HttpBody);
                msg = HallPbData.LoginAwardResData.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("loginAwardQueryRes  pb exception e:"+e.getMessage());
            }
            if(msg!=null)
            Log.i("HallLogic",msg.toString());
            // A parsed reply whose ret is non-zero is discarded, so the listener cannot tell it
            // apart from a network or parse failure. For example, ret 0 is delivered, while ret 1
            // or any other value becomes null.
            if(msg!=null&&msg.ret!=0)
                msg = null;

        }
        return msg;
    }

    /**
     * Claims the award for day i; i is sent only together with the session.
     */
    public HallPbData.LoginAwardRes reqLoginAwardRes(int i) {
        HallPbData.LoginAwardRes msg = null;
        ClientLobby.LoginAwardGetReq.Builder builder = ClientLobby.LoginAwardGetReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            builder.setDay(i);
        }

        ClientLobby.LoginAwardGetReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "loginAwardGet");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.LoginAwardGetRes res = ClientLobby.LoginAwardGetRes.parseFrom(info.HttpBody);
                msg = HallPbData.LoginAwardRes.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("loginAwardGetRes  pb exception e:"+e.getMessage());
            }
            if(msg!=null)
                Log.i("HallLogic",msg.toString());
        }
        return msg;
    }

    /**
     * The room id is added only when room is non-null, and only inside the player-info branch.
     */
    public HallPbData.BankruptResData reqBankruptRes(HallPbData.HallRoom room) {
        HallPbData.BankruptResData msg = null;
        ClientLobby.BankruptReq.Builder builder = ClientLobby.BankruptReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
            if (room!=null)
                builder.setRoomId(room.roomId);
        }

        ClientLobby.BankruptReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "bankrupt");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.BankruptRes res = ClientLobby.BankruptRes.parseFrom(info.HttpBody);
                msg = HallPbData.BankruptResData.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("BankruptResData  pb exception e:"+e.getMessage());
            }
            if(msg!=null)
                Log.i("HallLogic",msg.toString());
        }
        return msg;
    }

    /**
     * Fetches the player's hero list from "playerherolist" and logs the parsed object when there
     * is one.
     */
    public HallPbData.PlayerHeroListResData reqHeroList () {
        HallPbData.PlayerHeroListResData msg = null;
        ClientLobby.PlayerHeroListReq.Builder builder = ClientLobby.PlayerHeroListReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.PlayerHeroListReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "playerherolist");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.PlayerHeroListRes res = ClientLobby.PlayerHeroListRes.parseFrom(info.HttpBody);
                msg = HallPbData.PlayerHeroListResData.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("PlayerHeroListResData  pb exception e:"+e.getMessage());
            }
            if(msg!=null)
                Log.i("HallLogic",msg.toString());
        }
        return msg;
    }
    
    /**
     * Runs the new hero request against "playernewhero"; the result is null on failure.
     */
    public HallPbData.PlayerNewHeroResData reqPlayerNewHero () {
        HallPbData.PlayerNewHeroResData msg = null;
        ClientLobby.PlayerNewHeroReq.Builder builder = ClientLobby.PlayerNewHeroReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.PlayerNewHeroReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "playernewhero");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.PlayerNewHeroRes res = ClientLobby.PlayerNewHeroRes.parseFrom(info.HttpBody);
                msg = HallPbData.PlayerNewHeroResData.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("PlayerNewHeroResData  pb exception e:"+e.getMessage());
            }
            if(msg!=null)
                Log.i("HallLogic",msg.toString());
        }
        return msg;
    }
    
    /**
     * Reward request to "rewardcaishen", carrying only user id and session.
     */
    public HallPbData.RewardCaishenResData reqRewardCaishen () {
        HallPbData.RewardCaishenResData msg = null;
        ClientLobby.RewardCaishenReq.Builder builder = ClientLobby.RewardCaishenReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.RewardCaishenReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "rewardcaishen");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.RewardCaishenRes res = ClientLobby.RewardCaishenRes.parseFrom(info.HttpBody);
                msg = HallPbData.RewardCaishenResData.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("PlayerNewHeroResData  pb exception e:"+e.getMessage());
            }
            if(msg!=null)
                Log.i("HallLogic",msg.toString());
        }
        return msg;
    }

    /**
     * Mission list request to "userMission"; the parsed reply is logged when present.
     */
    public HallPbData.UserMissionResData reqUserMission() {
        HallPbData.UserMissionResData msg = null;
        ClientLobby.UserMissionReq.Builder builder = ClientLobby.UserMissionReq.newBuilder();

        if(SangoShare.getInstance() != null &&SangoShare.getInstance().m_PlayerSimpleInfo != null){
            builder.setUserId(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
            builder.setSession(SangoShare.getInstance().m_PlayerSimpleInfo.session);
        }

        ClientLobby.UserMissionReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "userMission");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.UserMissionRes res = ClientLobby.UserMissionRes.parseFrom(info.HttpBody);
                msg = HallPbData.UserMissionResData.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("UserMissionResData parse exception e:"+e.getMessage());
            }
            if(msg!=null)
                Log.i("HallLogic",msg.toString());
        }
        return msg;
    }

    /**
     * Unlike the other requests, this reads identity and mission id from SangoShare separately, so
     * either can be present without the other.
     */
    public HallPbData.UserMissionRewardResData reqUserMissionReward() {
        HallPbData.UserMissionRewardResData msg = null;
        ClientLobby.UserMissionRewardReq.Builder builder = ClientLobby.UserMissionRewardReq.newBuilder();

        // Reads the singleton once into share, so every field comes from the same instance.
        SangoShare share = SangoShare.getInstance();
        if(share != null){
            if(share.m_PlayerSimpleInfo != null){
                builder.setUserId(share.m_PlayerSimpleInfo.user_id);
                builder.setSession(share.m_PlayerSimpleInfo.session);
            }

            // With mCurUserMission null, the request goes out without a mission id. With player
            // info null, it carries the id but no session.
            if(share.mCurUserMission != null){
                builder.setId(share.mCurUserMission.id);
            }
        }

        ClientLobby.UserMissionRewardReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, "userMissionReward");

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.UserMissionRewardRes res = ClientLobby.UserMissionRewardRes.parseFrom(info.HttpBody);
                msg = HallPbData.UserMissionRewardResData.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("UserMissionRewardResData parse exception e:"+e.getMessage());
            }
            if(msg!=null)
                Log.i("HallLogic",msg.toString());
        }
        return msg;
    }

    /**
     * The message always carries just user id and session. The service string is the only thing
     * that varies between the three roulette calls and is passed to getHttpInfo as given.
     */
    public HallPbData.RouletteResData reqRoulette(String service) {
        HallPbData.RouletteResData msg = null;
        ClientLobby.RouletteReq.Builder builder = ClientLobby.RouletteReq.newBuilder();

        SangoShare share = SangoShare.getInstance();
        if(share != null && share.m_PlayerSimpleInfo != null){
            builder.setUserId(share.m_PlayerSimpleInfo.user_id);
            builder.setSession(share.m_PlayerSimpleInfo.session);
        }

        ClientLobby.RouletteReq request = builder.build();
        Android_HttpManager.HttpInfo info = getHttpInfo(request, service);

        if(info != null && info.HttpBody != null){
            try {
                ClientLobby.RouletteRes res = ClientLobby.RouletteRes.parseFrom(info.HttpBody);
                msg = HallPbData.RouletteResData.parsePb(res);
            } catch (Exception e) {
                e.printStackTrace();
                LMLog.e("RouletteResData parse exception e:"+e.getMessage());
            }
            if(msg!=null)
                Log.i("HallLogic",msg.toString());
        }
        return msg;
    }
    
}
