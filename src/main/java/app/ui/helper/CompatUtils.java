/*
 * Static one-call wrappers around platform APIs. They cover looking up and creating a notification
 * channel under one fixed id, a few java.time conversions, broadcast receiver registration with
 * flags, and turning off a view's default focus highlight. Each wrapper forwards its arguments
 * unchanged. The class is abstract and has only static members.
 */
package app.ui.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.yandex.div.core.widget.DivViewWrapper;

import events.EventReceiver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class CompatUtils
{

    public static NotificationChannel getAvailabilityChannel(NotificationManager manager)
    {
        // NotificationManager returns null when no channel with this id has been created.
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * Uses the same id as the lookup above. The new channel is only created here and is not
     * registered with the manager.
     */
    public static NotificationChannel createAvailabilityChannel(String name)
    {
        // importance 4 is the high importance level
        return new NotificationChannel("com.google.android.gms.availability", name, 4);
    }

    public static String formatIsoLocalDate(LocalDateTime time)
    {

        // Keeps only the date part, as year-month-day joined by hyphens, and drops the time of
        // day.
        return time.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static LocalDate getJanuarySixth(int year)
    {
        // LocalDate.of throws DateTimeException when the year is outside the supported range.
        return LocalDate.of(year, Month.JANUARY, 6);
    }

    public static OffsetDateTime toUtcOffsetDateTime(Instant instant)
    {
        // Attaches a zero offset, so the resulting fields read as UTC.
        return instant.atOffset(ZoneOffset.UTC);
    }

    public static void registerBillingReceiver(Context context,
                                               BroadcastReceiver receiver,
                                               IntentFilter filter, int flag)
    {
        // Only senders holding this permission can deliver to the receiver. The null scheduler
        // runs onReceive on the main thread.
        context.registerReceiver(receiver, filter,
                "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flag);
    }

    public static void registerPlainReceiver(Context context,
                                               EventReceiver receiverData,
                                               IntentFilter filter, int flag)
    {
        // The flag carries the registration options, such as whether the receiver is exported.
        context.registerReceiver(receiverData, filter, flag);
    }

    public static void disableDefaultFocusHighlight(DivViewWrapper view)
    {
        view.setDefaultFocusHighlightEnabled(false);
    }

}
