package com.android.volley.toolbox;

import android.app.Activity;
import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.torlaria.android.annotation.RequestHeaders;
import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.common.MessageException;
import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.dialog.UnlockCardDialog;
import com.torlaria.teldalio.model.message.GetExcerptInfoMessage;
import com.torlaria.teldalio.model.message.GetPurchaseCardMessage;
import com.torlaria.teldalio.model.message.SendRecognizeORCMessage;
import com.torlaria.teldalio.model.message.SyncParameterMessage;
import com.torlaria.teldalio.model.result.GetExcerptInfoResult;
import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.model.result.UnlockCardResult;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestPipelineTest extends ServerTestCase {

    /** Answers an image, not JSON. */
    @RequestInfo(path = "http://cdn.example/bg/19.png")
    static class ImageMessage extends BaseMessage {
    }

    /** A path the backend does not know: HTTP 404. */
    @RequestInfo(path = "http://app.example/appserver/nothing/here")
    static class UnknownPathMessage extends BaseMessage {
    }

    @RequestInfo(path = "http://app.example/appserver/parameter/list", method = Request.Method.GET)
    @RequestHeaders({"X-Client:teldalio", "no colon", "a:b:c"})
    static class HeaderMessage extends BaseMessage {
    }

    @RequestInfo(path = "http://api.reader.example/appserver/parameter/list")
    static class BrokenMessage extends BaseMessage {
        @Override
        public Map<String, String> getParams() throws MessageException {
            throw new MessageException("no params");
        }
    }

    /** Writes down each callback, and whether it ran on the main thread. */
    static class Recorder<R extends ProcessResult> extends MessageRequest.Listener<R> {
        final List<String> calls = new ArrayList<String>();
        boolean offMain;
        R result;
        FailureResult failure;
        VolleyError error;

        private void call(String name) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            calls.add(name);
        }

        @Override
        public void start() {
            call("start");
        }

        @Override
        public void success(R r) {
            result = r;
            call("success");
        }

        @Override
        public void failure(FailureResult f) {
            failure = f;
            call("failure");
        }

        @Override
        public void error(VolleyError e) {
            error = e;
            call("error");
        }

        @Override
        public void finish() {
            call("finish");
        }
    }

    private static void send(BaseMessage message, final Recorder<?> recorder) throws Exception {
        Volley.add(RequestFactory.create(message, recorder));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return recorder.calls.contains("finish");
            }
        });
        assertTrue(recorder.calls + " off the main thread", !recorder.offMain);
    }

    @Test
    public void successIsStartedParsedAndFinishedOnTheMainThread() throws Exception {
        Recorder<SyncParameterResult> recorder = new Recorder<SyncParameterResult>() {};
        send(new SyncParameterMessage(), recorder);
        assertEquals("[start, success, finish]", recorder.calls.toString());
        assertEquals(200, recorder.result.getCode());
        // the backend's value, not the field's default of 2000
        assertEquals(1000, recorder.result.getContentLength());
    }

    @Test
    public void failureCodeGoesToFailure() throws Exception {
        Recorder<GetExcerptInfoResult> recorder = new Recorder<GetExcerptInfoResult>() {};
        send(new GetExcerptInfoMessage("no-such-excerpt"), recorder);
        assertEquals("[start, failure, finish]", recorder.calls.toString());
        assertEquals(249, recorder.failure.getStatusCode());
    }

    @Test
    public void paidCardWithAnEmptyWalletIsRefusedAsInsufficient() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        signIn(activity, "pipeline-buyer");
        Recorder<UnlockCardResult> recorder = new Recorder<UnlockCardResult>() {};
        send(new GetPurchaseCardMessage(1001), recorder);
        assertEquals("[start, success, finish]", recorder.calls.toString());
        assertEquals(UnlockCardDialog.INSUFFICIENT_FUNDS, recorder.result.getStateCode());
    }

    @Test
    public void bodyThatIsNotJsonAndHttpErrorGoToError() throws Exception {
        Recorder<ProcessResult> image = new Recorder<ProcessResult>() {};
        send(new ImageMessage(), image);
        assertEquals("[start, error, finish]", image.calls.toString());
        assertTrue(image.error instanceof ParseError);

        Recorder<ProcessResult> unknown = new Recorder<ProcessResult>() {};
        send(new UnknownPathMessage(), unknown);
        assertEquals("[start, error, finish]", unknown.calls.toString());
        assertTrue(String.valueOf(unknown.error), unknown.error instanceof ServerError);
        assertEquals(404, unknown.error.networkResponse.statusCode);
    }

    @Test
    public void factoryTakesHeadersMethodAndTimeoutFromTheAnnotations() throws Exception {
        MessageRequest request = RequestFactory.create(new HeaderMessage());
        assertEquals(Collections.singletonMap("X-Client", "teldalio"), request.getHeaders());
        assertEquals(Request.Method.GET, request.getMethod());

        MessageRequest plain = RequestFactory.create(new SendRecognizeORCMessage("img"));
        assertTrue(plain.getHeaders().isEmpty());
        assertEquals(Request.Method.POST, plain.getMethod());
        assertEquals(40000, plain.getTimeoutMs());
    }

    @Test
    public void messageWhoseParamsFailIsCancelledAndNeverHeard() throws Exception {
        Recorder<ProcessResult> broken = new Recorder<ProcessResult>() {};
        MessageRequest request = RequestFactory.create(new BrokenMessage(), broken);
        assertTrue(request.isCanceled());
        Volley.add(request);
        // a request behind it goes the whole way; the cancelled one has been dropped by then
        send(new SyncParameterMessage(), new Recorder<SyncParameterResult>() {});
        assertTrue(broken.calls.toString(), broken.calls.isEmpty());
    }
}
