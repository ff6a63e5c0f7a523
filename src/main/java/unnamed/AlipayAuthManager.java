/*
 * Drives Alipay sign-in and payment through the Alipay SDK's AuthTask and PayTask, with a backend
 * reached through AuthRepository. login either answers at once from an existing UserService
 * session or calls requestAuth, which throttles and fetches signed auth info from the server.
 * runAuthTask then runs the SDK on a worker thread and continues through completeAuth, sometimes
 * via fetchAuthInfo first, until onAuthInfoLoaded stores the token and notifies the listener. pay
 * runs PayTask the same way and maps its result onto PayCallback. init must run first, because it
 * creates the shared authRepository; lastRequestTime is the only other shared state.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayAuthManager extends BaseSdk implements DialogManager {
    /**
     * Log tag shared by the request, success and server-error messages.
     */
    private static final String requestTag = StringDecoder.decode("");
    /**
     * Zero until the first requestAuth call, which also disables the throttle check for that first
     * call.
     */
    private long lastRequestTime;
    /**
     * Stays null until init runs, so requestAuth and handleAuthResponse depend on init having been
     * called.
     */
    private AuthRepository authRepository;

    /**
     * Failure path of requestUserInfo: the Volley error itself is dropped and a fixed message goes
     * through failAuth.
     */
    private void onNetworkError(CropResultListener varListener, VolleyError error) {
         String error1 = StringDecoder.decode("");
        failAuth(error1, varListener);
    
    }

    /**
     * Reads a status code nested one object deep in the response and hands the raw response to
     * authRepository unless the code equals one fixed value. A null or empty response is ignored,
     * and malformed JSON is only printed, so the pay flow never fails here.
     */
    private void handleAuthResponse(String response, String payParam) {
        if(TextUtils.isEmpty(response)) {
            return;
        }else {
                String retCode = null;
                try {
                    JSONObject jo = new JSONObject(response);
                    retCode = jo.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""));
                    if (!StringDecoder.decode("").equals(retCode)){
                        authRepository.saveResponse(response, payParam);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
    
    }

    /**
     * Entry point for a fresh sign-in; the server's user info is handed to processAuthInfo, and
     * network failures go to onNetworkError.
     */
    private void requestAuth(Activity activity, boolean isprodAuth, CropResultListener cropResultListener) {
        // ignore repeated requests within one second
        if(lastRequestTime != 0 && System.currentTimeMillis() - lastRequestTime < 1000L) {
            Logger4.log(requestTag, StringDecoder.decode(""));
            return;
        }else {
                // Stamped when the request is sent, not when it returns. A call at 10,000 ms
                // followed by one at 10,600 ms is dropped (600 < 1000) without the listener ever
                // being called.
                lastRequestTime = System.currentTimeMillis();
                authRepository.requestUserInfo((jsonObject) -> {
                    this.processAuthInfo(isprodAuth, activity, cropResultListener, jsonObject);
                }, (volleyError) -> {
                    this.onNetworkError(cropResultListener, volleyError);
                });
            }
    }

    /**
     * Second server round trip, used only when the SDK result lacks the user id; its answer
     * continues in onAuthCallback.
     */
    private void fetchAuthInfo(final String loginToken, String authValue, CropResultListener cropResultListener) {
        authRepository.fetchAuthInfo(loginToken, authValue, (res) -> {
                this.onAuthCallback(cropResultListener, res);
            }, (err) -> {
                this.onRequestError(cropResultListener, err);
            });
    
    }

    /**
     * Final success step: the same userId becomes both the stored session token and the auth code
     * returned to the listener, and a success result is logged and reported.
     */
    private void onAuthInfoLoaded(String userId, CropResultListener listener, String authCode, JSONObject object) {

        ServiceLocator.get(UserService.class).setToken(userId);

        AuthResult loginType = new AuthResult();
        loginType.setAuthCode(userId);
        listener.onResult(loginType);
        String msg = StringDecoder.decode("");

        Logger4.log(requestTag, msg);
        reportAuthResult(true, msg, userId, authCode);
   
    }

    /**
     * Turns the server's user-info reply into the auth string the SDK expects. A null reply, a
     * missing key or a JSONException each end in failAuth, so the listener always hears back.
     */
    private void processAuthInfo(boolean isprodAuth, Activity activity, CropResultListener cropResultListener, JSONObject response) {
        try {
            if(response == null || !response.has(StringDecoder.decode(""))){
                 String s = StringDecoder.decode("");
                failAuth(s, cropResultListener);
                return;
            }
            String authInfo = response.getString(StringDecoder.decode(""));
            // The server sends the auth info URL-encoded, and it must be decoded before the SDK
            // reads it.
            authInfo = UrlDecoder.decodeUrl(authInfo);
            // A suffix is appended only when the string lacks a marker, and isprodAuth picks which
            // suffix, so server-supplied values are never doubled.
            if (authInfo.contains(StringDecoder.decode("")) ) {
                //no-op
            } else if(isprodAuth){
                authInfo = authInfo + StringDecoder.decode("");
            } else {
                authInfo = authInfo + StringDecoder.decode("");
            }
            // optString yields an empty string when the token is absent, so startAuthTask never
            // receives null here.
            String login_token = response.optString(StringDecoder.decode(""));
            startAuthTask(activity, authInfo, login_token, cropResultListener);
        } catch (JSONException e) {
            e.printStackTrace();
            String s = StringDecoder.decode("");
            failAuth(s, cropResultListener);
        }
    }


    /**
     * Logs a flow event; the type codes used are 1 when the SDK auth starts, 2 before the server
     * auth-info request and 3 on failure. A JSONException only prints, and the event is still sent
     * with whatever fields were put.
     */
    private void reportEvent(int type, String message, String userId, String authCode) {
        JSONObject event = new JSONObject();
        try {
            event.put(StringDecoder.decode(""), type);
            event.put(StringDecoder.decode(""), message);
            event.put(StringDecoder.decode(""), StringDecoder.decode(""));
            if(!TextUtils.isEmpty(userId)) {
                event.put(StringDecoder.decode(""), userId);
            }
            if(!TextUtils.isEmpty(authCode)) {
                event.put(StringDecoder.decode(""), authCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppManager.logEventObject(StringDecoder.decode(""), event);

    }

    /**
     * Reports the type-2 step and then asks the server to exchange the auth code and user id for
     * the final result.
     */
    private void completeAuth(final String authCode, String userId, CropResultListener listener) {
         String message = StringDecoder.decode("");
        reportEvent(2, message, userId, authCode);
        authRepository.requestAuthInfo(authCode, userId,(response) -> {
                this.onAuthInfoLoaded(userId, listener, authCode, response);
        }, (error) -> {
                this.onAuthError(listener, userId, authCode, error);
        });
    }
    
    
    /**
     * Notifies the listener before reporting, so a failure in reporting cannot keep the error from
     * the caller.
     */
    private void failAuth(String msg, CropResultListener cropResultListener) {
        cropResultListener.onError(msg);
        reportEvent(3, msg , null, null);
    }

    /**
     * Blocking payment call, so it is reached only through AsyncRunner from pay. Class.forName
     * checks that the SDK class is present; without it the callback gets 501.
     */
    private void runPayTask(final Activity activity, final String s, final PayCallback payListener, final String s1) {
        try {
            Class.forName(StringDecoder.decode(""));
            PayTask payTask = new PayTask(activity);
            Map payResult = payTask.payV2(s, true);
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // A null map gives 502. The cancel status gives onCancel, every other status
                    // reaches onFailure with its parsed number, and a non-numeric status gives
                    // 500.
                    if(payResult != null) {
                        String resultCode = (String)payResult.get(StringDecoder.decode(""));
                        String resultMsg = (String)payResult.get(StringDecoder.decode(""));
                        String canceled = StringDecoder.decode("");
                        if(canceled.equals(resultCode)) {
                            payListener.onCancel();
                            return;
                        }else {
                            try {
                                int errorCode = Integer.parseInt(resultCode);
                                payListener.onFailure(errorCode, resultMsg);
                            } catch (Exception e) {
                                payListener.onFailure(500, StringDecoder.decode(""));
                            }
                            try {
                                // The pay result's payload and the caller's payParam are passed on
                                // for saving; any exception is swallowed, since the callback has
                                // already been told.
                                handleAuthResponse((String)payResult.get(StringDecoder.decode("")), s1);
                            } catch (Exception e) {
                            }
                        }
                    }else {
                            payListener.onFailure(502, StringDecoder.decode(""));
                        }
                }
            });
        } catch (ClassNotFoundException e) {
           payListener.onFailure(501, StringDecoder.decode(""));
        }
    }

    /**
     * Blocking SDK auth, run through startAuthTask. A missing SDK class reports an error on a
     * background thread instead of throwing.
     */
    private void runAuthTask(final Activity activity, final String authInfo, final CropResultListener cropResultListener, final String login_token) {
        try {
            Class.forName(StringDecoder.decode(""));
            // Both branches report type 1; only the message differs, depending on whether a
            // default URI can be opened.
            if(PackageUtils.canOpenDefaultUri(activity.getApplicationContext())) {
                reportEvent(1, StringDecoder.decode(""), (String)null, (String)null);
            } else {
                reportEvent(1, StringDecoder.decode(""), (String)null, (String)null);
            }

            AuthTask authTask = new AuthTask(activity);
            Map result = authTask.authV2(authInfo, true);
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    ConfigParser config = new ConfigParser(result, true);
                    String resultStatus = config.getAlphaValue();
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + resultStatus);
                    // On the success status, a non-empty beta value is already the user id and
                    // goes straight to completeAuth. Otherwise the gamma value and login_token go
                    // to the server through fetchAuthInfo.
                    if(StringDecoder.decode("").equals(resultStatus)) {
                    String authCode = config.getPrimaryValue();
                    String msg = config.getBetaValue();
                    if(!TextUtils.isEmpty(msg)) {
                        completeAuth(authCode, msg, cropResultListener);
                    } else {
                        fetchAuthInfo(login_token, config.getGammaValue(), cropResultListener);
                     }
                    }else {
                        String secondaryValue = config.getSecondaryValue();
                        // The listener gets only the prefix plus the status, while the reported
                        // event also carries the secondary value.
                        String msg = String.format(StringDecoder.decode(""), resultStatus, secondaryValue);
                        String error = StringDecoder.decode("");
                        cropResultListener.onError(error + resultStatus);
                        reportEvent(3, msg , null, null);
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    String error = StringDecoder.decode("");
                    cropResultListener.onError(error);
                    reportEvent(3, error, (String)null, (String)null);
                }
            });
        }
    
    }

    /**
     * Moves the blocking authV2 call off the calling thread.
     */
    private void startAuthTask(final Activity activity, final String authInfo, final String login_token, final CropResultListener cropResultListener) {
        AsyncRunner.execute(() -> {
                this.runAuthTask(activity, authInfo, cropResultListener, login_token);
            });
    
    }

    /**
     * Missing fields become empty strings through optString and are passed to completeAuth
     * unchanged; only a null object fails.
     */
    private void onAuthCallback(CropResultListener listener, JSONObject object) {
        if(object != null) {
            String authCode = object.optString(StringDecoder.decode(""));
            String account = object.optString(StringDecoder.decode(""));
            completeAuth(authCode, account, listener);
        } else {
             String error = StringDecoder.decode("");
            listener.onError(error);
            reportEvent(3, error, (String)null, (String)null);
        }

    }

    /**
     * Same reporting path as reportEvent but keyed by a success flag, used for the final outcome
     * and for already signed-in users.
     */
    private void reportAuthResult(boolean success, String message, String userId, String authCode) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), success);
            json.put(StringDecoder.decode(""), message);
            if(!TextUtils.isEmpty(userId)) {
                json.put(StringDecoder.decode(""), userId);
            }
            if(!TextUtils.isEmpty(authCode)) {
                json.put(StringDecoder.decode(""), authCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppManager.logEventObject(StringDecoder.decode(""), json);
    }

    /**
     * Puts the Volley error text into the message, so the listener and the log both see the cause.
     */
    private void onAuthError(CropResultListener listener, String userId, String authCode, VolleyError error) {
        String message = StringDecoder.decode("") + error.toString();
        Logger4.log(requestTag, message);
        listener.onError(message);
        reportAuthResult(false, message, userId, authCode);
    
    }

    /**
     * Failure path of fetchAuthInfo, reported as a type-3 event.
     */
    private void onRequestError(CropResultListener varListener, VolleyError error) {
         String message = StringDecoder.decode("");
        varListener.onError(message);
        reportEvent(3, message, null, null);
    }

    @Override
    public void pay(final Activity activity, final String orderInfo, final String payParam, final PayCallback payCallback) {
        AsyncRunner.execute(() -> {
            runPayTask(activity, orderInfo, payCallback, payParam);
        });
    }

    @Override
    public void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent it  = new Intent(StringDecoder.decode(""), uri);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    public void login(final Activity activity, final boolean isProAuth, final CropResultListener cropResultListener) {
        UserService userService2 = ServiceLocator.get(UserService.class);
        if(userService2.isLoggedIn()) {
            String s = StringDecoder.decode("");
            reportAuthResult(true, s, userService2.getUserInfo().getAliUserId(), null);
            AuthResult result  = new AuthResult();
            result.setAuthCode(userService2.getUserInfo().getAliUserId());
            cropResultListener.onResult(result);
        }else {
                requestAuth(activity, isProAuth, cropResultListener);
        }

    }

    @Override
    public void init(Application application) {
        super.init(application);
        authRepository = new AuthRepository(appContext);
    
    }
}
