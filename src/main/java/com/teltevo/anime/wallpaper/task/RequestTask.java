/*
 * Makes one HTTPS request to a fixed host and reports the outcome to Listener from inside a custom
 * hostname check. The verifier first applies the platform default check. It then rejects a server
 * whose first certificate issuer name contains any entry of the comma-separated list from
 * SecLib.getBlacklistCA, and rejects again when SecLib.isNetworkConnected is false. OnLoadSuccess
 * is called only after all three pass. The response body is never read.
 */
package com.teltevo.anime.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teltevo.anime.wallpaper.sec.SecLib;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.security.Principal;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public class RequestTask extends AsyncTask<Void, Void, Void> {
    private Context mContext;
    private Listener mListener;

    public RequestTask(Context context, Listener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            OkHttpClient client = new OkHttpClient();
            client.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)) {
                        mListener.OnLoadFail();
                        return false;
                    }
                    try {
                        Principal issuer = sslSession.getPeerCertificateChain()[0].getIssuerDN();
                        // Each entry is trimmed and matched as a case-insensitive substring, so an
                        // entry " Foo CA" matches an issuer name containing "foo ca root".
                        for (String blacklistedCA : SecLib.getBlacklistCA().split(",")) {
                            if (issuer.getName().toLowerCase().contains(blacklistedCA.toLowerCase().trim())) {
                                mListener.OnLoadFail();
                                return false;
                            }
                        }
                        Log.i("Orchid", "X509Certificate: " + SecLib.isNetworkConnected(mContext));
                        // isNetworkConnected casts its context to Activity, so mContext must be an
                        // Activity.
                        boolean isConnect = SecLib.isNetworkConnected(mContext);
                        if (!isConnect) {
                            mListener.OnLoadFail();
                            return false;
                        }
                        mListener.OnLoadSuccess();
                    } catch (SSLPeerUnverifiedException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });

            Request request = new Request.Builder()
                    .url("https://api.imgur.com/")
                    .build();
            client.newCall(request).execute();

        } catch (IOException e) {
            e.printStackTrace();
            mListener.OnLoadFail();
        } catch (Exception e) {
            e.printStackTrace();
            mListener.OnLoadFail();
        }
        return null;
    }

    public interface Listener {
        void OnLoadSuccess();

        void OnLoadFail();
    }
}
