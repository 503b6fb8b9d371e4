/*
 * Keeps the app's UI state in static fields and turns callback-style i1_2 calls into blocking
 * steps for a background connect. init must run first: it stores the AppParams read by
 * fetchCurrentUser and connectUser, sets a default screen size, and hands the app id and context
 * to i1_2.z. connectUser runs through TaskRunner as an AsyncTask2 and waits on each callback with
 * a CountDownLatch, then reports to its own callback. disconnect clears currentUser and theme once
 * i1_2.h calls back.
 */
package app.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Pair;

import com.sendbird.android.c0_2;
import com.sendbird.android.i1_2;
import com.sendbird.android.j1_2;
import com.sendbird.android.t1_2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import config.AppParams;

import model.ConnectionHandler;
import model.ProfileData;
import model.UserInfo;

import logging.Logger;

import chat.ChatManager;

import resources.ColorResources;

import tasks.AsyncTask2;
import tasks.TaskRunner;

import util.ContextProvider;
import util.TextUtils2;

public class UiKit {
    /**
     * Each constant holds four color resource ids; the text, background and accent ids are
     * resolved to ColorStateLists against a Context, while the surface id is exposed only as a raw
     * id.
     */
    public enum Theme {
        Light(ThemeStyles.light, ThemeColors.lightBackground, ThemeColors.lightAccent, ThemeColors.lightText),
        Dark(ThemeStyles.dark, ThemeColors.darkBackground, ThemeColors.darkAccent, ThemeColors.darkText);

        int surfaceColorRes;
        int backgroundColorRes;
        int accentColorRes;
        int textColorRes;

        Theme(int surfaceColorRes, int backgroundColorRes, int accentColorRes, int textColorRes) {
            this.surfaceColorRes = surfaceColorRes;
            this.backgroundColorRes = backgroundColorRes;
            this.accentColorRes = accentColorRes;
            this.textColorRes = textColorRes;
        }

        public ColorStateList getTextColorStateList(Context context) {
            return ColorResources.getColorStateList(context, this.textColorRes);
        }

        public int getTextColorRes() {
            return this.textColorRes;
        }

        public ColorStateList getBackgroundColorStateList(Context context) {
            return ColorResources.getColorStateList(context, this.backgroundColorRes);
        }

        public int getBackgroundColorRes() {
            return this.backgroundColorRes;
        }

        public int getSurfaceColorRes() {
            return this.surfaceColorRes;
        }

        public ColorStateList getAccentColorStateList(Context context) {
            return ColorResources.getColorStateList(context, this.accentColorRes);
        }

        public int getAccentColorRes() {
            return this.accentColorRes;
        }
    }

    private static Pair<Integer, Integer> screenSize;
    /**
     * No code in this class assigns it, so getLimit always returns 100.
     */
    private static int limit = 100;
    private static UserInfo currentUser;
    /**
     * Null until init runs, so calling connectUser earlier makes fetchCurrentUser fail with a
     * NullPointerException.
     */
    private static volatile AppParams appParams;
    private static volatile Theme theme = Theme.Light;
    private static volatile boolean userInfoEnabled = false;
    private static volatile boolean notificationsEnabled = false;

    private static void addChannelHandler() {
        i1_2.j((addedChannel, e) -> onMessageReceived(addedChannel, e));
    }

    /**
     * Blocks the calling thread until i1_2.R calls back; onResult stores any error and releases
     * the latch, and that error is rethrown here so connectUser's background work stops instead of
     * returning a user.
     */
    private static void updateUserInfo(String nickname, String profileUrl) throws j1_2, InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<j1_2> errorRef = new AtomicReference<>();

        i1_2.R(nickname, profileUrl, (e) -> onResult(errorRef, latch, e));

        latch.await();
        if (errorRef.get() != null) {
            throw errorRef.get();
        }
    }

    /**
     * finishDisconnect runs this before notifying its callback, so by then getCurrentUser returns
     * null and getTheme returns Light.
     */
    static void resetState() {
        currentUser = null;
        theme = Theme.Light;
    }

    /**
     * Uses the latch pattern of updateUserInfo plus a result reference: it waits for i1_2.f's
     * callback, throws the reported j1_2 if there is one, and otherwise returns the t1_2 passed to
     * onUserResult.
     */
    private static t1_2 fetchCurrentUser() throws InterruptedException, j1_2 {
        final AtomicReference<t1_2> resultRef = new AtomicReference<>();
        
        final AtomicReference<j1_2> errorRef = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);

        i1_2.f(appParams.getProfileData().getUserId(), appParams.getAccessToken(), (user, e) -> onUserResult(errorRef, latch, resultRef, user, e));

        latch.await();
        if (errorRef.get() != null) {
            throw errorRef.get();
        }
        return resultRef.get();
    }

    public static void connectUser(i1_2.k_2 callback) {
        TaskRunner.execute(new AsyncTask2<t1_2>() {
            @Override
            public t1_2 runInBackground() throws Exception {
                t1_2 user = fetchCurrentUser();

                ProfileData profile = appParams.getProfileData();
                // The nickname starts as the profile's user id; the profile nickname, or user.b()
                // when that is empty, replaces it if non-empty, so an empty profile nickname and a
                // user.b() of "abc" give "abc".
                String nickname = profile.getUserId();
                String profileImage = profile.getNickname();
                
                if (TextUtils2.isEmpty(profileImage)) {
                    profileImage = user.b();
                }
                
                if (!TextUtils2.isEmpty(profileImage)) {
                    nickname = profileImage;
                }

                // profileImage is reused for the URL: the profile's URL wins, else user.d().
                profileImage = profile.getProfileImageUrl();
                if (TextUtils2.isEmpty(profileImage)) {
                    profileImage = user.d();
                }

                // Only a differing nickname or a non-empty URL unlike user.d() triggers the
                // blocking update; an empty URL alone never does.
                if (!nickname.equals(user.b()) || (!TextUtils2.isEmpty(profileImage) && !profileImage.equals(user.d()))) {
                    updateUserInfo(nickname, profileImage);
                }

                Logger.debug("++ user nickname = %s, profileUrl = %s", user.b(), user.d());
                
                com.sendbird.android.h_2 channel = i1_2.k();
                if (channel != null && channel.f() && channel.d(ChatManager.getInstance().getHash())) {
                    addChannelHandler();
                }

                return user;
            }

            @Override
            public void onResult(t1_2 user, j1_2 error) {
                if (callback != null) {
                    // On error the user is replaced by null, so the callback never gets both a
                    // user and an error.
                    callback.a(error != null ? null : user, error);
                }
            }
        });
    }

    public static void disconnect(i1_2.n_2 callback) {
        i1_2.h(() -> finishDisconnect(callback));
    }

    public static int getLimit() {
        return limit;
    }

    public static ConnectionHandler getPendingState() {
        return null;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static Theme getTheme() {
        return theme;
    }

    public static Pair<Integer, Integer> getScreenSize() {
        return screenSize;
    }

    /**
     * Synchronized so overlapping init calls do not interleave; ContextProvider receives the
     * application context, not the one passed in.
     */
    public synchronized static void init(AppParams params, Context context) {
        appParams = params;
        setScreenSize(new Pair<>(1080, 1920));
        i1_2.z(params.getAppId(), context);
        ContextProvider.init(context.getApplicationContext());
        try {
            i1_2.e("sb_uikit", "2.1.2");
        } catch (Throwable e) {
            // Failures here are ignored
        }
    }

    public static boolean isDarkTheme() {
        return theme == Theme.Dark;
    }

    /**
     * Counts the latch down once on either path, so fetchCurrentUser's await returns after the
     * first callback; on error resultRef stays null.
     */
    private static void onUserResult(AtomicReference<j1_2> errorRef, CountDownLatch latch, AtomicReference<t1_2> resultRef, t1_2 user, j1_2 e) {
        if (e != null) {
            errorRef.set(e);
            latch.countDown();
            return;
        }
        resultRef.set(user);
        latch.countDown();
    }

    private static void finishDisconnect(i1_2.n_2 callback) {
        resetState();
        if (callback != null) {
            callback.a();
        }
    }

    /**
     * Errors are only logged; ChatManager.update sees the channel only when no error is given.
     */
    private static void onMessageReceived(c0_2 channel, j1_2 e) {
        if (e != null) {
            Logger.error(e);
        } else {
            ChatManager.getInstance().update(channel);
        }
    }

    private static void onResult(AtomicReference<j1_2> errorRef, CountDownLatch latch, j1_2 e) {
        if (e != null) {
            errorRef.set(e);
        }
        latch.countDown();
    }

    /**
     * Replaces the 1080x1920 default set by init; a later init call overwrites it again.
     */
    public static void setScreenSize(Pair<Integer, Integer> screenSize) {
        UiKit.screenSize = screenSize;
    }

    public static boolean isUserInfoEnabled() {
        return userInfoEnabled;
    }

    public static boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }
}
