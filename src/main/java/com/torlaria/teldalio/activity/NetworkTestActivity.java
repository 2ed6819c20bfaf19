/*
 * Runs a network diagnosis over five fixed hosts, showing each host's status in its own row, and
 * also sends one request to the app's service. Tapping the test button calls pingAndTrace, which
 * diagnoses the head of the host list. Through PingAndTraceListener it then reports the result,
 * drops that host and starts the next one, so hosts are checked one at a time in list order. Each
 * OnNetworkTestStatus callback adds to mProgress and posts setSiteCheckResult to the UI thread.
 * That method maps the host to its row and advances the progress bar until every step is counted.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.framework.AppContext;
import com.torlaria.android.log.Logger;
import com.torlaria.android.log.LoggerManager;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.message.SendNetworkTestMessage;
import com.torlaria.teldalio.util.PingTask;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.netease.LDNetDiagnoService.LDNetDiagnoService;

import java.util.ArrayList;
import java.util.List;

public class NetworkTestActivity extends BaseSwipeBackActivity implements PingTask.OnNetworkTestStatus {

    /**
     * Each of these five strings is both a diagnosis target and a case label in
     * setSiteCheckResult, so editing one changes both. Two constants with equal values would not
     * compile as case labels.
     */
    public static final String   TELDALIO          = "api.sample-books.example";
    public static final String   TELDALIO_DOMAIN   = "203.0.113.10";
    public static final String   BAIDU          = "www.baidu.com";
    public static final String   SINA           = "www.sina.com";
    public static final String   WANGYI_163     = "www.163.com";

    public enum State {
        CHECKING, SUCCEED, FAIL;
    }

    @Bind(R.id.test_site_btn)
    protected TextView mTestBtn;
    @Bind(R.id.test_site_1)
    protected TextView mTestSite1;
    @Bind(R.id.test_site_2)
    protected TextView mTestSite2;
    @Bind(R.id.test_site_3)
    protected TextView mTestSite3;
    @Bind(R.id.test_site_4)
    protected TextView mTestSite4;
    @Bind(R.id.test_site_5)
    protected TextView mTestSite5;
    @Bind(R.id.network_test_progress)
    protected ProgressBar mProgressBar;

    /**
     * Progress steps reported so far. Each callback adds 5, and setSiteCheckResult reads the value
     * when its posted Runnable runs.
     */
    private int mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_test);

        // 50 is five hosts, times two callbacks per host (checking, then succeed or fail), times 5
        // per callback. The bar therefore fills exactly when every host has finished.
        mProgressBar.setMax(10 * 5);
    }

    @Override @OnClick({R.id.network_test_btn_back, R.id.test_site_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_test_btn_back:
                finish();
                break;
            case R.id.test_site_btn:
                ToastUtil.show("开始网络检测");
                // Disabling the button stops a second tap from starting another chain over the
                // same rows and counter. Nothing in this class enables it again.
                mTestBtn.setEnabled(false);
                // This order is the diagnosis order, because pingAndTrace always takes the head of
                // the list.
                List<String> list = new ArrayList<>();
                list.add(TELDALIO);
                list.add(TELDALIO_DOMAIN);
                list.add(BAIDU);
                list.add(SINA);
                list.add(WANGYI_163);
                pingAndTrace(list);

                // The service request is queued right after the first diagnosis starts. Its
                // outcome does not touch the rows or the progress bar.
                testServiceInterface();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChecking(String site) {
        // The counter is raised on the calling thread before the UI work is posted. The bar shows
        // whatever the count is when the Runnable finally runs.
        mProgress += 5;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSiteCheckResult(site, State.CHECKING);
            }
        });
    }

    @Override
    public void onSucceed(String site) {
        mProgress += 5;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSiteCheckResult(site, State.SUCCEED);
            }
        });
    }

    @Override
    public void onFail(String site) {
        mProgress += 5;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSiteCheckResult(site, State.FAIL);
            }
        });
    }

    /**
     * Chooses the row by host string; a host outside the five constants changes no row but still
     * pushes the current count into the bar. For example, after the third host finishes the bar is
     * at 30 of 50. After the fifth it reaches 50 and the button text switches to the completed
     * label.
     */
    private void setSiteCheckResult(String site, State state){
        switch (site){
            case TELDALIO:
                if(state == State.CHECKING){
                    mTestSite1.setVisibility(View.VISIBLE);
                }else{
                    mTestSite1.setText((state == State.SUCCEED ? "正常" : "失败"));
                    mTestSite1.setTextColor(state == State.SUCCEED ? Util.getColor(this, R.color.app_black) : Util.getColor(this, R.color.app_red));
                }
                break;
            case TELDALIO_DOMAIN:
                if(state == State.CHECKING){
                    mTestSite2.setVisibility(View.VISIBLE);
                }else{
                    mTestSite2.setText((state == State.SUCCEED ? "正常" : "失败"));
                    mTestSite2.setTextColor(state == State.SUCCEED ? Util.getColor(this, R.color.app_black) : Util.getColor(this, R.color.app_red));
                }
                break;
            case BAIDU:
                if(state == State.CHECKING){
                    mTestSite3.setVisibility(View.VISIBLE);
                }else{
                    mTestSite3.setText((state == State.SUCCEED ? "正常" : "失败"));
                    mTestSite3.setTextColor(state == State.SUCCEED ? Util.getColor(this, R.color.app_black) : Util.getColor(this, R.color.app_red));
                }
                break;
            case SINA:
                if(state == State.CHECKING){
                    mTestSite4.setVisibility(View.VISIBLE);
                }else{
                    mTestSite4.setText((state == State.SUCCEED ? "正常" : "失败"));
                    mTestSite4.setTextColor(state == State.SUCCEED ? Util.getColor(this, R.color.app_black) : Util.getColor(this, R.color.app_red));
                }
                break;
            case WANGYI_163:
                if(state == State.CHECKING){
                    mTestSite5.setVisibility(View.VISIBLE);
                }else{
                    mTestSite5.setText((state == State.SUCCEED ? "正常" : "失败"));
                    mTestSite5.setTextColor(state == State.SUCCEED ? Util.getColor(this, R.color.app_black) : Util.getColor(this, R.color.app_red));
                }
                break;
            default:
                break;
        }

        mProgressBar.setProgress(mProgress);
        if(mProgress == 10 * 5){
            mTestBtn.setText("检测完成");
        }
    }

    public void ping(List<String> list) {
        MyAppContext.EXECUTOR_SERVICE.execute(new PingTask(null, list));
    }

    /**
     * Handles one host's diagnosis. It holds the host it reports for, the shared list of remaining
     * hosts, and whether any update line matched the timeout pattern.
     */
    private class PingAndTraceListener implements LDNetDiagnoListener {

        private String mRemote;
        private List<String> mRemoteList;
        private boolean isFail;

        private PingAndTraceListener(String remote, List<String> remoteList) {
            mRemote = remote;
            mRemoteList = remoteList;
        }

        @Override
        public void OnNetDiagnoFinished(String log) {
            Logger.i("PingTask", "pingAndTrace " + log);
            // A host counts as succeeded unless an update set isFail. Each listener has its own
            // flag, so every host starts from false.
            if (isFail)
                onFail(mRemote);
            else
                onSucceed(mRemote);
            // Removing the finished host first makes the next one the head. The same list instance
            // is passed on and shrinks by one per step, until Util.noEmpty stops the chain.
            mRemoteList.remove(mRemote);
            pingAndTrace(mRemoteList);
        }

        @Override
        public void OnNetDiagnoUpdated(String log) {
            // a trace hop that times out within the first four hops marks the site as failed
            if (log.matches("(?s)(.*\\D)?[1-4]:  \\*{10}.*")) {
                isFail = true;
            }
        }

    }

    /**
     * Starts the diagnosis of remoteList's first entry and only then marks it as checking. The
     * remaining entries are started later from PingAndTraceListener, so one call covers the whole
     * list.
     */
    public void pingAndTrace(final List<String> remoteList) {
        String uid = AppContext.getDeviceInfo().getDeviceId();
        if (Util.noEmpty(remoteList)) {
            String firstRemote = remoteList.get(0);
            LDNetDiagnoService netService = new LDNetDiagnoService(getApplicationContext(),
                    "TestNetwork", "teldalio", "1.0.0", Util.getLoginUserId(), uid,
                    firstRemote, "None", "None", "None", "None",
                    new PingAndTraceListener(firstRemote, remoteList));
            netService.setIfUseJNICTrace(true);
            netService.execute();
            onChecking(firstRemote);
        }
    }

    /**
     * Builds the test payload: one fixed 37-character string repeated 100 times, 3700 characters
     * in all.
     */
    private StringBuilder getString(){
        StringBuilder stringBuilder = new StringBuilder();
        for(int i = 0 ; i < 100 ; i++){
            stringBuilder.append("adasdasdsdadadasdazxcvxvcxvcvcxvxvxvx");
        }

        return stringBuilder;
    }

    /**
     * Sends a SendNetworkTestMessage carrying that payload through Volley. The success callback
     * does nothing with the result.
     */
    private void testServiceInterface(){
        Volley.add(RequestFactory.create(new SendNetworkTestMessage(getString().toString()), new MessageRequest.Listener<ProcessResult>() {
            @Override
            public void success(ProcessResult result) {

            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerManager.getInstance().getPrinter().flush();
    }

    @Override
    protected String statisticPageName() {
        return "NetworkTestActivity";
    }
}
