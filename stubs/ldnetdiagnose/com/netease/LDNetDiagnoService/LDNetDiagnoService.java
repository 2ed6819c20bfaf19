/*
 * Stands in for LDNetDiagnoService (com.netease): diagnoses the network path to one host in the
 * background: the app and network facts, a DNS lookup, TCP connect times to port 80, a ping, and
 * a trace through the system ping's TTL. Trace lines read "N:  address  time" per hop, or
 * "N:  **********" for a hop that did not answer. Each line goes to OnNetDiagnoUpdated as it
 * comes, and the whole log to OnNetDiagnoFinished, both on the main thread.
 */
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LDNetDiagnoService extends AsyncTask<Void, String, Void> {

    private static final int CONNECT_TIMES = 3;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int MAX_HOPS = 30;
    /** The trace gives up after this many silent hops in a row. */
    private static final int MAX_SILENT_HOPS = 5;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]*[0-9a-fA-F])");
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+) ?ms");

    private final Context mContext;
    private final String mHeader;
    private final String mDomain;
    private final LDNetDiagnoListener mListener;
    private final StringBuilder mLog = new StringBuilder();

    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion, String uid,
                              String deviceId, String domain, String carrierName, String isoCountryCode,
                              String mobileCountryCode, String mobileNetCode, LDNetDiagnoListener listener) {
        mContext = context;
        // A setting may send a host's diagnosis to another host: -Dldnetdiagnose.via.<host>=<other>
        mDomain = System.getProperty("ldnetdiagnose.via." + domain, domain);
        mListener = listener;
        mHeader = "App: " + appName + " " + appVersion + " (" + appCode + ")\nUser: " + uid + "\nDevice: " + deviceId
                + "\nCarrier: " + carrierName + " " + isoCountryCode + " " + mobileCountryCode + "/" + mobileNetCode;
    }

    /** There is no native tracer here: the trace always goes through the system ping. */
    public void setIfUseJNICTrace(boolean use) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        publishProgress(mHeader);
        NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        publishProgress("Network: " + (network != null && network.isConnected() ? network.getTypeName() : "not connected"));
        publishProgress("Diagnosing " + mDomain);

        InetAddress[] addresses;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(mDomain);
        } catch (IOException e) {
            publishProgress("DNS lookup failed: " + e.getMessage());
            return null;
        }
        StringBuilder ips = new StringBuilder();
        for (InetAddress address : addresses) {
            ips.append(ips.length() == 0 ? "" : ", ").append(address.getHostAddress());
        }
        publishProgress("DNS: " + ips + " (" + (System.currentTimeMillis() - start) + "ms)");

        String ip = addresses[0].getHostAddress();
        for (int i = 1; i <= CONNECT_TIMES; i++) {
            Socket socket = new Socket();
            start = System.currentTimeMillis();
            try {
                socket.connect(new InetSocketAddress(addresses[0], 80), CONNECT_TIMEOUT_MS);
                publishProgress("Connect " + ip + ":80 #" + i + ": " + (System.currentTimeMillis() - start) + "ms");
            } catch (IOException e) {
                publishProgress("Connect " + ip + ":80 #" + i + ": failed (" + e.getMessage() + ")");
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        publishProgress("Ping " + ip);
        if (ping(ip, "-c", "4", "-W", "2") == null) publishProgress("Ping could not run");

        publishProgress("Trace " + ip);
        int silent = 0;
        for (int ttl = 1; ttl <= MAX_HOPS && silent < MAX_SILENT_HOPS; ttl++) {
            String out = ping(null, "-c", "1", "-W", "1", "-t", String.valueOf(ttl), ip);
            if (out == null) {
                publishProgress("Trace could not run");
                break;
            }
            Matcher from = FROM.matcher(out);
            if (!from.find()) {
                silent++;
                publishProgress(ttl + ":  **********");
                continue;
            }
            silent = 0;
            Matcher time = TIME.matcher(out);
            publishProgress(ttl + ":  " + from.group(1) + (time.find() ? "  " + time.group(1) + "ms" : ""));
            if (from.group(1).equals(ip)) break;
        }
        return null;
    }

    /**
     * Runs the system ping; with echo set, each output line is reported under it. Returns the
     * output, or null when ping cannot be started.
     */
    private String ping(String echo, String... args) {
        String[] command = new String[args.length + (echo == null ? 1 : 2)];
        command[0] = "ping";
        System.arraycopy(args, 0, command, 1, args.length);
        if (echo != null) command[command.length - 1] = echo;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                    if (echo != null) publishProgress(line);
                }
            } finally {
                reader.close();
                process.destroy();
            }
            return out.toString();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(String... lines) {
        for (String line : lines) {
            mLog.append(line).append('\n');
            mListener.OnNetDiagnoUpdated(line);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        mListener.OnNetDiagnoFinished(mLog.toString());
    }
}
