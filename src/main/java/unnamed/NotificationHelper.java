/*
 * Reports whether the app may post notifications. From API 24 it asks NotificationManager
 * directly. Older versions instead look up AppOpsManager.checkOpNoThrow and OP_POST_NOTIFICATION
 * by reflection and call them with the app's uid and package name.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

public final class NotificationHelper {
    public final Context context;
    public final NotificationManager notificationManager;

    static {
        new HashSet<>();
    }

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }

    public boolean areNotificationsEnabled() {
        // API 24 and later answer from NotificationManager, so no app-op lookup is needed.
        if (Build.VERSION.SDK_INT >= 24) {
            return this.notificationManager.areNotificationsEnabled();
        }
        AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService("appops");
        ApplicationInfo applicationInfo = this.context.getApplicationInfo();
        String packageName = this.context.getApplicationContext().getPackageName();
        int i = applicationInfo.uid;
        try {
            Class<?> cls = Class.forName(AppOpsManager.class.getName());
            Class<?>[] clsArr = {Integer.TYPE, Integer.TYPE, String.class};
            Method method = cls.getMethod("checkOpNoThrow", clsArr);
            Field field = cls.getDeclaredField("OP_POST_NOTIFICATION");
            // The op code comes from a static field, so the argument to get is ignored. A result
            // of 0 (AppOpsManager.MODE_ALLOWED) means enabled, and any other mode means disabled.
            if (((Integer) method.invoke(appOpsManager, Integer.valueOf(((Integer) field.get(Integer.class)).intValue()), Integer.valueOf(i), packageName)).intValue() != 0) {
                return false;
            }
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException unused) {
            return true;
        }
    }
}
