/*
 * Runs a group-by-group ad waterfall alongside a bidding path whose helpers live in the base
 * class. load syncs one adapter per platform id from config, then requests the adapters of group 1
 * and moves on to higher groups when a group ends with no loaded ad. Load callbacks feed
 * mLoadAdapters, and once no group request is in flight selectSuccessShowAd compares the best
 * waterfall ad with the bid and sets AdState, which show then follows. init must run first because
 * it creates mHandler, which every delayed request and group timeout is posted on.
 */
package dau.group;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import ad.core.config.AdBase;
import ads.sdk.util.LogUtil;
import com.jh.adapters.kuaishou.AdapterBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class DAUGroupController extends BaseAdController{
    /**
     * Prefixed, together with AdType, to every line written by log.
     */
    String TAG = "DAUGroupController";

    /**
     * Adapter currently showing: set in startShow and cleared in onAdClosed; it is skipped when
     * requesting, and lifecycle calls are forwarded to it.
     */
    AdapterBase mShowAdapter;

    /**
     * Loaded adapters keyed by getAdPriorityPercent in ascending order, so selectAdapter reads the
     * lowest key first; an adapter with a key already present replaces the earlier one.
     */
    TreeMap<Double,AdapterBase> mLoadAdapters = new TreeMap<>();
    /**
     * One adapter per platform id, rebuilt from config on every load.
     */
    HashMap<Integer, AdapterBase> mPlatIdAdapters = new HashMap<Integer, AdapterBase>();
    /**
     * Members of the group being requested; it is empty when no group is in flight, which
     * isRequestComplete treats as a finished round.
     */
    ConcurrentHashMap<Integer,AdapterBase> mRequestGroupAdapters = new ConcurrentHashMap<Integer, AdapterBase>();
    /**
     * True when no group request is in flight; load, reportPlatformRequest, DelayRequestAdRunnable
     * and selectSuccessShowAd all wait for it.
     */
    boolean isCompleteRequest = true;
    /**
     * Set when group 1 starts; later groups compare the elapsed time against mReqOutTime.
     */
    long mReqStartTime;
    /**
     * Total time budget for one round over all groups, in milliseconds.
     */
    int mReqOutTime;
    /**
     * Per-adapter load timeout in milliseconds; the group timeout is this plus 2000.
     */
    int mSkipOutTime;
    int mReqInterTime;
    int mDefaultOutTime = 3000;
    /**
     * Group being requested; checkRequestComplete moves to mCurGroupId+1 when a group yields
     * nothing.
     */
    int mCurGroupId = 1;
    int mDefaultLoadTime = 4000;
    /**
     * Created in initAd, so it is null until init has run.
     */
    public Handler mHandler;
    /**
     * Passed to the adapter through setLocation just before it shows.
     */
    int mLocation = 0;
    /**
     * Set when bidding wins, then passed to reportRotaRequestAdSuccess on the rota path of
     * isRequestComplete.
     */
    double mShowStartTime = 0;

    /**
     * Starts a fresh round from group 1 unconditionally, after cancelling any pending delayed
     * retry so only one round begins.
     */
    public Runnable RequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            log("ReQuestAdRunnable");
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            requestAdaptersByGroup(1);
        }
    };

    /**
     * Retry used after a round fails or times out; it does nothing while a waterfall ad is cached
     * or a group is still in flight.
     */
    public Runnable DelayRequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            log("DelayRequestAdRunnable isCompleteRequest : " + isCompleteRequest);
            if(!isWaterfallLoaded() && isCompleteRequest){
                requestAdaptersByGroup(1);
            }
        }
    };


    /**
     * Posted when a group starts loading; if the group has not settled by then, it forces
     * completion and treats still-pending adapters as done.
     */
    private Runnable TimeDownRunnable =  new Runnable() {
        @Override
        public void run() {
            log("TimeDownRunnable group");
            checkRequestComplete(true);
        }
    };

    /**
     * Converts config seconds to milliseconds, truncating. Example: skipOutTime 20 gives 20000,
     * below 30000, so both timeouts reset to 60000 and 300000 even when reqOutTime alone was
     * valid.
     */
    private void initAd(Context context){
        mReqOutTime = (int) (config.reqOutTime * 1000.0);

        mSkipOutTime = (int) (config.skipOutTime * 1000.0);
        if(mSkipOutTime < 30000 || mReqOutTime < 100000){
            mSkipOutTime = 60000;
            mReqOutTime = 300000;
        }

        mReqInterTime = (int) (config.reqInterTime * 1000.0);
        // A reqInterTime of 3 seconds gives 3000, which is raised to 5000, so retries are never
        // closer than five seconds.
        if(mReqInterTime < 5000){
            mReqInterTime = 5000;
        }
        mHandler =  new Handler();

    }

    /**
     * With no config the list stays empty, so stopOldPlatAdapter stops and drops every adapter.
     */
    private void setRequestAdAdapter(){
        List<AdBase> adBaseList = new ArrayList<>();
        if(config != null){
            adBaseList = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
        }
        stopOldPlatAdapter(adBaseList);
        addNewPlatAdapter(adBaseList);

        setBidConfig();
    }

    /**
     * Stops each adapter whose platform id is no longer in config and removes it through the
     * iterator, avoiding a ConcurrentModificationException. Its mLoadAdapters entry is removed by
     * priority key, which drops whatever adapter holds that key.
     */
    private void stopOldPlatAdapter(List<AdBase> adBaseList){
        Iterator<Map.Entry<Integer, AdapterBase>> it = mPlatIdAdapters.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<Integer, AdapterBase> entry = it.next();
            int platId = entry.getKey();

            boolean isHas = false;
            for(int i=0;i<adBaseList.size();i++){
                AdBase adBase = adBaseList.get(i);
                if(platId == adBase.platId){
                    isHas = true;
                    break;
                }
            }

            if(!isHas){
                AdapterBase adapter = entry.getValue();
                adapter.stopLoad();
                it.remove();
                mLoadAdapters.remove(adapter.getAdPriorityPercent());
            }
        }
    }

    /**
     * Reconfigures an existing adapter in place, or builds a new one through newDAUAdapter. It
     * skips platform ids with no adapter class and factories that return null. If config repeats a
     * platform id, the later entry reconfigures the same adapter.
     */
    private void addNewPlatAdapter(List<AdBase> adBaseList){
        for(int i=0;i<adBaseList.size();i++){
            AdBase adBase = adBaseList.get(i);
            Class<?> plat = getAdapterClass(adBase.platId);
            if(plat == null){
                log("addNewPlatAdapter 无此适配器 : " + adBase.platId);
                continue;
            }
            AdapterBase adapterBase;

            if(mPlatIdAdapters.containsKey(adBase.platId)){
                adapterBase = mPlatIdAdapters.get(adBase.platId);
                adapterBase.reSetConfig(config,adBase);
            }else {
                adapterBase = newDAUAdapter(plat,adBase);
                if(adapterBase == null){
                    continue;
                }
            }
            mPlatIdAdapters.put(adBase.platId, adapterBase);
        }

        log("addNewPlatAdapter mPlatIdAdapters : " + mPlatIdAdapters);
    }


    /**
     * Returns null in this class, so addNewPlatAdapter creates no new adapters unless a subclass
     * overrides this.
     */
    public AdapterBase newDAUAdapter(Class<?> plat,AdBase adBase){
        return null;
    }


    /**
     * Base setup runs first, and initAd then reads config timings and creates mHandler.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        initAd(context);
    }

    /**
     * The location is stored before showing and is applied in startShow through setLocation.
     */
    public void show(AdShowListener adShowListener,int location){
        mLocation = location;
        show(adShowListener);
    }

    /**
     * Follows AdState. On a bidding win it shows only if a bid is cached, and otherwise the
     * listener gets no callback. On a waterfall win it takes the best cached adapter. In any other
     * state it switches to a waterfall win and gives the chosen adapter a win map built from its
     * own price. selectAdapter cannot return null here because every branch checks that
     * mLoadAdapters is non-empty first.
     */
    public void show(AdShowListener adShowListener){
        log("show AdState : " + AdState);
        AdapterBase dauAdapter;
        if(AdState == STATE_BIDDING_WIN){
            if(isBidCachedAd()){
                adShowListener.onAdSuccessShow();
                showBid();
            }
        }else {
            if(AdState == STATE_WATERFALL_WIN){
                if(mLoadAdapters.size() <= 0){
                    return;
                }
                dauAdapter =  selectAdapter();
                log("show dauAdapter 111 : " + dauAdapter.getAdPlatId());
            }else {
                if(mLoadAdapters.size() <= 0){
                    log("show no ad ");
                    return;
                }
                AdState = STATE_WATERFALL_WIN;
                dauAdapter =  selectAdapter();
                log("show dauAdapter 222 : " + dauAdapter.getAdPlatId());

                HashMap priceMap = getDefaultPriceMap(dauAdapter.getAdPrice());
                dauAdapter.setWinMap(priceMap);
            }
            startShow(dauAdapter,adShowListener);
        }
    }

    public interface AdShowListener{
        void onAdSuccessShow();
        void onAdFailedToShow(String msg);
    }

    /**
     * An adapter whose platform id was dropped from config is discarded, and the next one is
     * tried. A loaded adapter is reported as success before startShowAd and then leaves the cache.
     * One that is not loaded is restarted with handle(0) and skipped.
     */
    private void startShow(AdapterBase adapter, AdShowListener adShowListener){
        if(!mPlatIdAdapters.containsKey(adapter.getAdPlatId())){
            showNext(adapter,adShowListener);
            return;
        }
        if(adapter.isLoaded()){
            mShowAdapter = adapter;
            adShowListener.onAdSuccessShow();
            adapter.setLocation(mLocation);
            adapter.startShowAd();
            log("startShow mLoadAdapters : "+ mLoadAdapters);
            if(mLoadAdapters.containsValue(adapter)){
                removeLoadAdapters(adapter);
            }
            log("startShow mLoadAdapters sizi : "+ mLoadAdapters.size());
            // The last cached ad has just started, so the empty-cache hook fires.
            if(mLoadAdapters.size() < 1){
                notifyReceiveAdFailed("全部播完");
            }
        }else {
            log("startShow show next ");
            adapter.handle(0);
            showNext(adapter,adShowListener);
        }
    }

    /**
     * Each call removes the adapter from the cache before calling show again, so the recursion
     * ends once the cache is empty, when the listener gets onAdFailedToShow.
     */
    private void showNext(AdapterBase adapter, AdShowListener adShowListener){
        if(mLoadAdapters.containsValue(adapter)){
            removeLoadAdapters(adapter);
        }
        log("startShow mLoadAdapters sizi : "+ mLoadAdapters.size());
        if(mLoadAdapters.size() < 1){
            adShowListener.onAdFailedToShow("无缓存的广告");
        }else {
            show(adShowListener);
        }
    }


    /**
     * Hook with an empty body in this class; startShow calls it when the cache runs out.
     */
    protected void notifyReceiveAdFailed(String s){

    }

    /**
     * A failure adds nothing; it only re-checks whether the current group has settled.
     */
    public void onAdFailedToLoad(AdapterBase dauAdapter,String error) {
        log("onAdFailedToLoad adapter " + dauAdapter);
        checkRequestComplete();
    }

    /**
     * The adapter is cached before the check so isRequestComplete and selectSuccessShowAd can see
     * it.
     */
    public void onAdLoaded(AdapterBase dauAdapter) {
        log(" onAdLoaded adapter " + dauAdapter.getAdPriorityPercent());

        mLoadAdapters.put(dauAdapter.getAdPriorityPercent(),dauAdapter);
        checkRequestComplete();
    }

    /**
     * Clearing this lets the adapter be requested again and lets an empty-group check report
     * completion.
     */
    public void onAdClosed(AdapterBase adapterBase){
        mShowAdapter = null;
    }

    private void checkRequestComplete(boolean isTimeDown){
        checkRequestComplete(isTimeDown,false);
    }

    public void checkRequestComplete() {
         checkRequestComplete(false);
    }

    /**
     * When the group counts as complete, the choice between bid and waterfall is made;
     * selectSuccessShowAd itself still waits for isCompleteRequest.
     */
    public void checkRequestComplete(boolean isTimeDown,boolean isRotaWaterfall) {
        boolean isGroupComplete = isRequestComplete(isTimeDown,isRotaWaterfall);
        if(isGroupComplete){
            selectSuccessShowAd();
        }
    }

     /**
      * With no group in flight, it marks the round complete and returns true only when nothing is
      * showing. Otherwise, any loaded member makes the result true if nothing is showing or the
      * member's group id is lower than the showing adapter's. Example: in group 1, A loaded and B
      * still requesting gives true, but the round stays open, so selectSuccessShowAd waits for B
      * or the timeout.
      */
     private boolean isRequestComplete(boolean isTimeDown,boolean isRotaWaterfall){
         log("isRequestComplete mRequestGroupAdapters : " + mRequestGroupAdapters);
         if(mRequestGroupAdapters != null && mRequestGroupAdapters.size() == 0){
             isCompleteRequest = true;
             if(isRotaWaterfall){
                 reportRotaRequestAdSuccess(mShowStartTime);
             }
             log("isRequestComplete mShowAdapter : " + mShowAdapter);
             return mShowAdapter == null;
         }

         boolean isGroupComplete = false;
         boolean isRequestCompleteTag = true;
         int adapterSize = 0;

         for(Map.Entry<Integer, AdapterBase> entry : mRequestGroupAdapters.entrySet()) {
             int platid = entry.getKey();
             AdapterBase value = entry.getValue();
             if(value.getStateSuccess()){
                 if(mShowAdapter == null){
                     isGroupComplete = true;
                 }else {
                     log("isRequestComplete adapter getAdGroupId : " + value.getAdGroupId());
                     log("isRequestComplete mShowAdapter getAdGroupId : " + mShowAdapter.getAdGroupId());
                     if(value.getAdGroupId() < mShowAdapter.getAdGroupId()){
                         isGroupComplete = true;
                     }
                 }
             }

             // Loaded members other than the showing one are cached if their key is free and
             // counted; a member still requesting keeps the group open.
             if(value != mShowAdapter && value.getStateSuccess()){
                 log("getStateSuccess platid: " + platid);
                 if(!mLoadAdapters.containsKey(value.getAdPriorityPercent())){
                     log("getStateSuccess put : " + platid);
                     mLoadAdapters.put(value.getAdPriorityPercent(),value);
                 }
                 adapterSize ++;
             }else if(value != mShowAdapter && value.getStateRequest()){
                 log("getStateRequest platid: " + platid);
                 isRequestCompleteTag =false;
             }else {
                 log("getStateFail state: " + value.getState() + " platid: " + platid);
             }
         }

         // On settling or timeout, a group with no loaded member rolls over to the next group;
         // otherwise the round ends and success is reported.
         if(isRequestCompleteTag || isTimeDown){
             mHandler.removeCallbacks(TimeDownRunnable);
             if(adapterSize == 0){
                 log("本组请求0个，轮转请求下一组");
                 requestAdaptersByGroup(mCurGroupId+1);
             }else {
                 log("本组请求结束 loadAdapter : " + adapterSize);
                 mRequestGroupAdapters.clear();
                 isCompleteRequest = true;
                 reportRotaRequestAdSuccess();
             }
         }
         log("isRequestComplete isGroupComplete : " + isGroupComplete);
         return isGroupComplete;
    }

    /**
     * Acts only when no group is in flight and the base bid state allows it. With an empty cache,
     * price 0 and platId -1 go to isBiddingWon. If the bid wins, the bid is loaded and the
     * waterfall pick, which may be null, is stored. Otherwise the waterfall pick gets the win
     * price map.
     */
    private void selectSuccessShowAd(){
        log(" selectSuccessShowAd isCompleteRequest : " + isCompleteRequest);
        log(" selectSuccessShowAd mLoadAdapters : " + mLoadAdapters);
        log(" selectSuccessShowAd isSuccessBid() : " + isSuccessBid());
        if(isCompleteRequest && isSuccessBid()){
            AdapterBase adapter = null;
            double price = 0;
            int platId = -1;
            if(mLoadAdapters.size() > 0){
                adapter = selectAdapter();
                price = adapter.getAdPrice();
                platId = adapter.getAdPlatId();
            }
            if(isBiddingWon(price, platId)){
                AdState = STATE_BIDDING_WIN;
                loadBid();
                mShowStartTime = System.currentTimeMillis();
                setSelectAdapter(adapter);
            }else {
                AdState = STATE_WATERFALL_WIN;
                if(adapter != null){
                    adapter.setWinMap(getWinPriceMap());
                }
            }
        }
    }

    /**
     * Matches by identity and removes every entry holding this adapter, whatever its key.
     */
    private void removeLoadAdapters(AdapterBase adapterBase){
        Iterator<Map.Entry<Double, AdapterBase>> i = mLoadAdapters.entrySet().iterator();

        while (i.hasNext()){
            Map.Entry<Double, AdapterBase> entry = i.next();
            AdapterBase v = entry.getValue();
            if(v == adapterBase){
                log("removeLoadAdapters groupId platid: " + adapterBase.getAdPlatId());
                i.remove();
            }
        }
    }

    /**
     * Treats key/100 as a group and key%100 as a rank. Example: keys [101.0, 102.5, 201.0] give
     * group 1 with rank 1, so 101 and 102.5 are compared and the one with the lower
     * getShowNumPercent wins, the earlier one on a tie. Keys [100.0, 101.0] have rank 0, so 100 is
     * returned directly. The loop stops at the first key of another group because keys ascend.
     */
    private AdapterBase selectAdapter(){

        List<Double> selectKeys = new ArrayList<>(mLoadAdapters.keySet());

        log("select keys : " + selectKeys);
        if(selectKeys.size() < 1){
            return null;
        }

        Double d = selectKeys.get(0);
        int groupId = (int)(d / 100);
        if(((int)(d % 100) == 0) || selectKeys.size() == 1){
            return mLoadAdapters.get(d);
        }else {
            List<AdapterBase> adapters = new ArrayList<>();
            AdapterBase adapterBase = mLoadAdapters.get(d);
            adapters.add(adapterBase);
            for(int i=1;i<selectKeys.size();i++){
                Double d2 = selectKeys.get(i);
                int groupId2 = (int)(d2 / 100);
                if(groupId2 == groupId){
                    AdapterBase adapterBase2 = mLoadAdapters.get(selectKeys.get(i));
                    adapters.add(adapterBase2);
                }else {
                    break;
                }
            }

            AdapterBase selected = adapters.get(0);
            log("0 showPercent : " + selected.getShowNumPercent());
            if(adapters.size() > 1){
                for(int i=1;i<adapters.size();i++){
                    log(i + " showPercent : " + adapters.get(i).getShowNumPercent());
                    if(adapters.get(i).getShowNumPercent() < selected.getShowNumPercent()){
                        selected = adapters.get(i);
                    }
                }
            }
            return selected;
        }
    }

    /**
     * A bidding win depends only on the cached bid; otherwise any cached waterfall ad counts.
     */
    public boolean isLoaded(){
        log("isLoaded AdState : " + AdState);
        log("isLoaded mLoadAdapters : " + mLoadAdapters);
        if(AdState == STATE_BIDDING_WIN){
            return isBidCachedAd();
        }else {
            return mLoadAdapters != null && mLoadAdapters.size() > 0;
        }
    }

    /**
     * Ignores the bid state and checks only the waterfall cache.
     */
    public boolean isWaterfallLoaded(){
        log("isLoaded mLoadAdapters : " + mLoadAdapters);
        return mLoadAdapters != null && mLoadAdapters.size() > 0;
    }

    /**
     * After the base report, an immediate retry is queued only when nothing is loaded and no group
     * is in flight; removing it first keeps at most one pending.
     */
    @Override
    public void reportPlatformRequest() {
        super.reportPlatformRequest();
        if(isLoaded() || !isCompleteRequest){
            return;
        }
        mHandler.removeCallbacks(DelayRequestAdRunnable);
        mHandler.postDelayed(DelayRequestAdRunnable,0);
    }

    /**
     * Queues a retry after mReqInterTime, which is at least 5000 ms.
     */
    private void DelayRequest(){
        log("DelayRequest reqInterTime : " + mReqInterTime);
        mHandler.removeCallbacks(DelayRequestAdRunnable);
        mHandler.postDelayed(DelayRequestAdRunnable,mReqInterTime);
    }



    /**
     * With no adapters, only the bid is started. Group 1 records the start time and starts the
     * bid. A later group stops the round once the total time passes mReqOutTime, for example
     * 310000 ms against the default 300000. Members that are not loading, not loaded and not
     * showing are started with mSkipOutTime as their timeout.
     */
    public void requestAdaptersByGroup(int groupId){
        if(mPlatIdAdapters.size() < 1){
            log("requestAdaptersByGroup 空轮转  ");
            setRequestBid();
            return;
        }
        mCurGroupId = groupId;

        log("requestAdaptersByGroup groupId: "+groupId);
        //第一组请求，记录时间
        long currentTimeMillis = System.currentTimeMillis();

        if(mCurGroupId == 1){
            mReqStartTime = currentTimeMillis;
            reportRotaRequestAd();
            setRequestBid();
        }else {
            long time = currentTimeMillis - mReqStartTime;
            log("requestAdaptersByGroup time : " + time);
            log("requestAdaptersByGroup iReqOutTime : " + mReqOutTime);
            if(time > mReqOutTime){
                log("requestAdaptersByGroup 总超时超时  ");
                reportReqOutAdFail();
                isCompleteRequest = true;
                DelayRequest();
                return;
            }
        }

        mRequestGroupAdapters.clear();

        int groupSize = 0;
        // Starts at 1 and becomes the highest group id among all adapters, which marks the last
        // group to try.
        int maxGroupId = 1;
        int requestCount = 0;
        for(Map.Entry<Integer, AdapterBase> entry : mPlatIdAdapters.entrySet()) {
            int platid = entry.getKey();
            AdapterBase dauAdapter = entry.getValue();

            if(dauAdapter.getAdGroupId() > maxGroupId){
                maxGroupId = dauAdapter.getAdGroupId();
            }

            if(dauAdapter.getAdGroupId() == groupId){
                groupSize ++;
                mRequestGroupAdapters.put(platid,dauAdapter);
                if(!dauAdapter.getStateRequest() && !dauAdapter.getStateSuccess() && dauAdapter != mShowAdapter){
                    log("requestAdaptersByGroup startload platid " + platid);
                    requestCount++;
                    dauAdapter.setReqOutTime(mSkipOutTime);
                    dauAdapter.handle(0);
                }
            }
        }

        if(requestCount > 0 ){
            isCompleteRequest = false;
            log("requestAdaptersByGroup 开始请求组 : "+mCurGroupId);
            // With the default 60000 ms skip time, the group is forced to settle after 62000 ms.
            mHandler.postDelayed(TimeDownRunnable,mSkipOutTime + 2 * 1000);
            return;
        }else {
            // Every member is already loading, loaded or showing.
            if(groupSize > 0 ){ //存在此组的的适配器
                isCompleteRequest = false;
                //Adapter已经在播放或者缓存成功，不需要请求
                if(maxGroupId == mCurGroupId && mPlatIdAdapters.size() == 1){
                    isCompleteRequest = true;
                    log("requestAdaptersByGroup 仅有一个视频，且在播放中，不请求 ");
                    mRequestGroupAdapters.clear();
                    return;
                }else if(groupIsLoad()){
                    isCompleteRequest = true;
                    log("requestAdaptersByGroup 本组存在成功，不请求 ");
                    mRequestGroupAdapters.clear();
                    return;
                }else {
                    log("requestAdaptersByGroup adapter正在播放，跳过 ");
                    requestAdaptersByGroup(mCurGroupId+1);
                    return;
                }
            }else { //本组无此适配器，跳过，直接请求下一组
                // Past the last group, the round fails and a retry is queued; checkRequestComplete
                // then sees an empty group, so the bid can still be chosen.
                if(maxGroupId <= mCurGroupId){
                    mRequestGroupAdapters.clear();
                    isCompleteRequest = true;
                    log("requestAdaptersByGroup 全部轮转完 ");
                    reportRotaRequestAdFail();
                    DelayRequest();
                    checkRequestComplete();
                    return;
                }else {
                    isCompleteRequest = false;
                    log("requestAdaptersByGroup adapter无此group的适配器，跳过 ");
                    // Group ids rise by one per call and stop at maxGroupId, so this recursion
                    // ends.
                    requestAdaptersByGroup(mCurGroupId+1);
                }
            }
        }
    }

    /**
     * True if any member of the current group is loaded and is not the one showing.
     */
    private boolean groupIsLoad(){
        boolean isLoad = false;
        for(Map.Entry<Integer, AdapterBase> entry : mRequestGroupAdapters.entrySet()) {
            int platid = entry.getKey();
            AdapterBase value = entry.getValue();
            log("groupIsLoad platid : " + platid);
            if(value.getStateSuccess() && value != mShowAdapter){
               isLoad = true;
            }
        }
        return isLoad;
    }


    /**
     * Logs through LogUtil.LogDByDebug with TAG and AdType prefixed.
     */
    private void log(String s){
        LogUtil.LogDByDebug(TAG + "-" + AdType +"-" + s);
    }

    /**
     * The call does nothing when nothing is showing.
     */
    public void removeFeedNativeAds(){
        if(mShowAdapter != null){
            mShowAdapter.removeFeedNativeAds();
        }
    }

    public void setFeedNativeVisible(int visible){
        if(mShowAdapter != null){
            mShowAdapter.setFeedNativeVisible(visible);
        }
    }

    /**
     * The bid side is resumed even when no waterfall adapter is showing.
     */
    public void resume(){
        if(mShowAdapter != null){
            mShowAdapter.onResume();
        }
        bidOnResume();
    }

    public void pause(){
        if(mShowAdapter != null){
            mShowAdapter.onPause();
        }
        bidOnPause();
    }

    /**
     * Syncs adapters with config first, then starts from group 1 only if nothing is loaded and no
     * group is in flight.
     */
    public void load(){
        setRequestAdAdapter();
        if(isLoaded()){
            return;
        }
        if(!isCompleteRequest){
            return;
        }

        requestAdaptersByGroup(1);
    }

    @Override
    public void close(){

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(mShowAdapter != null){
            mShowAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed(){
        if(mShowAdapter != null){
            mShowAdapter.onBackPressed();
        }
    }

    /**
     * Forces the bidding state, so show and isLoaded then depend on the cached bid.
     */
    public void setOldAdState() {
        AdState = STATE_BIDDING_WIN;
    }

    /**
     * Chooses a waterfall win when anything is cached, and otherwise -1, which matches neither
     * state, so the next show takes its last branch.
     */
    public void setDefaultAdState() {
        AdState = mLoadAdapters!=null && mLoadAdapters.size()>0?STATE_WATERFALL_WIN:-1;
    }

    @Override
    public void onAdStarted(AdapterBase adapter){

    }

}
