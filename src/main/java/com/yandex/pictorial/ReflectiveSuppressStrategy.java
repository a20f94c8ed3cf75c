/*
 * Attaches one throwable to another as suppressed. It calls Throwable.addSuppressed directly when
 * the platform level allows it, and otherwise falls back to SuppressionHelper. The level comes
 * from SdkInfo, which reads android.os.Build.VERSION.SDK_INT once by reflection when that class is
 * first initialized.
 */
package com.yandex.pictorial;

public class ReflectiveSuppressStrategy extends SuppressionHelper {

    private final boolean isSdkAtLeast(int targetVersion) {
        Integer sdkInt = SdkInfo.SDK_INT;
        // A null SDK_INT, meaning no usable Android version was found, counts as new enough.
        return sdkInt == null || sdkInt >= targetVersion;
    }

    @Override
    public void addSuppressedSafe(Throwable cause, Throwable exception) {
        Checks.checkNotNull(cause, "cause");
        Checks.checkNotNull(exception, "exception");
        // Throwable.addSuppressed is available on Android from API 19; for example SDK_INT 18
        // takes the superclass path, while 19 or an unknown level calls it directly.
        if (this.isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressedSafe(cause, exception);
        }
    }

    public static final class SdkInfo {
        public static final SdkInfo INSTANCE = new SdkInfo();
        public static final Integer SDK_INT;

        // Reads Build.VERSION.SDK_INT reflectively; stays null when unavailable or not positive
        static {
            Integer fallback = null;
            Integer version;
            try {
                Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    version = (Integer) value;
                } else {
                    version = null;
                }
            } catch (Throwable e) {
                version = null;
            }

            // fallback is always null, so a zero or negative version ends up the same as a failed
            // lookup.
            SDK_INT = version != null && version.intValue() > 0 ? version : fallback;
        }
    }
}
