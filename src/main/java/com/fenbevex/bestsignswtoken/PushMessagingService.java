/*
 * Receives Firebase push messages and turns them into system notifications. The RemoteMessage
 * handler wraps the message in a BundleParcelable; the overload rebuilds a string map from the
 * extras when none is set, then looks for two keys. One holds a notification description for
 * buildNotification and showNotification; the other holds a JSON object for handleJsonPayload,
 * which posts a fallback notification only while FenbeVexServiceManager.isActive() is false. Both
 * paths take their tap target from createContentIntent, whose choice depends on the version saved
 * in PrefsStore. Parse and build failures are caught inside the handler rather than thrown back to
 * Firebase.
 */
package com.fenbevex.bestsignswtoken;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.core.app.NotificationManagerCompat;
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BundleParcelable;
import unnamed.NotificationBuilder;
import unnamed.ArrayMap;
import unnamed.BigTextStyle;

public class PushMessagingService extends FirebaseMessagingService {

    public static final String DEFAULT_TAG = "";
    /**
     * Same id that showFallbackNotification passes to notify, so each fallback notification
     * replaces the previous one.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_NAME = "";

    /**
     * Parses the payload as nested JSON: a wrapper object, a content object (null is returned if
     * it is absent), and an extra object holding an optional link. getJSONObject throws
     * JSONException when the wrapper or extra object is missing, and onMessageReceived catches it.
     */
    private final Notification buildNotification(String payload) throws JSONException {
        JSONObject root = new JSONObject(payload);
        String flag = "";
        int check = Integer.parseInt("");
        int step = 13;
        int rootKey;
        int rootStep;
        if (check != 0) {
            rootKey = 1;
            rootStep = 13;
        } else {
            rootKey = 106;
            rootStep = 11;
        }
        if (rootStep != 0) {
            root = root.getJSONObject(StringXor.decode(rootKey, ""));
        }
        JSONObject content = root.optJSONObject(StringXor.decode(83, ""));
        BigTextStyle style = null;
        if (content == null) {
            return null;
        }
        String body = content.optString(StringXor.decode(17, ""));
        int contentCheck = Integer.parseInt("");
        int intentStep = 15;
        int contentStep;
        String title;
        if (contentCheck != 0) {
            contentStep = 7;
            title = null;
        } else {
            // The string read first becomes the title and this second one the body.
            String text = content.optString(StringXor.decode(15, ""));
            title = body;
            body = text;
            contentStep = 3;
        }
        JSONObject extra;
        if (contentStep != 0) {
            extra = root.getJSONObject(StringXor.decode(116, ""));
        } else {
            extra = null;
            body = null;
        }
        String url = extra.optString(StringXor.decode(167, ""));
        // optString yields an empty string for a missing key, so an absent link fails the WEB_URL
        // match and the tap target falls back to createContentIntent.
        boolean matches = Patterns.WEB_URL.matcher(url == null ? "" : url).matches();
        PendingIntent contentIntent;
        if (url != null && !url.isEmpty() && matches) {
            Intent intent = new Intent(StringXor.decode(8, ""));
            if (Integer.parseInt("") != 0) {
                intent = null;
            } else {
                intent.setData(Uri.parse(url));
                intentStep = 12;
            }
            // FLAG_IMMUTABLE keeps the receiving app from altering the wrapped intent; Android 12
            // and later require mutability to be stated.
            contentIntent = PendingIntent.getActivity(intentStep != 0 ? this : null, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = createContentIntent();
        }
        // This path does not call createChannels itself, so on Android 8 and later the channel
        // must already exist for the notification to appear.
        NotificationBuilder notificationBuilder = new NotificationBuilder(this, StringXor.decode(3, ""));
        String styleFlag;
        if (Integer.parseInt("") != 0) {
            styleFlag = "";
            step = 14;
        } else {
            int icon = R.mipmap.ic_push;
            notificationBuilder.notification.icon = icon;
            notificationBuilder.setContentTitle(title);
            styleFlag = "";
        }
        if (step != 0) {
            notificationBuilder.setContentText(body);
            style = new BigTextStyle();
            step = 0;
        } else {
            step += 6;
            flag = styleFlag;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 6;
        } else {
            style.setBigText(body);
            // Style and builder are linked both ways only when the style actually changes, so
            // setParent is not repeated.
            if (notificationBuilder.style != style) {
                notificationBuilder.style = style;
                style.setParent(notificationBuilder);
            }
            step += 14;
        }
        if (step != 0) {
            notificationBuilder.number = 0;
            notificationBuilder.contentIntent = contentIntent;
        }
        // 16 is Notification.FLAG_AUTO_CANCEL, so tapping the notification dismisses it.
        notificationBuilder.setFlag(16, true);
        return notificationBuilder.build();
    }

    /**
     * Posts with a null tag and the fixed id 51487, so a newer pushed notification replaces the
     * one still showing instead of stacking.
     */
    private final void showNotification(Notification notification) {
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
        if (Integer.parseInt("") != 0) {
            managerCompat = null;
        }
        Objects.requireNonNull(managerCompat);
        Bundle extras = notification.extras;
        // the compat manager hands the notification to a side channel where the extras ask for one
        managerCompat.notify(null, 51487, notification);
    }

    /**
     * Builds a plain notification with the app label as title, the message as text and big text,
     * auto-cancel, default sound and createContentIntent as tap target. It then posts it with id 1
     * through a NotificationManager found by a decoded service name. createChannels runs before
     * the builder is made, so both channels exist before posting.
     */
    private final void showFallbackNotification(String message) {
        Service service = this;
        PendingIntent contentIntent = createContentIntent();
        String finalFlag = "";
        int check = Integer.parseInt("");
        String spareFlag = "";
        String serviceFlag = null;
        String title;
        int step;
        String flag;
        if (check != 0) {
            flag = "";
            step = 5;
            contentIntent = null;
            title = null;
        } else {
            title = getAppLabel();
            step = 12;
            flag = "";
        }
        int serviceKey = 0;
        Context applicationContext;
        if (step != 0) {
            applicationContext = getApplicationContext();
            flag = "";
            step = 0;
        } else {
            step += 13;
            title = null;
            applicationContext = null;
        }
        NotificationBuilder notificationBuilder;
        if (Integer.parseInt(flag) != 0) {
            step += 6;
            notificationBuilder = null;
        } else {
            createChannels(applicationContext);
            notificationBuilder = new NotificationBuilder(this, StringXor.decode(295, ""));
            step += 4;
            flag = "";
        }
        int textStep;
        if (step != 0) {
            int icon = R.mipmap.ic_push;
            notificationBuilder.notification.icon = icon;
            notificationBuilder.setContentTitle(title);
            flag = "";
            textStep = 0;
        } else {
            textStep = step + 12;
        }
        boolean autoCancel;
        if (Integer.parseInt(flag) != 0) {
            textStep += 9;
            autoCancel = false;
        } else {
            notificationBuilder.setContentText(message);
            textStep += 6;
            flag = "";
            autoCancel = true;
        }
        // 2 is RingtoneManager.TYPE_NOTIFICATION for getDefaultUri. The value is then replaced by
        // -1 (Notification.DEFAULT_ALL), because textStep is positive at that check in every
        // branch.
        int soundDefaults = 2;
        if (textStep != 0) {
            notificationBuilder.setFlag(16, autoCancel);
            notificationBuilder.number = 2;
            flag = "";
            textStep = 0;
        } else {
            textStep += 14;
        }
        BigTextStyle style;
        if (Integer.parseInt(flag) != 0) {
            textStep += 13;
            style = null;
        } else {
            style = new BigTextStyle();
            textStep += 14;
            flag = "";
        }
        if (textStep != 0) {
            style.setBigText(message);
            if (notificationBuilder.style != style) {
                notificationBuilder.style = style;
                style.setParent(notificationBuilder);
            }
            flag = "";
            textStep = 0;
        } else {
            textStep += 9;
        }
        if (Integer.parseInt(flag) != 0) {
            textStep += 12;
            soundDefaults = 1;
        } else {
            notificationBuilder.notification.tickerText = NotificationBuilder.truncate(title);
            textStep += 10;
            flag = "";
        }
        int tailStep;
        if (textStep != 0) {
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(soundDefaults));
            soundDefaults = -1;
            flag = "";
            tailStep = 0;
        } else {
            tailStep = textStep + 12;
        }
        if (Integer.parseInt(flag) != 0) {
            tailStep += 12;
            spareFlag = flag;
        } else {
            Notification target = notificationBuilder.notification;
            target.defaults = soundDefaults;
            // With defaults at -1, -1 & 4 is 4 (DEFAULT_LIGHTS), so flag 1 (FLAG_SHOW_LIGHTS) is
            // set.
            if ((soundDefaults & 4) != 0) {
                target.flags |= 1;
            }
            notificationBuilder.contentIntent = contentIntent;
            tailStep += 3;
        }
        Notification notification;
        if (tailStep != 0) {
            notification = notificationBuilder.build();
            tailStep = 0;
        } else {
            tailStep += 15;
            finalFlag = spareFlag;
            notification = null;
        }
        if (Integer.parseInt(finalFlag) != 0) {
            tailStep += 13;
            service = null;
            notification = null;
        } else {
            serviceKey = 103;
            tailStep += 5;
        }
        if (tailStep != 0) {
            // In the branch that keeps the notification, serviceKey is 103 + 76 = 179; otherwise
            // it is 0 + 76 = 76.
            serviceKey += 76;
            serviceFlag = "";
        } else {
            serviceKey = 1;
        }
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(StringXor.decode(serviceKey, serviceFlag));
        // getSystemService may return null, and then nothing is posted.
        if (notificationManager != null) {
            notificationManager.notify(1, notification);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        BundleParcelable bundleParcelable = new BundleParcelable(message.toIntent().getExtras());
        bundleParcelable.stringMap = message.getData();
        onMessageReceived(bundleParcelable);
    }

    /**
     * When stringMap is null, it is rebuilt from the bundle extras, keeping only String values
     * whose keys pass the prefix and name filters. The map is then checked for the JSON-payload
     * key first; if that key and the notification key are both absent, the method returns and
     * nothing is shown.
     */
    public void onMessageReceived(BundleParcelable bundleParcelable) {
        String str = "";
        String str2 = "";
        int check = Integer.parseInt("");
        int i = 1;
        StringBuilder failureLog = null;
        int tagKey;
        String tagFlag;
        if (check != 0) {
            tagKey = 1;
            tagFlag = null;
        } else {
            tagKey = 107;
            tagFlag = "";
        }
        StringXor.decode(tagKey, tagFlag);
        if (bundleParcelable.stringMap == null) {
            Bundle bundle = bundleParcelable.extras;
            ArrayMap<String, String> stringEntries = new ArrayMap<>();
            for (String next : bundle.keySet()) {
                Object extra = bundle.get(next);
                if (extra instanceof String) {
                    String value = (String) extra;
                    if (!next.startsWith("") && !next.startsWith("") && !next.equals("")
                            && !next.equals("") && !next.equals("")) {
                        stringEntries.put(next, value);
                    }
                }
            }
            bundleParcelable.stringMap = stringEntries;
        }
        Map<String, String> data = bundleParcelable.stringMap;
        if (data != null) {
            StringBuilder dataLog = new StringBuilder();
            int headerCheck = Integer.parseInt("");
            int tailStep = 12;
            int headerKey;
            int headerStep;
            if (headerCheck != 0) {
                headerKey = 1;
                headerStep = 6;
            } else {
                headerKey = 1677;
                headerStep = 12;
            }
            if (headerStep != 0) {
                dataLog.append(StringXor.decode(headerKey, ""));
            }
            dataLog.append(data);
            String payload;
            // One key carries a JSON payload for the fallback notification, another a full notification description.
            failed: {
                int jsonStep;
                int noticeStep;
                jsonPayload: {
                    String flag;
                    try {
                        boolean hasJsonPayload = data.containsKey(StringXor.decode(477, ""));
                        jsonStep = 0;
                        noticeStep = 11;
                        if (hasJsonPayload) {
                            Object value = data.get(StringXor.decode(2499, ""));
                            if (Integer.parseInt("") != 0) {
                                payload = null;
                                break jsonPayload;
                            }
                            payload = (String) value;
                            break jsonPayload;
                        }
                        if (!data.containsKey(StringXor.decode(2, ""))) {
                            return;
                        }
                        Object value = data.get(StringXor.decode(4, ""));
                        if (Integer.parseInt("") != 0) {
                            flag = "";
                            payload = null;
                            noticeStep = 5;
                        } else {
                            payload = (String) value;
                            flag = "";
                        }
                    } catch (Exception e) {
                        payload = null;
                        break failed;
                    }
                    try {
                        int noticeLogStep;
                        StringBuilder noticeLog;
                        if (noticeStep != 0) {
                            noticeLog = new StringBuilder();
                            noticeLogStep = 0;
                            flag = "";
                        } else {
                            noticeLogStep = noticeStep + 5;
                            noticeLog = null;
                        }
                        int appendStep;
                        int prefixKey;
                        if (Integer.parseInt(flag) != 0) {
                            appendStep = noticeLogStep + 6;
                            prefixKey = 1;
                        } else {
                            prefixKey = 46;
                            appendStep = noticeLogStep + 4;
                            flag = "";
                        }
                        if (appendStep != 0) {
                            noticeLog.append(StringXor.decode(prefixKey, ""));
                            flag = "";
                        }
                        if (Integer.parseInt(flag) == 0) {
                            noticeLog.append(payload);
                        }
                        // A null result means the content object was absent; nothing is posted,
                        // but the method still returns normally.
                        Notification notification = buildNotification(payload);
                        if (notification != null) {
                            showNotification(notification);
                        }
                        return;
                    } catch (Exception e) {
                        break failed;
                    }
                }
                try {
                    StringBuilder jsonLog = new StringBuilder();
                    String flag;
                    if (Integer.parseInt("") != 0) {
                        noticeStep = 9;
                        flag = "";
                    } else {
                        flag = "";
                    }
                    if (noticeStep != 0) {
                        jsonLog.append(StringXor.decode(1, ""));
                        flag = "";
                    } else {
                        jsonStep = noticeStep + 14;
                    }
                    if (Integer.parseInt(flag) != 0) {
                        jsonStep += 8;
                    } else {
                        jsonLog.append(payload);
                        jsonStep += 4;
                    }
                    // new JSONObject throws JSONException for malformed text, which leads through
                    // the empty catch to the failure log.
                    handleJsonPayload(jsonStep != 0 ? new JSONObject(payload) : null);
                    return;
                } catch (Exception e) {
                }
            }
            // Reached only after one of the three catches, because every other path returns. The
            // log collects a decoded prefix followed by the payload.
            if (Integer.parseInt("") != 0) {
                str = "";
            } else {
                failureLog = new StringBuilder();
                tailStep = 3;
            }
            if (tailStep != 0) {
                i = 20;
            } else {
                str2 = str;
            }
            if (Integer.parseInt(str2) == 0) {
                failureLog.append(StringXor.decode(i, ""));
            }
            failureLog.append(payload);
        }
    }

    /**
     * Picks the tap target. If PrefsStore holds a non-zero version and the package has a launcher
     * intent, that intent is used with FLAG_ACTIVITY_BROUGHT_TO_FRONT and FLAG_UPDATE_CURRENT,
     * which refreshes an existing matching PendingIntent; otherwise TokenActivity is opened.
     * CacheCleaner writes version 0, which forces the TokenActivity branch.
     */
    private final PendingIntent createContentIntent() {
        PushMessagingService pushMessagingService = this;
        Context applicationContext = getApplicationContext();
        int check = Integer.parseInt("");
        Intent intent = null;
        int step;
        PackageManager packageManager;
        Context context;
        if (check != 0) {
            step = 14;
            packageManager = null;
            context = null;
        } else {
            packageManager = applicationContext.getPackageManager();
            context = getApplicationContext();
            step = 6;
        }
        Intent launchIntentForPackage;
        if (step != 0) {
            launchIntentForPackage = packageManager.getLaunchIntentForPackage(context.getPackageName());
        } else {
            launchIntentForPackage = null;
        }
        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // also leads to TokenActivity.
        if (PrefsStore.getInstance(getApplicationContext()).getVersion() != 0 && launchIntentForPackage != null) {
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            return PendingIntent.getActivity(Integer.parseInt("") != 0 ? null : pushMessagingService, 0, launchIntentForPackage,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Intent activityIntent = new Intent(getApplicationContext(), TokenActivity.class);
        if (Integer.parseInt("") != 0) {
            pushMessagingService = null;
        } else {
            intent = activityIntent;
        }
        return PendingIntent.getActivity(pushMessagingService, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * getString throws JSONException when the message key is missing. While FenbeVexServiceManager
     * reports itself active, no notification is shown.
     */
    private final void handleJsonPayload(JSONObject jsonObject) throws JSONException {
        String message = jsonObject.getString(StringXor.decode(4, ""));
        if (!FenbeVexServiceManager.getInstance().isActive()) {
            showFallbackNotification(message);
        }
    }

    private static void createChannel(Context context, String name, int importance, String channelId) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
        // NotificationChannel requires API 26. Registering an id that already exists does not
        // create a second channel.
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Importance 4 is IMPORTANCE_HIGH for the main channel and 3 is IMPORTANCE_DEFAULT for the
     * marketing channel; a ChannelSetupException is ignored.
     */
    public static void createChannels(Context context) {
        try {
            createChannel(context, context.getString(R.string.s1_notification_channel_name), 4, StringDecoder.decode("", 14));
            createChannel(context, context.getString(R.string.s1_notification_marketing_channel_name), 3, StringDecoder.decode("", 3));
        } catch (ChannelSetupException e) {
        }
    }

    /**
     * Requires the application label to be a string resource: with a literal label, labelRes is 0
     * and getString throws Resources.NotFoundException.
     */
    private final String getAppLabel() {
        Context applicationContext = getApplicationContext();
        int check = Integer.parseInt("");
        ApplicationInfo info = null;
        if (check != 0) {
            applicationContext = null;
        } else {
            info = applicationContext.getApplicationInfo();
        }
        return applicationContext.getString(info.labelRes);
    }

    @Override
    public void onNewToken(String token) {
        StringDecoder.decode("", Integer.parseInt("") != 0 ? 1 : -67);
        TimestampPrefs.clearTimestamp(getApplicationContext());
    }
}
