/*
 * Adapts the base SDK's lifecycle to the GcPayment service: doInit hands GcPayment the mHand
 * handler, the start methods store a login or charge callback and call into GcPayment, and mHand
 * turns each result message into a notifyFinished call on the stored callback. The isLogin and
 * isCharge flags are shared between the start methods and the handler, so a 99999 message reports
 * cancellation only for a login that has not succeeded or a payment still pending. Most entry
 * points also record the activity in a vector of weak references, which onDestroy scans to find a
 * live activity on which to hide the floating view.
 */
package com.bw.gamecomb.gc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bw.gamecomb.floatsystem.MyWindowManager;
import com.bw.gamecomb.payment.GcPayment;
import com.bw.gamecomb.stub.impl.GameCombSDKBase;
import com.bw.gamecomb.ui.GcWebViewExitDialog;
import com.bw.gamecomb.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCombSDK extends GameCombSDKBase{
    /**
     * Passed as the region argument to GcPayment.init in doInit.
     */
    static int REGION_MAINLAND = 0;
    /**
     * Set false by each login start and true when mHand gets a login or account-switch success, so
     * the 99999 branch knows whether the login callback still waits for a result.
     */
    private boolean isLogin = false;
    
    /**
     * Shared by doStartLogin, startGameLogin and startQuickRegister; each call overwrites it, so
     * only the latest caller is notified.
     */
    private com.bw.gamecomb.stub.Callback loginCallback;
    private com.bw.gamecomb.stub.Callback chargeCallback;
    /**
     * True from doStartPayment until mHand receives one of the payment result codes, so a 99999
     * message notifies chargeCallback only while a payment is pending.
     */
    private boolean isCharge = false;
    
    
    /**
     * Weak references let recorded activities still be garbage collected; entries whose referent
     * is cleared stay in the vector and return null from get.
     */
    private Vector<WeakReference> vector = new Vector<WeakReference>();
    @Override
    protected void doInit(Activity activity, String gameId,
            String channelId,int orientation, int serverId, String lang,
            boolean testMode,Map<String, String> extra,
            final com.bw.gamecomb.stub.Callback callback) {
        //这里指定activity为弱引用，防止出现内存泄露
        WeakReference activityRef = new WeakReference(activity);
        //将该弱引用保存在集合中
        vector.add(activityRef);
        // mHand is handed over here, and its branches are where the stored login, account-switch
        // and charge callbacks get notified.
        GcPayment.getInstance().init(activity, mHand, gameId, channelId, REGION_MAINLAND, testMode);
        // Init reports success with code 0 at once, without waiting for any message from
        // GcPayment.
        notifyFinished(callback, 0, null, null);
        
    }

    @Override
    protected void doStartChannelLogin(Activity activity,
            final LoginResultNotifier notifier, Map<String, String> map) {
        
    }
    
    @Override
    protected void doLogout(Activity activity,
            com.bw.gamecomb.stub.Callback callback) {
        // Referents are compared by identity, so each activity is added once; a cleared entry
        // returns null and so never matches a real activity.
        boolean tag = false;
        //检测该activity的弱引用是不是在保存在vector中
        for (int i = 0;i<vector.size();i++){
            //如果位true时，说明是已经保存过的。
            if(vector.get(i).get() == activity){
                tag = true;
            }
        }
        //如果tag没变，就是false, 说明是从未保存过的，需要保存下来。
        if(tag == false){
            //同样，先生成一个弱引用
            WeakReference activityRef = new WeakReference(activity);
            //将该弱引用保存在集合中
            vector.add(activityRef);
        }
        // GcPayment is told first, then the base logout runs with the caller's callback.
        GcPayment.getInstance().doLogout(activity);
        super.doLogout(activity, callback);
    }
    
    @Override
    protected void doStartLogin(Activity activity,
            com.bw.gamecomb.stub.Callback callback) {
        boolean tag = false;
        for (int i = 0;i<vector.size();i++){
            if(vector.get(i).get() == activity){
                tag = true;
            }
        }
        if(tag == false){
            WeakReference activityRef = new WeakReference(activity);
            vector.add(activityRef);
        }
        this.loginCallback = callback;
        // Cleared before starting, so a 99999 message that arrives before a success message
        // reports cancellation (code 1) to this callback.
        this.isLogin = false;
        GcPayment.getInstance().startLogin(activity);
        
    }
    
    @Override
    protected void doStartPayment(Activity activity, int amount,
            String productName,String gameServer, String extraData,
            com.bw.gamecomb.stub.Callback callback) {
        boolean tag = false;
        for (int i = 0;i<vector.size();i++){
            if(vector.get(i).get() == activity){
                tag = true;
            }
        }
        if(tag == false){
            WeakReference activityRef = new WeakReference(activity);
            vector.add(activityRef);
        }
        this.chargeCallback = callback;
        this.isCharge = true;
        ((GcPayment)GcPayment.getInstance()).startPayment(activity, amount+"", productName, extraData, gameServer);
    }
    
    @Override
    public void hideFloatingView(Activity activity) {
        boolean tag = false;
        for (int i = 0;i<vector.size();i++){
            if(vector.get(i).get() == activity){
                tag = true;
            }
        }
        if(tag == false){
            WeakReference activityRef = new WeakReference(activity);
            vector.add(activityRef);
        }
        MyWindowManager.hideTheFloatView(activity);
    }
    
    @Override
    public void onDestroy() {
        boolean tag = false;
        // i stays -1 unless the loop finds a match, and tag guards every later use of it.
        int i = -1;        
        for (int j = 0;j<vector.size();j++){
            // The tag check keeps only the first live, non-finishing activity; e.g. with entries
            // [cleared, finishing A, live B, live C] it picks B at index 2.
            if(tag == false && vector.get(j).get() != null && !((Activity)vector.get(j).get()).isFinishing()){
                tag = true;
                i = j;
            }
            
        }
        // The referent is read again because a weak reference can be cleared between the loop and
        // this call.
        if(tag == true && vector.get(i).get() != null){
            MyWindowManager.hideTheFloatView((Activity)vector.get(i).get());
        }
        super.onDestroy();
    }
    
    @Override
    public void openExitPopup(final Activity activity,final com.bw.gamecomb.stub.Callback callback) {
        boolean tag = false;
        for (int i = 0;i<vector.size();i++){
            if(vector.get(i).get() == activity){
                tag = true;
            }
        }
        LogUtil.i("vector.size() = "+ vector.size());
        if(tag == false){
            WeakReference activityRef = new WeakReference(activity);
            vector.add(activityRef);
        }
        ((GcPayment)GcPayment.getInstance()).doExitPopup(activity, new GcWebViewExitDialog.ExitCallback() {
            
            @Override
            public void onFinished(int code) {
                // 90000 hides the floating view and reports code 0, 90001 reports code 1; any
                // other code leaves the caller's callback uncalled.
                switch (code) {
                case 90000:
                    MyWindowManager.hideTheFloatView(activity);
                    callback.onFinished(0, "退出游戏", null);
                    break;
                case 90001:
                    
                    callback.onFinished(1, "取消退出", null);
                    break;
                
                }
            }
        });
    }
    
    @Override
    public void openForum(Activity activity,
            com.bw.gamecomb.stub.Callback closeCallback) {
        super.openForum(activity, closeCallback);
    }
    
    @Override
    public void openMemberCenter(Activity activity,
            com.bw.gamecomb.stub.Callback closeCallback) {
        GcPayment.getInstance().startMemberCenter(activity);
        
        
    }
    
    @Override
    public void setAccountSwitchCallback(com.bw.gamecomb.stub.Callback callback) {
        // Read by the 10029 branch of mHand, which notifies this callback instead of
        // loginCallback.
        this._accountSwitchCallbackGC = callback;
    }
    
    @Override
    public void showFloatingView(Activity activity) {
        boolean tag = false;
        for (int i = 0;i<vector.size();i++){
            if(vector.get(i).get() == activity){
                tag = true;
            }
        }
        if(tag == false){
            WeakReference activityRef = new WeakReference(activity);            
            vector.add(activityRef);
        }
        MyWindowManager.showTheFloatView(activity, 10004, 300);
    }
    
    public void startGameLogin(Activity activity, String username,
            String password, com.bw.gamecomb.stub.Callback callback) {
        boolean tag = false;
        for (int i = 0;i<vector.size();i++){
            if(vector.get(i).get() == activity){
                tag = true;
            }
        }
        if(tag == false){
            WeakReference activityRef = new WeakReference(activity);
            vector.add(activityRef);
        }
        this.loginCallback = callback;
        // Like doStartLogin, this replaces loginCallback and resets isLogin before handing the
        // credentials to GcPayment.
        this.isLogin = false;
        GcPayment.getInstance().startGameLogin(activity, username, password);
    }

    public void startQuickRegister(Activity activity,
            com.bw.gamecomb.stub.Callback callback) {
        boolean tag = false;
        for (int i = 0;i<vector.size();i++){
            if(vector.get(i).get() == activity){
                tag = true;
            }
        }
        if(tag == false){
            WeakReference activityRef = new WeakReference(activity);
            vector.add(activityRef);
        }
        this.loginCallback = callback;
        this.isLogin = false;
        GcPayment.getInstance().startQuickRegister(activity);
    }
    
    private com.bw.gamecomb.stub.Callback _accountSwitchCallbackGC = null;
    
    /**
     * Built with the no-argument constructor, it runs handleMessage on the looper of the thread
     * that created this SDK object; branches dispatch on msg.what alone, and unlisted codes are
     * ignored.
     */
    private Handler mHand = new Handler(){
        public void handleMessage(Message msg){
            int code = msg.what;
            if(code == 10023){
                Log.i("GameCombSDK_Demo","login success");
                Bundle b = msg.getData();
                // Both the channel user id and name come from the bundle's userId key, gcUserName
                // copies the same value, and the numeric id comes from userNumId.
                channelUserId = b.getString("userId");
                channelUserName = b.getString("userId");
                gcUserName = channelUserId;
                gcUserId = b.getString("userNumId");
                JSONObject jsonObject = new JSONObject();
                try {
                    // isLogin is set before the JSON is built, so a JSONException still marks the
                    // login done but skips the callback entirely.
                    isLogin = true;
                    jsonObject.put("userName", gcUserName);
                    jsonObject.put("userId", gcUserId);
                    jsonObject.put("sign", b.getString("sign"));
                    notifyFinished(loginCallback, 0, null, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }else if(code == 10022){
                // Each login failure code reports 16 with its own message text and no data.
                notifyFinished(loginCallback, 16, "密码错误", null);
            }else if(code == 10021){
                notifyFinished(loginCallback, 16, "账号不存在", null);
            }else if(code == 10024){
                notifyFinished(loginCallback, 16, "设备被封禁", null);
            }else if (code == 10029) {
                Log.i("GameCombSDK_Demo","switch login success");
                Bundle b = msg.getData();
                channelUserId = b.getString("userId");
                channelUserName = b.getString("userId");
                gcUserName = channelUserId;
                gcUserId = b.getString("userNumId");
                JSONObject jsonObject = new JSONObject();
                try {
                    isLogin = true;
                    jsonObject.put("userName", gcUserName);
                    jsonObject.put("userId", gcUserId);
                    jsonObject.put("sign", b.getString("sign"));
                    // Same payload as a normal login, but delivered with code 0 to the callback
                    // from setAccountSwitchCallback.
                    notifyFinished(_accountSwitchCallbackGC, 0, "账号切换成功", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(code == 10052){
                String tip = "消费划分成功";
                // Each payment result clears isCharge before notifying, so a later 99999 cannot
                // report the same payment a second time.
                isCharge = false;
                notifyFinished(chargeCallback, 0,tip, null);
            }else if(code == 10051){
                String tip = "消费划分失败";
                isCharge = false;
                notifyFinished(chargeCallback, 32, tip, null);
            }else if(code == 20){
                Bundle bundle = msg.getData();
                // The order id only goes into the message text; the data argument stays null.
                String bwOrderId = bundle.getString("bwOrderId");
                String tip = "下单成功，bwOrderId=" + bwOrderId;
                isCharge = false;
                notifyFinished(chargeCallback, 0, tip, null);
            }else if(code == 21){
                // A missing error string is concatenated as "null" in the message, which is
                // reported with code 9.
                String error = msg.getData().getString("error");
                String tip = "下单失败(" + error + ")";
                isCharge = false;
                notifyFinished(chargeCallback, 9, tip, null);
            }else if(code == 29){
                String tip = "下单失败(用户取消)";
                isCharge = false;
                notifyFinished(chargeCallback, 1, tip, null);
            }
            else if(code == 99999){
                // Reports code 1 with an empty message to whichever operation is still open; both
                // callbacks fire for one message if no login has succeeded and a payment is
                // pending.
                if(!isLogin){
                    notifyFinished(loginCallback, 1,"", null);
                }
                if(isCharge){
                    notifyFinished(chargeCallback, 1,"", null);
                }
            }
        }
    };

}
