/*
 * Receives the WeChat Open SDK's callbacks and turns a granted login into a server login. Both
 * onCreate and onNewIntent pass the current intent to the shared API from WxApiHolder, which calls
 * back onReq or onResp on this activity. A granted SendAuth response hands its code to
 * AnswerViewModel.wxLogin and closes the activity when the login LiveData delivers a value. The
 * view model is only built on first use, through the lazy initializer.
 */
package com.cysalor.cscg.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.cysalor.answer.home.AnswerViewModel;

import g.m.a.s.LogUtil;
import g.o.a.d.e.WxApiHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity::";
    private final Lazy<AnswerViewModel> mViewModelLazy;

    public WXEntryActivity() {
        // Deferring creation keeps the ViewModelProvider from being built during construction,
        // before the activity is set up.
        mViewModelLazy = LazyKt.lazy(new MViewModelInitializer());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            // If handleIntent throws, the trace is printed and the activity stays open, because
            // nothing here calls finish.
            WxApiHolder.Companion.getInstance().getApi().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Replacing the stored intent makes later getIntent calls return this intent rather
            // than the launching one.
            setIntent(intent);
            WxApiHolder.Companion.getInstance().getApi().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // IWXAPIEventHandler 需要实现的方法
    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are only logged, and the activity is not closed here.
        LogUtil.log("onReq, " + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onResp, " + baseResp);
        if (baseResp != null) {
            int result = baseResp.errCode;
            int type = baseResp.getType();
            Log.d(TAG, "onResp: result: " + result + ", type: " + type);

            // Only a SendAuth command makes the cast below valid.
            // A granted login logs the user in with its code and closes the activity once the
            // server has answered; any other response, or a null response, closes it at once.
            if (ConstantsAPI.COMMAND_SENDAUTH == type) {
                SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
                Log.d(TAG, "code: " + sendAuthResp.code + ", url: " + sendAuthResp.url + ", lang:" + sendAuthResp.lang + ", country:" + sendAuthResp.country);
                if (result == BaseResp.ErrCode.ERR_OK) {
                    // The delivered value is ignored, so any login result, success or failure,
                    // closes the activity; the observer is bound to this activity's lifecycle.
                    getMViewModel().getWxLoginLiveData().observe(this, bean -> finish());
                    getMViewModel().wxLogin(sendAuthResp.code);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private AnswerViewModel getMViewModel() {
        // The first call runs MViewModelInitializer, and later calls return that same instance.
        return mViewModelLazy.getValue();
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Lazily creates the AnswerViewModel bound to this activity.
     */
    private final class MViewModelInitializer extends Lambda<AnswerViewModel> implements Function0<AnswerViewModel> {

        MViewModelInitializer() {
            super(0);
        }

        @Override
        public final AnswerViewModel invoke() {
            // The provider is scoped to this activity, so the activity's view model store keeps
            // and returns one AnswerViewModel for it.
            return new ViewModelProvider(WXEntryActivity.this).get(AnswerViewModel.class);
        }
    }
}
