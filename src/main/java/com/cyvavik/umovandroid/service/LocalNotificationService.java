/*
 * Builds and posts one Android notification for a numeric type and message. The constructor reads
 * settings and, on Oreo and later, registers a channel: high importance "channel_umovme_1" for
 * type 444 and low importance "channel_umovme_2" for every other type. For type 444 the
 * constructor also appends the timestamped message to the push list kept by TaskExecutionManager.
 * getNotificationCompat assembles title, icons, tap intent, text and priority; for type 444 its
 * text comes from that stored list. sendNotification posts the notification and stopNotification
 * cancels it, both using the type as the notification id, so a type shows at most one notification
 * at a time.
 */
package com.cyvavik.umovandroid.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import br.com.fenvilix.ChannelApiSupport;
import br.com.fenvilix.ChannelFactory;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.ActivityOpenNotification;

import java.util.Date;
import java.util.List;

public class LocalNotificationService extends Service {

    private final String message;
    private final int notificationType;
    private final SettingsProperties settingsProperties;
    /**
     * Assigned only on Oreo and later.
     */
    private NotificationChannel channel;
    private final NotificationManagerCompat notificationManager;

    public LocalNotificationService(Context context, String message, int notificationType) {
        super(context);
        this.message = message;
        this.notificationType = notificationType;
        // Read once here; used later for the title and the root icon name.
        this.settingsProperties = new SettingsPropertiesService(getContext()).getSettingsProperties();

        notificationManager = NotificationManagerCompat.from(context);

        if (UMovUtils.isOreoOrHigherVersion()) {

            // These channel ids must match those passed to the builder in getNotificationCompat,
            // or the notification lands on an unregistered channel.
            if (notificationType == 444) {
                ChannelApiSupport.ensure();
                channel = ChannelFactory.create("channel_umovme_1", getChannelName(true),
                        NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(false);
            }
            else {
                ChannelApiSupport.ensure();
                channel = ChannelFactory.create("channel_umovme_2", getChannelName(false),
                        NotificationManager.IMPORTANCE_LOW);
            }
            notificationManager.createNotificationChannel(channel);
        }
        // Runs at construction, so each type-444 instance adds its message exactly once, before
        // any text is built from the list.
        storePushMessages();
    }

    private String getChannelName(boolean pushNotification) {
        // For an apk name "x", this gives "channel_umovme_1_x" or "channel_umovme_2_x".
        String apkName = new SettingsPropertiesService(getContext()).getSettingsProperties().getApkName();

        if (pushNotification) {
            return "channel_umovme_1_" + apkName;
        }
        return "channel_umovme_2_" + apkName;
    }

    /**
     * Only types 444, 777 and 1111 get a tap action; all other types open nothing when tapped.
     */
    private void configureIntent(NotificationCompat.Builder mBuilder) {
        // Only types 444, 777 and 1111 open ActivityOpenNotification when tapped, carrying the
        // type as "notificationId". Each uses its type as request code with FLAG_UPDATE_CURRENT, so
        // each type has its own PendingIntent and reposting a type refreshes only its own
        // extras.
        if (notificationType == 444 || notificationType == 777 || notificationType == 1111) {
            final Intent intent = new Intent(getContext(), ActivityOpenNotification.class);
            intent.putExtra("notificationId", notificationType);
            PendingIntent pIntent;

            // FLAG_IMMUTABLE exists from API 23 (M), so it is added only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                pIntent = PendingIntent.getActivity(getContext(), notificationType, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                pIntent = PendingIntent.getActivity(getContext(), notificationType, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(pIntent);
        }
    }

    private void configureLargeIcon(NotificationCompat.Builder mBuilder) {
        Drawable drawable = getContext().getPackageManager().getApplicationIcon(getContext().getApplicationInfo());
        Bitmap bitmap = drawableToBitmap(drawable);

        mBuilder.setLargeIcon(bitmap);
    }

    /**
     * A BitmapDrawable's own bitmap is reused. Any other drawable is drawn onto a new ARGB_8888
     * bitmap at its intrinsic size. A drawable with no positive size, such as a plain colour
     * reporting -1, gets a 1x1 bitmap instead.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Media and sync types get fixed icons. Types 444, 777 and 1111 get a branded icon and colour
     * chosen by package name. Unknown types fall back to appRootIcon, which stays 0 unless the
     * platform check in getNotificationCompat filled it.
     */
    private int getNotificationIcon(NotificationCompat.Builder mBuilder, int appRootIcon) {
        switch (notificationType) {
            case 222:
                return R.drawable.send_and_get_data_from_background_sync;
            case 333:
                return R.drawable.mic;
            case 555:
                return R.drawable.audio_send_notification;
            case 666:
                return R.drawable.photo_send_notification;
            case 777:
            case 444:
            case 1111:
                if (getContext().getApplicationInfo().packageName.equalsIgnoreCase("com.cyvavik.figueiracosta")) {
                    mBuilder.setColor(new CustomThemeService(getContext().getApplicationContext()).getCustomTheme().getComponentsPrimaryColor());
                    return R.drawable.icon_figueiracostalollipop;
                } else if (getContext().getApplicationInfo().packageName.equalsIgnoreCase("com.cyvavik.toptrade")) {
                    mBuilder.setColor(new CustomThemeService(getContext().getApplicationContext()).getCustomTheme().getComponentsPrimaryColor());
                    return R.drawable.icon_toptradelollipop;
                } else if (getContext().getApplicationInfo().packageName.equalsIgnoreCase("com.cyvavik.lansolver")) {
                    mBuilder.setColor(new CustomThemeService(getContext().getApplicationContext()).getCustomTheme().getComponentsPrimaryColor());
                    return R.drawable.icon_lansolverlollipop;
                }
                else if (getContext().getApplicationInfo().packageName.equalsIgnoreCase("com.cyvavik.jrclic")) {
                    mBuilder.setColor(new CustomThemeService(getContext().getApplicationContext()).getCustomTheme().getComponentsPrimaryColor());
                    return R.drawable.icon_jrcliclollipop;
                }

                // Used when the package name matches none of the branded ones.
                mBuilder.setColor(ContextCompat.getColor(getContext(), R.color.green_2));
                return R.drawable.icon_lollipop;
            case 999:
                return R.drawable.video_send_notification;
            case 888:
                return R.drawable.document_send_notification;
            default:
                return appRootIcon;
        }
    }

    public String getBigText() {
        String bigText;

        if (notificationType == 444) {

            // For pushes, the expanded text lists all unread push messages instead of this single
            // message.
            bigText = TaskExecutionManager.getInstance().getAllDidNotReadPushMessages();
        }
        else {
            bigText = message;
        }
        return bigText;
    }

    public Notification getNotificationCompat() {
        String applicationName = null;
        int appRootIcon = 0;

        // Only on platforms needing it are the title and root icon filled; otherwise the title
        // stays null and appRootIcon 0.
        if (new PhoneParametersService(getContext()).platformVersionNeedsNotificationIcon()) {

            if (settingsProperties.getTitle() == null)
                applicationName = getContext().getString(R.string.app_name);
            else
                applicationName = settingsProperties.getTitle();

            String iconName = settingsProperties.getIcon();
            if (iconName == null) {
                iconName = "icon";
            }
            // getIdentifier returns 0 when no drawable has that name.
            appRootIcon = getContext().getResources().getIdentifier(iconName, "drawable", getContext().getPackageName());//Retrieve resource icon.
        }

        NotificationCompat.Builder mBuilder;
        if(notificationType == 444)
            mBuilder = new NotificationCompat.Builder(getContext(), "channel_umovme_1");
        else
            mBuilder = new NotificationCompat.Builder(getContext(), "channel_umovme_2");

        configureIntent(mBuilder);
        configureLargeIcon(mBuilder);

        mBuilder.setContentTitle(applicationName);
        mBuilder.setSmallIcon(getNotificationIcon(mBuilder, appRootIcon));
        mBuilder.setContentText(getContentText());

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(getBigText());

        mBuilder.setStyle(bigText);

        mBuilder.setAutoCancel(true);
        // 1 is DEFAULT_SOUND; "msg" is CATEGORY_MESSAGE, and visibility 1 is VISIBILITY_PUBLIC.
        mBuilder.setDefaults(1);
        mBuilder.setPriority(0);
        mBuilder.setCategory("msg");

        mBuilder.setVisibility(1);

        // Overrides the priority 0 set above: 1 (HIGH) for pushes, -1 (LOW) for everything else.
        if (notificationType == 444)
            mBuilder.setPriority(1);
        else
            mBuilder.setPriority(-1);

        Notification notification = mBuilder.build();
        // Looks up the framework "right_icon" view id; before Nougat, types 444 and 777 hide it in
        // the content view when it exists.
        int iconId = getContext().getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
        if (iconId != 0 && (notificationType == 444 || notificationType == 777) && !UMovUtils.isNougatOrHigherVersion()) {
            notification.contentView.setViewVisibility(iconId, View.INVISIBLE);
        }
        return notification;

    }

    private String getContentText() {
        String contentText;

        if(notificationType == 444) {
            List<String> pushMessages = TaskExecutionManager.getInstance().getPushMessages();

            // Shows the newest stored push; an empty list falls back to this instance's message.
            if(pushMessages.size() > 0)
                contentText = pushMessages.get(pushMessages.size() - 1);
            else
                contentText = message;
        }
        else
            contentText = message;
        return contentText;
    }

    public void sendNotification() {

        // Using the type as id makes a repost replace the earlier notification of that type.
        notificationManager.notify(notificationType, getNotificationCompat());
    }

    private void storePushMessages() {
        if (notificationType == 444) {
            // Null or empty messages are not stored; others are prefixed with the current time
            // without seconds and " - ".
            if (!TextUtils.isEmpty(message)) {
                TaskExecutionManager.getInstance().addPushMessages(new DateFormatter().parseDateToOnlyTimeWithoutSecondsISOFormat(new Date()) + " - " + message);
            }
        }
    }

    public void stopNotification() {
        if (notificationManager != null) {
            // Cancels by type id, so it removes whichever notification of this type is showing.
            notificationManager.cancel(notificationType);
        }
    }
}
