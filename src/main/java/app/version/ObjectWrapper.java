/*
 * Bundles many unrelated callback and helper roles into one type: each method casts the shared
 * value field to the object it works on, so an instance only answers correctly through the methods
 * that match what it was built around. The constructors pick that value and the fixed kind tag.
 * The int constructor seeds an empty container per kind, while the others wrap a file, a settings
 * map or built audio attributes. Stream methods read bytes from a wrapped InputStream, task
 * callbacks complete a wrapped task source once, and the insets handler and toString branch on
 * kind. Calling a method whose cast does not fit value throws ClassCastException.
 */
package app.version;

import accessibility.CollectionHolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import audio.AudioSettings;
import audio.CapturePolicyCompat;
import audio.SpatializationCompat;

import auth.AuthResult;
import auth.FailureLogger;
import auth.FirechatUserImpl;
import auth.UserInfo;

import authapi.CredentialResult;
import authapi.UserProfileChangeBuilder;

import bottombar.BottomBar;

import bytes.EndOfStreamException;
import bytes.TokenListener;

import com.belnolor.coins.R;
import com.belnolor.coins.features.coins.MainActivity;
import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.common.internal.d_2;
import com.google.android.gms.internal.measurement.zzr;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import connection.Connection;
import connection.Preconditions;
import connection.Tracker;

import content.ContextColors;

import database.AuthConnector;
import database.Key;
import database.SubscriptionCallback;

import delegate.WindowState;

import files.FileStore;

import fonts.ResultCallback;

import futures.ErrorResult;
import futures.TaskListener;
import futures.TaskNotifier;
import futures.TaskStates;

import graphics.EdgeInsets;

import handlers.PasswordHandler;

import insets.ConfigState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import measurement.AnalyticsAction;
import app.parcel.AppComponent;
import app.parcel.BaseAction;
import measurement.LevelLogger;
import app.parcel.LogComponent;
import measurement.SettingKey;
import measurement.SettingSource;

import media.MediaUtil;

import menus.MenuModel;
import menus.NavigationListener;

import merging.ProfileMerger;

import navigation.NavState;

import org.json.JSONObject;

import pending.TaskOutcome;
import pending.TaskSource;

import profiles.ProfileData;

import results.DialogListener;
import results.DialogResult;

import status.ConnectionStatus;

import streams.StreamUtils;

import text.Fontable;

import trees.Markable;
import trees.Registry;

import views.ByteReader;
import views.InsetsBuilder;
import views.InsetsEditor;
import views.ViewInsets;
import app.util.ViewRegistry;
import views.WindowInsets;

import widgets.ByteSource;
import widgets.ViewUtilsApi29;
import widgets.ViewUtilsBase;

/**
 * Shared adapter whose role is chosen by {@code kind}; {@code value} holds the wrapped object.
 */
public final class ObjectWrapper implements TaskListener, TokenListener, ResultCallback, d_2, Continuation, zzr, NavigationListener, ByteReader, ByteSource, Markable, DialogListener, Tracker, CollectionHolder, SubscriptionCallback {
    /**
     * Static slot shared across all instances; it is volatile so a reference written on one thread
     * is visible to readers on other threads.
     */
    public static volatile ObjectWrapper instance;
    /**
     * Tag chosen at construction and never changed afterward; onApplyWindowInsets, toString and
     * the int constructor branch on it.
     */
    public final int kind;
    /**
     * Object this wrapper acts on. Its runtime type must match the interface method being called,
     * because each method casts it without checking.
     */
    public Object value;

    public ObjectWrapper(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Forwards the status unchanged to the wrapped object.
     */
    @Override
    public final void a(ConnectionStatus status) {
        ((com.google.android.gms.common.api.internal.s_2) this.value).a(status);
    }

    /**
     * Appends key=value to a query being built in the wrapped StringBuilder, with no separator
     * right after '?' and '&' otherwise. A null or empty value adds nothing. The builder must not
     * be empty, since its last character is read. Example: "u?" plus (a,1) then (b,2) gives
     * "u?a=1&b=2".
     */
    public final void appendQueryParam(String key, String value) {
        StringBuilder sb = (StringBuilder) this.value;
        if (TextUtils.isEmpty(value)) {
            return;
        }
        sb.append((sb.charAt(sb.length() - 1) == '?' ? "" : "&") + key + "=" + value);
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        // Java evaluates the left call first, so the first byte read becomes the high byte: bytes
        // 1 then 2 give 1 << 8 | 2 = 258.
        return readShort() << 8 | readShort();
    }

    /**
     * Handles a billing dialog's result. The response code taken from the returned intent is sent
     * to the activity's result receiver, if one is set, together with the intent's extras, or null
     * when there is no intent.
     */
    @Override
    public final void handleDialogResult(Object obj) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.value;
        DialogResult dialogResult = (DialogResult) obj;
        proxyBillingActivityV2.getClass();
        Intent intent = dialogResult.intent;
        int responseCode = zze.zzf(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = proxyBillingActivityV2.f;
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        // Any outcome other than resultCode -1 (Activity.RESULT_OK) together with response code 0
        // is logged. The activity finishes on every path.
        int resultCode = dialogResult.resultCode;
        if (resultCode != -1 || responseCode != 0) {
            StringBuilder sb = new StringBuilder("Alternative billing only dialog finished with resultCode ");
            sb.append(resultCode);
            sb.append(" and billing's responseCode: ");
            sb.append(responseCode);
            zze.zzl("ProxyBillingActivityV2", sb.toString());
        }
        proxyBillingActivityV2.finish();
    }

    @Override
    public final short readShort() throws IOException {
        // InputStream.read yields 0..255, or -1 at end of stream, so the cast keeps the sign and a
        // negative value means no byte was left.
        short read = (short) ((InputStream) this.value).read();
        if (read >= 0) {
            return read;
        }
        throw new EndOfStreamException();
    }

    @Override
    public final boolean closeDrawer(View view) {
        DrawerLayout drawerLayout = (DrawerLayout) this.value;
        // Returns false without acting when either check on the view fails, and returns true only
        // after the view has been passed on to the drawer layout.
        if (!DrawerLayout.k(view) || drawerLayout.f(view) == 2) {
            return false;
        }
        drawerLayout.b(view, true);
        return true;
    }

    /**
     * Reads up to length bytes into buffer from offset 0, looping because a single read may return
     * fewer. A short read is returned as its count, and only end of stream before any byte throws.
     * Example: length 10 with 4 bytes left returns 4 and the next call throws; length 0 returns 0.
     */
    @Override
    public final int readFully(int length, byte[] buffer) throws IOException {
        InputStream inputStream = (InputStream) this.value;
        int offset = 0;
        int read = 0;
        while (offset < length && (read = inputStream.read(buffer, offset, length - offset)) != -1) {
            offset += read;
        }
        if (offset != 0 || read != -1) {
            return offset;
        }
        throw new EndOfStreamException();
    }

    /**
     * Returns a read-only view of the wrapped HashSet, not a copy, so later additions show through
     * it. The lock on the set covers only the creation of the view.
     */
    public final Set snapshot() {
        Set unmodifiableSet;
        Set set = (HashSet) this.value;
        synchronized (set) {
            unmodifiableSet = Collections.unmodifiableSet((HashSet) this.value);
        }
        return unmodifiableSet;
    }

    /**
     * Loads JSON from the wrapped settings file. A missing file, or any failure while reading or
     * parsing, yields null after logging. The stream is closed in finally, where it is still null
     * if the file was absent, and anything escaping is rethrown unchecked.
     */
    public final JSONObject readCachedSettings() {
        try {
            // Level 3 is Log.DEBUG and level 2 below is Log.VERBOSE, so each message is emitted
            // only when that tag is enabled at that level.
            boolean isLoggable = Log.isLoggable("FirebaseCrashlytics", 3);
            FileInputStream fileInputStream = null;
            if (isLoggable) {
                Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
            }
            JSONObject jSONObject;
            try {
                File file = (File) this.value;
                if (!file.exists()) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
                    }
                    jSONObject = null;
                } else {
                    fileInputStream = new FileInputStream(file);
                    jSONObject = new JSONObject(StreamUtils.streamToString(fileInputStream));
                }
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
                jSONObject = null;
            } finally {
                StreamUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
            }
            return jSONObject;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        WindowInsets result = windowInsets;
        // kind 13 fits the wrapped window state's mode view below the top inset. kind 20 hands the
        // insets to a collapsing toolbar. Any other kind records the side and bottom insets in a
        // config state.
        switch (this.kind) {
            case 13: {
                // Kept so the end of the branch can tell whether the top inset handed on must be
                // rewritten.
                int systemWindowInsetTop = windowInsets.getTop();
                WindowState windowState = (WindowState) this.value;
                Context context = windowState.context;
                int insetTop = windowInsets.getTop();
                View modeView = windowState.modeView;
                boolean showGuard;
                // Only a mode view with margin layout params is adjusted; otherwise no guard is
                // shown and the insets pass through unchanged.
                if (modeView != null && (modeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) windowState.modeView.getLayoutParams();
                    boolean isShown = windowState.modeView.isShown();
                    boolean layoutChanged = true;
                    if (isShown) {
                        // Both rects are created lazily on first use and reused on later passes.
                        if (windowState.insetsRect == null) {
                            windowState.insetsRect = new Rect();
                            windowState.localRect = new Rect();
                        }
                        Rect rect = windowState.insetsRect;
                        Rect rect2 = windowState.localRect;
                        rect.set(windowInsets.getLeft(), windowInsets.getTop(), windowInsets.getRight(), windowInsets.getBottom());
                        ViewGroup viewGroup = windowState.contentRoot;
                        // On API 29 and later the compat call fits the rect. On earlier levels the
                        // hidden View method is looked up once by reflection, with the static flag
                        // stopping later passes from retrying, and a missing or failing method
                        // leaves the rect holding the raw insets.
                        if (Build.VERSION.SDK_INT >= 29) {
                            boolean fetched = ViewUtilsBase.fitMethodFetched;
                            ViewUtilsApi29.computeFitSystemWindows(viewGroup, rect, rect2);
                        } else {
                            String tag = "ViewUtils";
                            if (!ViewUtilsBase.fitMethodFetched) {
                                ViewUtilsBase.fitMethodFetched = true;
                                try {
                                    Method declaredMethod = View.class.getDeclaredMethod("computeFitSystemWindows", new Class[]{Rect.class, Rect.class});
                                    ViewUtilsBase.fitMethod = declaredMethod;
                                    if (!declaredMethod.isAccessible()) {
                                        ViewUtilsBase.fitMethod.setAccessible(true);
                                    }
                                } catch (NoSuchMethodException unused) {
                                    Log.d(tag, "Could not find method computeFitSystemWindows. Oh well.");
                                }
                            }
                            Method method = ViewUtilsBase.fitMethod;
                            if (method != null) {
                                try {
                                    method.invoke(viewGroup, new Object[]{rect, rect2});
                                } catch (Exception e) {
                                    Log.d(tag, "Could not invoke computeFitSystemWindows", e);
                                }
                            }
                        }
                        // The fitted rect gives the mode view's top, left and right margins. The
                        // guard's side margins come from the root insets, or 0 when there are
                        // none.
                        int top = rect.top;
                        int marginLeft = rect.left;
                        int marginRight = rect.right;
                        ViewGroup viewGroup2 = windowState.contentRoot;
                        WeakHashMap weakHashMap = ViewRegistry.viewMap;
                        WindowInsets rootInsets = ViewInsets.getRootInsets(viewGroup2);
                        int guardLeft = rootInsets == null ? 0 : rootInsets.getLeft();
                        int guardRight = rootInsets == null ? 0 : rootInsets.getRight();
                        boolean marginsChanged;
                        // Margins are written only when they differ, and marginsChanged later
                        // decides whether setLayoutParams runs.
                        if (marginLayoutParams.topMargin == top && marginLayoutParams.leftMargin == marginLeft
                                && marginLayoutParams.rightMargin == marginRight) {
                            marginsChanged = false;
                        } else {
                            marginLayoutParams.topMargin = top;
                            marginLayoutParams.leftMargin = marginLeft;
                            marginLayoutParams.rightMargin = marginRight;
                            marginsChanged = true;
                        }
                        // A hidden status guard view is created the first time a positive top
                        // margin appears: full width, as tall as the top margin, gravity 51
                        // (top|left), and added last to the content root. An existing guard
                        // instead has its height and side margins synced.
                        if (top > 0 && windowState.statusGuard == null) {
                            windowState.statusGuard = new View(context);
                            windowState.statusGuard.setVisibility(8);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51);
                            layoutParams.leftMargin = guardLeft;
                            layoutParams.rightMargin = guardRight;
                            windowState.contentRoot.addView(windowState.statusGuard, -1, layoutParams);
                        } else {
                            View existingGuard = windowState.statusGuard;
                            if (existingGuard != null) {
                                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) existingGuard.getLayoutParams();
                                if (marginLayoutParams2.height != marginLayoutParams.topMargin || marginLayoutParams2.leftMargin != guardLeft || marginLayoutParams2.rightMargin != guardRight) {
                                    marginLayoutParams2.height = marginLayoutParams.topMargin;
                                    marginLayoutParams2.leftMargin = guardLeft;
                                    marginLayoutParams2.rightMargin = guardRight;
                                    windowState.statusGuard.setLayoutParams(marginLayoutParams2);
                                }
                            }
                        }
                        View guard = windowState.statusGuard;
                        boolean hasGuard = guard != null;
                        // A guard that is not yet visible gets its color from flag 8192
                        // (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) in the window's UI visibility,
                        // which chooses between the light and the normal guard color.
                        if (hasGuard && guard.getVisibility() != 0) {
                            View guardToColor = windowState.statusGuard;
                            guardToColor.setBackgroundColor((guardToColor.getWindowSystemUiVisibility() & 8192) != 0
                                    ? ContextColors.getColor(context, R.color.abc_decor_view_status_guard_light)
                                    : ContextColors.getColor(context, R.color.abc_decor_view_status_guard));
                        }
                        // Outside overlay mode, when a guard is present, the top inset passed on
                        // becomes 0.
                        if (!windowState.overlayMode && hasGuard) {
                            insetTop = 0;
                        }
                        showGuard = hasGuard;
                        layoutChanged = marginsChanged;
                    } else if (marginLayoutParams.topMargin != 0) {
                        marginLayoutParams.topMargin = 0;
                        showGuard = false;
                    } else {
                        showGuard = false;
                        layoutChanged = false;
                    }
                    if (layoutChanged) {
                        windowState.modeView.setLayoutParams(marginLayoutParams);
                    }
                } else {
                    showGuard = false;
                }
                View statusGuard = windowState.statusGuard;
                if (statusGuard != null) {
                    // Visibility 0 is VISIBLE and 8 is GONE.
                    statusGuard.setVisibility(showGuard ? 0 : 8);
                }
                // New insets are built only when the top changed, keeping the original left, right
                // and bottom. Example: a top of 60 zeroed gives (left, 0, right, bottom).
                if (systemWindowInsetTop != insetTop) {
                    int left = windowInsets.getLeft();
                    int right = windowInsets.getRight();
                    int bottom = windowInsets.getBottom();
                    InsetsBuilder insetsBuilder = new InsetsBuilder(windowInsets);
                    EdgeInsets edgeInsets = EdgeInsets.of(left, insetTop, right, bottom);
                    InsetsEditor editor = insetsBuilder.editor;
                    editor.replaceInset(edgeInsets);
                    result = editor.build();
                }
                return ViewRegistry.dispatchInsets(view, result);
            }
            case 20: {
                // A layout that does not fit system windows stores null. The stored insets are
                // replaced, and a layout requested, only when they differ, so identical insets
                // trigger no relayout.
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.value;
                if (!collapsingToolbarLayout.getFitsSystemWindows()) {
                    result = null;
                }
                if (!Objects.equals(collapsingToolbarLayout.F, result)) {
                    collapsingToolbarLayout.F = result;
                    collapsingToolbarLayout.requestLayout();
                }
                return windowInsets.impl.toWindowInsets();
            }
            default: {
                // The top inset is not recorded here. apply() runs after all three fields are set,
                // and the insets are returned unconsumed.
                ConfigState configState = (ConfigState) this.value;
                configState.bottom = windowInsets.getBottom();
                configState.left = windowInsets.getLeft();
                configState.right = windowInsets.getRight();
                configState.apply();
                return windowInsets;
            }
        }
    }

    @Override
    public final boolean onItemSelected(MenuModel menuModel, MenuItem menuItem) {
        NavState navState = ((BottomNavigationView) this.value).f;
        // True only when the navigation state exists and MainActivity reports the item as not
        // valid; a missing state gives false.
        return navState != null && !MainActivity.isValidMenuItem(((BottomBar) navState).host, menuItem);
    }

    @Override
    public final void setTypeface(Typeface typeface2) {
        Fontable fontable = (Fontable) this.value;
        // Refresh runs only when the typeface setter reports true.
        if (fontable.setTypeface(typeface2)) {
            fontable.refresh(false);
        }
    }

    /**
     * Stores the new token on the connection. When connected, a non-null token starts an auth
     * refresh, while null sends an "unauth" request with an empty map after checking the state.
     * When not connected, the token is only stored.
     */
    @Override
    public final void onAuthTokenChanged(String str) {
        AuthConnector connector = (AuthConnector) this.value;
        connector.logger.log(null, "Auth token changed, triggering auth token refresh");
        Connection connection = connector.connection;
        connection.logger.log(null, "Auth token refreshed.");
        connection.authToken = str;
        if (connection.isConnected()) {
            if (str != null) {
                connection.refreshAuth(false);
                return;
            }
            Preconditions.checkState(connection.isConnected(), "Must be connected to send unauth.");
            Preconditions.checkState(connection.authToken == null, "Auth token must not be set.");
            connection.sendRequest("unauth", false, Collections.EMPTY_MAP, null);
        }
    }

    /**
     * Maps a numeric code to a setting source and records it for key: -30 gives TCF, -20 and 0
     * give API, -10 gives MANIFEST, 30 gives INITIALIZATION, and any other code gives UNSET.
     * Example: code 5 stores UNSET.
     */
    public final void setLevelFromCode(SettingKey key, int code) {
        SettingSource source;
        if (code != -30) {
            if (code != -20) {
                if (code == -10) {
                    source = SettingSource.MANIFEST;
                } else if (code != 0) {
                    source = code != 30 ? SettingSource.UNSET : SettingSource.INITIALIZATION;
                } else {
                    source = SettingSource.API;
                }
            } else {
                source = SettingSource.API;
            }
        } else {
            source = SettingSource.TCF;
        }
        ((EnumMap) this.value).put(key, source);
    }

    /**
     * Overwrites any earlier source for the key.
     */
    public final void setStatus(SettingKey key, SettingSource source) {
        ((EnumMap) this.value).put(key, source);
    }

    /**
     * Fails the wrapped task with a plain Exception carrying the message.
     */
    @Override
    public final void onError(String message) {
        ((TaskCompletionSource) this.value).setException(new Exception(message));
    }

    @Override
    public final void onFailure(Throwable exception) {
        TaskSource source = (TaskSource) this.value;
        ErrorResult errorResult = new ErrorResult(Objects.requireNonNull(exception));
        // The compare-and-set from null lets only the first completion win. Later success or
        // failure calls leave the result alone and skip notifying.
        if (TaskStates.helper.casValue(source, null, errorResult)) {
            TaskNotifier.complete(source);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        Object outcome = (TaskOutcome) obj;
        TaskSource source = (TaskSource) this.value;
        // A null outcome is stored as the NULL_VALUE marker, since null in the source is the state
        // the compare-and-set expects before completion.
        Object result = outcome == null ? TaskStates.NULL_VALUE : outcome;
        if (TaskStates.helper.casValue(source, null, result)) {
            TaskNotifier.complete(source);
        }
    }

    @Override
    public final void onMenuModeChange(MenuModel menuModel) {
    }

    /**
     * Skips up to count bytes and returns how many were skipped; a negative count returns 0.
     */
    @Override
    public final long skip(long count) throws IOException {
        InputStream inputStream = (InputStream) this.value;
        if (count < ((long) 0)) {
            return 0;
        }
        long remaining = count;
        while (remaining > 0) {
            long skip = inputStream.skip(remaining);
            // InputStream.skip may return 0 before the end, so a one-byte read probes the stream:
            // end of stream stops the loop, and otherwise that byte counts as skipped. Example:
            // count 5 with 3 bytes left returns 3.
            if (skip <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                skip = 1;
            }
            remaining -= skip;
        }
        return count - remaining;
    }

    /**
     * Fills in the user profile of a credential result. A user who already has both a display name
     * and a photo is returned as a finished task. Otherwise missing fields come from the stored
     * profile, any still missing are marked for removal, and the profile update is chained so that
     * failures are logged and the merge step then runs with the original result.
     */
    @Override
    public final Object then(Task task) {
        CredentialResult result = (CredentialResult) task.getResult();
        FirechatUserImpl firechatUserImpl = ((AuthResult) result).user;
        UserInfo userInfo = firechatUserImpl.details;
        String displayName = userInfo.displayName;
        Uri photoUrl = userInfo.getPhotoUrl();
        if (!TextUtils.isEmpty(displayName) && photoUrl != null) {
            return Tasks.forResult(result);
        }
        // Fill missing profile fields from the stored profile before merging.
        ProfileData profileData = ((PasswordHandler) this.value).profile;
        if (TextUtils.isEmpty(displayName)) {
            displayName = profileData.displayName;
        }
        if (photoUrl == null) {
            photoUrl = profileData.photoUri;
        }
        UserProfileChangeBuilder builder = new UserProfileChangeBuilder();
        if (displayName == null) {
            builder.removeDisplayName = true;
        } else {
            builder.displayName = displayName;
        }
        if (photoUrl == null) {
            builder.removePhotoUri = true;
        } else {
            builder.photoUri = photoUrl;
        }
        return firechatUserImpl.updateProfile(builder.build()).addOnFailureListener(new FailureLogger("ProfileMerger", "Error updating profile")).continueWithTask(new ProfileMerger(result, 0));
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            // kind 8 serializes the setting map as "1" followed by one symbol per SettingKey in
            // declaration order, with an absent key counting as UNSET. Example: two keys with only
            // the first set to API give "1" + API.symbol + UNSET.symbol.
            case 8:
                StringBuilder sb = new StringBuilder("1");
                for (SettingKey key : SettingKey.values()) {
                    SettingSource source = (SettingSource) ((EnumMap) this.value).get(key);
                    if (source == null) {
                        source = SettingSource.UNSET;
                    }
                    sb.append(source.symbol);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Counts keys missing from the registry. Each call returns the running count plus 1 when key
     * has no entry, and the count unchanged otherwise; example: 3 with a missing key gives 4. The
     * first argument is ignored.
     */
    @Override
    public final Object reduceCount(Key key, Object obj, Object obj2) {
        Void ignored = (Void) obj;
        Integer num = (Integer) obj2;
        if (((Registry) this.value).get(key) == null) {
            return Integer.valueOf(num.intValue() + 1);
        }
        return Integer.valueOf(num.intValue());
    }

    /**
     * Chooses a logger from the event number and writes params with up to three list items.
     */
    @Override
    public final void zza(int eventName, String params, List list, boolean firebaseConfigured, boolean configChecked) {
        BaseAction action = (AnalyticsAction) this.value;
        // eventName 1 gives the error log, 2 a warning log, 4 the info log, 5 a debug log, and any
        // other value, 3 included, the verbose log. For warning and debug, a true
        // firebaseConfigured picks the configured variant; otherwise a false configChecked picks
        // the unchecked one, and the checked one is used when neither applies.
        int levelIndex = eventName - 1;
        LevelLogger logger;
        if (levelIndex != 0) {
            if (levelIndex != 1) {
                if (levelIndex != 3) {
                    if (levelIndex != 4) {
                        LogComponent logComponent = ((AppComponent) action.component).logComponent;
                        AppComponent.validate(logComponent);
                        logger = logComponent.verboseLog;
                    } else if (firebaseConfigured) {
                        LogComponent logComponent = ((AppComponent) action.component).logComponent;
                        AppComponent.validate(logComponent);
                        logger = logComponent.configuredDebugLog;
                    } else if (!configChecked) {
                        LogComponent logComponent = ((AppComponent) action.component).logComponent;
                        AppComponent.validate(logComponent);
                        logger = logComponent.uncheckedDebugLog;
                    } else {
                        LogComponent logComponent = ((AppComponent) action.component).logComponent;
                        AppComponent.validate(logComponent);
                        logger = logComponent.checkedDebugLog;
                    }
                } else {
                    LogComponent logComponent = ((AppComponent) action.component).logComponent;
                    AppComponent.validate(logComponent);
                    logger = logComponent.infoLog;
                }
            } else if (firebaseConfigured) {
                LogComponent logComponent = ((AppComponent) action.component).logComponent;
                AppComponent.validate(logComponent);
                logger = logComponent.configuredWarningLog;
            } else if (!configChecked) {
                LogComponent logComponent = ((AppComponent) action.component).logComponent;
                AppComponent.validate(logComponent);
                logger = logComponent.uncheckedWarningLog;
            } else {
                LogComponent logComponent = ((AppComponent) action.component).logComponent;
                AppComponent.validate(logComponent);
                logger = logComponent.checkedWarningLog;
            }
        } else {
            LogComponent logComponent = ((AppComponent) action.component).logComponent;
            AppComponent.validate(logComponent);
            logger = logComponent.errorLog;
        }
        // Argument order depends on the list size. A size of 1 logs (params, item0), 2 logs
        // (item0, params, item1), and 3 logs params followed by all three items. Any other size,
        // zero or more than three, logs params alone.
        int size = list.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    logger.log(params);
                } else {
                    logger.log(params, list.get(0), list.get(1), list.get(2));
                }
            } else {
                logger.log(list.get(0), params, list.get(1));
            }
        } else {
            logger.log(params, list.get(0));
        }
    }

    /**
     * Builds a kind 8 wrapper holding its own EnumMap filled with the source's entries, so later
     * puts here leave the source map untouched.
     */
    public ObjectWrapper(EnumMap source) {
        this(new EnumMap(SettingKey.class), 8);
        ((EnumMap) this.value).putAll(source);
    }

    /**
     * kind 5 keeps a read-only copy of the source's HashMap taken at construction, so later
     * changes to the source do not show here.
     */
    public ObjectWrapper(androidx.datastore.preferences.protobuf.s_2 mapSource) {
        this(Collections.unmodifiableMap(new HashMap((HashMap) mapSource.c)), 5);
    }

    @Override
    public final void onSuccess(String str) {
        ((TaskCompletionSource) this.value).setResult(str);
    }

    /**
     * Seeds value by kind: 8 gets an empty EnumMap, 17 an AtomicInteger at 0, 27 the array {150,
     * 150}, and 19 nothing, so its value stays null. Every other kind gets an empty HashSet, which
     * is what snapshot() expects.
     */
    public ObjectWrapper(int eventName) {
        this.kind = eventName;
        switch (eventName) {
            case 8:
                this.value = new EnumMap(SettingKey.class);
                return;
            case 17:
                this.value = new AtomicInteger(0);
                return;
            case 19:
                return;
            case 27:
                this.value = new int[]{150, 150};
                return;
            default:
                this.value = new HashSet();
                return;
        }
    }

    /**
     * kind 18 points at the settings JSON file under the store's root directory. The file need not
     * exist, since readCachedSettings then returns null.
     */
    public ObjectWrapper(FileStore fileStore) {
        this.kind = 18;
        this.value = new File(fileStore.rootDir, "com.crashlytics.settings.json");
    }

    /**
     * kind 16 builds audio attributes with content type 0 (CONTENT_TYPE_UNKNOWN), no flags and
     * usage 1 (USAGE_MEDIA). Capture policy 1 is applied only from API 29, and spatialization 0
     * only from API 32.
     */
    public ObjectWrapper(AudioSettings audioSettings) {
        this.kind = 16;
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1);
        int sdkInt = MediaUtil.SDK_INT;
        if (sdkInt >= 29) {
            CapturePolicyCompat.apply(builder, 1);
        }
        if (sdkInt >= 32) {
            SpatializationCompat.apply(builder, 0);
        }
        this.value = builder.build();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any throwable passes through unchanged. The
        // RuntimeException return type lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
